/*
 * Wraps the item_user_store layout, a card with thirteen required child views, and exposes them as
 * typed fields. inflate creates the view tree and hands it to bind. bind looks up each id in a
 * fixed order and either builds the binding with every field set or throws at the first id it
 * cannot find. Only the root is private; callers reach it through getRoot.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fenvovel.managementassistant.R;

/**
 * 用户门店项布局的基础绑定类
 */
public final class ItemUserStoreBinding implements ViewBinding {
    /**
     * bind casts the root it receives to this card type, so the layout's top-level element must be
     * a MaterialCardView.
     */
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Typed as an ImageView rather than a button, so a click listener has to be attached to it
     * explicitly like any other view.
     */
    @NonNull
    public final ImageView btnEnterStore;

    @NonNull
    public final LinearLayout dataContainer;

    @NonNull
    public final LinearLayout electronicSection;

    @NonNull
    public final LinearLayout eticketStatsContainer;

    @NonNull
    public final LinearLayout localStatsContainer;

    /**
     * Held as a field so callers can show or hide it independently of the text views next to it.
     */
    @NonNull
    public final ProgressBar pbLocalLoading;

    @NonNull
    public final TextView tvEticketStatus;

    @NonNull
    public final TextView tvEticketToday;

    @NonNull
    public final TextView tvEticketYesterday;

    @NonNull
    public final TextView tvStoreLocalStatus;

    @NonNull
    public final TextView tvStoreName;

    @NonNull
    public final TextView tvStoreToday;

    @NonNull
    public final TextView tvStoreYesterday;

    /**
     * Private; the only caller is bind, which passes in views it has already checked for null, in
     * field declaration order.
     */
    private ItemUserStoreBinding(@NonNull MaterialCardView rootView, @NonNull ImageView btnEnterStore,
            @NonNull LinearLayout dataContainer, @NonNull LinearLayout electronicSection,
            @NonNull LinearLayout eticketStatsContainer, @NonNull LinearLayout localStatsContainer,
            @NonNull ProgressBar pbLocalLoading, @NonNull TextView tvEticketStatus,
            @NonNull TextView tvEticketToday, @NonNull TextView tvEticketYesterday,
            @NonNull TextView tvStoreLocalStatus, @NonNull TextView tvStoreName,
            @NonNull TextView tvStoreToday, @NonNull TextView tvStoreYesterday) {
        this.rootView = rootView;
        this.btnEnterStore = btnEnterStore;
        this.dataContainer = dataContainer;
        this.electronicSection = electronicSection;
        this.eticketStatsContainer = eticketStatsContainer;
        this.localStatsContainer = localStatsContainer;
        this.pbLocalLoading = pbLocalLoading;
        this.tvEticketStatus = tvEticketStatus;
        this.tvEticketToday = tvEticketToday;
        this.tvEticketYesterday = tvEticketYesterday;
        this.tvStoreLocalStatus = tvStoreLocalStatus;
        this.tvStoreName = tvStoreName;
        this.tvStoreToday = tvStoreToday;
        this.tvStoreYesterday = tvStoreYesterday;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserStoreBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root receives no container layout params and stays detached
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserStoreBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params for the root, while attaching happens below so the
        // method can always bind the layout's own root. When attachToParent is true, parent must
        // not be null, since addView is invoked on it without a check.
        View view = inflater.inflate(R.layout.item_user_store, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemUserStoreBinding bind(@NonNull View rootView) {
        // Tracks the last id tried so the exception after the block can name it. With thirteen
        // lookups, a failure on tv_store_today leaves id as R.id.tv_store_today and means the
        // eleven lookups before it found their views.
        int id;
        // 绑定该布局关联的视图
        missingId: {
            // Resource ids use underscore names, and each one maps to a camelCase field, such as
            // btn_enter_store to btnEnterStore.
            id = R.id.btn_enter_store;
            // findChildViewById is generic, so the result is cast to ImageView at this assignment;
            // a view with this id but an incompatible type fails here with a ClassCastException.
            ImageView btnEnterStore = ViewBindings.findChildViewById(rootView, id);
            if (btnEnterStore == null) {
                break missingId;
            }

            id = R.id.data_container;
            LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
            if (dataContainer == null) {
                break missingId;
            }

            id = R.id.electronic_section;
            LinearLayout electronicSection = ViewBindings.findChildViewById(rootView, id);
            if (electronicSection == null) {
                break missingId;
            }

            id = R.id.eticket_stats_container;
            LinearLayout eticketStatsContainer = ViewBindings.findChildViewById(rootView, id);
            if (eticketStatsContainer == null) {
                break missingId;
            }

            id = R.id.local_stats_container;
            LinearLayout localStatsContainer = ViewBindings.findChildViewById(rootView, id);
            if (localStatsContainer == null) {
                break missingId;
            }

            id = R.id.pb_local_loading;
            ProgressBar pbLocalLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLocalLoading == null) {
                break missingId;
            }

            id = R.id.tv_eticket_status;
            TextView tvEticketStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvEticketStatus == null) {
                break missingId;
            }

            id = R.id.tv_eticket_today;
            TextView tvEticketToday = ViewBindings.findChildViewById(rootView, id);
            if (tvEticketToday == null) {
                break missingId;
            }

            id = R.id.tv_eticket_yesterday;
            TextView tvEticketYesterday = ViewBindings.findChildViewById(rootView, id);
            if (tvEticketYesterday == null) {
                break missingId;
            }

            id = R.id.tv_store_local_status;
            TextView tvStoreLocalStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreLocalStatus == null) {
                break missingId;
            }

            id = R.id.tv_store_name;
            TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreName == null) {
                break missingId;
            }

            id = R.id.tv_store_today;
            TextView tvStoreToday = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreToday == null) {
                break missingId;
            }

            id = R.id.tv_store_yesterday;
            TextView tvStoreYesterday = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreYesterday == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned views.
            return new ItemUserStoreBinding((MaterialCardView) rootView, btnEnterStore, dataContainer,
                    electronicSection, eticketStatsContainer, localStatsContainer, pbLocalLoading,
                    tvEticketStatus, tvEticketToday, tvEticketYesterday, tvStoreLocalStatus,
                    tvStoreName, tvStoreToday, tvStoreYesterday);
        }
        // Only reachable through a break. getResourceName converts the numeric id into a readable
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
