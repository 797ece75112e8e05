/*
 * Binds the login form's layout to typed fields. inflate builds the view tree and passes its root
 * to bind, which finds eleven required children by id in alphabetical order. bind either returns a
 * filled binding or throws a NullPointerException naming the first id it could not find. Input and
 * button fields use the app's own widget classes, and two of the views are LinearLayout rows, so
 * the layout must match these classes under these ids.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
 * Holds the views of R.layout.activity_login, the login form: the two inputs, remember-me row,
 * login button, links, region switch and progress bar. Every public field is non-null, because bind
 * only builds an instance once all eleven listed views have been found.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private and typed as the layout root, so getRoot hands callers a ConstraintLayout without a
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ModernButton btnLogin;

  /**
   * A LinearLayout under a btn id, as rememberMeContainer is too; the binding exposes it only as
   * that type.
   */
  @NonNull
  public final LinearLayout btnSwitchCountry;

  @NonNull
  public final CheckBox cbRememberMe;

  @NonNull
  public final ModernInputView inputPassword;

  @NonNull
  public final ModernInputView inputUsername;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout rememberMeContainer;

  @NonNull
  public final TextView tvCurrentCountry;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvRegisterPrompt;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which passes views it has already null-checked.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ModernButton btnLogin,
      @NonNull LinearLayout btnSwitchCountry, @NonNull CheckBox cbRememberMe,
      @NonNull ModernInputView inputPassword, @NonNull ModernInputView inputUsername,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout rememberMeContainer,
      @NonNull TextView tvCurrentCountry, @NonNull TextView tvForgotPassword,
      @NonNull TextView tvRegisterPrompt, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSwitchCountry = btnSwitchCountry;
    this.cbRememberMe = cbRememberMe;
    this.inputPassword = inputPassword;
    this.inputUsername = inputUsername;
    this.progressBar = progressBar;
    this.rememberMeContainer = rememberMeContainer;
    this.tvCurrentCountry = tvCurrentCountry;
    this.tvForgotPassword = tvForgotPassword;
    this.tvRegisterPrompt = tvRegisterPrompt;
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
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the inflated root, not the parent, while
    // a given parent still supplies its layout params; bind needs that root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException;
    // inflate(inflater) never reaches this with true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout or the cast in the return throws ClassCastException. Each
   * lookup lands in a typed local, so a view of another class under a listed id fails the same
   * way. For example, a Switch at R.id.cbRememberMe is not a CheckBox and throws.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break skips the return and reaches the throw with id still set to the failed lookup. If
    // btnLogin is present but btnSwitchCountry is missing, the message names btnSwitchCountry and
    // the nine later views are never searched.
    missingId: {
      id = R.id.btnLogin;
      ModernButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSwitchCountry;
      LinearLayout btnSwitchCountry = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCountry == null) {
        break missingId;
      }

      id = R.id.cbRememberMe;
      CheckBox cbRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (cbRememberMe == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rememberMeContainer;
      LinearLayout rememberMeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeContainer == null) {
        break missingId;
      }

      id = R.id.tvCurrentCountry;
      TextView tvCurrentCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCountry == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvRegisterPrompt;
      TextView tvRegisterPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterPrompt == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when none of the eleven lookups returned null.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnLogin, btnSwitchCountry,
          cbRememberMe, inputPassword, inputUsername, progressBar, rememberMeContainer,
          tvCurrentCountry, tvForgotPassword, tvRegisterPrompt, tvTitle);
    }
    // getResourceName turns the int id into its full resource name, so the message names the
    // absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
