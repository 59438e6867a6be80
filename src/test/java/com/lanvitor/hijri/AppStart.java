/*
 * Boots the main activity once with native graphics and logs the toolbar text and the title of the
 * current month page. It then renders the decor view into a bitmap and saves it as a PNG. Nothing
 * is asserted, so the run fails only if startup, drawing or the file write throws.
 */
package com.lanvitor.hijri;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs MainActivity in its host, Robolectric, through create, start and resume as
 * Android would, prints what the main screen shows and writes target/main-screen.png.
 * Run it with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast assumes that monthPager in the main layout is a ViewPager.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.monthPager);
        System.out.println("Toolbar: " + activity.getToolbarDescription().getText());
        System.out.println("Page " + pager.getCurrentItem() + ": "
                + pager.getAdapter().getPageTitle(pager.getCurrentItem()));

        View window = activity.getWindow().getDecorView();
        // The decor view has a size only after setup has laid it out, and createBitmap throws if
        // the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
