/*
 * Checks the app's startup chain. The test resolves the manifest's launcher intent and builds that
 * activity. While the current activity is finishing, it builds whatever activity that one started
 * next, until one stays open. That last activity must be Best_Photo_AppFirstActivity with iv_start
 * shown, and its decor view is drawn into a bitmap and written as a PNG under target.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: the manifest's launcher activity, followed to the first screen, whose picture
 * is written to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesFirstScreen() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("manifest has a MAIN/LAUNCHER activity", launch);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // follow what each screen starts until one stays open
        while (activity.isFinishing()) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            // The started intent is passed on, so the next activity sees the same extras it would
            // get on a device.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        assertEquals(Best_Photo_AppFirstActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.iv_start).isShown());

        View decor = activity.getWindow().getDecorView();
        // The decor view already has its size from setup(), so the bitmap matches the laid-out
        // window.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The path is relative to the working directory of the test run, and the written file must
        // not be empty.
        File out = new File("target/first-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        assertTrue(out.length() > 0);
    }
}
