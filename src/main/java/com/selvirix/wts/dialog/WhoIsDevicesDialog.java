/*
 * Shows the devices of one saved scan in a full-screen dialog. The scan travels in the fragment
 * arguments, and onCreate restores it. onViewCreated parses the scan's JSON device list into
 * DeviceModel objects and hands them to a WhoIsAdapter, with this dialog as the adapter's
 * DatabaseUpdateListener. When onUpdate is invoked, that same list is turned back into JSON,
 * stored on the scan and written through the DAO, so the list shown and the list saved are one
 * object.
 */
package com.selvirix.wts.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvirix.wts.R;
import com.selvirix.wts.adapter.WhoIsAdapter;
import com.selvirix.wts.db.AppDatabase;
import com.selvirix.wts.inter.DatabaseUpdateListener;
import com.selvirix.wts.model.DeviceModel;
import com.selvirix.wts.model.DeviceTestModel;
import com.selvirix.wts.utils.Utils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class WhoIsDevicesDialog extends DialogFragment implements DatabaseUpdateListener {


    /**
     * Log tag passed to Utils.showError when the device list cannot be parsed.
     */
    private static final String TAG = "WhoIsDevicesDialog";

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private WhoIsAdapter whoIsAdapter;
    private ArrayList<DeviceModel> deviceModelArrayList;
    private View view;
    private DeviceTestModel deviceTestModel;

    /**
     * Used when the system recreates the fragment; the scan then comes back from the arguments.
     */
    public WhoIsDevicesDialog() {
    }

    /**
     * Stores the scan in the arguments under "scan" as well as in the field, so a copy the system
     * rebuilds through the no-argument constructor still finds it in onCreate.
     */
    public WhoIsDevicesDialog(DeviceTestModel deviceTestModel) {
        this.deviceTestModel = deviceTestModel;
        Bundle arguments = new Bundle();
        arguments.putSerializable("scan", deviceTestModel);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the scan back on every creation, overwriting the field; requireArguments throws
        // IllegalStateException if the fragment was built with the no-argument constructor and
        // never given arguments.
        deviceTestModel = (DeviceTestModel) requireArguments().getSerializable("scan");
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.who_is_devices_dialog_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.devices_recycler_view);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_icon);
        toolbar.setNavigationOnClickListener(v -> dismiss());
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list is filled before the adapter is built, so the first layout already shows every
        // parsed device. The adapter receives this very list object, which onUpdate later
        // serializes.
        deviceModelArrayList = new ArrayList<>();
        fillArrayList();
        whoIsAdapter = new WhoIsAdapter(deviceModelArrayList, getActivity(), requireActivity().getSupportFragmentManager(), this, deviceTestModel);
        recyclerView.setAdapter(whoIsAdapter);

    }


    private void fillArrayList() {
        try {
            // Every entry must carry all ten keys, because getString throws on a missing one. That
            // exception ends the loop, so devices parsed before the bad entry stay in the list and
            // later ones are dropped.
            JSONArray jsonArray = new JSONArray(deviceTestModel.getDeviceList());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String deviceCompany = jsonObject.getString("device_company");
                String deviceCompanyAddress = jsonObject.getString("device_company_address");
                String deviceIP = jsonObject.getString("device_ip");
                String deviceMAC = jsonObject.getString("device_mac");
                String deviceManufactureCountry = jsonObject.getString("device_country");
                String deviceName = jsonObject.getString("device_name");
                String isKnown = jsonObject.getString("device_is_known");
                String isRouter = jsonObject.getString("device_is_router");
                String time = jsonObject.getString("device_time");
                String isMyPhone = jsonObject.getString("device_is_my_phone");

                DeviceModel deviceModel = new DeviceModel();
                // Only the exact text "true" sets a flag: "true" gives true, while "True", "1" or
                // "yes" give false.
                deviceModel.setKnown(isKnown.equals("true"));
                deviceModel.setRouterDevice(isRouter.equals("true"));
                deviceModel.setDeviceName(deviceName);
                deviceModel.setDeviceCompany(deviceCompany);
                deviceModel.setDeviceCompanyAddress(deviceCompanyAddress);
                deviceModel.setDeviceMAC(deviceMAC);
                deviceModel.setDeviceIP(deviceIP);
                deviceModel.setDeviceManufactureCountry(deviceManufactureCountry);
                deviceModel.setTime(time);
                deviceModel.setMyPhone(isMyPhone.equals("true"));
                deviceModelArrayList.add(deviceModel);

            }


        } catch (Exception e) {
            // Any failure, including JSON that does not parse at all, leaves the dialog showing
            // whatever was added so far, which may be an empty list.
            Utils.showError(TAG, e, "Error in parsing json list");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Either requireNonNull throws NullPointerException when the dialog or its window is
            // absent; the catch prints it and the dialog keeps its default animations.
            Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).getAttributes().windowAnimations = R.style.FullScreenDialogStyle;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate() {
        // Rewrites the whole device list, not just one changed entry, and sets it on the scan
        // before the DAO update so the stored row and the in-memory scan match.
        String list = Utils.getJsonStringFromList(deviceModelArrayList);
        deviceTestModel.setDeviceList(list);
        // getContext() returns null once the fragment is detached, so this is meant to run only
        // while the dialog is attached.
        AppDatabase.getInstance(getContext()).deviceModelDao().updateScan(deviceTestModel);
    }
}
