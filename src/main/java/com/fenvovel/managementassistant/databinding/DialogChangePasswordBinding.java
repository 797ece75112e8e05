/*
 * Wraps the dialog_change_password layout: three TextInputEditText fields and two MaterialButtons
 * under a LinearLayout root. inflate builds the tree and calls bind, which finds the five views by
 * ID and hands them to the private constructor; bind can also wrap a tree made elsewhere. Reading
 * the field contents is left to callers, and the binding only holds final references to the views.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.fenvovel.managementassistant.R;

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText confirmPasswordEditText;

  @NonNull
  public final TextInputEditText currentPasswordEditText;

  @NonNull
  public final TextInputEditText newPasswordEditText;

  @NonNull
  public final MaterialButton saveButton;

  private DialogChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText confirmPasswordEditText,
      @NonNull TextInputEditText currentPasswordEditText,
      @NonNull TextInputEditText newPasswordEditText, @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.currentPasswordEditText = currentPasswordEditText;
    this.newPasswordEditText = newPasswordEditText;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; false stops the inflater from attaching, so root
    // is the layout's top view, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // The block is left at the first null lookup with id naming that view; for example, if
    // confirmPasswordEditText is missing, cancelButton has already been found and the three later
    // views are not searched.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEditText;
      // The found view must be a TextInputEditText; a plain EditText with this ID fails with
      // ClassCastException on this assignment rather than with the missing-view message.
      TextInputEditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.currentPasswordEditText;
      TextInputEditText currentPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordEditText == null) {
        break missingId;
      }

      id = R.id.newPasswordEditText;
      TextInputEditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Only reached with all five views present; the root must be a LinearLayout for this cast to
      // succeed.
      return new DialogChangePasswordBinding((LinearLayout) rootView, cancelButton,
          confirmPasswordEditText, currentPasswordEditText, newPasswordEditText, saveButton);
    }
    // The resource name, not the raw integer, goes into the message, so the failing view can be
    // named without a lookup table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
