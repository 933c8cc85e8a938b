package com.selvirix.wts;

import static com.selvirix.wts.TestNetwork.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selvirix.wts.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app here as its host does (README: mvn -q test -Dtest=StartApp, with the stand-ins
 * up): launches the manifest's launcher activity on the test network's Wi-Fi, taps start_scan_btn
 * and prints what the screen shows once the scan has finished. Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestNetwork.joinWifi();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The launcher activity is looked up from the manifest, so the run starts whatever screen
        // the app itself starts with.
        String name = context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        // The launcher intent is passed in, as a home screen would start the app.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        // a user looks at the screen for a moment before tapping, while the public-IP data loads
        TestNetwork.runUntil(() -> Utils.ipModel != null);
        activity.findViewById(R.id.start_scan_btn).performClick();
        TestNetwork.runUntil(() -> context.getString(R.string.scan_finished).equals(ShadowToast.getTextOfLatestToast()));

        System.out.println("Wi-Fi: " + text(activity.getWindow().getDecorView(), R.id.wifi_name) + ", devices: " + text(activity.getWindow().getDecorView(), R.id.devices_counter));
        for (View row : TestNetwork.rows(activity.findViewById(R.id.who_is_recycler))) {
            System.out.printf("%-14s %-18s %-32s %s%n", text(row, R.id.device_ip_text_view), text(row, R.id.device_mac_text_view),
                    text(row, R.id.device_company_name), text(row, R.id.known_text));
        }
    }
}
