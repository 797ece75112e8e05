/*
 * Holds the three text views of the item_report_breakdown layout under a LinearLayout root. Both
 * inflate methods build the view tree and pass it to bind. bind resolves tvBreakdownAmount,
 * tvBreakdownName and tvBreakdownPercent in that order. It returns a complete instance, or throws
 * naming the first id it could not find.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;

/**
 * ItemReportBreakdownBinding
 * 关联布局文件
 */
public final class ItemReportBreakdownBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBreakdownAmount;

    @NonNull
    public final TextView tvBreakdownName;

    @NonNull
    public final TextView tvBreakdownPercent;

    /**
     * Private, so the only path to an instance is bind, which has already null-checked all three
     * views.
     */
    private ItemReportBreakdownBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBreakdownAmount,
            @NonNull TextView tvBreakdownName, @NonNull TextView tvBreakdownPercent) {
        this.rootView = rootView;
        this.tvBreakdownAmount = tvBreakdownAmount;
        this.tvBreakdownName = tvBreakdownName;
        this.tvBreakdownPercent = tvBreakdownPercent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReportBreakdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReportBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used for the root's layout params alone; addView attaches the root afterwards
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_report_breakdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReportBreakdownBinding bind(@NonNull View rootView) {
        int id;
        // A null result from any lookup breaks out of this block and skips construction.
        missingId: {
            id = R.id.tvBreakdownAmount;
            TextView tvBreakdownAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvBreakdownAmount == null) {
                break missingId;
            }

            id = R.id.tvBreakdownName;
            TextView tvBreakdownName = ViewBindings.findChildViewById(rootView, id);
            if (tvBreakdownName == null) {
                break missingId;
            }

            id = R.id.tvBreakdownPercent;
            TextView tvBreakdownPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvBreakdownPercent == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a LinearLayout.
            return new ItemReportBreakdownBinding((LinearLayout) rootView, tvBreakdownAmount, tvBreakdownName,
                    tvBreakdownPercent);
        }
        // Example: if tvBreakdownAmount is found but tvBreakdownName is missing, id is
        // R.id.tvBreakdownName, and that resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
