/*
 * Gives typed access to the progress bar and seven text views of the item_online_query layout,
 * whose root is a LinearLayout. Both inflate methods build the tree and pass it to bind. bind
 * finds each child by id in field order. Only when all eight lookups succeed does it build the
 * instance; otherwise it throws, naming the first id that failed. The ids in this layout use
 * underscores, and each field is the camel-case form of its id, such as R.id.tv_store_status for
 * tvStoreStatus.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;

/**
 * ItemOnlineQueryBinding
 * 关联布局文件
 */
public final class ItemOnlineQueryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from R.id.progress_loading; the name differs from the id only in case style.
     */
    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final TextView tvBarcode;

    @NonNull
    public final TextView tvNotFound;

    @NonNull
    public final TextView tvPrices;

    @NonNull
    public final TextView tvProductNumber;

    @NonNull
    public final TextView tvStock;

    @NonNull
    public final TextView tvStoreStatus;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so every instance comes from bind with all nine references already confirmed
     * non-null.
     */
    private ItemOnlineQueryBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressLoading,
            @NonNull TextView tvBarcode, @NonNull TextView tvNotFound, @NonNull TextView tvPrices,
            @NonNull TextView tvProductNumber, @NonNull TextView tvStock, @NonNull TextView tvStoreStatus,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.progressLoading = progressLoading;
        this.tvBarcode = tvBarcode;
        this.tvNotFound = tvNotFound;
        this.tvPrices = tvPrices;
        this.tvProductNumber = tvProductNumber;
        this.tvStock = tvStock;
        this.tvStoreStatus = tvStoreStatus;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOnlineQueryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOnlineQueryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only to create the root's layout params. Attaching happens through
        // addView, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_online_query, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOnlineQueryBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it identifies exactly the view that
        // was not found.
        int id;
        // Any null lookup breaks out of this block, past the constructor, into the code that
        // builds the error message.
        missingId: {
            id = R.id.progress_loading;
            // findChildViewById searches only below rootView, so the root itself is never matched.
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            id = R.id.tv_barcode;
            TextView tvBarcode = ViewBindings.findChildViewById(rootView, id);
            if (tvBarcode == null) {
                break missingId;
            }

            id = R.id.tv_not_found;
            TextView tvNotFound = ViewBindings.findChildViewById(rootView, id);
            if (tvNotFound == null) {
                break missingId;
            }

            id = R.id.tv_prices;
            TextView tvPrices = ViewBindings.findChildViewById(rootView, id);
            if (tvPrices == null) {
                break missingId;
            }

            id = R.id.tv_product_number;
            TextView tvProductNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvProductNumber == null) {
                break missingId;
            }

            id = R.id.tv_stock;
            TextView tvStock = ViewBindings.findChildViewById(rootView, id);
            if (tvStock == null) {
                break missingId;
            }

            id = R.id.tv_store_status;
            TextView tvStoreStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreStatus == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Requires the root to be a LinearLayout, otherwise the cast throws
            // ClassCastException.
            return new ItemOnlineQueryBinding((LinearLayout) rootView, progressLoading, tvBarcode, tvNotFound,
                    tvPrices, tvProductNumber, tvStock, tvStoreStatus, tvTitle);
        }
        // Example: if the first four views are present but tv_product_number is not, id holds
        // R.id.tv_product_number, and the exception text ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
