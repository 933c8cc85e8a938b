/*
 * Full-screen dialog showing a device's MAC address and the network gateway IP. The copy icon puts
 * the MAC on the clipboard, and tapping the gateway opens an http address for it in another app.
 * The device and the gateway are saved in the fragment arguments and read back in onCreate, so a
 * recreated dialog keeps them.
 */
package com.selvirix.wts.dialog;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.selvirix.wts.R;
import com.selvirix.wts.model.DeviceModel;
import com.selvirix.wts.utils.Utils;

import java.util.Objects;

public class DevieBlockDialog extends DialogFragment {

    private static final String TAG = "DeviceBlockDialog.java";
    private DeviceModel deviceModel;
    /**
     * Taken from the arguments in onCreate. This is the value the gateway link opens.
     */
    private String gatewayIp;

    /**
     * Used when the system recreates the fragment; the device and gateway then come back from the
     * arguments.
     */
    public DevieBlockDialog() {
    }

    /**
     * The fields are set directly, and also saved in the arguments, because onCreate replaces them
     * with the argument values.
     */
    public DevieBlockDialog(DeviceModel deviceModel, String gatewayIp) {
        this.deviceModel = deviceModel;
        this.gatewayIp = gatewayIp;
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", deviceModel);
        arguments.putString("gateway", gatewayIp);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceModel = (DeviceModel) requireArguments().getSerializable("device");
        gatewayIp = requireArguments().getString("gateway");
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_block_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        AppCompatTextView macTextView = view.findViewById(R.id.mac_text_view);
        AppCompatTextView gatewayIpTextView = view.findViewById(R.id.gateway_ip);

        toolbar.setNavigationIcon(R.drawable.ic_action_back_icon);
        toolbar.setNavigationOnClickListener(v -> {
            dismiss();
        });

        // The label shows Utils.gateWay as it is when the view is built, while the click handler
        // below uses the gatewayIp saved in the arguments.
        gatewayIpTextView.setText(Utils.gateWay);
        macTextView.setText(deviceModel.getDeviceMAC());
        view.findViewById(R.id.copy_image).setOnClickListener(v -> {
            copyMac(deviceModel.getDeviceMAC());
        });

        view.findViewById(R.id.gateway_ip).setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + gatewayIp)));
        });

    }

    /*Copying device MAC address*/
    @SuppressWarnings("deprecation")
    private void copyMac(String text) {
        try {
            // Below API 11 the older text ClipboardManager is used; from 11 on, a labelled
            // ClipData is set. Only the newer branch shows the toast confirming the copy.
            if (Build.VERSION.SDK_INT < 11) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the R.string.message text, and the clip content is the MAC
                // passed in.
                ClipData clip = ClipData.newPlainText(getResources().getString(R.string.message), text);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), getString(R.string.mac_copied), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

            // Any failure in either branch is handed to Utils.showError, so it does not propagate
            // into the click handler.
            Utils.showError(TAG, e, "Error in coping password");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Both the dialog and its window must exist before the animation can be set. If either
            // is missing, the exception is printed and the dialog keeps running.
            Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).getAttributes().windowAnimations = R.style.FullScreenDialogStyle;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
