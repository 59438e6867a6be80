/*
 * Lists related apps, each with an icon, a title and a market URI, leaving out the entry that
 * names this app's own package, and opens whichever entry is tapped. On a tap, the package name is
 * recovered by stripping the market prefix from the URI. If that package is installed, its launch
 * intent is started through PackageManager. Otherwise the URI itself is opened with ACTION_VIEW.
 */
package com.lanvitor.hijri.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvitor.hijri.R;
import com.lanvitor.hijri.adapter.AppsListAdapter;
import com.lanvitor.hijri.db.model.lib.AppDescriptor;

import java.util.ArrayList;

public class ListOtherAppsFragment extends Fragment {
	private static final String TAG = "ListOtherAppsFragment";

	public ListOtherAppsFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.other_apps_list,
				container, false);

		ListView otherAppsLv = (ListView) view.findViewById(com.lanvitor.lib.commonpages.R.id.other_apps_listview);
		
		// define list of apps to be shown in other apps dialog
		final ArrayList<AppDescriptor> apps = new ArrayList<AppDescriptor>();
        AppDescriptor app1 = new AppDescriptor(com.lanvitor.lib.commonpages.R.drawable.ic_prayertimes,
        		getString(com.lanvitor.lib.commonpages.R.string.common_pages_prayer_times),
        		getString(com.lanvitor.lib.commonpages.R.string.other_apps_url_prayertime));

        AppDescriptor app2 = new AppDescriptor(com.lanvitor.lib.commonpages.R.drawable.ic_quran,
        		getString(com.lanvitor.lib.commonpages.R.string.common_pages_quran),
        		getString(com.lanvitor.lib.commonpages.R.string.other_apps_url_quran));

        AppDescriptor app3 = new AppDescriptor(com.lanvitor.lib.commonpages.R.drawable.ic_hijri,
        		getString(com.lanvitor.lib.commonpages.R.string.common_pages_hijri_calendar),
        		getString(com.lanvitor.lib.commonpages.R.string.other_apps_url_hijri));

        AppDescriptor app4 = new AppDescriptor(R.drawable.ic_dailyduas,
        		getString(com.lanvitor.lib.commonpages.R.string.common_pages_dua),
        		getString(com.lanvitor.lib.commonpages.R.string.other_apps_url_dailyduas));
        
        AppDescriptor app5 = new AppDescriptor(R.drawable.ic_zakatcal,
        		"Zakat Calculator",
        		"market://details?id=com.lanvitor.newhitungzakat");
        
        apps.add(app1);
        apps.add(app2);
        apps.add(app3);
        apps.add(app4);
        apps.add(app5);
        
        // hide this app itself from the list
        String thisAppPackageName = getActivity().getApplicationInfo().packageName;
        for (int i = 0; i < apps.size(); i++) {
        	AppDescriptor appd = apps.get(i);
        	if (appd.getUrl().replace("market://details?id=", "")
        			.equalsIgnoreCase(thisAppPackageName)) {
        		// The entry is removed from the same list the adapter and click listener use, so
        		// list positions and apps indices stay aligned.
        		apps.remove(i);
        	}
        }
        
        AppsListAdapter adapter = new AppsListAdapter(getActivity(),
        		R.layout.other_apps_item, apps);
		otherAppsLv.setAdapter(adapter);
		
		otherAppsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes apps directly, which relies on the adapter showing the list in
				// its own order.
				Uri appUri = Uri.parse(apps.get(position).getUrl());
				String packageName = appUri.toString().replace("market://details?id=", "");
				boolean isAppInstalled = isPackageInstalled(packageName,
						getActivity().getApplicationContext());

				if (isAppInstalled) {
					openApp(getActivity().getApplicationContext(), packageName);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, appUri));
				}
			}
		});
		
		return view;
	}

	private boolean isPackageInstalled(String packagename,
			Context context) {
		PackageManager packageManager = context.getPackageManager();
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that exception is the only signal used for "not installed".
			packageManager.getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	void openApp(Context context, String packageName) {
		final PackageManager pm = context.getPackageManager();
		try {
			Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
			// A package without a launcher activity yields null. Throwing here sends that case
			// into the same catch as a missing package, which only prints the stack trace and
			// opens nothing.
			if (launchIntent == null) {
				throw new PackageManager.NameNotFoundException();
			}
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(launchIntent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
