/*
 * Binds item_summary_page, a LinearLayout holding six included summary rows and one total
 * TextView. bind finds each row by ID and at once hands it to SummaryItemBinding.bind, storing the
 * nested binding, so callers reach a row's views through fields such as daily or weekly. Any
 * missing ID ends the lookup and raises a NullPointerException naming it; inflate reuses bind on a
 * newly created tree.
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
 * item_summary_page.xml 的绑定类
 */
public final class ItemSummaryPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Nested bindings for the included rows; each wraps the view found under the matching ID, for
     * example finalQuantity wraps R.id.final_quantity.
     */
    @NonNull
    public final SummaryItemBinding daily;
    @NonNull
    public final SummaryItemBinding finalQuantity;
    @NonNull
    public final SummaryItemBinding finalTime;
    @NonNull
    public final SummaryItemBinding monthly;
    @NonNull
    public final SummaryItemBinding quarterly;
    /**
     * The only direct view field; it is looked up as a TextView and not wrapped.
     */
    @NonNull
    public final TextView totalQuantityText;
    @NonNull
    public final SummaryItemBinding weekly;

    /**
     * Six parameters share the type SummaryItemBinding, so swapping two in bind's call would
     * compile yet attach the wrong rows.
     */
    private ItemSummaryPageBinding(@NonNull LinearLayout rootView, @NonNull SummaryItemBinding daily,
            @NonNull SummaryItemBinding finalQuantity, @NonNull SummaryItemBinding finalTime,
            @NonNull SummaryItemBinding monthly, @NonNull SummaryItemBinding quarterly,
            @NonNull TextView totalQuantityText, @NonNull SummaryItemBinding weekly) {
        this.rootView = rootView;
        this.daily = daily;
        this.finalQuantity = finalQuantity;
        this.finalTime = finalTime;
        this.monthly = monthly;
        this.quarterly = quarterly;
        this.totalQuantityText = totalQuantityText;
        this.weekly = weekly;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSummaryPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSummaryPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only; the view is attached by addView below, and
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_summary_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSummaryPageBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the missing view.
        int id;
        missingId: {
            id = R.id.daily;
            // The included row is found as a plain View, and its concrete type is left to
            // SummaryItemBinding.bind.
            View daily = ViewBindings.findChildViewById(rootView, id);
            if (daily == null) {
                break missingId;
            }
            // Binding each row right after finding it means an exception while binding daily stops
            // the method before final_quantity is even looked up.
            SummaryItemBinding binding_daily = SummaryItemBinding.bind(daily);

            id = R.id.final_quantity;
            View finalQuantity = ViewBindings.findChildViewById(rootView, id);
            if (finalQuantity == null) {
                break missingId;
            }
            SummaryItemBinding binding_finalQuantity = SummaryItemBinding.bind(finalQuantity);

            id = R.id.final_time;
            View finalTime = ViewBindings.findChildViewById(rootView, id);
            if (finalTime == null) {
                break missingId;
            }
            SummaryItemBinding binding_finalTime = SummaryItemBinding.bind(finalTime);

            id = R.id.monthly;
            View monthly = ViewBindings.findChildViewById(rootView, id);
            if (monthly == null) {
                break missingId;
            }
            SummaryItemBinding binding_monthly = SummaryItemBinding.bind(monthly);

            id = R.id.quarterly;
            View quarterly = ViewBindings.findChildViewById(rootView, id);
            if (quarterly == null) {
                break missingId;
            }
            SummaryItemBinding binding_quarterly = SummaryItemBinding.bind(quarterly);

            id = R.id.total_quantity_text;
            // Unlike the rows, this is a plain TextView and gets no nested binding.
            TextView totalQuantityText = ViewBindings.findChildViewById(rootView, id);
            if (totalQuantityText == null) {
                break missingId;
            }

            id = R.id.weekly;
            View weekly = ViewBindings.findChildViewById(rootView, id);
            if (weekly == null) {
                break missingId;
            }
            SummaryItemBinding binding_weekly = SummaryItemBinding.bind(weekly);

            // Reached only after all seven lookups; the cast expects a LinearLayout root.
            return new ItemSummaryPageBinding((LinearLayout) rootView, binding_daily, binding_finalQuantity,
                    binding_finalTime, binding_monthly, binding_quarterly, totalQuantityText, binding_weekly);
        }
        // Converts the remembered numeric ID into a name such as "<package>:id/final_time" for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
