/*
 * Binds the activity_debug_settings layout: inflating it yields a LinearLayout root, and bind
 * resolves four ModernButton views, a TextInputEditText and a MaterialToolbar by ID into final
 * public fields. The inflate methods are the entry points for a fresh view tree, while bind alone
 * serves a tree that already exists. Every field is set once in the private constructor, so a
 * binding either holds all six views or is never created.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.common.widget.ModernButton;

/**
 * ViewBinding类：activity_debug_settings
 */
public final class ActivityDebugSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ModernButton btnClearTestUrl;

  @NonNull
  public final ModernButton btnDisableDebugMode;

  @NonNull
  public final ModernButton btnFcmTest;

  @NonNull
  public final ModernButton btnSaveTestUrl;

  @NonNull
  public final TextInputEditText etTestEnvUrl;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityDebugSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ModernButton btnClearTestUrl, @NonNull ModernButton btnDisableDebugMode,
      @NonNull ModernButton btnFcmTest, @NonNull ModernButton btnSaveTestUrl,
      @NonNull TextInputEditText etTestEnvUrl, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnClearTestUrl = btnClearTestUrl;
    this.btnDisableDebugMode = btnDisableDebugMode;
    this.btnFcmTest = btnFcmTest;
    this.btnSaveTestUrl = btnSaveTestUrl;
    this.etTestEnvUrl = etTestEnvUrl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller attaches it
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debug_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first missing view. id is updated before each
    // lookup so the code after the block knows which one failed. If both etTestEnvUrl and toolbar
    // were absent, the error would name only etTestEnvUrl.
    missingId: {
      id = R.id.btnClearTestUrl;
      ModernButton btnClearTestUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnClearTestUrl == null) {
        break missingId;
      }

      id = R.id.btnDisableDebugMode;
      ModernButton btnDisableDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (btnDisableDebugMode == null) {
        break missingId;
      }

      id = R.id.btnFcmTest;
      ModernButton btnFcmTest = ViewBindings.findChildViewById(rootView, id);
      if (btnFcmTest == null) {
        break missingId;
      }

      id = R.id.btnSaveTestUrl;
      ModernButton btnSaveTestUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveTestUrl == null) {
        break missingId;
      }

      id = R.id.etTestEnvUrl;
      TextInputEditText etTestEnvUrl = ViewBindings.findChildViewById(rootView, id);
      if (etTestEnvUrl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, matching the type of the rootView
      // field.
      return new ActivityDebugSettingsBinding((LinearLayout) rootView, btnClearTestUrl,
          btnDisableDebugMode, btnFcmTest, btnSaveTestUrl, etTestEnvUrl, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException that carries the resource name from
    // getResourceName rather than the raw integer ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
