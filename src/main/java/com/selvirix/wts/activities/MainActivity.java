/*
 * Scans the local Wi-Fi subnet for devices, looks up each device's vendor from a remote service,
 * lists the devices and saves each finished scan as a history row. onCreate reads the Wi-Fi name
 * and gateway and wires the buttons. attemptScan starts FindDevisesTask, whose per-device callback
 * builds a DeviceModel and passes it to getDeviceInformation. Each HTTP answer, whether success or
 * failure, adds the model to deviceModelArrayList and increments counter. The scan ends in
 * startFinishProcess once onFinished has stored the total in foundCounter and counter has reached
 * it. isScanStarted blocks overlapping refreshes, and it blocks the onUpdate write-back while a
 * scan runs.
 */
package com.selvirix.wts.activities;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.gauravbhola.ripplepulsebackground.RipplePulseLayout;
import com.selvirix.wts.R;
import com.selvirix.wts.adapter.WhoIsAdapter;
import com.selvirix.wts.constants.Constants;
import com.selvirix.wts.db.AppDatabase;
import com.selvirix.wts.db.DeviceModelDao;
import com.selvirix.wts.inter.DatabaseUpdateListener;
import com.selvirix.wts.model.DeviceModel;
import com.selvirix.wts.model.DeviceTestModel;
import com.selvirix.wts.utils.Connectivity;
import com.selvirix.wts.utils.Utils;
import com.selvirix.wts.volley.VolleyRequest;
import com.stealthcopter.networktools.SubnetDevices;
import com.stealthcopter.networktools.subnet.Device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class MainActivity extends AppCompatActivity implements DatabaseUpdateListener
{
    private RecyclerView whoIsRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<DeviceModel> deviceModelArrayList;

    private WhoIsAdapter whoIsAdapter;
    /**
     * True from the start of a scan until startFinishProcess or the start-up error path clears it;
     * the refresh button and onUpdate both check it.
     */
    private boolean isScanStarted = false;
    /**
     * Set once the subnet search reports its end, so that incrementCounter only finishes the scan
     * after the total is known.
     */
    private boolean isFinished = false;

    private AppCompatTextView deviceCounter;
    private PulsatorLayout pulsator;
    private AdView adView;
    /**
     * Number of vendor-lookup answers received in the current scan, compared against foundCounter.
     */
    private int counter;
    /**
     * Number of devices the subnet search reported, stored in onFinished; it is not reset between
     * scans.
     */
    private int foundCounter;

    private Toolbar toolbar;
    private RipplePulseLayout mRipplePulseLayout;
    private ImageView animationImage;

    private DeviceModelDao deviceModelDao;
    /**
     * Null until the first scan is saved; from then on it holds the most recently saved scan row,
     * which is also handed to the adapter.
     */
    private DeviceTestModel deviceTestModel;

    private DhcpInfo dhcpInfo;
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    /**
     * Gateway address in dotted form, or empty when DHCP info is missing; it is used to mark the
     * router in the results.
     */
    private String sGateway;
    /**
     * This phone's MAC address, used as the fallback when a found device reports no MAC.
     */
    private String macAddress;
    private String ssid;
    /**
     * This phone's internal IP, re-read at each scan start; it is empty when Utils.ipModel is
     * null.
     */
    private String ipAddress;
    private static final String TAG = "WhoIsActivity";
    private AppCompatTextView wifiName;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        toolbar = findViewById(R.id.toolbar);
        mRipplePulseLayout = findViewById(R.id.layout_ripplepulse);
        animationImage = findViewById(R.id.ripple_image);

        mRipplePulseLayout.startRippleAnimation();

        setSupportActionBar(toolbar);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        dhcpInfo = wifiManager.getDhcpInfo();
        deviceModelDao = AppDatabase.getInstance(this).deviceModelDao();
        macAddress = Utils.getMacAddr();

        if (Connectivity.isConnectedWifi(this))
        {
            wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
            // getSSID wraps the name in double quotes, so the first and last characters are
            // dropped, e.g. "HomeNet" becomes HomeNet.
            ssid = ssid.substring(1, ssid.length() - 1);
            findViewById(R.id.no_wifi_connection).setVisibility(View.GONE);
        }
        else
        {
            // Without Wi-Fi only the start button is hidden; the refresh button can still start a
            // scan, and that scan ends through the error path in FindDevisesTask.
            findViewById(R.id.no_wifi_connection).setVisibility(View.VISIBLE);
            findViewById(R.id.start_scan_btn).setVisibility(View.GONE);
        }
        
        pulsator = findViewById(R.id.progress_animation);
        deviceCounter = findViewById(R.id.devices_counter);
        wifiName = findViewById(R.id.wifi_name);

        pulsator.setCount(4);
        pulsator.setDuration(1000);
        pulsator.start();

        wifiName.setText(ssid);

        // sGateway is also copied to Utils.gateWay for use elsewhere.
        if (dhcpInfo != null)
            Utils.gateWay = sGateway = intToIp(dhcpInfo.gateway);
        else sGateway = "";

        whoIsRecyclerView = findViewById(R.id.who_is_recycler);
        linearLayoutManager = new LinearLayoutManager(this);

        deviceModelArrayList = new ArrayList<>();
        // deviceTestModel is still null here; saveToDatabase later hands the saved row to the
        // adapter with setDeviceTestModel.
        whoIsAdapter = new WhoIsAdapter(deviceModelArrayList, this, getSupportFragmentManager(), this, deviceTestModel);

        whoIsRecyclerView.setLayoutManager(linearLayoutManager);
        whoIsRecyclerView.setAdapter(whoIsAdapter);

        findViewById(R.id.start_scan_btn).setOnClickListener(v ->
        {
            // Wi-Fi is checked again on click because it may have dropped since onCreate.
            if (Connectivity.isConnectedWifi(this))
            {
                isScanStarted = true;
                attemptScan();
            }
        });

        findViewById(R.id.refresh_fab).setOnClickListener(v ->
        {
            // Unlike the start button, refresh does not check Wi-Fi; it only refuses while a scan
            // is already running.
            if (!isScanStarted)
            {
                isScanStarted = true;
                attemptScan();
            }
        });

        findViewById(R.id.database_fab).setOnClickListener(v -> startActivity(new Intent(this, WhoIsHistoryActivity.class)));

        loadBanner();
    }

    private void loadBanner()
    {
        // Creates a 90 dp Audience Network banner, adds it to the container and loads it; the
        // listener ignores every callback.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError) {}

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        });
        adView.loadAd();
    }


    /**
     * Shows the ripple layout and plays the fade animation on its image; stopAnimation only hides
     * the layout again.
     */
    private void startAnimation()
    {
        mRipplePulseLayout.setVisibility(View.VISIBLE);
        Animation fadeInAndOut = AnimationUtils.loadAnimation(this, R.anim.fade_in_and_out_anim);
        animationImage.startAnimation(fadeInAndOut);
    }

    private void stopAnimation()
    {
        mRipplePulseLayout.setVisibility(View.GONE);
    }

    /**
     * Resets the result view and starts a new scan; both callers set isScanStarted before calling.
     */
    private void attemptScan()
    {
        if (Utils.ipModel != null)
            ipAddress = Utils.ipModel.getInternalIP();
        else ipAddress = "";

        // The search runs on the AsyncTask thread. A device reaches the list only after its vendor
        // request answers, through getDeviceInformation.
        new FindDevisesTask().execute();
        pulsator.start();
        startAnimation();

        // Clearing the list that the adapter shares empties the shown results, and the counter
        // then shows 0.
        deviceModelArrayList.clear();
        whoIsAdapter.setDeviceModelArrayList(deviceModelArrayList);

        findViewById(R.id.start_scan_btn).setVisibility(View.GONE);
        whoIsRecyclerView.setVisibility(View.VISIBLE);

        deviceCounter.setText(String.valueOf(deviceModelArrayList.size()));
        findViewById(R.id.upper_relative).setVisibility(View.VISIBLE);
        // The history button stays hidden until the scan finishes or fails.
        findViewById(R.id.database_fab).setVisibility(View.GONE);
        findViewById(R.id.progress_linear).setVisibility(View.VISIBLE);

    }

    // DhcpInfo holds addresses with the first octet in the lowest byte
    private String intToIp(int i)
    {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }


    @Override
    public void onUpdate()
    {
        // During a scan the last saved row is an earlier scan; a toggle then goes with the new
        // scan when it is saved.
        if (deviceTestModel != null && !isScanStarted)
        {
            // Re-serialises the whole current list into the newest saved row, so that this row
            // matches the list as it is now held.
            DeviceTestModel lastInserted = deviceModelDao.getLastInserted();
            lastInserted.setDeviceList(Utils.getJsonStringFromList(deviceModelArrayList));
            deviceModelDao.updateScan(lastInserted);
        }
        else
        {
            // Reached both when no scan has been saved yet and while a scan is running.
            Log.e("Device test model", "is null");
        }
    }

    /**
     * Runs the blocking subnet search off the UI thread. It returns null and has no onPostExecute,
     * so all results arrive through the listener callbacks.
     */
    class FindDevisesTask extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object[] objects)
        {
            try
            {
                SubnetDevices subnetDevices = SubnetDevices.fromLocalAddress();
                subnetDevices.findDevices(new SubnetDevices.OnSubnetDeviceFound()
                {
                    @Override
                    public void onDeviceFound(Device device)
                    {
                        DeviceModel deviceModel = new DeviceModel();

                        // A null IP falls back to this phone's address, and an empty one becomes
                        // not_found.
                        if (device.ip != null)
                            deviceModel.setDeviceIP(device.ip.isEmpty() ? getString(R.string.not_found) : device.ip);
                        else
                            deviceModel.setDeviceIP((ipAddress.isEmpty() ? getString(R.string.not_found) : ipAddress));


                        // A null or empty MAC falls back to this phone's MAC and then to
                        // not_found; for not_found, getOui yields an empty prefix.
                        if (device.mac != null)
                            deviceModel.setDeviceMAC(device.mac.isEmpty() ? macAddress.isEmpty() ? getString(R.string.not_found) : macAddress : device.mac);
                        else
                            deviceModel.setDeviceMAC(macAddress.isEmpty() ? getString(R.string.not_found) : macAddress);


                        if (device.hostname != null)
                            deviceModel.setDeviceName(device.hostname.isEmpty() ? getString(R.string.not_found) : device.hostname);
                        else
                            deviceModel.setDeviceName(getString(R.string.not_found));


                        deviceModel.setTime(String.valueOf(device.time));
                        // The router is the device whose IP equals the gateway; the empty check
                        // keeps a missing gateway from matching an empty device IP.
                        deviceModel.setRouterDevice(!sGateway.isEmpty() && sGateway.equals(device.ip));
                        // Compares with this phone's IP as taken at scan start; a device counts as
                        // known when it is this phone or the router.
                        deviceModel.setMyPhone(ipAddress.equals(device.ip));
                        deviceModel.setKnown(deviceModel.isMyPhone() || (!sGateway.isEmpty() && sGateway.equals(device.ip)));

                        // Hides the progress bar when the first device arrives; later devices find
                        // it already gone.
                        if (findViewById(R.id.progress_linear).getVisibility() == View.VISIBLE)
                        {
                            try
                            {
                                runOnUiThread(() -> findViewById(R.id.progress_linear).setVisibility(View.GONE));
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // The model is not added to the list here; the vendor request callbacks
                        // add it.
                        getDeviceInformation(deviceModel);
                    }

                    @Override
                    public void onFinished(ArrayList<Device> devicesFound)
                    {
                        // Called when the search ends, which may be before every device-info
                        // request has answered; the scan is then finished by the last answer.
                        runOnUiThread(() ->
                        {
                            // E.g. 3 devices found with 2 answers in: nothing finishes here, and
                            // the third answer's incrementCounter sees isFinished with 3 == 3 and
                            // finishes the scan.
                            foundCounter = devicesFound.size();
                            isFinished = true;
                            if (counter == foundCounter)
                                startFinishProcess();
                        });
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // The search could not start, e.g. Wi-Fi has no address: the scan ends unsaved so
                // that refresh works again.
                runOnUiThread(() ->
                {
                    findViewById(R.id.progress_linear).setVisibility(View.GONE);
                    findViewById(R.id.database_fab).setVisibility(View.VISIBLE);
                    pulsator.stop();
                    isScanStarted = false;
                    stopAnimation();
                    Toast.makeText(MainActivity.this, getString(R.string.no_wifi_connection), Toast.LENGTH_LONG).show();
                });
            }
            return null;
        }
    }

    /**
     * Called on the UI thread from startFinishProcess.
     */
    private void saveToDatabase()
    {
        // A new history row is created for every finished scan; its list holds every device found.
        deviceTestModel = new DeviceTestModel();
        Calendar calendar = Calendar.getInstance();
        // The pattern gives weekday, month name, day, year and 12-hour time with AM/PM, formatted
        // in the default locale.
        String format = "EEEE, MMMM d, yyyy, h:mm a";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String time = simpleDateFormat.format(calendar.getTime());
        deviceTestModel.setSsid(ssid);

        String deviceList = Utils.getJsonStringFromList(deviceModelArrayList);

        deviceTestModel.setDeviceList(deviceList);
        deviceTestModel.setTime(time);
        // The ISP stays empty when there is no IP lookup result or it has no ISP.
        String isp = Utils.ipModel != null && Utils.ipModel.getIsp() != null ? Utils.ipModel.getIsp() : "";
        deviceTestModel.setIsp(isp);

        // Link speed in Mbps; it is empty when Wi-Fi was not connected at start-up, because
        // wifiInfo is only read in onCreate.
        deviceTestModel.setLinkSpeed(wifiInfo != null ? String.valueOf(wifiInfo.getLinkSpeed()) : "");
        deviceTestModel.setDeviceCounter(deviceModelArrayList.size());

        // The adapter gets the same object that is inserted, and onUpdate later checks this field
        // for null.
        whoIsAdapter.setDeviceTestModel(deviceTestModel);

        deviceModelDao.insertDevice(deviceTestModel);
    }


    /**
     * Posts the device's MAC prefix with the API key to the vendor service; an empty prefix is
     * still sent. Every path, whether success, empty body, bad JSON or network error, adds the
     * model and calls incrementCounter.
     */
    private void getDeviceInformation(DeviceModel model)
    {
        Map<String, String> map = new HashMap<>();
        String oui = getOui(model);
        map.put("api", Constants.API_KEY);
        map.put("oui", oui);
        new VolleyRequest(this, Request.Method.POST, "https://device-info.example/MacJsonController/getDeviceInfo", map, s ->
        {
            // counter counts responses; incrementCounter finishes the scan when the last one is in,
            // and startFinishProcess resets it to 0.
            counter = counter + 1;
            try
            {

                // An empty body or the literal text null means there is no vendor record, and all
                // three vendor fields become not_found.
                if (!s.isEmpty() && !s.equals("null"))
                {
                    JSONObject jsonObject = new JSONObject(s);
                    // Each missing key falls back to not_found on its own, so a partial record
                    // keeps the fields it has.
                    if (jsonObject.has("companyName"))
                        model.setDeviceCompany(jsonObject.getString("companyName"));
                    else
                        model.setDeviceCompany(getString(R.string.not_found));

                    if (jsonObject.has("companyAddress"))
                        model.setDeviceCompanyAddress(jsonObject.getString("companyAddress"));
                    else
                        model.setDeviceCompanyAddress(getString(R.string.not_found));

                    if (jsonObject.has("countryCode"))
                    {
                        // The two-letter country code becomes a display name in the current
                        // locale, e.g. DE gives Germany in English.
                        String country = new Locale("", jsonObject.getString("countryCode")).getDisplayCountry();
                        model.setDeviceManufactureCountry(country);
                    }
                    else
                        model.setDeviceManufactureCountry(getString(R.string.not_found));

                    // Here the add runs directly in the response callback, while
                    // addToListIfNoServerResponse posts its add to the UI thread.
                    deviceModelArrayList.add(model);
                    whoIsAdapter.setDeviceModelArrayList(deviceModelArrayList);
                    incrementCounter();
                }
                else
                {
                    addToListIfNoServerResponse(model);
                    incrementCounter();
                }


            }
            catch (Exception e)
            {
                Utils.showError(TAG, e, "Error in parsing device json");
                addToListIfNoServerResponse(model);
                incrementCounter();
            }
        }, volleyError ->
        {
            // The error path counts the answer as well, so a failed request still lets the scan
            // finish.
            counter = counter + 1;
            Utils.showError(TAG, volleyError, "Error in getting information from server");
            addToListIfNoServerResponse(model);
            incrementCounter();
        });
    }

    /**
     * Posts the end-of-scan work to the UI thread. It clears isFinished for the next scan,
     * restores the buttons and animation, saves the scan and shows a toast.
     */
    private void startFinishProcess()
    {
        try
        {
            runOnUiThread(() ->
            {
                counter = 0;
                findViewById(R.id.progress_linear).setVisibility(View.GONE);
                findViewById(R.id.database_fab).setVisibility(View.VISIBLE);
                isFinished = false;
                pulsator.stop();
                isScanStarted = false;
                stopAnimation();
                saveToDatabase();
                Toast.makeText(this, getString(R.string.scan_finished), Toast.LENGTH_LONG).show();
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the shown count from the list size. Before onFinished, the isFinished check skips
     * the comparison, since foundCounter may still hold the previous scan's total.
     */
    private void incrementCounter()
    {
        try
        {
            runOnUiThread(() ->
            {
                deviceCounter.setText(String.valueOf(deviceModelArrayList.size()));
                if (isFinished && counter == foundCounter)
                    startFinishProcess();
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills all three vendor fields with not_found, then posts the add to the UI thread.
     */
    private void addToListIfNoServerResponse(DeviceModel model)
    {
        try
        {
            model.setDeviceCompany(getString(R.string.not_found));
            model.setDeviceCompanyAddress(getString(R.string.not_found));
            model.setDeviceManufactureCountry(getString(R.string.not_found));
            runOnUiThread(() ->
            {
                deviceModelArrayList.add(model);
                whoIsAdapter.setDeviceModelArrayList(deviceModelArrayList);
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // The first three octets of the MAC address identify the vendor
    private String getOui(DeviceModel model)
    {
        try
        {
            // A not_found MAC gives an empty prefix. E.g. AA:BB:CC:DD:EE:FF gives AA:BB:CC, while
            // a MAC with fewer than three colon parts throws, is caught, and also gives an empty
            // string.
            if (model.getDeviceMAC() != null && !model.getDeviceMAC().equals(getString(R.string.not_found)))
            {
                String mac = model.getDeviceMAC();
                String[] splits = mac.split(":");
                return splits[0] + ":" + splits[1] + ":" + splits[2];

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

}
