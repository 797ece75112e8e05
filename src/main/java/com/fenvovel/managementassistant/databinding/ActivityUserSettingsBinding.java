/*
 * Wraps the activity_user_settings layout in typed references to fifteen of its child views plus
 * the root. Either inflate overload builds the tree from R.layout.activity_user_settings and hands
 * its root to bind. bind can also be called on a tree built elsewhere; it looks up each view by ID
 * and passes them all to the private constructor. Every field is final and non-null, so each one
 * points at the same view for the object's whole life.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.common.widget.ModernButton;
import com.fenvovel.managementassistant.common.widget.ModernInputView;

public final class ActivityUserSettingsBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; callers reach it only through getRoot, which
   * returns that narrowed type so no cast is needed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnDebugSettings;

  @NonNull
  public final ModernButton btnSave;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ModernInputView inputAdvancedApiUrl;

  @NonNull
  public final ModernInputView inputStoreApiUrl;

  @NonNull
  public final ModernInputView inputStoreName;

  @NonNull
  public final LinearLayout layoutVersion;

  @NonNull
  public final Spinner spinnerStoreSource;

  @NonNull
  public final TextView tvAdvancedApiUrlTip;

  @NonNull
  public final TextView tvStoreAddressTip;

  @NonNull
  public final TextView tvStoreSourceLabel;

  @NonNull
  public final TextView tvStoreSourceTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  private ActivityUserSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull MaterialButton btnDebugSettings,
      @NonNull ModernButton btnSave, @NonNull ConstraintLayout headerLayout,
      @NonNull ModernInputView inputAdvancedApiUrl, @NonNull ModernInputView inputStoreApiUrl,
      @NonNull ModernInputView inputStoreName, @NonNull LinearLayout layoutVersion,
      @NonNull Spinner spinnerStoreSource, @NonNull TextView tvAdvancedApiUrlTip,
      @NonNull TextView tvStoreAddressTip, @NonNull TextView tvStoreSourceLabel,
      @NonNull TextView tvStoreSourceTip, @NonNull TextView tvTitle, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDebugSettings = btnDebugSettings;
    this.btnSave = btnSave;
    this.headerLayout = headerLayout;
    this.inputAdvancedApiUrl = inputAdvancedApiUrl;
    this.inputStoreApiUrl = inputStoreApiUrl;
    this.inputStoreName = inputStoreName;
    this.layoutVersion = layoutVersion;
    this.spinnerStoreSource = spinnerStoreSource;
    this.tvAdvancedApiUrlTip = tvAdvancedApiUrlTip;
    this.tvStoreAddressTip = tvStoreAddressTip;
    this.tvStoreSourceLabel = tvStoreSourceLabel;
    this.tvStoreSourceTip = tvStoreSourceTip;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is attached nowhere;
   * the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent lets the inflater build layout params for the root, while false keeps it
    // detached, so root is always the layout's own top view, never the parent.
    View root = inflater.inflate(R.layout.activity_user_settings, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly once
    // inflation is done.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID being searched; a failed lookup leaves the labelled block with id still set, so
    // the message below names the first missing view.
    int id;
    // Lookups run in field-name order and stop at the first miss: if btnSave were absent, btnBack
    // and btnDebugSettings would be found, id would equal R.id.btnSave at the break, and the
    // twelve later views would go unsearched.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById returns null when nothing below rootView has this ID; a view with the ID
      // but another class fails instead with ClassCastException on this assignment.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDebugSettings;
      MaterialButton btnDebugSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugSettings == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ModernButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.inputAdvancedApiUrl;
      ModernInputView inputAdvancedApiUrl = ViewBindings.findChildViewById(rootView, id);
      if (inputAdvancedApiUrl == null) {
        break missingId;
      }

      id = R.id.inputStoreApiUrl;
      ModernInputView inputStoreApiUrl = ViewBindings.findChildViewById(rootView, id);
      if (inputStoreApiUrl == null) {
        break missingId;
      }

      id = R.id.inputStoreName;
      ModernInputView inputStoreName = ViewBindings.findChildViewById(rootView, id);
      if (inputStoreName == null) {
        break missingId;
      }

      id = R.id.layoutVersion;
      LinearLayout layoutVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutVersion == null) {
        break missingId;
      }

      id = R.id.spinnerStoreSource;
      Spinner spinnerStoreSource = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStoreSource == null) {
        break missingId;
      }

      id = R.id.tvAdvancedApiUrlTip;
      TextView tvAdvancedApiUrlTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvancedApiUrlTip == null) {
        break missingId;
      }

      id = R.id.tvStoreAddressTip;
      TextView tvStoreAddressTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreAddressTip == null) {
        break missingId;
      }

      id = R.id.tvStoreSourceLabel;
      TextView tvStoreSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreSourceLabel == null) {
        break missingId;
      }

      id = R.id.tvStoreSourceTip;
      TextView tvStoreSourceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreSourceTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast needs the layout's top element to
      // be a ConstraintLayout.
      return new ActivityUserSettingsBinding((ConstraintLayout) rootView, btnBack,
          btnDebugSettings, btnSave, headerLayout, inputAdvancedApiUrl, inputStoreApiUrl,
          inputStoreName, layoutVersion, spinnerStoreSource, tvAdvancedApiUrlTip, tvStoreAddressTip,
          tvStoreSourceLabel, tvStoreSourceTip, tvTitle, tvVersion);
    }
    // Converts the numeric ID to its resource name, e.g. "com.fenvovel.managementassistant:id/btnSave",
    // so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required ID fails here at bind time rather than leaving a null field to
    // fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
