/*
 * Static helpers for an Android network-testing app. They cover speed-unit conversion and 1–5
 * ratings built from download and upload figures, local and public IP lookup, the Wi-Fi MAC
 * address, and channel, distance and signal-level math from Wi-Fi readings. They also turn a
 * device list into JSON and read yes/no flags from the default shared preferences. Ratings flow
 * from getRating, which parses the speed strings, into a per-activity function; each of those
 * buckets the speeds through getDownloadRating and getUploadRating before combining them. The
 * public static fields are shared app-wide, and ipModel stays null until loadIpAllData's response
 * has been parsed.
 */
package com.selvirix.wts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.selvirix.wts.constants.Constants;
import com.selvirix.wts.model.DeviceModel;
import com.selvirix.wts.model.IpModel;
import com.selvirix.wts.volley.VolleyRequest;

import java.io.File;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {

    /**
     * Process-wide values shared through static fields; they hold these defaults only until other
     * code assigns them, and they reset only when the process restarts.
     */
    public static String gateWay = "";
    /**
     * Null until the callback in loadIpAllData parses a successful response; a failed request
     * leaves it unchanged.
     */
    public static IpModel ipModel;
    public static boolean isGpsEnabled = false;
    public static boolean isPermissionGranted = false;
    public static boolean isDeviceScanFinished = false;
    public static boolean isBuyShown = false;

    private static final String TAG = "Utils";
    public static int scanCounter = 0;

    /**
     * Logs under the caller's tag when the exception has a message; otherwise it only prints the
     * stack trace, and the message argument is dropped.
     */
    public static void showError(String TAG, Exception e, String message) {
        if (e.getMessage() != null)
            Log.e(TAG, e.getMessage() + ", Message: " + message);
        else
            e.printStackTrace();
    }

    /**
     * Divides by 1024 and then by 128, which is 131072 in total, so 262144 gives 2.0 and 200000
     * gives 1.5258… which rounds to 1.53. A parse failure returns 0.
     */
    public static float getMbps(BigDecimal bits) {
        float speed = (bits.floatValue() / 1024) / 128;
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        formatter.setMaximumFractionDigits(2);
        formatter.setGroupingUsed(false);
        String formatter_string = formatter.format(speed);
        // The value is rounded to at most two decimals by formatting and then parsing it back, in
        // the form that Float.valueOf reads whatever the phone's locale.
        try {
            speed = Float.valueOf(formatter_string);
        } catch (Exception e) {
            speed = 0;
        }
        return speed;
    }


    /**
     * The activities that getRating can score.
     */
    public enum PERFORMANCE_ITEM {
        EMAIL, BROWSING, GAMING, STREAMING, VIDEO_CHAT
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or permission is null; only on API 23 and up with both arguments set does it ask
     * ContextCompat.
     */
    public static boolean hasPermissions(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permission != null) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Reports only whether the GPS provider is switched on; it does not check location permission.
     */
    public static boolean checkGps(Context mContext) {
        LocationManager locationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);// getting GPS status
    }


    /**
     * The success callback first reads the device's local IPv4 through getIPAddress(true), then
     * replaces ipModel with the parsed JSON and stores that address in it. Errors only print a
     * stack trace, so callers must allow for ipModel still being null or stale.
     */
    public static void loadIpAllData(Context mContext) {
        new VolleyRequest(mContext, Request.Method.GET, "https://wtfismyip.com/json", null,
                responseJson -> {
                    String internalIp = Utils.getIPAddress(true);
                    ipModel = JsonParser.parseJsonIpModel(responseJson);
                    ipModel.setInternalIP(internalIp);
                }, Throwable::printStackTrace);
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
     * address of the requested family. An address counts as IPv4 when it has no ':'. IPv6 results
     * lose their zone suffix and are uppercased, so "fe80::1%wlan0" becomes "FE80::1". No match,
     * or any exception (including a null interface enumeration), gives "".
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        } // exceptions are ignored
        return "";
    }

    /**
     * Avoids repeating the maker when the model already starts with it; the prefix check is
     * case-sensitive. So maker "abc" with model "abc 5" gives "Abc 5", and maker "abc" with model
     * "Z5" gives "Abc Z5".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest as is; null or empty input gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * digitGroups is the whole part of log base 1024 of size, and it picks both the divisor and
     * the unit. For example, 1536 gives 1.058, which truncates to 1, so the result is "1.5 KB".
     * Zero or negative sizes return "0" with no unit, and separators follow the default locale.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Rounds each sample to an integer and counts how often each rounded value occurs. The counts
     * are sorted ascending for upload and descending otherwise, and the first half of them is
     * summed as a percentage of all samples. For example, 1.2, 1.4, 2.6, 3.1 and 3.3 round to
     * counts {1:2, 3:3}. Download sorts these to [3,2], takes 3 and returns 60.00; upload sorts
     * them to [2,3], takes 2 and returns 40.00.
     */
    public static String getPercentage(List<Double> signalList, boolean isUpload) {
        List<Integer> myList = new ArrayList<>();
        Map<String, Integer> counterMap = new HashMap<>();

        for (double val : signalList) {
            String roundedValue = String.valueOf((int) Math.round(val));
            if (counterMap.containsKey(roundedValue))
                counterMap.put(roundedValue, counterMap.get(roundedValue) + 1);
            else
                counterMap.put(roundedValue, 1);
        }
        for (Map.Entry<String, Integer> entry : counterMap.entrySet())
            myList.add(entry.getValue());

        Collections.sort(myList);
        if (!isUpload)
            Collections.reverse(myList);
        // size/2 truncates, so a single distinct value sums nothing and gives 0.00. An empty
        // sample list divides 0 by 0 and formats as "NaN".
        int median = myList.size() / 2;
        int middle = 0;
        for (int i = 0; i < median; i++)
            middle = middle + myList.get(i);
        middle = middle * 100;
        float result = (float) middle / signalList.size();
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.2f", result);
    }

    /**
     * Float.parseFloat needs a dot decimal, so a locale-formatted "1,5" throws
     * NumberFormatException here. Both values are in the units that getDownloadRating and
     * getUploadRating bucket.
     */
    public static int getRating(PERFORMANCE_ITEM performanceItem, String downloadConverted, String uploadConverted) {
        float download = Float.parseFloat(downloadConverted);
        float upload = Float.parseFloat(uploadConverted);
        int rating = 0;
        switch (performanceItem) {
            // Browsing looks only at download speed and never yields 3. For example, 6 falls into
            // the "<= 10" band and rates 4.
            case BROWSING:
                if (download <= 1)
                    rating = 1;
                else if (download <= 4)
                    rating = 2;
                else if (download <= 10)
                    rating = 4;
                else
                    rating = 5;
                break;

            case VIDEO_CHAT:
                rating = videoRating(download, upload);
                break;

            // Streaming is scored with the same weights as gaming.
            case STREAMING:
                rating = gamingRating(download, upload);
                break;
            case EMAIL:
                rating = emailRating(download, upload);
                break;

            case GAMING:
                rating = gamingRating(download, upload);
                break;
        }
        return rating;
    }

    /**
     * Each status is worth 0.5, 1, 2, 3 or 4 points, from VERY_POOR up to BEST, and the download
     * and upload points are added. For example, a download of 2 (POOR, 1 point) plus an upload of
     * 5 (GOOD, 2 points) gives 3. VERY_POOR plus POOR gives 1.5, which truncates to 1.
     */
    private static int emailRating(float download, float upload) {
        float totalRating = 0;
        SPEED_STATUSES downloadStatus = getDownloadRating(download);
        SPEED_STATUSES uploadStatus = getUploadRating(upload);

        if (downloadStatus == SPEED_STATUSES.VERY_POOR)
            totalRating = 0.5f;
        else if (downloadStatus == SPEED_STATUSES.POOR)
            totalRating = 1;
        else if (downloadStatus == SPEED_STATUSES.GOOD)
            totalRating = 2;
        else if (downloadStatus == SPEED_STATUSES.VERY_GOOD)
            totalRating = 3;
        else totalRating = 4;


        if (uploadStatus == SPEED_STATUSES.VERY_POOR)
            totalRating = totalRating + 0.5f;
        else if (uploadStatus == SPEED_STATUSES.POOR)
            totalRating += 1;
        else if (uploadStatus == SPEED_STATUSES.GOOD)
            totalRating += 2;
        else if (uploadStatus == SPEED_STATUSES.VERY_GOOD)
            totalRating += 3;
        else totalRating += 4;

        // The sum can reach 8, so it is clamped to 1..5; the int cast then truncates fractions
        // rather than rounding them.
        if (totalRating > 5)
            totalRating = 5;
        else if (totalRating < 1)
            totalRating = 1;

        return (int) totalRating;
    }

    /**
     * The weights are 0.25, 0.5, 1.5, 2.5 and 3.5 per status. So GOOD plus GOOD gives 3, POOR plus
     * GOOD gives 2, and two VERY_POOR values give 0.5, which is raised to 1. Unlike the other
     * scorers it is public.
     */
    public static int gamingRating(float download, float upload) {
        float totalRating = 0;
        SPEED_STATUSES downloadStatus = getDownloadRating(download);
        SPEED_STATUSES uploadStatus = getUploadRating(upload);


        if (downloadStatus == SPEED_STATUSES.VERY_POOR)
            totalRating = 0.25f;
        else if (downloadStatus == SPEED_STATUSES.POOR)
            totalRating = 0.50f;
        else if (downloadStatus == SPEED_STATUSES.GOOD)
            totalRating = 1.50f;
        else if (downloadStatus == SPEED_STATUSES.VERY_GOOD)
            totalRating = 2.50f;
        else totalRating = 3.50f;


        if (uploadStatus == SPEED_STATUSES.VERY_POOR)
            totalRating = totalRating + 0.25f;
        else if (uploadStatus == SPEED_STATUSES.POOR)
            totalRating = totalRating + 0.50f;
        else if (uploadStatus == SPEED_STATUSES.GOOD)
            totalRating += 1.50f;
        else if (uploadStatus == SPEED_STATUSES.VERY_GOOD)
            totalRating += 2.50f;
        else totalRating += 3.50f;

        if (totalRating < 1)
            totalRating = 1;
        else if (totalRating > 5)
            totalRating = 5;

        return (int) totalRating;
    }

    /**
     * A lookup over all download/upload status pairs. Because && binds tighter than ||, each line
     * inside a condition is one pair. Every one of the 25 pairs appears exactly once, so the final
     * 0 is reached only if SPEED_STATUSES gains a constant.
     */
    private static int videoRating(float download, float upload) {
        SPEED_STATUSES downloadStatus = getDownloadRating(download);
        SPEED_STATUSES uploadStatus = getUploadRating(upload);

        if (downloadStatus == SPEED_STATUSES.VERY_POOR && uploadStatus == SPEED_STATUSES.VERY_POOR ||
                downloadStatus == SPEED_STATUSES.POOR && uploadStatus == SPEED_STATUSES.POOR ||
                downloadStatus == SPEED_STATUSES.POOR && uploadStatus == SPEED_STATUSES.VERY_GOOD ||
                downloadStatus == SPEED_STATUSES.VERY_POOR && uploadStatus == SPEED_STATUSES.VERY_GOOD ||
                downloadStatus == SPEED_STATUSES.VERY_POOR && uploadStatus == SPEED_STATUSES.GOOD ||
                downloadStatus == SPEED_STATUSES.VERY_POOR && uploadStatus == SPEED_STATUSES.POOR ||
                downloadStatus == SPEED_STATUSES.POOR && uploadStatus == SPEED_STATUSES.VERY_POOR ||
                downloadStatus == SPEED_STATUSES.GOOD && uploadStatus == SPEED_STATUSES.VERY_POOR)
            return 1; //good for nothing
        else if (downloadStatus == SPEED_STATUSES.VERY_POOR && uploadStatus == SPEED_STATUSES.BEST ||
                downloadStatus == SPEED_STATUSES.POOR && uploadStatus == SPEED_STATUSES.GOOD ||
                downloadStatus == SPEED_STATUSES.GOOD && uploadStatus == SPEED_STATUSES.POOR ||
                downloadStatus == SPEED_STATUSES.VERY_GOOD && uploadStatus == SPEED_STATUSES.VERY_POOR ||
                downloadStatus == SPEED_STATUSES.BEST && uploadStatus == SPEED_STATUSES.VERY_POOR
        )
            return 2; //good for sending, not good for receiving video
        else if (downloadStatus == SPEED_STATUSES.POOR && uploadStatus == SPEED_STATUSES.BEST ||
                downloadStatus == SPEED_STATUSES.GOOD && uploadStatus == SPEED_STATUSES.VERY_GOOD ||
                downloadStatus == SPEED_STATUSES.GOOD && uploadStatus == SPEED_STATUSES.GOOD ||
                downloadStatus == SPEED_STATUSES.VERY_GOOD && uploadStatus == SPEED_STATUSES.POOR ||
                downloadStatus == SPEED_STATUSES.BEST && uploadStatus == SPEED_STATUSES.POOR
        )
            return 3; //fair
        else if (downloadStatus == SPEED_STATUSES.GOOD && uploadStatus == SPEED_STATUSES.BEST ||
                downloadStatus == SPEED_STATUSES.VERY_GOOD && uploadStatus == SPEED_STATUSES.GOOD ||
                downloadStatus == SPEED_STATUSES.BEST && uploadStatus == SPEED_STATUSES.GOOD
        )
            return 4; //good
        else if (downloadStatus == SPEED_STATUSES.VERY_GOOD && uploadStatus == SPEED_STATUSES.BEST ||
                downloadStatus == SPEED_STATUSES.VERY_GOOD && uploadStatus == SPEED_STATUSES.VERY_GOOD ||
                downloadStatus == SPEED_STATUSES.BEST && uploadStatus == SPEED_STATUSES.BEST ||
                downloadStatus == SPEED_STATUSES.BEST && uploadStatus == SPEED_STATUSES.VERY_GOOD
        )
            return 5; //excellent
        return 0;
    }


    public enum APP_STATES {SCAN, SPEED_TEST, WHO_IS_ON_MY_WIFI, SETTINGS}

    public enum SPEED_STATUSES {VERY_POOR, POOR, GOOD, VERY_GOOD, BEST;}

    /**
     * Buckets speed as (0,1] VERY_POOR, (1,3] POOR, (3,7] GOOD, (7,14] VERY_GOOD, and above 14
     * BEST, so 3.0 is POOR while 3.01 is GOOD. Zero, negative values and NaN fail every comparison
     * and fall through to GOOD.
     */
    private static SPEED_STATUSES getDownloadRating(float download) {
        SPEED_STATUSES downloadStatus;

        if (download > 0 && download <= 1)
            downloadStatus = SPEED_STATUSES.VERY_POOR;
        else if (download > 1 && download <= 3)
            downloadStatus = SPEED_STATUSES.POOR;
        else if (download > 3 && download <= 7)
            downloadStatus = SPEED_STATUSES.GOOD;
        else if (download > 7 && download <= 14)
            downloadStatus = SPEED_STATUSES.VERY_GOOD;
        else if (download > 14)
            downloadStatus = SPEED_STATUSES.BEST;
        else downloadStatus = SPEED_STATUSES.GOOD;
        return downloadStatus;
    }

    /**
     * Uses the same thresholds and GOOD fallback as getDownloadRating, so the two must be changed
     * together to keep upload and download scoring alike.
     */
    private static SPEED_STATUSES getUploadRating(float upload) {
        SPEED_STATUSES uploadStatus;

        if (upload > 0 && upload <= 1)
            uploadStatus = SPEED_STATUSES.VERY_POOR;
        else if (upload > 1 && upload <= 3)
            uploadStatus = SPEED_STATUSES.POOR;
        else if (upload > 3 && upload <= 7)
            uploadStatus = SPEED_STATUSES.GOOD;
        else if (upload > 7 && upload <= 14)
            uploadStatus = SPEED_STATUSES.VERY_GOOD;
        else if (upload > 14)
            uploadStatus = SPEED_STATUSES.BEST;
        else uploadStatus = SPEED_STATUSES.GOOD;
        return uploadStatus;
    }


    /**
     * Only the interface named wlan0 (any case) is read. Each byte is printed as two uppercase hex
     * digits followed by a colon, so bytes 0x0A and 0x1B give "0A:1B". No such interface, a null
     * hardware address or an exception returns "".
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if(nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:",b));
                    }

                    // Drops the trailing colon; an empty byte array leaves the builder empty and
                    // returns "".
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Builds one JSON object per device in list order, with the three flags stored as the strings
     * "true" or "false" rather than as booleans. If building an entry throws, the error is logged
     * and that device is left out while the rest are still serialized.
     */
    public static String getJsonStringFromList(List<DeviceModel> deviceModelList) {
        JSONArray jsonArray = new JSONArray();

        for (DeviceModel deviceModel : deviceModelList) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device_company", deviceModel.getDeviceCompany());
                jsonObject.put("device_company_address", deviceModel.getDeviceCompanyAddress());
                jsonObject.put("device_ip", deviceModel.getDeviceIP());
                jsonObject.put("device_mac", deviceModel.getDeviceMAC());
                jsonObject.put("device_country", deviceModel.getDeviceManufactureCountry());
                jsonObject.put("device_name", deviceModel.getDeviceName());
                jsonObject.put("device_time", deviceModel.getTime());
                jsonObject.put("device_ssid", deviceModel.getWifiSsidName());
                jsonObject.put("device_is_known", String.valueOf(deviceModel.isKnown()));
                jsonObject.put("device_is_router", String.valueOf(deviceModel.isRouterDevice()));
                jsonObject.put("device_is_my_phone", String.valueOf(deviceModel.isMyPhone()));
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                showError(TAG, e, "Error in adding array to json object");
            }
        }
        return jsonArray.toString();
    }

    /**
     * The 2.4 GHz band uses a 5 MHz spacing from 2412 (channel 1), so 2437 gives 6; 2484 is
     * channel 14. The 5 GHz band is counted from 5170 as channel 34, so 5180 gives
     * 36. Anything else gives -1.
     */
    public static int convertFrequencyToChannel(int freq) {
        // Checked first because the general 2.4 GHz formula would turn 2484 into (72/5)+1 = 15.
        // Integer division also maps off-grid values down, so 2414 gives 1.
        if (freq == 2484) {
            return 14;
        } else if (freq >= 2412 && freq <= 2484) {
            return (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    /**
     * Free-space path loss solved for distance with frequency in MHz: 10^((27.55 − 20·log10(f) +
     * |dBm|)/20). For example, −60 dBm at 2437 gives an exponent of about 0.9906 and returns
     * "9.79". The absolute value means the sign of the level is ignored, and output separators
     * follow the default locale.
     */
    public static String calculateDistance(double signalLevelInDb, double freqInMHz) {
        double exp = (27.55 - (20 * Math.log10(freqInMHz)) + Math.abs(signalLevelInDb)) / 20.0;
        double result = Math.pow(10.0, exp);
        DecimalFormat df = new DecimalFormat("#.##");
        String resultString = String.valueOf(result);
        if (resultString.contains(","))
            resultString = resultString.replace(",", ".");
        return df.format(Double.parseDouble(resultString));
    }

    private static double parseDecimal(String resultString) {
        Number result = 0;
        try {
            result = NumberFormat.getNumberInstance(Locale.getDefault()).parse(resultString, new ParsePosition(0));
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e("Error", e.getMessage());
            else
                e.printStackTrace();
        }
        return result.doubleValue();
    }


    /**
     * Uses the primary external app-files directory when external storage is mounted; otherwise it
     * falls back to internal app files. Both lookups go through the application context.
     */
    public static String getRootDirPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null)[0];
            return file.getAbsolutePath();
        } else {
            return context.getApplicationContext().getFilesDir().getAbsolutePath();
        }
    }

    /**
     * Returns false until the preference has been stored.
     */
    public static boolean checkSecuritySetting(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        return sharedPref.getBoolean(Constants.CAN_SHOW_SECURITY, false);
    }

    /**
     * A missing or empty value counts as permission, so the default is true; otherwise it is true
     * only when the stored string equals Constants.YES.
     */
    public static boolean checkWifiEnableSettings(Activity activity) {
        SharedPreferences globalSettings = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean canEnableWifi = false;
        if (!globalSettings.getString(Constants.ENABLE_WIFI, "").isEmpty())
            canEnableWifi = globalSettings.getString(Constants.ENABLE_WIFI, "").equals(Constants.YES);
        else
            canEnableWifi = true;

        return canEnableWifi;
    }

    /**
     * Maps −100..−55 dBm linearly onto 0..numLevels−1 and truncates. For example, −70 dBm with 5
     * levels gives 30·4/45 = 2.67, which becomes 2. Values at or below −100 return 0, and values
     * at or above −55 return the top level.
     */
    public static int calculateSignalLevel(int rssi, int numLevels) {
        if (rssi <= -100) {
            return 0;
        } else if (rssi >= -55) {
            return numLevels - 1;
        } else {
            float inputRange = (-55 + 100);
            float outputRange = (numLevels - 1);
            return (int) ((rssi + 100) * outputRange / inputRange);
        }
    }

    /**
     * A rateType of 0 divides by 1024 and any other value by 100, so 2048 with type 0 gives "2"
     * and 150 with type 1 gives "1.5". Up to two decimals are kept, with no trailing zeros.
     */
    public static String rateFormat(float kbps, int rateType) {
        DecimalFormat df = new DecimalFormat("####.##");
        if (rateType == 0) {
            return df.format(kbps / 1024);
        } else {
            return df.format(kbps / 100);
        }
    }

    /**
     * Any non-empty stored string counts as accepted; its content is not checked.
     */
    public static boolean checkPrivacyPolicy(Activity activity) {
        boolean canProceed = false;
        SharedPreferences globalSettings = PreferenceManager.getDefaultSharedPreferences(activity);
        if (!globalSettings.getString(Constants.PRIVACY_POLICY_PREF, "").isEmpty())
            canProceed = true;
        return canProceed;
    }

    /**
     * Like checkPrivacyPolicy, this is true once any non-empty value is stored under the rate key.
     */
    public static boolean checkRatePref(Activity activity) {
        boolean canProceed = false;
        SharedPreferences globalSettings = PreferenceManager.getDefaultSharedPreferences(activity);
        if (!globalSettings.getString(Constants.RATE_PREF, "").isEmpty())
            canProceed = true;
        return canProceed;
    }

    /**
     * Inverted logic: ads stay enabled until any non-empty value is stored under the key.
     */
    public static boolean canShowAds(Activity activity) {
        boolean canShowAds = true;
        SharedPreferences globalSettings = PreferenceManager.getDefaultSharedPreferences(activity);
        if (!globalSettings.getString(Constants.CAN_SHOW_ADS, "").isEmpty())
            canShowAds = false;
        return canShowAds;
    }


    /**
     * Every non-zero stored value collapses to 1, so only two themes are told apart.
     */
    public static int getThemeNumber(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        int themeTypeValue = sharedPref.getInt(Constants.THEMES_PREF, 0);
        if (themeTypeValue == 0)
            return 0;
        else
            return 1;
    }

}
