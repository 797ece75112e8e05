/*
 * Wraps the item_user layout so callers can reach its root card and six child views through typed
 * fields instead of repeated lookups. Both inflate overloads build the view tree and pass it to
 * bind, which resolves every required child id in turn and calls the private constructor only once
 * all of them are found. A binding is therefore either fully populated or not created at all.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fenvovel.managementassistant.R;

/**
 * 用户项布局的基础绑定类
 */
public final class ItemUserBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot. bind casts the view it is given to this
     * card type, so a root of another type fails with a ClassCastException rather than a
     * missing-id error.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView avatarImageView;

    @NonNull
    public final TextView avatarInitialsTextView;

    @NonNull
    public final ImageButton btnMore;

    @NonNull
    public final TextView emailTextView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final TextView roleBadgeTextView;

    /**
     * Private, so every instance comes from bind, which has already checked each view for null.
     */
    private ItemUserBinding(@NonNull MaterialCardView rootView, @NonNull ImageView avatarImageView,
            @NonNull TextView avatarInitialsTextView, @NonNull ImageButton btnMore,
            @NonNull TextView emailTextView, @NonNull TextView nameTextView,
            @NonNull TextView roleBadgeTextView) {
        this.rootView = rootView;
        this.avatarImageView = avatarImageView;
        this.avatarInitialsTextView = avatarInitialsTextView;
        this.btnMore = btnMore;
        this.emailTextView = emailTextView;
        this.nameTextView = nameTextView;
        this.roleBadgeTextView = roleBadgeTextView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the card gets no layout params from a container and is returned
        // detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can create layout params for the root, but
        // attaching is left to the next step so the returned view is always the layout's own root.
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        View view = inflater.inflate(R.layout.item_user, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemUserBinding bind(@NonNull View rootView) {
        // Holds the id most recently tried, so after a break it names exactly the missing view.
        // For example, if nameTextView is absent, id ends as R.id.nameTextView and the four
        // lookups before it have already succeeded.
        int id;
        // 绑定该布局关联的视图
        missingId: {
            id = R.id.avatarImageView;
            ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
            if (avatarImageView == null) {
                break missingId;
            }

            id = R.id.avatarInitialsTextView;
            TextView avatarInitialsTextView = ViewBindings.findChildViewById(rootView, id);
            if (avatarInitialsTextView == null) {
                break missingId;
            }

            id = R.id.btnMore;
            ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.emailTextView;
            TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
            if (emailTextView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.roleBadgeTextView;
            TextView roleBadgeTextView = ViewBindings.findChildViewById(rootView, id);
            if (roleBadgeTextView == null) {
                break missingId;
            }

            return new ItemUserBinding((MaterialCardView) rootView, avatarImageView,
                    avatarInitialsTextView, btnMore, emailTextView, nameTextView, roleBadgeTextView);
        }
        // Reached only by a break out of the labeled block. getResourceName turns the numeric id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
