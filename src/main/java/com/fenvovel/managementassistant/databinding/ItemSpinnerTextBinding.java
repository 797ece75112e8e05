/*
 * Binds item_spinner_text, a layout whose root is a single TextView; bind casts the given view and
 * stores that same object as both the root and tvSpinnerItem, so the two references are
 * interchangeable.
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
 * item_spinner_text.xml 的绑定类（TextView 根）
 */
public final class ItemSpinnerTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView tvSpinnerItem;

    private ItemSpinnerTextBinding(@NonNull TextView rootView,
            @NonNull TextView tvSpinnerItem) {
        this.rootView = rootView;
        this.tvSpinnerItem = tvSpinnerItem;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater gets parent only for layout parameters; the view is added below only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_spinner_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSpinnerTextBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is needed because the root is the text view; a root that is not a
        // TextView throws ClassCastException here.
        TextView textView = (TextView) rootView;
        return new ItemSpinnerTextBinding(textView, textView);
    }
}
