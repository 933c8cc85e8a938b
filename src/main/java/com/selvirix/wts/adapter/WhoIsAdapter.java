/*
 * Binds a list of scanned network devices into rows, one row per DeviceModel. Each row shows a
 * label, the MAC, the vendor text, a known/stranger badge and an icon picked from the vendor text.
 * The adapter keeps the hosting Activity for inflation, strings and resources, and the
 * FragmentManager for showing dialogs. It also holds the DeviceTestModel handed to the details
 * dialog and a listener that is told when a device's known flag changes. Tapping a row opens
 * DeviceDetailsDialog, while tapping the badge flips the device's known flag, calls the listener
 * and redraws that row.
 */
package com.selvirix.wts.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.selvirix.wts.R;
import com.selvirix.wts.dialog.DeviceDetailsDialog;
import com.selvirix.wts.inter.DatabaseUpdateListener;
import com.selvirix.wts.model.DeviceModel;
import com.selvirix.wts.model.DeviceTestModel;

import java.util.ArrayList;

public class WhoIsAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is used by reference, so badge taps change its elements in place;
     * getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<DeviceModel> deviceModelArrayList;
    private Activity activity;
    private FragmentManager fragmentManager;
    /**
     * The click lambda reads this field when the row is tapped, so a later setDeviceTestModel call
     * also affects rows that are already bound.
     */
    private DeviceTestModel deviceTestModel;
    /**
     * Its onUpdate is called right after a non-router device's known flag is flipped, before the
     * row is redrawn.
     */
    private DatabaseUpdateListener databaseUpdateListener;

    public WhoIsAdapter(ArrayList<DeviceModel> deviceModelArrayList, Activity activity, FragmentManager fragmentManager, DatabaseUpdateListener databaseUpdateListener, DeviceTestModel deviceTestModel) {
        this.deviceModelArrayList = deviceModelArrayList;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.databaseUpdateListener = databaseUpdateListener;
        this.deviceTestModel = deviceTestModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params, while
        // RecyclerView attaches the view itself.
        LayoutInflater inflater = activity.getLayoutInflater();
        return new WhoIsViewHolder(inflater.inflate(R.layout.single_item_who_is_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a WhoIsViewHolder for every viewType.
        WhoIsViewHolder whoIsViewHolder = (WhoIsViewHolder) holder;

        DeviceModel deviceModel = deviceModelArrayList.get(position);

        // The label has a fixed priority: own phone first, then router, then the raw IP. A device
        // flagged as both phone and router therefore shows the my_phone string.
        whoIsViewHolder.deviceIp.setText(deviceModel.isMyPhone() ? activity.getString(R.string.my_phone) : deviceModel.isRouterDevice() ? activity.getString(R.string.router) : deviceModel.getDeviceIP());
        whoIsViewHolder.deviceMac.setText(deviceModel.getDeviceMAC());
        whoIsViewHolder.deviceCompany.setText(deviceModel.getDeviceCompany());
        // The badge text and its colour are both taken from isKnown, so they always change
        // together: known gives app_color, stranger gives red_400.
        whoIsViewHolder.strangerTextView.setText(deviceModel.isKnown() ? activity.getString(R.string.known): activity.getString(R.string.stranger));
        whoIsViewHolder.strangerBtn.setCardBackgroundColor(deviceModel.isKnown() ? activity.getResources().getColor(R.color.app_color): activity.getResources().getColor(R.color.red_400));

        // getDeviceCompany is dereferenced here, so it must not be null. An empty string skips the
        // keyword matching and goes straight to the generic icon.
        if (!deviceModel.getDeviceCompany().isEmpty()) {
            // Keywords are matched against the lower-cased company text with contains, from top to
            // bottom, and the first hit wins. Text that contains two keywords gets the icon of the
            // earlier branch.
            if (deviceModel.getDeviceCompany().toLowerCase().contains("samsung")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_samsung));
                // setMinimumHeight takes pixels, and only this branch calls it.
                whoIsViewHolder.deviceIcon.setMinimumHeight(40);
            } else if (deviceModel.getDeviceCompany().toLowerCase().contains("oppo")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_oppo_icon));

            } else if (deviceModel.getDeviceCompany().toLowerCase().contains("lg ")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_lg_icon));

            } else if (deviceModel.getDeviceCompany().toLowerCase().contains("apple")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_apple_icon));

            } else if (deviceModel.getDeviceCompany().toLowerCase().contains("htc")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_htc_icon));

            } else if (deviceModel.getDeviceCompany().toLowerCase().contains("huawei")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_huawei_icon));

            } else if (deviceModel.getDeviceCompany().toLowerCase().contains("oneplus")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_one_plus_icon));

            } else if (deviceModel.getDeviceCompany().toLowerCase().contains("hp ")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_hp_icon));

            } else if (deviceModel.getDeviceCompany().toLowerCase().contains("motorola")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_motorola_icon));

            } else if (deviceModel.getDeviceCompany().toLowerCase().contains("nokia")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_nokia_icon));

            } else if (deviceModel.getDeviceCompany().toLowerCase().contains("google")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_google_icon));

            } else if (deviceModel.getDeviceCompany().toLowerCase().contains("sony")) {
                whoIsViewHolder.deviceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_sony));

            } else {
                whoIsViewHolder.deviceIcon.setImageDrawable(deviceModel.isRouterDevice() ? activity.getResources().getDrawable(R.drawable.ic_action_router_icon) : activity.getResources().getDrawable(R.drawable.ic_action_phone_icon));

            }
        } else {
            whoIsViewHolder.deviceIcon.setImageDrawable(deviceModel.isRouterDevice() ? activity.getResources().getDrawable(R.drawable.ic_action_router_icon) : activity.getResources().getDrawable(R.drawable.ic_action_phone_icon));

        }

        // The dialog gets this row's device and whatever deviceTestModel holds at tap time, and it
        // is shown with an empty tag.
        whoIsViewHolder.itemView.setOnClickListener(v -> new DeviceDetailsDialog(deviceModel, deviceTestModel).show(fragmentManager, ""));

        whoIsViewHolder.strangerBtn.setOnClickListener(v -> {
            // Router devices can't be marked known or stranger; a long toast explains this instead
            // of flipping the flag.
            if (!deviceModel.isRouterDevice()) {
                // The flag is flipped on the shared model object, then the listener is notified,
                // then the row at the bound position is redrawn to show the new badge.
                deviceModel.setKnown(!deviceModel.isKnown());
                databaseUpdateListener.onUpdate();
                notifyItemChanged(position);

            } else {
                Toast.makeText(activity, activity.getString(R.string.router_device_info), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceModelArrayList.size();
    }

    /**
     * The list reference is replaced and every row is redrawn through notifyDataSetChanged,
     * without any diffing.
     */
    public void setDeviceModelArrayList(ArrayList<DeviceModel> deviceModelArrayList) {
        this.deviceModelArrayList = deviceModelArrayList;
        notifyDataSetChanged();
    }

    public void setDeviceTestModel(DeviceTestModel deviceTestModel) {
        this.deviceTestModel = deviceTestModel;
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    class WhoIsViewHolder extends RecyclerView.ViewHolder {

        ImageView deviceIcon;
        AppCompatTextView deviceIp;
        AppCompatTextView deviceMac;
        AppCompatTextView deviceCompany;
        AppCompatTextView strangerTextView;
        MaterialCardView strangerBtn;

        public WhoIsViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.device_icon);
            deviceIp = itemView.findViewById(R.id.device_ip_text_view);
            deviceMac = itemView.findViewById(R.id.device_mac_text_view);
            deviceCompany = itemView.findViewById(R.id.device_company_name);
            // The badge is a card with its own click listener, separate from the row click that
            // opens the details dialog.
            strangerBtn = itemView.findViewById(R.id.btn_known);
            strangerTextView = itemView.findViewById(R.id.known_text);
        }
    }
}
