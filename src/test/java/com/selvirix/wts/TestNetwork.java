package com.selvirix.wts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part: Robolectric's Wi-Fi is joined to the test network that stubs/up.sh brings up,
 * and the main looper runs while the app's background work answers.
 */
public class TestNetwork {

    public static final String SSID = "WTS-Lab";
    public static final int LINK_SPEED = 144;

    public static void joinWifi() {
        Context context = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network, which Connectivity.isConnectedWifi needs before the app
        // offers a scan.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifiManager = context.getSystemService(WifiManager.class);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(SSID);
        shadowOf(wifiInfo).setLinkSpeed(LINK_SPEED);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        DhcpInfo dhcpInfo = new DhcpInfo();
        // 254 << 24 sets the sign bit, so the int is negative but still holds the bytes 10, 213,
        // 0, 254.
        dhcpInfo.gateway = 10 | 213 << 8 | 254 << 24; // 10.213.0.254, first octet in the lowest byte
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
    }

    /** Runs the main looper until the condition holds; fails after 30 seconds. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Idling delivers what background threads posted to the main thread, such as Volley's
            // responses, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // Gives background work time between checks.
            Thread.sleep(20);
        }
    }

    /** The rows of a list, laid out on a screen tall enough for all of them. */
    public static List<View> rows(RecyclerView recyclerView) {
        // An AT_MOST height of 5000 pixels lets every row be laid out, not just those a phone
        // screen would show; rows past 5000 pixels would still be missing.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        recyclerView.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++)
            rows.add(recyclerView.getChildAt(i));
        return rows;
    }

    public static String text(View view, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The fragment of that type that the activity shows, once the main looper has run. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Fragment transactions commit later on the main looper, so it is run first.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
