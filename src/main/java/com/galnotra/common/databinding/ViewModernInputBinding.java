/*
 * Wraps the view_modern_input layout, whose views are inflated directly into a caller's parent
 * rather than under a root created here. The binding's root is that parent. Only one inflate
 * overload exists, and it requires a parent. bind then looks up the five children beneath that
 * parent and fails with a NullPointerException naming the first missing id.
 */
package com.galnotra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnotra.common.R;

/**
 * There is no overload without a parent, because the layout's views need a container to be added
 * into.
 */
public final class ViewModernInputBinding implements ViewBinding {
    /**
     * Stored as a plain View with no cast, so any view type can serve as root.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final ImageView iconEnd;

    @NonNull
    public final ImageView iconStart;

    /**
     * The lookup uses MaterialCardView from Material Components, so the view with this id must be
     * of that type.
     */
    @NonNull
    public final MaterialCardView inputCard;

    @NonNull
    public final Space spacer;

    private ViewModernInputBinding(@NonNull View rootView, @NonNull EditText editText,
            @NonNull ImageView iconEnd, @NonNull ImageView iconStart,
            @NonNull MaterialCardView inputCard, @NonNull Space spacer) {
        this.rootView = rootView;
        this.editText = editText;
        this.iconEnd = iconEnd;
        this.iconStart = iconStart;
        this.inputCard = inputCard;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewModernInputBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The layout is added into parent, so a null parent fails here with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent. Its return value is
        // ignored because bind works from parent.
        inflater.inflate(R.layout.view_modern_input, parent);
        // bind receives parent itself, so getRoot later returns the caller's ViewGroup, not a view
        // created by this class.
        return bind(parent);
    }

    @NonNull
    public static ViewModernInputBinding bind(@NonNull View rootView) {
        // On a missing child view, id holds that view's id when leaving the block.
        int id;
        missingId: {
            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.icon_end;
            ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
            if (iconEnd == null) {
                break missingId;
            }

            id = R.id.icon_start;
            ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
            if (iconStart == null) {
                break missingId;
            }

            id = R.id.input_card;
            MaterialCardView inputCard = ViewBindings.findChildViewById(rootView, id);
            if (inputCard == null) {
                break missingId;
            }

            id = R.id.spacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            // No cast is applied to rootView, unlike the LinearLayout-rooted bindings, so this
            // step cannot throw ClassCastException.
            return new ViewModernInputBinding(rootView, editText, iconEnd, iconStart, inputCard,
                    spacer);
        }
        // For example, if edit_text through input_card are found but spacer is not, id holds
        // R.id.spacer. Its resource name is appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
