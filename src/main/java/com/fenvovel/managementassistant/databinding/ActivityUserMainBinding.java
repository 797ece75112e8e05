/*
 * Binds the main user screen's layout: a ConstraintLayout root with a fragment container,
 * navigation containers, five nav items and five icons. inflate builds the layout from
 * R.layout.activity_user_main and passes its root to bind. bind finds all thirteen views beneath
 * the root in a fixed order and throws on the first id with no match. Only after every lookup
 * succeeds does it build an instance, so every public field of a returned binding is non-null and
 * refers to a view in that one layout.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;

/**
 * All fields are final and set once by the constructor, so a binding never changes which views it
 * refers to.
 */
public final class ActivityUserMainBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a differently typed root fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomNavigationView;

  @NonNull
  public final LinearLayout customBottomNav;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView iconLocalQuery;

  @NonNull
  public final ImageView iconOnlineQuery;

  @NonNull
  public final ImageView iconOutOfStock;

  @NonNull
  public final ImageView iconStoreReport;

  @NonNull
  public final ImageView iconUserInfo;

  /**
   * Bound from R.id.nav_local_query: the id uses underscores, but the field name is camel case.
   */
  @NonNull
  public final LinearLayout navLocalQuery;

  /**
   * Bound from R.id.nav_online_query, following the same underscore-to-camel-case mapping as
   * navLocalQuery.
   */
  @NonNull
  public final LinearLayout navOnlineQuery;

  @NonNull
  public final LinearLayout navOutOfStock;

  @NonNull
  public final LinearLayout navProfile;

  @NonNull
  public final LinearLayout navStores;

  /**
   * Private; bind calls it only after all thirteen lookups succeed.
   */
  private ActivityUserMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomNavigationView, @NonNull LinearLayout customBottomNav,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView iconLocalQuery,
      @NonNull ImageView iconOnlineQuery, @NonNull ImageView iconOutOfStock,
      @NonNull ImageView iconStoreReport, @NonNull ImageView iconUserInfo,
      @NonNull LinearLayout navLocalQuery, @NonNull LinearLayout navOnlineQuery,
      @NonNull LinearLayout navOutOfStock, @NonNull LinearLayout navProfile,
      @NonNull LinearLayout navStores) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.customBottomNav = customBottomNav;
    this.fragmentContainer = fragmentContainer;
    this.iconLocalQuery = iconLocalQuery;
    this.iconOnlineQuery = iconOnlineQuery;
    this.iconOutOfStock = iconOutOfStock;
    this.iconStoreReport = iconStoreReport;
    this.iconUserInfo = iconUserInfo;
    this.navLocalQuery = navLocalQuery;
    this.navOnlineQuery = navOnlineQuery;
    this.navOutOfStock = navOutOfStock;
    this.navProfile = navProfile;
    this.navStores = navStores;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; any attaching happens through
    // addView below.
    View root = inflater.inflate(R.layout.activity_user_main, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id first, so a break leaves it holding the missing view's id. If several
    // views are missing, the first one in this order is the one reported.
    missingId: {
      id = R.id.bottomNavigationView;
      LinearLayout bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.customBottomNav;
      LinearLayout customBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (customBottomNav == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iconLocalQuery;
      ImageView iconLocalQuery = ViewBindings.findChildViewById(rootView, id);
      if (iconLocalQuery == null) {
        break missingId;
      }

      id = R.id.iconOnlineQuery;
      ImageView iconOnlineQuery = ViewBindings.findChildViewById(rootView, id);
      if (iconOnlineQuery == null) {
        break missingId;
      }

      id = R.id.iconOutOfStock;
      ImageView iconOutOfStock = ViewBindings.findChildViewById(rootView, id);
      if (iconOutOfStock == null) {
        break missingId;
      }

      id = R.id.iconStoreReport;
      ImageView iconStoreReport = ViewBindings.findChildViewById(rootView, id);
      if (iconStoreReport == null) {
        break missingId;
      }

      id = R.id.iconUserInfo;
      ImageView iconUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconUserInfo == null) {
        break missingId;
      }

      id = R.id.nav_local_query;
      LinearLayout navLocalQuery = ViewBindings.findChildViewById(rootView, id);
      if (navLocalQuery == null) {
        break missingId;
      }

      id = R.id.nav_online_query;
      LinearLayout navOnlineQuery = ViewBindings.findChildViewById(rootView, id);
      if (navOnlineQuery == null) {
        break missingId;
      }

      id = R.id.navOutOfStock;
      LinearLayout navOutOfStock = ViewBindings.findChildViewById(rootView, id);
      if (navOutOfStock == null) {
        break missingId;
      }

      id = R.id.navProfile;
      LinearLayout navProfile = ViewBindings.findChildViewById(rootView, id);
      if (navProfile == null) {
        break missingId;
      }

      id = R.id.navStores;
      LinearLayout navStores = ViewBindings.findChildViewById(rootView, id);
      if (navStores == null) {
        break missingId;
      }

      // Reached only when every lookup found its view.
      return new ActivityUserMainBinding((ConstraintLayout) rootView, bottomNavigationView,
          customBottomNav, fragmentContainer, iconLocalQuery, iconOnlineQuery, iconOutOfStock,
          iconStoreReport, iconUserInfo, navLocalQuery, navOnlineQuery, navOutOfStock, navProfile,
          navStores);
    }
    // Converts the id to a name such as com.fenvovel.managementassistant:id/navProfile for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
