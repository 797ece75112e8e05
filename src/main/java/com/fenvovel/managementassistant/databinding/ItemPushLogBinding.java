/*
 * Holds a copy button and two text views from the item_push_log layout under a LinearLayout root.
 * Inflation through either inflate method ends in bind. bind resolves btnCopyLog, tvLogBody and
 * tvLogHeader in that order, and either returns a complete instance or throws for the first
 * missing id.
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

import com.google.android.material.button.MaterialButton;
import com.fenvovel.managementassistant.R;

/**
 * ItemPushLogBinding
 * 关联布局文件
 */
public final class ItemPushLogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A Material Components button; the view with this id must be a MaterialButton for the
     * assignment in bind to succeed.
     */
    @NonNull
    public final MaterialButton btnCopyLog;

    @NonNull
    public final TextView tvLogBody;

    @NonNull
    public final TextView tvLogHeader;

    private ItemPushLogBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCopyLog,
            @NonNull TextView tvLogBody, @NonNull TextView tvLogHeader) {
        this.rootView = rootView;
        this.btnCopyLog = btnCopyLog;
        this.tvLogBody = tvLogBody;
        this.tvLogHeader = tvLogHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPushLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPushLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates against parent for layout params only; addView below attaches the root and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_push_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPushLogBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that returns null breaks here, so construction only happens with all three
        // views present.
        missingId: {
            id = R.id.btnCopyLog;
            MaterialButton btnCopyLog = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyLog == null) {
                break missingId;
            }

            id = R.id.tvLogBody;
            TextView tvLogBody = ViewBindings.findChildViewById(rootView, id);
            if (tvLogBody == null) {
                break missingId;
            }

            id = R.id.tvLogHeader;
            TextView tvLogHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvLogHeader == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root and throws ClassCastException otherwise.
            return new ItemPushLogBinding((LinearLayout) rootView, btnCopyLog, tvLogBody, tvLogHeader);
        }
        // Example: with btnCopyLog found but tvLogBody missing, id is R.id.tvLogBody, so the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
