/*
 * Wraps the item_client layout, whose root view is itself a TextView. bind performs no id lookup:
 * the root and tvClientName refer to the same object.
 */
package com.galnotra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnotra.common.R;

public final class ItemClientBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvClientName;

    /**
     * Both arguments are the same TextView when called from bind.
     */
    private ItemClientBinding(@NonNull TextView rootView, @NonNull TextView tvClientName) {
        this.rootView = rootView;
        this.tvClientName = tvClientName;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemClientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemClientBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent provides layout parameters only; addView runs afterwards, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_client, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemClientBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView" instead of failing later on a cast or
        // field access.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView makes this cast throw ClassCastException.
        TextView tvClientName = (TextView) rootView;

        return new ItemClientBinding((TextView) rootView, tvClientName);
    }
}
