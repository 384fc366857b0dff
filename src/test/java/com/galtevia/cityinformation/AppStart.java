/*
 * Starts the launcher activity that the manifest declares, under Robolectric, against the backend
 * that BackendTest starts. It lets pending replies arrive and then prints the server URL and every
 * visible text and ViewPager position on the screen. It asserts nothing: its output is a readable
 * description of the first screen.
 */
package com.galtevia.cityinformation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the backend stand-in with stubs/server/seed.json on 127.0.0.1, the
 * manifest's launcher activity under Robolectric, and what its screen shows.
 */
public class AppStart extends BackendTest {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the class by name makes the test follow whatever activity the manifest
        // declares as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // A condition that is true at once still idles the main looper one time, which delivers
        // any replies already posted.
        waitFor(() -> true);
        StringBuilder shown = new StringBuilder();
        describe(activity.getWindow().getDecorView(), shown);
        System.out.println("Backend stand-in: " + com.galtevia.cityinformation.model.Constant.THE_SERVER_URL);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":" + shown);
    }

    private static void describe(View view, StringBuilder shown) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            // The page number is one-based, so item 0 of 3 prints as page 1 of 3.
            shown.append("\n  page ").append(((ViewPager) view).getCurrentItem() + 1)
                    .append(" of ").append(((ViewPager) view).getAdapter().getCount());
        }
        // Depth-first, so texts appear in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
