/*
 * Binds the password reset form's layout to typed fields. inflate builds the view tree and hands
 * its root to bind, which finds nine required children by id in alphabetical order. bind either
 * returns a filled binding or throws a NullPointerException naming the first missing id. The
 * ModernInputView and ModernButton fields are the app's own widget classes, so the layout must use
 * those classes under these ids.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.common.widget.ModernButton;
import com.fenvovel.managementassistant.common.widget.ModernInputView;

/**
 * Holds the views of R.layout.activity_forgot_password, the password reset form: the four inputs,
 * the code and reset buttons, back button and progress bar. Every public field is non-null, because
 * bind only builds an instance once all nine listed views have been found.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * Private and typed as the layout root, so getRoot hands callers a ConstraintLayout without a
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ModernButton btnResetPassword;

  @NonNull
  public final ModernButton btnSendCode;

  @NonNull
  public final ModernInputView inputConfirmPassword;

  @NonNull
  public final ModernInputView inputEmail;

  @NonNull
  public final ModernInputView inputNewPassword;

  @NonNull
  public final ModernInputView inputVerificationCode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which passes views it has already null-checked.
   */
  private ActivityForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ModernButton btnResetPassword,
      @NonNull ModernButton btnSendCode, @NonNull ModernInputView inputConfirmPassword,
      @NonNull ModernInputView inputEmail, @NonNull ModernInputView inputNewPassword,
      @NonNull ModernInputView inputVerificationCode, @NonNull ProgressBar progressBar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnResetPassword = btnResetPassword;
    this.btnSendCode = btnSendCode;
    this.inputConfirmPassword = inputConfirmPassword;
    this.inputEmail = inputEmail;
    this.inputNewPassword = inputNewPassword;
    this.inputVerificationCode = inputVerificationCode;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the layout's root are not turned into layout
   * params and the view is attached nowhere.
   */
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the inflated root, not the parent, while
    // a given parent still supplies its layout params; bind needs that root.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException;
    // inflate(inflater) never reaches this with true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout or the cast in the return throws ClassCastException. Each
   * lookup lands in a typed local, so a view of another class under a listed id, such as a plain
   * Button at R.id.btnSendCode, fails the same way.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break skips the return and reaches the throw with id still set to the failed lookup. If
    // inputEmail alone is missing, the message names inputEmail, and inputNewPassword onward are
    // never looked up.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnResetPassword;
      ModernButton btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.btnSendCode;
      ModernButton btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.inputConfirmPassword;
      ModernInputView inputConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputConfirmPassword == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      ModernInputView inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputNewPassword;
      ModernInputView inputNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPassword == null) {
        break missingId;
      }

      id = R.id.inputVerificationCode;
      ModernInputView inputVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (inputVerificationCode == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when none of the nine lookups returned null.
      return new ActivityForgotPasswordBinding((ConstraintLayout) rootView, btnBack,
          btnResetPassword, btnSendCode, inputConfirmPassword, inputEmail, inputNewPassword,
          inputVerificationCode, progressBar, tvTitle);
    }
    // getResourceName turns the int id into its full resource name, so the message names the
    // absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
