/*
 * Binds the four text views of the item_refund_detail layout, which has a LinearLayout root.
 * inflate creates the tree and calls bind. bind looks up tvOperatorName, tvOrderNumber,
 * tvRefundAmount and tvRefundTime in that order, and returns an instance only when all four exist.
 * The first missing id produces a NullPointerException carrying its resource name.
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
 * ItemRefundDetailBinding
 * 关联布局文件
 */
public final class ItemRefundDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvOperatorName;

    @NonNull
    public final TextView tvOrderNumber;

    @NonNull
    public final TextView tvRefundAmount;

    @NonNull
    public final TextView tvRefundTime;

    /**
     * Only bind calls this, after confirming each view is non-null.
     */
    private ItemRefundDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvOperatorName,
            @NonNull TextView tvOrderNumber, @NonNull TextView tvRefundAmount, @NonNull TextView tvRefundTime) {
        this.rootView = rootView;
        this.tvOperatorName = tvOperatorName;
        this.tvOrderNumber = tvOrderNumber;
        this.tvRefundAmount = tvRefundAmount;
        this.tvRefundTime = tvRefundTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRefundDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRefundDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent lends layout params during inflation, and attachment happens afterwards through
        // addView. That call needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_refund_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRefundDetailBinding bind(@NonNull View rootView) {
        int id;
        // Any lookup returning null breaks out here, and id then still holds the id that failed.
        missingId: {
            id = R.id.tvOperatorName;
            TextView tvOperatorName = ViewBindings.findChildViewById(rootView, id);
            if (tvOperatorName == null) {
                break missingId;
            }

            id = R.id.tvOrderNumber;
            TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderNumber == null) {
                break missingId;
            }

            id = R.id.tvRefundAmount;
            TextView tvRefundAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundAmount == null) {
                break missingId;
            }

            id = R.id.tvRefundTime;
            TextView tvRefundTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundTime == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemRefundDetailBinding((LinearLayout) rootView, tvOperatorName, tvOrderNumber, tvRefundAmount,
                    tvRefundTime);
        }
        // Example: if tvOperatorName and tvOrderNumber are found but tvRefundAmount is missing,
        // the message names R.id.tvRefundAmount.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
