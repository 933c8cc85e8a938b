/*
 * Drives the scan-history screen under Robolectric against the app's own database, which each test
 * empties and then fills through save with scans built by device. Every screen is reached through
 * open, which clicks the main screen's button and replays the intent that click started. open also
 * keeps the controller, so a test can recreate the screen later. Rows are read back from the
 * recycler views and checked by their text views. Changes made from the screen are checked in the
 * database through the same DAO.
 */
package com.selvirix.wts;

import static com.selvirix.wts.TestNetwork.shown;
import static com.selvirix.wts.TestNetwork.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selvirix.wts.activities.MainActivity;
import com.selvirix.wts.activities.WhoIsHistoryActivity;
import com.selvirix.wts.db.AppDatabase;
import com.selvirix.wts.db.DeviceModelDao;
import com.selvirix.wts.dialog.DeviceTestDeleteDialog;
import com.selvirix.wts.dialog.WhoIsDevicesDialog;
import com.selvirix.wts.model.DeviceModel;
import com.selvirix.wts.model.DeviceTestModel;
import com.selvirix.wts.utils.Utils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** History: saved scans, one opened and edited, selection and delete. */
@RunWith(RobolectricTestRunner.class)
public class WhoIsHistoryActivityTest {

    private Application app;
    private DeviceModelDao dao;
    /**
     * Set by each open call, so only the most recently opened history screen can be recreated
     * through it.
     */
    private ActivityController<WhoIsHistoryActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dao = AppDatabase.getInstance(app).deviceModelDao();
        // Cleared before each test. The first open in savedScansNewestFirstOrNoScans must find no
        // scans, and every count and order checked below must come only from the test's own saves.
        AppDatabase.getInstance(app).clearAllTables();
    }

    private void save(String ssid, DeviceModel... devices) {
        DeviceTestModel scan = new DeviceTestModel();
        scan.setSsid(ssid);
        scan.setTime("Saturday, December 12, 2026, 9:00 AM");
        // The counter is set from the number of devices passed, not read from the list. The
        // history row shows it, so two devices give "2 devices found".
        scan.setDeviceCounter(devices.length);
        // Devices are stored as one JSON string. The known toggle rewrites this string, and the
        // tests read it back as a JSONArray.
        scan.setDeviceList(Utils.getJsonStringFromList(Arrays.asList(devices)));
        dao.insertDevice(scan);
    }

    private static DeviceModel device(String ip, boolean router) {
        DeviceModel device = new DeviceModel();
        device.setDeviceIP(ip);
        device.setDeviceMAC("8c:79:f5:13:00:02");
        device.setDeviceName("galaxy.lan");
        device.setDeviceCompany("Samsung Electronics Co.,Ltd");
        device.setDeviceCompanyAddress("Suwon");
        device.setDeviceManufactureCountry("South Korea");
        device.setTime("1");
        device.setRouterDevice(router);
        // Known follows the router flag, so a router device starts out known and any other device
        // starts out as a stranger, which the known_text check expects.
        device.setKnown(router);
        return device;
    }

    /** Opened as the app opens it, from the main screen's database_fab. */
    private WhoIsHistoryActivity open() {
        // A fresh main screen is built on each call. The fab click only records the intent, and
        // Robolectric hands that intent back here instead of starting the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.database_fab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WhoIsHistoryActivity.class.getName(), intent.getComponent().getClassName());
        // The history screen is built from the captured intent so it gets whatever the app passes,
        // and the controller is kept for recreate.
        controller = Robolectric.buildActivity(WhoIsHistoryActivity.class, intent).setup();
        return controller.get();
    }

    private static List<View> rows(WhoIsHistoryActivity activity) {
        return TestNetwork.rows(activity.findViewById(R.id.discovery_history_recycler));
    }

    @Test
    public void savedScansNewestFirstOrNoScans() {
        // Opened before any save, so the empty-state view must be visible.
        assertEquals(View.VISIBLE, open().findViewById(R.id.no_scan_linear).getVisibility());

        save("Home", device("10.213.0.2", false));
        save("Office", device("10.213.0.2", false), device("10.213.0.254", true));
        // Home is saved before Office, so Office in row 0 shows the list runs newest first.
        WhoIsHistoryActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.no_scan_linear).getVisibility());
        List<View> rows = rows(activity);
        assertEquals(2, rows.size());
        assertEquals("2 devices found", text(rows.get(0), R.id.device_counter_text_view));
        assertEquals("Office", text(rows.get(0), R.id.ssid_text_view));
        assertEquals("Saturday, December 12, 2026, 9:00 AM", text(rows.get(0), R.id.time_text_view));
        // A single device still reads "1 devices found".
        assertEquals("1 devices found", text(rows.get(1), R.id.device_counter_text_view));
    }

    @Test
    public void aSavedScanOpensWithItsDevicesAndSavesAToggle() throws Exception {
        save("Home", device("10.213.0.2", false), device("10.213.0.254", true));
        WhoIsHistoryActivity activity = open();
        // With no selection active, a plain click on a row opens that scan's devices in a dialog
        // instead of selecting the row.
        rows(activity).get(0).performClick();
        View dialog = shown(activity, WhoIsDevicesDialog.class).requireView();
        List<View> devices = TestNetwork.rows(dialog.findViewById(R.id.devices_recycler_view));
        assertEquals("10.213.0.2", text(devices.get(0), R.id.device_ip_text_view));
        // The router row shows "Router" in the field where other rows show their IP.
        assertEquals("Router", text(devices.get(1), R.id.device_ip_text_view));
        assertEquals("Stranger", text(devices.get(0), R.id.known_text));

        // Toggling known on the first device is written back to the stored scan. With one scan
        // saved, getLastInserted is that scan, and device_is_known in its first JSON object turns
        // to "true".
        devices.get(0).findViewById(R.id.btn_known).performClick();
        assertEquals("true", new JSONArray(dao.getLastInserted().getDeviceList()).getJSONObject(0).getString("device_is_known"));
    }

    @Test
    public void selectAndDeleteScans() {
        save("A");
        save("B");
        save("C");
        WhoIsHistoryActivity activity = open();
        TextView title = activity.findViewById(R.id.toolbar_title);
        View deleteButton = activity.findViewById(R.id.delete_btn);

        // A long click starts selection mode: the toolbar title becomes the selected count and the
        // delete button appears.
        rows(activity).get(0).performLongClick();
        assertEquals("1", title.getText().toString());
        assertEquals(View.VISIBLE, deleteButton.getVisibility());
        assertEquals(View.VISIBLE, rows(activity).get(0).findViewById(R.id.selected_relative).getVisibility());
        // Once selection mode is on, plain clicks toggle rows. The first click on the second row
        // takes the count to 2, and a second click on it brings the count back to 1.
        rows(activity).get(1).performClick();
        assertEquals("2", title.getText().toString());
        rows(activity).get(1).performClick();
        assertEquals("1", title.getText().toString());

        // back clears the selection and stays
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is one of its ImageButton children, so the test presses
        // it by clicking each ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        assertEquals(app.getString(R.string.discovery_scans), title.getText().toString());
        assertEquals(View.GONE, deleteButton.getVisibility());
        assertEquals(View.GONE, rows(activity).get(0).findViewById(R.id.selected_relative).getVisibility());

        rows(activity).get(0).performLongClick();
        // With one row selected, the dialog uses the single-item message. Cancel closes the dialog
        // and leaves row 0 selected.
        deleteButton.performClick();
        View dialog = shown(activity, DeviceTestDeleteDialog.class).requireView();
        assertEquals(app.getString(R.string.device_delete_message), text(dialog, R.id.delete_message));
        dialog.findViewById(R.id.cancel_btn).performClick();

        rows(activity).get(1).performClick();
        // Adding row 1 makes two selections, so the plural message shows.
        deleteButton.performClick();
        dialog = shown(activity, DeviceTestDeleteDialog.class).requireView();
        assertEquals(app.getString(R.string.multiple_device_delete_message), text(dialog, R.id.delete_message));
        // Saves A, B and C are listed as C, B, A. Deleting rows 0 and 1 removes C and B, leaves
        // only A, and ends selection mode with the delete button hidden.
        dialog.findViewById(R.id.delete_btn).performClick();
        assertEquals(1, dao.getAllTests().size());
        assertEquals("A", dao.getAllTests().get(0).getSsid());
        assertEquals(1, rows(activity).size());
        assertEquals(View.GONE, deleteButton.getVisibility());
    }

    @Test
    public void anOpenScanComesBackWhenTheScreenIsRecreatedAndTheDeleteQuestionCloses() throws Exception {
        save("Home", device("10.213.0.2", false));
        WhoIsHistoryActivity activity = open();
        rows(activity).get(0).performClick();
        shown(activity, WhoIsDevicesDialog.class);

        // Recreating the activity brings back the open devices dialog with its scan, and the
        // dialog's known toggle must still reach the database.
        activity = controller.recreate().get();
        WhoIsDevicesDialog scan = shown(activity, WhoIsDevicesDialog.class);
        View device = TestNetwork.rows(scan.requireView().findViewById(R.id.devices_recycler_view)).get(0);
        assertEquals("10.213.0.2", text(device, R.id.device_ip_text_view));
        device.findViewById(R.id.btn_known).performClick();
        assertEquals("true", new JSONArray(dao.getLastInserted().getDeviceList()).getJSONObject(0).getString("device_is_known"));
        scan.dismiss();

        rows(activity).get(0).performLongClick();
        activity.findViewById(R.id.delete_btn).performClick();
        shown(activity, DeviceTestDeleteDialog.class);
        // the selection it was to delete is gone with the old screen
        WhoIsHistoryActivity recreated = controller.recreate().get();
        assertThrows(AssertionError.class, () -> shown(recreated, DeviceTestDeleteDialog.class));
        // The delete button was pressed but its confirmation never ran, so the one saved scan is
        // still stored.
        assertEquals(1, dao.getAllTests().size());
    }
}
