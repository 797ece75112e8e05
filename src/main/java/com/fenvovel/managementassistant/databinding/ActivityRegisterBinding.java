/*
 * Holds typed references to the widgets of the register screen's layout, so callers reach each one
 * through a final field instead of repeated lookups. Callers get an instance from inflate, which
 * builds the layout and hands its root to bind, or they call bind directly on a root inflated
 * elsewhere. bind looks up all thirteen child views by id and stops at the first one that is not
 * found. Only when every lookup succeeds does it pass the views to the private constructor, so
 * each field of a returned instance is non-null.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
 * Instances cannot change after creation: every field is final and is assigned once in the
 * constructor.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * The root returned by getRoot. bind casts the passed view to ConstraintLayout, so a root of any
   * other type fails with a ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ModernButton btnRegister;

  @NonNull
  public final ModernButton btnSendCode;

  @NonNull
  public final ModernInputView inputEmail;

  @NonNull
  public final ModernInputView inputPassword;

  @NonNull
  public final ModernInputView inputUsername;

  @NonNull
  public final ModernInputView inputVerificationCode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spinnerUserType;

  @NonNull
  public final TextView tvLoginPrompt;

  @NonNull
  public final TextView tvStoreSelector;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout verificationCodeContainer;

  /**
   * Private, so the only way to create an instance is bind, after all its lookups have succeeded.
   * It stores the references exactly as given.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ModernButton btnRegister, @NonNull ModernButton btnSendCode,
      @NonNull ModernInputView inputEmail, @NonNull ModernInputView inputPassword,
      @NonNull ModernInputView inputUsername, @NonNull ModernInputView inputVerificationCode,
      @NonNull ProgressBar progressBar, @NonNull Spinner spinnerUserType,
      @NonNull TextView tvLoginPrompt, @NonNull TextView tvStoreSelector, @NonNull TextView tvTitle,
      @NonNull LinearLayout verificationCodeContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRegister = btnRegister;
    this.btnSendCode = btnSendCode;
    this.inputEmail = inputEmail;
    this.inputPassword = inputPassword;
    this.inputUsername = inputUsername;
    this.inputVerificationCode = inputVerificationCode;
    this.progressBar = progressBar;
    this.spinnerUserType = spinnerUserType;
    this.tvLoginPrompt = tvLoginPrompt;
    this.tvStoreSelector = tvStoreSelector;
    this.tvTitle = tvTitle;
    this.verificationCodeContainer = verificationCodeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is not attached
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params for
    // the root. Attaching is done below with addView, so bind still receives the layout's own root
    // rather than the parent that inflate would return if attachToRoot were true.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches rootView's descendants. The id
   * is assigned before each lookup, so when the labelled break fires, id still names the view that
   * was missing.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order. For example, if both inputEmail and tvTitle are absent, the
    // break happens at inputEmail because it comes first, and tvTitle is never searched.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      ModernButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnSendCode;
      ModernButton btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      ModernInputView inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputPassword;
      ModernInputView inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.inputUsername;
      ModernInputView inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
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

      id = R.id.spinnerUserType;
      Spinner spinnerUserType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUserType == null) {
        break missingId;
      }

      id = R.id.tvLoginPrompt;
      TextView tvLoginPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPrompt == null) {
        break missingId;
      }

      id = R.id.tvStoreSelector;
      TextView tvStoreSelector = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreSelector == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verificationCodeContainer;
      LinearLayout verificationCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeContainer == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((ConstraintLayout) rootView, btnBack, btnRegister,
          btnSendCode, inputEmail, inputPassword, inputUsername, inputVerificationCode, progressBar,
          spinnerUserType, tvLoginPrompt, tvStoreSelector, tvTitle, verificationCodeContainer);
    }
    // getResourceName turns the numeric id into its full name, such as
    // com.fenvovel.managementassistant:id/btnSendCode, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
