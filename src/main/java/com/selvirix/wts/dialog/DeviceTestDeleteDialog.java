/*
 * Confirmation dialog for deleting the scans selected in a WhoIsHistoryAdapter. Its message
 * depends on how many scans are selected. Confirming hands the deletion to the adapter and closes
 * the dialog, and cancelling just closes it. The adapter lives only in a field, not in the
 * arguments, so a dialog the system recreates has no adapter.
 */
package com.selvirix.wts.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.selvirix.wts.R;
import com.selvirix.wts.adapter.WhoIsHistoryAdapter;

public class DeviceTestDeleteDialog extends DialogFragment {

    /**
     * Supplies both the selection size for the message and the delete action.
     */
    private WhoIsHistoryAdapter whoIsHistoryAdapter;
    private AppCompatTextView deleteMessageTextView;


    /**
     * Used when the system recreates the fragment; the selection it was to delete is then gone.
     */
    public DeviceTestDeleteDialog() {
    }

    public DeviceTestDeleteDialog(WhoIsHistoryAdapter whoIsHistoryAdapter) {
        this.whoIsHistoryAdapter = whoIsHistoryAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_test_delete_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated by the system, the dialog has nothing left to delete.
        if (whoIsHistoryAdapter == null) {
            dismiss();
            return;
        }

        // Example: with two scans selected the multiple-scan message is shown, while with one, or
        // with none, the single-scan message is shown.
        deleteMessageTextView = view.findViewById(R.id.delete_message);

        // check is only one scan selected or multiple scans
        deleteMessageTextView.setText(whoIsHistoryAdapter.getSelectedArrayList().size() > 1 ? getString(R.string.multiple_device_delete_message) : getString(R.string.device_delete_message));

        view.findViewById(R.id.delete_btn).setOnClickListener(v -> {
            // The adapter owns the selection and does the deleting. The dialog closes once the
            // call returns.
            whoIsHistoryAdapter.deleteSelectedTests();
            dismiss();
        });

        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());

    }
}
