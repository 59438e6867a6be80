/*
 * An immutable value whose three fields are set once in the constructor. AppsListAdapter shows the
 * icon and name, and the link is read through getUrl.
 */
package com.lanvitor.hijri.db.model.lib;

/**
 * One of the maker's apps: its icon, its name and its market:// link.
 */
public class AppDescriptor {
    /**
     * A drawable resource id, passed straight to ImageView.setImageResource.
     */
    private final int icon;
    private final String name;
    private final String url;

    public AppDescriptor(int icon, String name, String url) {
        this.icon = icon;
        this.name = name;
        this.url = url;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
