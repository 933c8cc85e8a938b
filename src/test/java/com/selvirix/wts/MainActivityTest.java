package com.selvirix.wts;

import static com.selvirix.wts.TestNetwork.shown;
import static com.selvirix.wts.TestNetwork.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.facebook.ads.AdView;
import com.selvirix.wts.activities.MainActivity;
import com.selvirix.wts.db.AppDatabase;
import com.selvirix.wts.db.DeviceModelDao;
import com.selvirix.wts.dialog.DeviceDetailsDialog;
import com.selvirix.wts.dialog.DevieBlockDialog;
import com.selvirix.wts.model.DeviceTestModel;
import com.selvirix.wts.utils.Utils;
import com.selvirix.wts.volley.VolleyRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/** Start, scan, device rows, details and block, on the test network that stubs/up.sh brings up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    /**
     * The same singleton DAO the activity writes through, so the tests read back exactly what the
     * app saved.
     */
    private DeviceModelDao dao;
    /**
     * Set by start, so a test can later recreate the same activity.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Runs before each test. The database is process-wide, so without the clear, counts from
     * getAllTests and records from getLastInserted would carry over from earlier tests.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dao = AppDatabase.getInstance(app).deviceModelDao();
        AppDatabase.getInstance(app).clearAllTables();
        // only the app's own start may load it again
        Utils.ipModel = null;
    }

    /**
     * Wi-Fi is joined before setup, so the activity's onCreate already sees a connected Wi-Fi. The
     * wait makes sure the public-IP data, whose ISP the saved scan carries, is loaded before any
     * scan starts.
     */
    private MainActivity start() throws Exception {
        TestNetwork.joinWifi();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestNetwork.runUntil(() -> Utils.ipModel != null);
        return controller.get();
    }

    private MainActivity scan() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.start_scan_btn).performClick();
        // The end of a scan is detected only by the latest toast text equalling scan_finished. An
        // earlier toast with other text keeps the wait going.
        TestNetwork.runUntil(() -> app.getString(R.string.scan_finished).equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    private static void wlanAddress(String command) throws Exception {
        new ProcessBuilder("ip", "addr", command, "10.213.0.1/24", "dev", "wlan0").inheritIO().start().waitFor();
    }

    /**
     * The phone and gateway rows show the labels "My phone" and "Router" in the IP column instead
     * of addresses, so callers look those two up by label. A missing row fails the test instead of
     * returning null.
     */
    private static View row(MainActivity activity, String label) {
        for (View row : TestNetwork.rows(activity.findViewById(R.id.who_is_recycler)))
            if (text(row, R.id.device_ip_text_view).equals(label))
                return row;
        throw new AssertionError("no row " + label);
    }

    private JSONObject savedDevice(String ip) throws Exception {
        JSONArray devices = new JSONArray(dao.getLastInserted().getDeviceList());
        for (int i = 0; i < devices.length(); i++)
            if (devices.getJSONObject(i).getString("device_ip").equals(ip))
                return devices.getJSONObject(i);
        throw new AssertionError("not saved: " + ip);
    }

    @Test
    public void startShowsWifiNameOrNoConnection() {
        // Skips start, so the check covers only what onCreate shows, without waiting for the IP
        // data.
        TestNetwork.joinWifi();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(TestNetwork.SSID, text(activity.getWindow().getDecorView(), R.id.wifi_name));
        assertEquals(View.GONE, activity.findViewById(R.id.no_wifi_connection).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_scan_btn).getVisibility());
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        // With no active network, Connectivity.isConnectedWifi returns false for the second
        // activity built below.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_wifi_connection).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.start_scan_btn).getVisibility());
    }

    @Test
    public void scanListsEveryHostWithItsMakerAndSavesTheScan() throws Exception {
        MainActivity activity = scan();
        // The phone's row shows its own MAC in upper case, the address Utils.getMacAddr also
        // returns.
        assertEquals("58:CB:52:13:00:01", text(row(activity, "My phone"), R.id.device_mac_text_view));
        assertEquals("TP-LINK TECHNOLOGIES CO.,LTD.", text(row(activity, "Router"), R.id.device_company_name));
        assertEquals("Samsung Electronics Co.,Ltd", text(row(activity, "10.213.0.2"), R.id.device_company_name));
        assertEquals("Apple, Inc.", text(row(activity, "10.213.0.3"), R.id.device_company_name));
        // a prefix the registry doesn't know: the service answers null, the host is still listed
        assertEquals("Not found", text(row(activity, "10.213.0.4"), R.id.device_company_name));
        assertEquals("Stranger", text(row(activity, "10.213.0.4"), R.id.known_text));
        assertEquals("Known", text(row(activity, "Router"), R.id.known_text));
        // Five hosts: the phone, the gateway and three others.
        assertEquals("5", text(activity.getWindow().getDecorView(), R.id.devices_counter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.database_fab).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_linear).getVisibility());

        // A single finished scan produces exactly one record, with the Wi-Fi facts TestNetwork set
        // and the ISP from the IP data.
        List<DeviceTestModel> saved = dao.getAllTests();
        assertEquals(1, saved.size());
        assertEquals(TestNetwork.SSID, saved.get(0).getSsid());
        assertEquals(5, saved.get(0).getDeviceCounter());
        assertEquals(String.valueOf(TestNetwork.LINK_SPEED), saved.get(0).getLinkSpeed());
        assertEquals("Spree Fiber", saved.get(0).getIsp());
        assertEquals(5, new JSONArray(saved.get(0).getDeviceList()).length());
    }

    @Test
    public void answersThatComeAfterTheSearchEndsAreSaved() throws Exception {
        // start comes first so the IP lookup has finished before the dispatcher threads are tied
        // up.
        MainActivity activity = start();
        // a slow network: Volley's four network threads wait on a server that never answers (its
        // timeout and one retry; one address each, as Volley holds back a request for an address in
        // flight), so the device-info requests are still pending when the search ends
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            for (int i = 0; i < 4; i++)
                new VolleyRequest(app, Request.Method.GET, "http://127.0.0.1:" + silent.getLocalPort() + "/" + i, null, s -> {}, e -> {});
            activity.findViewById(R.id.start_scan_btn).performClick();
            // The silent server stays open until the finished toast, closed only when the try
            // block exits, so the dispatcher threads remain blocked for the whole search.
            TestNetwork.runUntil(() -> app.getString(R.string.scan_finished).equals(ShadowToast.getTextOfLatestToast()));
        }
        // The record is counted and listed with all five hosts even though their maker answers
        // could arrive only after the search ended.
        assertEquals(5, dao.getLastInserted().getDeviceCounter());
        assertEquals(5, new JSONArray(dao.getLastInserted().getDeviceList()).length());
    }

    @Test
    public void aScanWhoseMakersCannotBeFetchedEndsWithEveryHostNotFoundAndIsSaved() throws Exception {
        MainActivity activity = start();
        // the device-info service can't be reached: HTTPS trusts no certificate for this scan
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext trustsNone = SSLContext.getInstance("TLS");
        trustsNone.init(null, new TrustManager[0], null);
        // This replaces the process-wide default factory, so HTTPS connections opened from now on
        // fail their handshake.
        HttpsURLConnection.setDefaultSSLSocketFactory(trustsNone.getSocketFactory());
        try {
            activity.findViewById(R.id.start_scan_btn).performClick();
            TestNetwork.runUntil(() -> app.getString(R.string.scan_finished).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so later tests can reach the device-info service even if the
            // wait timed out.
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
        List<View> rows = TestNetwork.rows(activity.findViewById(R.id.who_is_recycler));
        // Every host is still listed, each with the "Not found" maker text.
        assertEquals(5, rows.size());
        for (View row : rows)
            assertEquals("Not found", text(row, R.id.device_company_name));
        assertEquals(5, dao.getLastInserted().getDeviceCounter());
        assertEquals(5, new JSONArray(dao.getLastInserted().getDeviceList()).length());
    }

    @Test
    public void aSearchThatCannotStartEndsAndRefreshScansAgain() throws Exception {
        // Starts from one saved scan, then removes the phone's address before refreshing.
        MainActivity activity = scan();
        // Wi-Fi has dropped: wlan0 has no address
        wlanAddress("del");
        try {
            activity.findViewById(R.id.refresh_fab).performClick();
            TestNetwork.runUntil(() -> app.getString(R.string.no_wifi_connection).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The address comes back in finally, so a failed wait cannot leave later tests without
            // it.
            wlanAddress("add");
        }
        // The ripple is hidden and the database button is back, which shows that the search ended
        // instead of hanging.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_ripplepulse).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.database_fab).getVisibility());
        // The failed search added no record.
        assertEquals(1, dao.getAllTests().size());
        activity.findViewById(R.id.refresh_fab).performClick();
        // With the address back, the same refresh button starts a scan that saves a second record.
        TestNetwork.runUntil(() -> dao.getAllTests().size() == 2);
    }

    @Test
    public void togglingAHostSavesItButARouterOnlyExplains() throws Exception {
        MainActivity activity = scan();
        // Toggling an ordinary host updates its row and also rewrites the saved scan's JSON, with
        // device_is_known as the string "true".
        row(activity, "10.213.0.2").findViewById(R.id.btn_known).performClick();
        assertEquals("Known", text(row(activity, "10.213.0.2"), R.id.known_text));
        assertEquals("true", savedDevice("10.213.0.2").getString("device_is_known"));

        String before = dao.getLastInserted().getDeviceList();
        // For the gateway the toggle only shows router_device_info. The row stays Known and the
        // saved list does not change.
        row(activity, "Router").findViewById(R.id.btn_known).performClick();
        assertEquals(app.getString(R.string.router_device_info), ShadowToast.getTextOfLatestToast());
        assertEquals("Known", text(row(activity, "Router"), R.id.known_text));
        assertEquals(before, dao.getLastInserted().getDeviceList());
        assertEquals("true", savedDevice("10.213.0.254").getString("device_is_known"));

        // a toggle during the next scan is saved with that scan, and the one before keeps its list
        activity.findViewById(R.id.refresh_fab).performClick();
        TestNetwork.runUntil(() -> TestNetwork.rows(activity.findViewById(R.id.who_is_recycler)).stream()
                .anyMatch(row -> text(row, R.id.device_ip_text_view).equals("10.213.0.3")));
        row(activity, "10.213.0.3").findViewById(R.id.btn_known).performClick();
        // While the scan is still running, the toggle leaves the previous record's list untouched.
        assertEquals(before, dao.getLastInserted().getDeviceList());
        TestNetwork.runUntil(() -> dao.getAllTests().size() == 2);
        // The toggle shows up in the record that the running scan saves once it finishes.
        assertEquals("true", savedDevice("10.213.0.3").getString("device_is_known"));
    }

    @Test
    public void aRowOpensTheDeviceAndScanDetails() throws Exception {
        MainActivity activity = scan();
        // The details dialog combines the host's fields, including its MAC in lower case and the
        // maker's country, with the Wi-Fi and ISP facts of the scan.
        row(activity, "10.213.0.2").performClick();
        View view = shown(activity, DeviceDetailsDialog.class).requireView();
        assertEquals("10.213.0.2", text(view, R.id.device_ip_text_view));
        assertEquals("8c:79:f5:13:00:02", text(view, R.id.device_mac_text_view));
        assertEquals("Samsung Electronics Co.,Ltd", text(view, R.id.device_company_text_view));
        assertEquals("South Korea", text(view, R.id.device_country_text_view));
        assertEquals(TestNetwork.SSID, text(view, R.id.wifi_ssid_text_view));
        assertEquals(String.valueOf(TestNetwork.LINK_SPEED), text(view, R.id.wifi_link_text_view));
        assertEquals("Spree Fiber", text(view, R.id.wifi_isp_text_view));
    }

    @Test
    public void aRowTappedBeforeTheFirstScanIsSavedOpensItsDevice() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.start_scan_btn).performClick();
        // Waits only for the first row to appear, so the tap happens while the scan is still
        // running.
        TestNetwork.runUntil(() -> !TestNetwork.rows(activity.findViewById(R.id.who_is_recycler)).isEmpty());
        View row = TestNetwork.rows(activity.findViewById(R.id.who_is_recycler)).get(0);
        row.performClick();
        // The dialog opens for that same device even though no scan has been saved yet.
        assertEquals(text(row, R.id.device_mac_text_view), text(shown(activity, DeviceDetailsDialog.class).requireView(), R.id.device_mac_text_view));
        assertTrue(dao.getAllTests().isEmpty());
        // The scan is still saved once it finishes.
        TestNetwork.runUntil(() -> dao.getAllTests().size() == 1);
    }

    @Test
    public void blockCopiesTheMacAndOpensTheGateway() throws Exception {
        // The block dialog is opened from the details dialog's block button and shows the device's
        // MAC and the gateway address.
        MainActivity activity = scan();
        row(activity, "10.213.0.3").performClick();
        shown(activity, DeviceDetailsDialog.class).requireView().findViewById(R.id.btn_block).performClick();
        DialogFragment block = shown(activity, DevieBlockDialog.class);
        View view = block.requireView();
        assertEquals("60:8b:0e:13:00:03", text(view, R.id.mac_text_view));
        assertEquals("10.213.0.254", text(view, R.id.gateway_ip));

        view.findViewById(R.id.copy_image).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The copy icon puts the MAC into the clipboard's primary clip and confirms with a
        // mac_copied toast.
        assertEquals("60:8b:0e:13:00:03", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.mac_copied), ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.gateway_ip).performClick();
        // Tapping the gateway address starts an ACTION_VIEW intent with the gateway's http URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://10.213.0.254", intent.getDataString());
    }

    @Test
    public void detailsAndBlockComeBackWhenTheScreenIsRecreated() throws Exception {
        MainActivity activity = scan();
        row(activity, "10.213.0.3").performClick();
        shown(activity, DeviceDetailsDialog.class).requireView().findViewById(R.id.btn_block).performClick();
        shown(activity, DevieBlockDialog.class);

        // recreate rebuilds the activity as a configuration change does. The dialogs must be
        // restored from saved state with the same device and scan.
        activity = controller.recreate().get();
        View details = shown(activity, DeviceDetailsDialog.class).requireView();
        assertEquals("60:8b:0e:13:00:03", text(details, R.id.device_mac_text_view));
        assertEquals(TestNetwork.SSID, text(details, R.id.wifi_ssid_text_view));
        View block = shown(activity, DevieBlockDialog.class).requireView();
        assertEquals("60:8b:0e:13:00:03", text(block, R.id.mac_text_view));
        block.findViewById(R.id.gateway_ip).performClick();
        // The restored block dialog still opens the gateway's URL.
        assertEquals("http://10.213.0.254", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
