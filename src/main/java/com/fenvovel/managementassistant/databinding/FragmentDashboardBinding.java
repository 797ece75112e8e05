/*
 * Gives typed access to the ten views of the fragment_dashboard layout, held beneath a
 * CoordinatorLayout root. Both inflate overloads build the view tree and then hand it to bind,
 * which callers can also use directly on a tree they already inflated. bind resolves every view by
 * ID before it calls the private constructor. A returned binding therefore has all fields set, and
 * a layout lacking any of them fails with NullPointerException instead.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenvovel.managementassistant.R;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, so callers cannot swap the root that the
   * public fields were found under.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public view field is final and never null, because bind reaches the constructor only
   * after each of the ten lookups has returned a view.
   */
  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final ImageButton btnNotification;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final View notificationDot;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final TextInputLayout searchInputLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView totalStoresTextView;

  @NonNull
  public final TextView totalUsersTextView;

  @NonNull
  public final TextView welcomeTextView;

  /**
   * Being private makes bind the only source of instances; the arguments are stored without checks
   * because bind has already rejected nulls.
   */
  private FragmentDashboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull ImageButton btnNotification,
      @NonNull ImageButton btnSearch, @NonNull View notificationDot,
      @NonNull TextInputEditText searchEditText, @NonNull TextInputLayout searchInputLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView totalStoresTextView,
      @NonNull TextView totalUsersTextView, @NonNull TextView welcomeTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.btnNotification = btnNotification;
    this.btnSearch = btnSearch;
    this.notificationDot = notificationDot;
    this.searchEditText = searchEditText;
    this.searchInputLayout = searchInputLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.totalStoresTextView = totalStoresTextView;
    this.totalUsersTextView = totalUsersTextView;
    this.welcomeTextView = welcomeTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to turn the layout root's layout attributes
    // into layout params, so the caller must supply them when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never passed to the inflater, which always gets false; parent only
    // supplies layout params here, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so both overloads and direct callers share the same lookup
    // path.
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // of the block and its ID is reported.
    int id;
    // The labeled block gives every failed lookup one exit: a break skips the return and falls
    // through to the throw, while success returns from inside.
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.btnNotification;
      ImageButton btnNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnNotification == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.notificationDot;
      View notificationDot = ViewBindings.findChildViewById(rootView, id);
      if (notificationDot == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchInputLayout;
      TextInputLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.totalStoresTextView;
      TextView totalStoresTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalStoresTextView == null) {
        break missingId;
      }

      id = R.id.totalUsersTextView;
      TextView totalUsersTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalUsersTextView == null) {
        break missingId;
      }

      id = R.id.welcomeTextView;
      TextView welcomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout and runs only after all lookups
      // succeed, so a root of another type gives ClassCastException rather than the missing-view
      // error.
      return new FragmentDashboardBinding((CoordinatorLayout) rootView, avatarImageView,
          btnNotification, btnSearch, notificationDot, searchEditText, searchInputLayout,
          swipeRefreshLayout, totalStoresTextView, totalUsersTextView, welcomeTextView);
    }
    // id still holds the lookup in progress when the block was left, so only the first missing
    // view in lookup order is named, e.g. "com.fenvovel.managementassistant:id/avatarImageView", even
    // if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in alphabetical order of field name, so a layout lacking both btnSearch and
    // welcomeTextView fails on the third lookup and reports btnSearch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
