/*
 * Wraps the root of the item_loading_footer layout, a LinearLayout that this holder exposes
 * without any child views. inflate builds the tree and passes it to bind, which only checks for
 * null and casts the root.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvovel.managementassistant.R;

/**
 * ItemLoadingFooterBinding
 * 关联布局文件
 */
public final class ItemLoadingFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemLoadingFooterBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLoadingFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLoadingFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_loading_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLoadingFooterBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the text rootView. With no child ids to
        // look up, this is the only check bind makes.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the root is not a LinearLayout.
        return new ItemLoadingFooterBinding((LinearLayout) rootView);
    }
}
