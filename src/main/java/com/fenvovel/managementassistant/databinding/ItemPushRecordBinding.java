/*
 * Holds the nine child views of the item_push_record layout, whose root is a Material card. A
 * caller inflates through either inflate method, which hands the tree to bind, or passes an
 * existing root to bind directly. bind looks up the children one by one in field order. It builds
 * the instance only when every lookup succeeds, and otherwise throws with the full resource name
 * of the first missing id. Each public field of a returned binding is therefore non-null.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fenvovel.managementassistant.R;

/**
 * ItemPushRecordBinding
 * 关联布局文件
 */
public final class ItemPushRecordBinding implements ViewBinding {
    /**
     * A MaterialCardView, so bind's cast fails for any other root type.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView tvComputerName;

    @NonNull
    public final TextView tvDeletedTime;

    @NonNull
    public final TextView tvOperatorName;

    @NonNull
    public final TextView tvProduct;

    @NonNull
    public final TextView tvQuantity;

    @NonNull
    public final TextView tvSourceBadge;

    @NonNull
    public final TextView tvStoreIdBadge;

    @NonNull
    public final TextView tvStoreName;

    /**
     * Typed as plain View, so any kind of view under R.id.unreadDot is accepted without a cast
     * failure.
     */
    @NonNull
    public final View unreadDot;

    private ItemPushRecordBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvComputerName,
            @NonNull TextView tvDeletedTime, @NonNull TextView tvOperatorName, @NonNull TextView tvProduct,
            @NonNull TextView tvQuantity, @NonNull TextView tvSourceBadge, @NonNull TextView tvStoreIdBadge,
            @NonNull TextView tvStoreName, @NonNull View unreadDot) {
        this.rootView = rootView;
        this.tvComputerName = tvComputerName;
        this.tvDeletedTime = tvDeletedTime;
        this.tvOperatorName = tvOperatorName;
        this.tvProduct = tvProduct;
        this.tvQuantity = tvQuantity;
        this.tvSourceBadge = tvSourceBadge;
        this.tvStoreIdBadge = tvStoreIdBadge;
        this.tvStoreName = tvStoreName;
        this.unreadDot = unreadDot;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPushRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPushRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes the root's layout params during inflation. Attachment is a separate
        // addView call, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_push_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPushRecordBinding bind(@NonNull View rootView) {
        // Records the id currently being looked up, so the error path can report which view was
        // absent.
        int id;
        // A missing view breaks out of this labeled block, skipping the return and reaching the
        // exception below.
        missingId: {
            id = R.id.tvComputerName;
            TextView tvComputerName = ViewBindings.findChildViewById(rootView, id);
            if (tvComputerName == null) {
                break missingId;
            }

            id = R.id.tvDeletedTime;
            TextView tvDeletedTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDeletedTime == null) {
                break missingId;
            }

            id = R.id.tvOperatorName;
            TextView tvOperatorName = ViewBindings.findChildViewById(rootView, id);
            if (tvOperatorName == null) {
                break missingId;
            }

            id = R.id.tvProduct;
            TextView tvProduct = ViewBindings.findChildViewById(rootView, id);
            if (tvProduct == null) {
                break missingId;
            }

            id = R.id.tvQuantity;
            TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
            if (tvQuantity == null) {
                break missingId;
            }

            id = R.id.tvSourceBadge;
            TextView tvSourceBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceBadge == null) {
                break missingId;
            }

            id = R.id.tvStoreIdBadge;
            TextView tvStoreIdBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreIdBadge == null) {
                break missingId;
            }

            id = R.id.tvStoreName;
            TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreName == null) {
                break missingId;
            }

            id = R.id.unreadDot;
            // This is the ninth and last lookup; reaching the return needs all nine to have
            // succeeded.
            View unreadDot = ViewBindings.findChildViewById(rootView, id);
            if (unreadDot == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a MaterialCardView.
            return new ItemPushRecordBinding((MaterialCardView) rootView, tvComputerName, tvDeletedTime,
                    tvOperatorName, tvProduct, tvQuantity, tvSourceBadge, tvStoreIdBadge, tvStoreName, unreadDot);
        }
        // Example: if the first six views exist but tvStoreIdBadge does not, id equals
        // R.id.tvStoreIdBadge here, and the message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
