/*
 * Binds item_spinner_text_dropdown, whose root is one TextView; bind casts that view and keeps it
 * as both getRoot and tvSpinnerDropdownItem. Both inflate overloads end in bind, so a fresh view
 * and an existing one are wrapped the same way.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvovel.managementassistant.R;

/**
 * item_spinner_text_dropdown.xml 的绑定类（Spinner 下拉项，TextView 根）
 */
public final class ItemSpinnerTextDropdownBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView tvSpinnerDropdownItem;

    private ItemSpinnerTextDropdownBinding(@NonNull TextView rootView,
            @NonNull TextView tvSpinnerDropdownItem) {
        this.rootView = rootView;
        this.tvSpinnerDropdownItem = tvSpinnerDropdownItem;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpinnerTextDropdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSpinnerTextDropdownBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps inflate from returning parent in place of the new view; attaching is
        // done by addView instead, and a null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.item_spinner_text_dropdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSpinnerTextDropdownBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView fails this cast with ClassCastException.
        TextView textView = (TextView) rootView;
        return new ItemSpinnerTextDropdownBinding(textView, textView);
    }
}
