/*
 * Full-screen dialog showing one scanned device's IP, MAC, maker, time value and country, plus the
 * Wi-Fi name, link speed and ISP of its scan when a scan is given. The two models come in through
 * the constructor and are also stored in the fragment arguments. onCreate reloads them from there,
 * so a dialog the system recreates still has its data. onCreate also starts an interstitial ad
 * when the shared Constants.adCounter is 0, and that ad displays itself once loaded. The block
 * button opens DevieBlockDialog for the same device.
 */
package com.selvirix.wts.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selvirix.wts.R;
import com.selvirix.wts.constants.Constants;
import com.selvirix.wts.model.DeviceModel;
import com.selvirix.wts.model.DeviceTestModel;
import com.selvirix.wts.utils.Utils;

import java.util.Objects;

public class DeviceDetailsDialog extends DialogFragment {

    private static final String TAG = "DEVICE DETAILS DIALOG";
    private View view;
    private AppCompatTextView deviceIpTextView;
    private AppCompatTextView deviceMacTextView;
    private AppCompatTextView makerTextView;
    private AppCompatTextView pingTextView;
    private AppCompatTextView madeInTextView;
    private AppCompatTextView wifiSsidTextView;
    private AppCompatTextView linkSpeedTextView;
    private AppCompatTextView ispTextView;
    private DeviceModel deviceModel;
    private DeviceTestModel deviceTestModel;

    /**
     * Created only when Constants.adCounter is 0. Otherwise it stays null, which onDestroy checks
     * before destroying it.
     */
    private InterstitialAd interstitialAd;

    /**
     * Used when the system recreates the fragment; the models then come back from the arguments.
     */
    public DeviceDetailsDialog() {
    }

    /**
     * The fields are set for immediate use, and the same models also go into the arguments because
     * onCreate overwrites the fields from there. The scan model may be null; it is stored as such.
     */
    public DeviceDetailsDialog(DeviceModel deviceModel, DeviceTestModel deviceTestModel) {
        this.deviceModel = deviceModel;
        this.deviceTestModel = deviceTestModel;
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", deviceModel);
        arguments.putSerializable("scan", deviceTestModel);
        setArguments(arguments);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window animation can only be set once the dialog exists. requireNonNull throws if
        // the fragment is shown without a dialog.
        Objects.requireNonNull(getDialog()).getWindow().getAttributes().windowAnimations = R.style.FullScreenDialogStyle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the dialog was built with the no-argument constructor and no
        // arguments were set afterwards. The "scan" entry may come back null.
        deviceModel = (DeviceModel) requireArguments().getSerializable("device");
        deviceTestModel = (DeviceTestModel) requireArguments().getSerializable("scan");
        // The counter turns to 1 only after an interstitial is dismissed. An ad that fails to load
        // therefore leaves it at 0, and the next dialog tries again.
        if (Constants.adCounter == 0) {
            loadInterstitial();
        }
        // setStyle only affects the dialog if it is called before the dialog is built, which
        // happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in a field because setToolbar and setIds look up their views
        // through it.
        view = inflater.inflate(R.layout.device_details_dialog_layout, container, false);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setIds must run before the text views below are used; until then the fields are null.
        setToolbar();
        setIds();

        deviceIpTextView.setText(deviceModel.getDeviceIP());
        deviceMacTextView.setText(deviceModel.getDeviceMAC());
        makerTextView.setText(deviceModel.getDeviceCompany());
        pingTextView.setText(deviceModel.getTime());
        madeInTextView.setText(deviceModel.getDeviceManufactureCountry());

        // A device tapped before the first scan is saved has no scan details yet.
        if (deviceTestModel != null) {
            wifiSsidTextView.setText(deviceTestModel.getSsid());
            linkSpeedTextView.setText(deviceTestModel.getLinkSpeed());
            ispTextView.setText(deviceTestModel.getIsp());
        }

        view.findViewById(R.id.btn_block).setOnClickListener(v -> {
            // The gateway is read from the shared Utils.gateWay at the moment of the click, so it
            // reflects whatever value that field holds then.
            DevieBlockDialog devieBlockDialog = new DevieBlockDialog(deviceModel, Utils.gateWay);
            devieBlockDialog.show(getFragmentManager(), "");
        });

    }

    @Override
    public void onDestroy() {
        // The ad and its listener go with the dialog, so an ad that loads later is not shown.
        if (interstitialAd != null)
            interstitialAd.destroy();
        super.onDestroy();
    }

    private void setToolbar() {
        // The back arrow only dismisses this dialog. The title is the device's name.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_icon);
        toolbar.setTitle(deviceModel.getDeviceName());
        toolbar.setNavigationOnClickListener(v -> {
            dismiss();
        });
    }

    private void setIds() {
        deviceIpTextView = view.findViewById(R.id.device_ip_text_view);
        deviceMacTextView = view.findViewById(R.id.device_mac_text_view);
        makerTextView = view.findViewById(R.id.device_company_text_view);
        pingTextView = view.findViewById(R.id.device_ping_text_view);
        madeInTextView = view.findViewById(R.id.device_country_text_view);

        wifiSsidTextView = view.findViewById(R.id.wifi_ssid_text_view);
        linkSpeedTextView = view.findViewById(R.id.wifi_link_text_view);
        ispTextView = view.findViewById(R.id.wifi_isp_text_view);
    }

    private void loadInterstitial() {
        Log.e("Enter here", "Enter here in load interstitial");
        // requireContext throws if the fragment is not attached; onCreate, the only caller, runs
        // while it is attached.
        interstitialAd = new InterstitialAd(requireContext(), Constants.INTERSTITIAL_ID);
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // Set only on dismissal, so an ad that errors or is never closed leaves the
                // counter at 0.
                Constants.adCounter = 1;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Shows the ad as soon as loading finishes, with no user action in between.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        // The listener is attached before loadAd, so the load result reaches it.
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();

    }
}
