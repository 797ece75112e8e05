/*
 * Binds the item_shortage card layout. bind looks up twenty-six child views by ID under a
 * MaterialCardView root and, only when every one is found, hands them all to the private
 * constructor, which stores them in final public fields for callers to fill. inflate creates the
 * view tree and routes it through the same bind, so both entry points share one set of checks. A
 * missing view stops the lookup at the first absent ID and becomes a NullPointerException that
 * names that ID.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.fenvovel.managementassistant.R;

/**
 * item_shortage.xml 的绑定类
 */
public final class ItemShortageBinding implements ViewBinding {
    /**
     * The card itself, kept private and exposed only through getRoot.
     */
    @NonNull
    private final MaterialCardView rootView;
    /**
     * Two chips for stock state; nothing here decides which one shows, so that is left to the
     * caller.
     */
    @NonNull
    public final Chip chipOutOfStock;
    @NonNull
    public final Chip chipStockWarning;
    /**
     * Container views are exposed too, so callers can show, hide or reposition whole groups.
     */
    @NonNull
    public final LinearLayout imageLayout;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final ImageView ivProductImage;
    @NonNull
    public final ImageView ivQrCode;
    @NonNull
    public final LinearLayout statusLayout;
    @NonNull
    public final ConstraintLayout summaryLayout;
    @NonNull
    public final ProgressBar summaryProgressBar;
    @NonNull
    public final TableLayout summaryTable;
    /**
     * Text fields for the product's identity, prices and stock; each is a required view, so none
     * of these references is null once bind has returned.
     */
    @NonNull
    public final TextView tvBarcode;
    @NonNull
    public final TextView tvCategory;
    @NonNull
    public final TextView tvCostPrice;
    @NonNull
    public final TextView tvDiscount;
    /**
     * Inbound and sales counts each come in 7d, 30d and 90d windows, but here and in the
     * constructor they are ordered 30d, 7d, 90d, so match arguments by name, not position.
     */
    @NonNull
    public final TextView tvInbound30d;
    @NonNull
    public final TextView tvInbound7d;
    @NonNull
    public final TextView tvInbound90d;
    @NonNull
    public final TextView tvLocation;
    @NonNull
    public final TextView tvProductCode;
    @NonNull
    public final TextView tvProductName;
    @NonNull
    public final TextView tvRetailPrice;
    @NonNull
    public final TextView tvSells30d;
    @NonNull
    public final TextView tvSells7d;
    @NonNull
    public final TextView tvSells90d;
    @NonNull
    public final TextView tvStock;
    @NonNull
    public final TextView tvSummaryHint;

    /**
     * Receives every view already resolved by bind; the parameter order must match bind's argument
     * list exactly, since many parameters share the type TextView and a swap would still compile
     * but wire the wrong text.
     */
    private ItemShortageBinding(@NonNull MaterialCardView rootView, @NonNull Chip chipOutOfStock,
            @NonNull Chip chipStockWarning, @NonNull LinearLayout imageLayout,
            @NonNull ConstraintLayout infoLayout, @NonNull ImageView ivProductImage,
            @NonNull ImageView ivQrCode, @NonNull LinearLayout statusLayout,
            @NonNull ConstraintLayout summaryLayout, @NonNull ProgressBar summaryProgressBar,
            @NonNull TableLayout summaryTable, @NonNull TextView tvBarcode,
            @NonNull TextView tvCategory, @NonNull TextView tvCostPrice, @NonNull TextView tvDiscount,
            @NonNull TextView tvInbound30d, @NonNull TextView tvInbound7d, @NonNull TextView tvInbound90d,
            @NonNull TextView tvLocation, @NonNull TextView tvProductCode, @NonNull TextView tvProductName,
            @NonNull TextView tvRetailPrice, @NonNull TextView tvSells30d, @NonNull TextView tvSells7d,
            @NonNull TextView tvSells90d, @NonNull TextView tvStock, @NonNull TextView tvSummaryHint) {
        this.rootView = rootView;
        this.chipOutOfStock = chipOutOfStock;
        this.chipStockWarning = chipStockWarning;
        this.imageLayout = imageLayout;
        this.infoLayout = infoLayout;
        this.ivProductImage = ivProductImage;
        this.ivQrCode = ivQrCode;
        this.statusLayout = statusLayout;
        this.summaryLayout = summaryLayout;
        this.summaryProgressBar = summaryProgressBar;
        this.summaryTable = summaryTable;
        this.tvBarcode = tvBarcode;
        this.tvCategory = tvCategory;
        this.tvCostPrice = tvCostPrice;
        this.tvDiscount = tvDiscount;
        this.tvInbound30d = tvInbound30d;
        this.tvInbound7d = tvInbound7d;
        this.tvInbound90d = tvInbound90d;
        this.tvLocation = tvLocation;
        this.tvProductCode = tvProductCode;
        this.tvProductName = tvProductName;
        this.tvRetailPrice = tvRetailPrice;
        this.tvSells30d = tvSells30d;
        this.tvSells7d = tvSells7d;
        this.tvSells90d = tvSells90d;
        this.tvStock = tvStock;
        this.tvSummaryHint = tvSummaryHint;
    }

    /**
     * Returns the card as its concrete type, narrowing the ViewBinding return type, so callers get
     * MaterialCardView methods without a cast.
     */
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemShortageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent throws when addView is called below.
     */
    @NonNull
    public static ItemShortageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from adding the view, so the returned root is the card
        // itself rather than parent, which is what bind needs; addView below is then the only
        // place it joins parent.
        View root = inflater.inflate(R.layout.item_shortage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks each required child in a fixed order and fails on the first gap.
     */
    @NonNull
    public static ItemShortageBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup so that, when the block is left early, it still holds
        // the ID that was not found.
        int id;
        // Breaking out of this labeled block skips the constructor call and falls through to the
        // error path; the label may share its name with the String declared after it because
        // labels live in their own namespace.
        missingId: {
            id = R.id.chipOutOfStock;
            // A null result means no view with this ID exists under rootView, and that is the only
            // case that leaves the block.
            Chip chipOutOfStock = ViewBindings.findChildViewById(rootView, id);
            if (chipOutOfStock == null) {
                break missingId;
            }

            id = R.id.chipStockWarning;
            Chip chipStockWarning = ViewBindings.findChildViewById(rootView, id);
            if (chipStockWarning == null) {
                break missingId;
            }

            id = R.id.imageLayout;
            LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.infoLayout;
            ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.ivProductImage;
            ImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
            if (ivProductImage == null) {
                break missingId;
            }

            id = R.id.ivQrCode;
            ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }

            id = R.id.statusLayout;
            LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusLayout == null) {
                break missingId;
            }

            id = R.id.summaryLayout;
            ConstraintLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
            if (summaryLayout == null) {
                break missingId;
            }

            id = R.id.summaryProgressBar;
            ProgressBar summaryProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (summaryProgressBar == null) {
                break missingId;
            }

            id = R.id.summaryTable;
            TableLayout summaryTable = ViewBindings.findChildViewById(rootView, id);
            if (summaryTable == null) {
                break missingId;
            }

            // The text views follow the same pattern, and their order decides which ID is reported
            // when several are missing; for example, if both tvBarcode and tvStock are absent,
            // only tvBarcode is named.
            id = R.id.tvBarcode;
            TextView tvBarcode = ViewBindings.findChildViewById(rootView, id);
            if (tvBarcode == null) {
                break missingId;
            }

            id = R.id.tvCategory;
            TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvCategory == null) {
                break missingId;
            }

            id = R.id.tvCostPrice;
            TextView tvCostPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvCostPrice == null) {
                break missingId;
            }

            id = R.id.tvDiscount;
            TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
            if (tvDiscount == null) {
                break missingId;
            }

            id = R.id.tvInbound30d;
            TextView tvInbound30d = ViewBindings.findChildViewById(rootView, id);
            if (tvInbound30d == null) {
                break missingId;
            }

            id = R.id.tvInbound7d;
            TextView tvInbound7d = ViewBindings.findChildViewById(rootView, id);
            if (tvInbound7d == null) {
                break missingId;
            }

            id = R.id.tvInbound90d;
            TextView tvInbound90d = ViewBindings.findChildViewById(rootView, id);
            if (tvInbound90d == null) {
                break missingId;
            }

            id = R.id.tvLocation;
            TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tvProductCode;
            TextView tvProductCode = ViewBindings.findChildViewById(rootView, id);
            if (tvProductCode == null) {
                break missingId;
            }

            id = R.id.tvProductName;
            TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
            if (tvProductName == null) {
                break missingId;
            }

            id = R.id.tvRetailPrice;
            TextView tvRetailPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvRetailPrice == null) {
                break missingId;
            }

            id = R.id.tvSells30d;
            TextView tvSells30d = ViewBindings.findChildViewById(rootView, id);
            if (tvSells30d == null) {
                break missingId;
            }

            id = R.id.tvSells7d;
            TextView tvSells7d = ViewBindings.findChildViewById(rootView, id);
            if (tvSells7d == null) {
                break missingId;
            }

            id = R.id.tvSells90d;
            TextView tvSells90d = ViewBindings.findChildViewById(rootView, id);
            if (tvSells90d == null) {
                break missingId;
            }

            id = R.id.tvStock;
            TextView tvStock = ViewBindings.findChildViewById(rootView, id);
            if (tvStock == null) {
                break missingId;
            }

            id = R.id.tvSummaryHint;
            TextView tvSummaryHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSummaryHint == null) {
                break missingId;
            }

            // Reached only when all twenty-six lookups succeeded; the cast assumes the layout root
            // is a MaterialCardView and throws ClassCastException otherwise.
            return new ItemShortageBinding((MaterialCardView) rootView, chipOutOfStock, chipStockWarning,
                    imageLayout, infoLayout, ivProductImage, ivQrCode, statusLayout, summaryLayout,
                    summaryProgressBar, summaryTable, tvBarcode, tvCategory, tvCostPrice,
                    tvDiscount, tvInbound30d, tvInbound7d, tvInbound90d, tvLocation,
                    tvProductCode, tvProductName, tvRetailPrice, tvSells30d, tvSells7d,
                    tvSells90d, tvStock, tvSummaryHint);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message reads
        // like "Missing required view with ID: <package>:id/tvStock" rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Binding a view that lacks these children therefore fails here with the missing name,
        // instead of at a later null dereference.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
