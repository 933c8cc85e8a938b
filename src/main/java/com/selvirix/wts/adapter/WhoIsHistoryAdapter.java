/*
 * Lists saved scan sessions (DeviceTestModel) and runs a multi-select mode over them. The mode is
 * on whenever selectedArrayList is non-empty. A long press starts or extends a selection, and
 * while the mode is on a tap toggles selection instead of opening WhoIsDevicesDialog. Every toggle
 * reports the new count to ToolbarActionModeListener, and onActionDestroyed is called once the
 * count falls to zero. deleteSelectedTests removes flagged sessions from the database and the
 * list, while removeAllFromList only clears the flags.
 */
package com.selvirix.wts.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvirix.wts.R;
import com.selvirix.wts.db.AppDatabase;
import com.selvirix.wts.db.DeviceModelDao;
import com.selvirix.wts.dialog.WhoIsDevicesDialog;
import com.selvirix.wts.inter.ToolbarActionModeListener;
import com.selvirix.wts.model.DeviceTestModel;

import java.util.ArrayList;

public class WhoIsHistoryAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list by reference; deleteSelectedTests removes items from it and the
     * getter exposes the same object.
     */
    private ArrayList<DeviceTestModel> deviceTestModelArrayList;
    private Activity activity;
    private FragmentManager fragmentManager;
    /**
     * Mirrors the items whose selected flag is true; whether it is empty decides if taps select or
     * open the dialog.
     */
    private ArrayList<DeviceTestModel> selectedArrayList;
    private ToolbarActionModeListener toolbarActionModeListener;

    public WhoIsHistoryAdapter(Activity activity,  FragmentManager fragmentManager, ArrayList<DeviceTestModel> deviceTestModelArrayList, ToolbarActionModeListener toolbarActionModeListener) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.deviceTestModelArrayList = deviceTestModelArrayList;
        this.toolbarActionModeListener = toolbarActionModeListener;
        selectedArrayList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = activity.getLayoutInflater();
        return new WhoIsHistoryViewHolder(inflater.inflate(R.layout.single_device_history_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceTestModel deviceTestModel = deviceTestModelArrayList.get(position);

        WhoIsHistoryViewHolder whoIsHistoryViewHolder = (WhoIsHistoryViewHolder) holder;
        // The count is followed by a space and the devices_found string; a count of 5 gives "5 "
        // plus that string.
        whoIsHistoryViewHolder.deviceCounterTextView.setText(deviceTestModel.getDeviceCounter() + " " + activity.getString(R.string.devices_found));
        whoIsHistoryViewHolder.ssidTextView.setText(deviceTestModel.getSsid());
        // The highlight overlay comes from the item's own flag, so it survives rebinding and
        // recycling.
        whoIsHistoryViewHolder.selectedRelative.setVisibility(deviceTestModel.isSelected() ? View.VISIBLE : View.GONE);
        whoIsHistoryViewHolder.timeTextView.setText(deviceTestModel.getTime());
        whoIsHistoryViewHolder.itemView.setOnClickListener(v -> {
            if (!selectedArrayList.isEmpty()) {
                deviceTestModel.setSelected(!deviceTestModel.isSelected());
                notifyItemChanged(position);
                // The flag must be flipped before this call, because addOrRemoveSelectedObject
                // reads the new flag to choose between add and remove.
                addOrRemoveSelectedObject(deviceTestModel);
                toolbarActionModeListener.onActionSelected(String.valueOf(selectedArrayList.size()));
                // Deselecting the last selected item ends the selection mode.
                if (selectedArrayList.isEmpty()) {
                    toolbarActionModeListener.onActionDestroyed();
                }
            } else {
                new WhoIsDevicesDialog(deviceTestModel).show(fragmentManager, "");
            }
        });

        whoIsHistoryViewHolder.itemView.setOnLongClickListener(v -> {
            // On the first long press the selection is empty, so no end-of-mode check is needed
            // here.
            if (selectedArrayList.isEmpty()) {
                deviceTestModel.setSelected(!deviceTestModel.isSelected());
                notifyItemChanged(position);
                addOrRemoveSelectedObject(deviceTestModel);
                toolbarActionModeListener.onActionSelected(String.valueOf(selectedArrayList.size()));

            } else {
                deviceTestModel.setSelected(!deviceTestModel.isSelected());
                notifyItemChanged(position);
                addOrRemoveSelectedObject(deviceTestModel);
                toolbarActionModeListener.onActionSelected(String.valueOf(selectedArrayList.size()));
                if (selectedArrayList.isEmpty()) {
                    toolbarActionModeListener.onActionDestroyed();
                }
            }

            // Returning true consumes the long press, so the click listener does not fire as well.
            return true;
        });

    }

    /**
     * ArrayList.remove drops the first element that is equal to the argument.
     */
    private void addOrRemoveSelectedObject(DeviceTestModel deviceTestModel) {
        if (deviceTestModel.isSelected()) {
            selectedArrayList.add(deviceTestModel);
        } else {
            selectedArrayList.remove(deviceTestModel);
        }
    }

    /**
     * Walks the whole list and deletes each flagged session through the DAO's deleteDevice. It
     * then removes the selected entries from the in-memory list, empties the selection, redraws
     * everything and ends the mode.
     */
    public void deleteSelectedTests() {
        DeviceModelDao deviceModelDao = AppDatabase.getInstance(activity).deviceModelDao();
        for (DeviceTestModel deviceTestModel : deviceTestModelArrayList) {
            if (deviceTestModel.isSelected()) {
                deviceModelDao.deleteDevice(deviceTestModel);
            }
        }

        deviceTestModelArrayList.removeAll(selectedArrayList);
        selectedArrayList.clear();
        notifyDataSetChanged();
        toolbarActionModeListener.onActionDestroyed();
    }




    @Override
    public int getItemCount() {
        return deviceTestModelArrayList.size();
    }

    /**
     * Returns the live selection list rather than a copy.
     */
    public ArrayList<DeviceTestModel> getSelectedArrayList() {
        return selectedArrayList;
    }

    public ArrayList<DeviceTestModel> getDeviceTestModelArrayList() {
        return deviceTestModelArrayList;
    }

    /**
     * Unlike deleteSelectedTests, this keeps every session. It clears all flags and the selection,
     * and calls onActionDestroyed even if nothing was selected.
     */
    public void removeAllFromList() {
        for (DeviceTestModel testModel : deviceTestModelArrayList) {
            testModel.setSelected(false);
        }

        selectedArrayList.clear();
        notifyDataSetChanged();
        toolbarActionModeListener.onActionDestroyed();
    }

    class WhoIsHistoryViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView ssidTextView;
        AppCompatTextView deviceCounterTextView;
        AppCompatTextView timeTextView;
        RelativeLayout selectedRelative;

        public WhoIsHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ssidTextView = itemView.findViewById(R.id.ssid_text_view);
            deviceCounterTextView = itemView.findViewById(R.id.device_counter_text_view);
            timeTextView = itemView.findViewById(R.id.time_text_view);
            selectedRelative = itemView.findViewById(R.id.selected_relative);
        }
    }
}
