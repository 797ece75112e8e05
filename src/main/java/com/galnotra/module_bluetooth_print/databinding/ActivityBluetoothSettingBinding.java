/*
 * Creates typed references to the printer settings views. inflate builds the layout without
 * attaching it, adds it to the parent when asked, and passes the layout's root to bind. bind looks
 * up the nine child views in a fixed order and throws on the first one it cannot find. The root is
 * exposed only through getRoot.
 */
package com.galnotra.module_bluetooth_print.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotra.module_bluetooth_print.R;

/**
 * Binding for activity_bluetooth_setting: the printer settings screen under a LinearLayout root;
 * every view is required.
 */
public final class ActivityBluetoothSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnBack;

    /**
     * Typed as View, so any view type with this id satisfies the lookup; the same holds for
     * btnSetPrintTest.
     */
    @NonNull
    public final View btnConnectPrinter;

    @NonNull
    public final View btnSetPrintTest;

    @NonNull
    public final RadioGroup rgSelectDriver;

    @NonNull
    public final RadioGroup rgSelectPaperSize;

    @NonNull
    public final RadioGroup rgSelectPrintCount;

    @NonNull
    public final SwitchCompat swEnableBluetoothPrint;

    @NonNull
    public final TextView tvDeviceAddress;

    @NonNull
    public final TextView tvDeviceName;

    /**
     * Private, so bind is the only way in, and it supplies every view non-null.
     */
    private ActivityBluetoothSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
            @NonNull View btnConnectPrinter, @NonNull View btnSetPrintTest,
            @NonNull RadioGroup rgSelectDriver, @NonNull RadioGroup rgSelectPaperSize,
            @NonNull RadioGroup rgSelectPrintCount, @NonNull SwitchCompat swEnableBluetoothPrint,
            @NonNull TextView tvDeviceAddress, @NonNull TextView tvDeviceName) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnConnectPrinter = btnConnectPrinter;
        this.btnSetPrintTest = btnSetPrintTest;
        this.rgSelectDriver = rgSelectDriver;
        this.rgSelectPaperSize = rgSelectPaperSize;
        this.rgSelectPrintCount = rgSelectPrintCount;
        this.swEnableBluetoothPrint = swEnableBluetoothPrint;
        this.tvDeviceAddress = tvDeviceAddress;
        this.tvDeviceName = tvDeviceName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBluetoothSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the screen without a parent, so it is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBluetoothSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to true would return the parent rather than the layout's root,
        // and bind would then cast the wrong view. So attaching is done with addView, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_bluetooth_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBluetoothSettingBinding bind(@NonNull View rootView) {
        // On a missing child view, id holds that view's id when leaving the block.
        int id;
        missingId: {
            // Lookups run from btnBack to tv_device_name. If both btnBack and tv_device_name are
            // missing, the message names btnBack.
            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_connect_printer;
            View btnConnectPrinter = ViewBindings.findChildViewById(rootView, id);
            if (btnConnectPrinter == null) {
                break missingId;
            }

            id = R.id.btn_set_print_test;
            View btnSetPrintTest = ViewBindings.findChildViewById(rootView, id);
            if (btnSetPrintTest == null) {
                break missingId;
            }

            id = R.id.rg_select_driver;
            RadioGroup rgSelectDriver = ViewBindings.findChildViewById(rootView, id);
            if (rgSelectDriver == null) {
                break missingId;
            }

            id = R.id.rg_select_paper_size;
            RadioGroup rgSelectPaperSize = ViewBindings.findChildViewById(rootView, id);
            if (rgSelectPaperSize == null) {
                break missingId;
            }

            id = R.id.rg_select_print_count;
            RadioGroup rgSelectPrintCount = ViewBindings.findChildViewById(rootView, id);
            if (rgSelectPrintCount == null) {
                break missingId;
            }

            id = R.id.sw_enable_bluetooth_print;
            SwitchCompat swEnableBluetoothPrint = ViewBindings.findChildViewById(rootView, id);
            if (swEnableBluetoothPrint == null) {
                break missingId;
            }

            id = R.id.tv_device_address;
            TextView tvDeviceAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceAddress == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a LinearLayout.
            return new ActivityBluetoothSettingBinding((LinearLayout) rootView, btnBack,
                    btnConnectPrinter, btnSetPrintTest, rgSelectDriver, rgSelectPaperSize,
                    rgSelectPrintCount, swEnableBluetoothPrint, tvDeviceAddress, tvDeviceName);
        }
        // Turns the id left in id into its package:id/name resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
