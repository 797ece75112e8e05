/*
 * Wraps item_report_tab, whose root is itself a TextView, so bind casts that view and stores the
 * one object twice, as the root and as tvTab. Callers either inflate a fresh copy, optionally
 * adding it to a parent, or bind a view they already hold.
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
 * item_report_tab.xml 的绑定类
 * 注意：布局根节点就是 TextView
 */
public final class ItemReportTabBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView tvTab;

    private ItemReportTabBinding(@NonNull TextView rootView,
            @NonNull TextView tvTab) {
        this.rootView = rootView;
        this.tvTab = tvTab;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReportTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReportTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout parameters from it
        // without adding the view; attaching happens separately below, so parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.item_report_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReportTabBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a TextView makes this cast throw ClassCastException.
        TextView textView = (TextView) rootView;
        return new ItemReportTabBinding(textView, textView);
    }
}
