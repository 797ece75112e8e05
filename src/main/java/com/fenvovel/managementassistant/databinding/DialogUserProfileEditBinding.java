/*
 * Wraps the profile-edit dialog layout. inflate builds R.layout.dialog_user_profile_edit and
 * passes the new root to bind. bind finds the title, the username and email fields, and the save
 * and cancel buttons among the root's descendants, then hands all five to the private constructor.
 * A binding is only returned when every view was found, so its public fields need no null checks;
 * getRoot returns the LinearLayout to use as the dialog's content.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.fenvovel.managementassistant.R;

public final class DialogUserProfileEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputEditText usernameEditText;

  /**
   * Only bind calls this, and only after every lookup succeeded, so none of the arguments is null.
   */
  private DialogUserProfileEditBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView dialogTitle,
      @NonNull TextInputEditText emailEditText, @NonNull MaterialButton saveButton,
      @NonNull TextInputEditText usernameEditText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dialogTitle = dialogTitle;
    this.emailEditText = emailEditText;
    this.saveButton = saveButton;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes of the root element have no parent to resolve
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated root itself rather than the parent,
    // which is the view bind must search and cast; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_user_profile_edit, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserProfileEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.usernameEditText;
      TextInputEditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails here with ClassCastException.
      return new DialogUserProfileEditBinding((LinearLayout) rootView, cancelButton, dialogTitle,
          emailEditText, saveButton, usernameEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, e.g. "Missing required view with ID:
    // com.fenvovel.managementassistant:id/cancelButton"; the lookups after it are never tried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
