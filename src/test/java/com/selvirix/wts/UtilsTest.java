/*
 * Tests the static helpers in Utils on their own, using fixed inputs, Robolectric shadows and
 * shared preferences. One test loads the public-IP data from the test network, and deviceFacts
 * reads the host's own MAC and address. The rating cases trace which per-value bands add up to
 * which score.
 */
package com.selvirix.wts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import com.selvirix.wts.utils.JsonParser;
import com.selvirix.wts.utils.Utils;
import com.selvirix.wts.utils.Utils.PERFORMANCE_ITEM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;

/** The public helpers in Utils, and the public-IP data they load. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void loadIpAllDataFillsIpModelAndABadReplyLeavesFieldsUnset() throws Exception {
        // Cleared first, so the wait below can only end after this call has filled in ipModel.
        Utils.ipModel = null;
        Utils.loadIpAllData(RuntimeEnvironment.getApplication());
        TestNetwork.runUntil(() -> Utils.ipModel != null);
        assertEquals("Spree Fiber", Utils.ipModel.getIsp());
        // The internal address comes from the phone's Wi-Fi interface, not from the service reply.
        assertEquals("10.213.0.1", Utils.ipModel.getInternalIP());

        // A reply without the expected fields, or the JSON literal null, still yields a model,
        // just with the ISP left null.
        assertNull(JsonParser.parseJsonIpModel("{\"YourFuckingIPAddress\":\"127.0.0.1\"}").getIsp());
        assertNull(JsonParser.parseJsonIpModel("null").getIsp());
    }

    @Test
    public void speedHelpers() {
        // For BROWSING only the first value varies here: 0.5 rates 1, 4 rates 2, 10 rates 4, and
        // 10.5 rates 5, so the top band starts above 10.
        assertEquals(1, Utils.getRating(PERFORMANCE_ITEM.BROWSING, "0.5", "0"));
        assertEquals(2, Utils.getRating(PERFORMANCE_ITEM.BROWSING, "4", "0"));
        assertEquals(4, Utils.getRating(PERFORMANCE_ITEM.BROWSING, "10", "0"));
        assertEquals(5, Utils.getRating(PERFORMANCE_ITEM.BROWSING, "10.5", "0"));
        // POOR + GOOD = 3; VERY_POOR + VERY_POOR = 1; BEST + BEST is clamped to 5
        assertEquals(3, Utils.getRating(PERFORMANCE_ITEM.EMAIL, "2", "5"));
        assertEquals(1, Utils.getRating(PERFORMANCE_ITEM.EMAIL, "0.5", "1"));
        assertEquals(5, Utils.getRating(PERFORMANCE_ITEM.EMAIL, "20", "15"));
        // zero falls back to GOOD: 2 + 2
        assertEquals(4, Utils.getRating(PERFORMANCE_ITEM.EMAIL, "0", "0"));
        // GOOD + VERY_GOOD = 4; GOOD + POOR = 2; STREAMING is rated as GAMING
        assertEquals(4, Utils.getRating(PERFORMANCE_ITEM.GAMING, "5", "10"));
        assertEquals(2, Utils.getRating(PERFORMANCE_ITEM.GAMING, "5", "2"));
        assertEquals(1, Utils.getRating(PERFORMANCE_ITEM.GAMING, "0.5", "0.5"));
        assertEquals(4, Utils.getRating(PERFORMANCE_ITEM.STREAMING, "5", "10"));
        assertEquals(1, Utils.getRating(PERFORMANCE_ITEM.VIDEO_CHAT, "0.5", "0.5"));
        assertEquals(2, Utils.getRating(PERFORMANCE_ITEM.VIDEO_CHAT, "20", "0.5"));
        assertEquals(3, Utils.getRating(PERFORMANCE_ITEM.VIDEO_CHAT, "5", "5"));
        assertEquals(4, Utils.getRating(PERFORMANCE_ITEM.VIDEO_CHAT, "5", "20"));
        assertEquals(5, Utils.getRating(PERFORMANCE_ITEM.VIDEO_CHAT, "10", "10"));
        // Values are parsed as numbers, so text that is not a number throws instead of rating low.
        assertThrows(NumberFormatException.class, () -> Utils.getRating(PERFORMANCE_ITEM.EMAIL, "fast", "1"));

        // 262144 gives 2.0, which is 131072 per Mbps. 1000 gives 1000 / 131072 ≈ 0.0076, which
        // rounds to 0.01, so results keep two decimals.
        assertEquals(2.0f, Utils.getMbps(new BigDecimal(262144)), 0);
        assertEquals(0.01f, Utils.getMbps(new BigDecimal(1000)), 0);
        Locale locale = Locale.getDefault();
        // Under a German locale the result must still parse: 131072 × 1234 + 65536 is 1234.5 Mbps.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1234.5f, Utils.getMbps(new BigDecimal(131072L * 1234 + 65536)), 0);
        } finally {
            // Restored in finally, so later tests keep the default locale.
            Locale.setDefault(locale);
        }
        // The same five values give 60.00 with the flag off and 20.00 with it on, always with two
        // decimals.
        assertEquals("60.00", Utils.getPercentage(Arrays.asList(5.0, 5.0, 5.0, 6.0, 7.0), false));
        assertEquals("20.00", Utils.getPercentage(Arrays.asList(5.0, 5.0, 5.0, 6.0, 7.0), true));
        assertEquals("2", Utils.rateFormat(2048, 0));
        assertEquals("2.5", Utils.rateFormat(250, 1));
        // Zero prints as "0" with no unit. Sizes step by 1024, so 1536 is "1.5 KB" and 3 << 30 is
        // "3 GB", with no trailing ".0".
        assertEquals("0", Utils.getFileSize(0));
        assertEquals("512 B", Utils.getFileSize(512));
        assertEquals("1.5 KB", Utils.getFileSize(1536));
        assertEquals("3 GB", Utils.getFileSize(3L << 30));
    }

    @Test
    public void wifiSignalHelpers() {
        // 2437 MHz is channel 6 and 5180 MHz is channel 36. A frequency outside both bands, such
        // as 60000, gives -1.
        assertEquals(6, Utils.convertFrequencyToChannel(2437));
        assertEquals(36, Utils.convertFrequencyToChannel(5180));
        assertEquals(-1, Utils.convertFrequencyToChannel(60000));
        // -60 dBm at 2437 MHz gives a distance of 9.79, formatted with two decimals.
        assertEquals("9.79", Utils.calculateDistance(-60, 2437));
        // With five levels the result runs from 0 to 4: -100 dBm is 0, -70 is 2 and -55 is the top
        // level, 4.
        assertEquals(0, Utils.calculateSignalLevel(-100, 5));
        assertEquals(2, Utils.calculateSignalLevel(-70, 5));
        assertEquals(4, Utils.calculateSignalLevel(-55, 5));
    }

    @Test
    public void settingsChecks() {
        // The activity is only created, not set up; the helpers just need its default shared
        // preferences.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Defaults with no saved preferences: Wi-Fi-on-enter and ads are on, privacy, rate and
        // security are off, and the theme number is 0.
        assertTrue(Utils.checkWifiEnableSettings(activity));
        assertFalse(Utils.checkPrivacyPolicy(activity));
        assertFalse(Utils.checkRatePref(activity));
        assertTrue(Utils.canShowAds(activity));
        assertEquals(0, Utils.getThemeNumber(activity));
        assertFalse(Utils.checkSecuritySetting(activity));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit writes synchronously, so the reads below see the new values.
        preferences.edit().putString("enableWifiOnEnter", "0").putString("privacyPolicyPref", "yes")
                .putString("ratePref", "later").putString("canShowAds", "no").putInt("themesPref", 2)
                .putBoolean("myAppPref", true).commit();
        assertFalse(Utils.checkWifiEnableSettings(activity));
        assertTrue(Utils.checkPrivacyPolicy(activity));
        assertTrue(Utils.checkRatePref(activity));
        assertFalse(Utils.canShowAds(activity));
        // A saved theme preference of 2 maps to theme number 1.
        assertEquals(1, Utils.getThemeNumber(activity));
        assertTrue(Utils.checkSecuritySetting(activity));
        // "1" turns the Wi-Fi setting back on, so only "0" was turning it off.
        preferences.edit().putString("enableWifiOnEnter", "1").commit();
        assertTrue(Utils.checkWifiEnableSettings(activity));
    }

    @Test
    public void deviceFacts() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("58:CB:52:13:00:01", Utils.getMacAddr());
        assertEquals("10.213.0.1", Utils.getIPAddress(true));

        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        // The manufacturer is capitalized and put in front of the model. When the model already
        // starts with the manufacturer, only the model is returned, capitalized.
        assertEquals("Samsung SM-G991B", Utils.getDeviceName());
        ShadowBuild.setModel("samsung Galaxy");
        assertEquals("Samsung Galaxy", Utils.getDeviceName());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted external storage gives the app's external files directory; otherwise the
        // internal files directory is used.
        assertEquals(app.getExternalFilesDir(null).getAbsolutePath(), Utils.getRootDirPath(app));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(app.getFilesDir().getAbsolutePath(), Utils.getRootDirPath(app));

        // Robolectric grants nothing by default, so the check fails until the permission is
        // granted.
        assertFalse(Utils.hasPermissions(app, Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(Utils.hasPermissions(app, Manifest.permission.ACCESS_FINE_LOCATION));

        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // checkGps follows whether the GPS provider is enabled.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(Utils.checkGps(app));
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(Utils.checkGps(app));

        Utils.showToastMessage(app, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
