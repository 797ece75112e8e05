/*
 * Wraps the dialog_device_id_qr layout: an ImageView for a QR image, three TextViews, a copy
 * button and an edit-name button under a LinearLayout root. inflate creates the tree and calls
 * bind, which looks up the six views by snake_case ID, stores them in camelCase fields and returns
 * the binding. Filling the texts or the image is left to callers, and the binding only keeps final
 * references.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fenvovel.managementassistant.R;

public final class DialogDeviceIdQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCopy;

  @NonNull
  public final ImageButton btnEditName;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvEmployeeName;

  @NonNull
  public final TextView tvQrHint;

  private DialogDeviceIdQrBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCopy,
      @NonNull ImageButton btnEditName, @NonNull ImageView ivQrCode, @NonNull TextView tvDeviceId,
      @NonNull TextView tvEmployeeName, @NonNull TextView tvQrHint) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnEditName = btnEditName;
    this.ivQrCode = ivQrCode;
    this.tvDeviceId = tvDeviceId;
    this.tvEmployeeName = tvEmployeeName;
    this.tvQrHint = tvQrHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceIdQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceIdQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, so root is the layout's top view and the
    // parent serves only for layout params.
    View root = inflater.inflate(R.layout.dialog_device_id_qr, parent, false);
    // A parent is required when attachToParent is true, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceIdQrBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go btn_copy, btn_edit_name, iv_qr_code, tv_device_id, tv_employee_name, tv_qr_hint;
    // at the first null, id keeps that ID and the remaining views are skipped.
    missingId: {
      id = R.id.btn_copy;
      MaterialButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_edit_name;
      // Needs an ImageButton; a different view class under btn_edit_name fails with
      // ClassCastException on this assignment, not with the missing-view error.
      ImageButton btnEditName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditName == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_employee_name;
      TextView tvEmployeeName = ViewBindings.findChildViewById(rootView, id);
      if (tvEmployeeName == null) {
        break missingId;
      }

      id = R.id.tv_qr_hint;
      TextView tvQrHint = ViewBindings.findChildViewById(rootView, id);
      if (tvQrHint == null) {
        break missingId;
      }

      // Only reached when all six views exist; the cast needs the layout's top element to be a
      // LinearLayout.
      return new DialogDeviceIdQrBinding((LinearLayout) rootView, btnCopy, btnEditName, ivQrCode,
          tvDeviceId, tvEmployeeName, tvQrHint);
    }
    // Turns the ID into a readable name, e.g. "com.fenvovel.managementassistant:id/iv_qr_code", for the
    // exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing ID makes bind throw instead of returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
