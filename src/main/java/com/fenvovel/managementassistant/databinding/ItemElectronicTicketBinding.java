/*
 * Binds the four text views of the item_electronic_ticket layout, which has a LinearLayout root,
 * into one holder object. inflate builds the view tree and passes it to bind. bind resolves
 * tvAmount, tvCustomer, tvDate and tvSerie in that order, and the instance is built only when all
 * four are found. Otherwise it throws with the name of the first missing id.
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
 * ItemElectronicTicketBinding
 * 关联布局文件
 */
public final class ItemElectronicTicketBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvCustomer;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvSerie;

    /**
     * Reached only from bind, after every view has been checked for null.
     */
    private ItemElectronicTicketBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAmount,
            @NonNull TextView tvCustomer, @NonNull TextView tvDate, @NonNull TextView tvSerie) {
        this.rootView = rootView;
        this.tvAmount = tvAmount;
        this.tvCustomer = tvCustomer;
        this.tvDate = tvDate;
        this.tvSerie = tvSerie;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemElectronicTicketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemElectronicTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params for the root, but attaching is left to the explicit
        // addView below. addView needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_electronic_ticket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemElectronicTicketBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gathers all lookups, and any null result jumps past the return to the
        // exception.
        missingId: {
            id = R.id.tvAmount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tvCustomer;
            TextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomer == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvSerie;
            TextView tvSerie = ViewBindings.findChildViewById(rootView, id);
            if (tvSerie == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemElectronicTicketBinding((LinearLayout) rootView, tvAmount, tvCustomer, tvDate, tvSerie);
        }
        // Example: if tvAmount and tvCustomer are found but tvDate is not, id is R.id.tvDate at
        // the break, and the message carries tvDate's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
