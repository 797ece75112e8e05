/*
 * Gives typed, non-null access to the fifteen views of the profile layout, so callers can use them
 * without looking each one up by id. inflate builds the view tree without attaching it, adds it to
 * the parent only if asked, and then hands the root to bind. bind looks up each view in a fixed
 * order and either builds an instance or throws an exception naming the first id it could not
 * find. An instance holds only final view references, so it keeps no state beyond what inflate or
 * bind gave it.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.common.widget.ModernButton;

/**
 * Holds the views of R.layout.fragment_profile, the profile tab: header, refresh layout, user info
 * texts, push rows and the logout and settings buttons. Every public field is non-null, because
 * bind only builds an instance once all fifteen listed views have been found.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * This is the same view bind received, cast to LinearLayout, so getRoot returns the top of the
   * tree rather than any of the child fields.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * ModernButton is a project widget; the view under R.id.btnLogout must be one, or bind fails at
   * its typed local.
   */
  @NonNull
  public final ModernButton btnLogout;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout pushNotificationLayout;

  @NonNull
  public final LinearLayout pushRecordLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAccountStatus;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvLastLogin;

  @NonNull
  public final TextView tvPushStatus;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserRole;

  @NonNull
  public final TextView tvUsername;

  private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull ModernButton btnLogout,
      @NonNull ImageButton btnSettings, @NonNull ConstraintLayout headerLayout,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout pushNotificationLayout,
      @NonNull LinearLayout pushRecordLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvAccountStatus, @NonNull TextView tvCreatedAt, @NonNull TextView tvEmail,
      @NonNull TextView tvLastLogin, @NonNull TextView tvPushStatus, @NonNull TextView tvUserId,
      @NonNull TextView tvUserRole, @NonNull TextView tvUsername) {
    // The constructor is private, so bind is the only way to build an instance, and the non-null
    // guarantee cannot be bypassed.
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.btnSettings = btnSettings;
    this.headerLayout = headerLayout;
    this.progressBar = progressBar;
    this.pushNotificationLayout = pushNotificationLayout;
    this.pushRecordLayout = pushRecordLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAccountStatus = tvAccountStatus;
    this.tvCreatedAt = tvCreatedAt;
    this.tvEmail = tvEmail;
    this.tvLastLogin = tvLastLogin;
    this.tvPushStatus = tvPushStatus;
    this.tvUserId = tvUserId;
    this.tvUserRole = tvUserRole;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the returned root is the layout's
    // own LinearLayout rather than the parent, which is what bind needs. The parent is still
    // passed so the root gets layout params generated for it.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing, the root has already been added to the
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Any view is accepted, but the root must be a LinearLayout or the cast in the return throws
   * ClassCastException. Each result goes into a typed local, so a view of another type under a
   * listed id also throws ClassCastException.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in field order, and the first missing view ends the search. If tvEmail and
    // tvUsername were both missing, only tvEmail would appear in the message.
    missingId: {
      id = R.id.btnLogout;
      ModernButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pushNotificationLayout;
      LinearLayout pushNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationLayout == null) {
        break missingId;
      }

      id = R.id.pushRecordLayout;
      LinearLayout pushRecordLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushRecordLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvAccountStatus;
      TextView tvAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountStatus == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvLastLogin;
      TextView tvLastLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLogin == null) {
        break missingId;
      }

      id = R.id.tvPushStatus;
      TextView tvPushStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPushStatus == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tvUserRole;
      TextView tvUserRole = ViewBindings.findChildViewById(rootView, id);
      if (tvUserRole == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only when none of the fifteen lookups returned null.
      return new FragmentProfileBinding((LinearLayout) rootView, btnLogout, btnSettings,
          headerLayout, progressBar, pushNotificationLayout, pushRecordLayout, swipeRefreshLayout,
          tvAccountStatus, tvCreatedAt, tvEmail, tvLastLogin, tvPushStatus, tvUserId, tvUserRole,
          tvUsername);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so both inflate overloads pass it straight to their caller
    // without declaring it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
