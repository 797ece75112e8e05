/*
 * Holds typed references to the thirty-one views of the activity_push_test layout under its
 * LinearLayout root: eleven buttons, seven text fields, a spinner, a scroll view, two inner
 * LinearLayouts, a toolbar and eight text views. Callers get an instance from one of the inflate
 * overloads or by calling bind on an existing tree. Both paths end in bind, which finds each view
 * by id and calls the private constructor only when none is missing. A missing view stops binding
 * with an exception naming its id.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.fenvovel.managementassistant.R;

public final class ActivityPushTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every view field here, it is public and final. Callers read it directly, it is set once
   * in the constructor and never reassigned, and bind guarantees it is non-null.
   */
  @NonNull
  public final MaterialButton btnClearLogs;

  @NonNull
  public final MaterialButton btnCopyToken;

  @NonNull
  public final MaterialButton btnExportLogs;

  @NonNull
  public final MaterialButton btnFetchToken;

  @NonNull
  public final MaterialButton btnLocalNotify;

  @NonNull
  public final MaterialButton btnQuickLogin;

  @NonNull
  public final MaterialButton btnRefreshToken;

  @NonNull
  public final MaterialButton btnResetBody;

  @NonNull
  public final MaterialButton btnSendRequest;

  @NonNull
  public final MaterialButton btnShareToken;

  @NonNull
  public final MaterialButton btnToggleQuickLogin;

  @NonNull
  public final EditText etBaseUrl;

  @NonNull
  public final EditText etBody;

  @NonNull
  public final EditText etHeaders;

  @NonNull
  public final EditText etJwt;

  @NonNull
  public final EditText etPath;

  @NonNull
  public final EditText etQuickPassword;

  @NonNull
  public final EditText etQuickUsername;

  @NonNull
  public final LinearLayout layoutQuickLogin;

  @NonNull
  public final LinearLayout logsContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Spinner spinnerMethod;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvLogsEmpty;

  @NonNull
  public final TextView tvStatusChannel;

  @NonNull
  public final TextView tvStatusDeviceReg;

  @NonNull
  public final TextView tvStatusFirebase;

  @NonNull
  public final TextView tvStatusLastPush;

  @NonNull
  public final TextView tvStatusPermission;

  @NonNull
  public final TextView tvStatusPushCount;

  @NonNull
  public final TextView tvToken;

  /**
   * Parameters follow the same alphabetical order as the lookups in bind. Many share a type, so
   * swapping two arguments of one type would still compile and quietly wire a field to the wrong
   * view.
   */
  private ActivityPushTestBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClearLogs, @NonNull MaterialButton btnCopyToken,
      @NonNull MaterialButton btnExportLogs, @NonNull MaterialButton btnFetchToken,
      @NonNull MaterialButton btnLocalNotify, @NonNull MaterialButton btnQuickLogin,
      @NonNull MaterialButton btnRefreshToken, @NonNull MaterialButton btnResetBody,
      @NonNull MaterialButton btnSendRequest, @NonNull MaterialButton btnShareToken,
      @NonNull MaterialButton btnToggleQuickLogin, @NonNull EditText etBaseUrl,
      @NonNull EditText etBody, @NonNull EditText etHeaders, @NonNull EditText etJwt,
      @NonNull EditText etPath, @NonNull EditText etQuickPassword,
      @NonNull EditText etQuickUsername, @NonNull LinearLayout layoutQuickLogin,
      @NonNull LinearLayout logsContainer, @NonNull NestedScrollView scrollView,
      @NonNull Spinner spinnerMethod, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvLogsEmpty, @NonNull TextView tvStatusChannel,
      @NonNull TextView tvStatusDeviceReg, @NonNull TextView tvStatusFirebase,
      @NonNull TextView tvStatusLastPush, @NonNull TextView tvStatusPermission,
      @NonNull TextView tvStatusPushCount, @NonNull TextView tvToken) {
    this.rootView = rootView;
    this.btnClearLogs = btnClearLogs;
    this.btnCopyToken = btnCopyToken;
    this.btnExportLogs = btnExportLogs;
    this.btnFetchToken = btnFetchToken;
    this.btnLocalNotify = btnLocalNotify;
    this.btnQuickLogin = btnQuickLogin;
    this.btnRefreshToken = btnRefreshToken;
    this.btnResetBody = btnResetBody;
    this.btnSendRequest = btnSendRequest;
    this.btnShareToken = btnShareToken;
    this.btnToggleQuickLogin = btnToggleQuickLogin;
    this.etBaseUrl = etBaseUrl;
    this.etBody = etBody;
    this.etHeaders = etHeaders;
    this.etJwt = etJwt;
    this.etPath = etPath;
    this.etQuickPassword = etQuickPassword;
    this.etQuickUsername = etQuickUsername;
    this.layoutQuickLogin = layoutQuickLogin;
    this.logsContainer = logsContainer;
    this.scrollView = scrollView;
    this.spinnerMethod = spinnerMethod;
    this.toolbar = toolbar;
    this.tvLogsEmpty = tvLogsEmpty;
    this.tvStatusChannel = tvStatusChannel;
    this.tvStatusDeviceReg = tvStatusDeviceReg;
    this.tvStatusFirebase = tvStatusFirebase;
    this.tvStatusLastPush = tvStatusLastPush;
    this.tvStatusPermission = tvStatusPermission;
    this.tvStatusPushCount = tvStatusPushCount;
    this.tvToken = tvToken;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root held since construction, the same object on every call.
    return rootView;
  }

  @NonNull
  public static ActivityPushTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching. The returned root stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params at this point because false is passed.
    // Attaching happens in the next step, so calling with attachToParent true and a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_push_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A view missing from the inflated layout surfaces here as the exception thrown by bind, so
    // inflate never returns a partial binding. With attachToParent true, the root has already been
    // added to parent by the time bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityPushTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null from any lookup breaks out of this labelled block to the error code after it,
    // skipping the later lookups and the constructor. The label and the String declared after the
    // block share a name legally, since Java keeps labels in their own namespace.
    missingId: {
      id = R.id.btnClearLogs;
      // findChildViewById returns null when nothing under rootView has the id. A view with the id
      // but of another class fails with ClassCastException at this assignment instead of reaching
      // the null check.
      MaterialButton btnClearLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnClearLogs == null) {
        break missingId;
      }

      id = R.id.btnCopyToken;
      MaterialButton btnCopyToken = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyToken == null) {
        break missingId;
      }

      id = R.id.btnExportLogs;
      MaterialButton btnExportLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnExportLogs == null) {
        break missingId;
      }

      id = R.id.btnFetchToken;
      MaterialButton btnFetchToken = ViewBindings.findChildViewById(rootView, id);
      if (btnFetchToken == null) {
        break missingId;
      }

      id = R.id.btnLocalNotify;
      MaterialButton btnLocalNotify = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalNotify == null) {
        break missingId;
      }

      id = R.id.btnQuickLogin;
      MaterialButton btnQuickLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickLogin == null) {
        break missingId;
      }

      id = R.id.btnRefreshToken;
      MaterialButton btnRefreshToken = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshToken == null) {
        break missingId;
      }

      id = R.id.btnResetBody;
      MaterialButton btnResetBody = ViewBindings.findChildViewById(rootView, id);
      if (btnResetBody == null) {
        break missingId;
      }

      id = R.id.btnSendRequest;
      MaterialButton btnSendRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSendRequest == null) {
        break missingId;
      }

      id = R.id.btnShareToken;
      MaterialButton btnShareToken = ViewBindings.findChildViewById(rootView, id);
      if (btnShareToken == null) {
        break missingId;
      }

      id = R.id.btnToggleQuickLogin;
      MaterialButton btnToggleQuickLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleQuickLogin == null) {
        break missingId;
      }

      id = R.id.etBaseUrl;
      EditText etBaseUrl = ViewBindings.findChildViewById(rootView, id);
      if (etBaseUrl == null) {
        break missingId;
      }

      id = R.id.etBody;
      EditText etBody = ViewBindings.findChildViewById(rootView, id);
      if (etBody == null) {
        break missingId;
      }

      id = R.id.etHeaders;
      EditText etHeaders = ViewBindings.findChildViewById(rootView, id);
      if (etHeaders == null) {
        break missingId;
      }

      id = R.id.etJwt;
      EditText etJwt = ViewBindings.findChildViewById(rootView, id);
      if (etJwt == null) {
        break missingId;
      }

      id = R.id.etPath;
      EditText etPath = ViewBindings.findChildViewById(rootView, id);
      if (etPath == null) {
        break missingId;
      }

      id = R.id.etQuickPassword;
      EditText etQuickPassword = ViewBindings.findChildViewById(rootView, id);
      if (etQuickPassword == null) {
        break missingId;
      }

      id = R.id.etQuickUsername;
      EditText etQuickUsername = ViewBindings.findChildViewById(rootView, id);
      if (etQuickUsername == null) {
        break missingId;
      }

      // Each id is searched under rootView as a whole, so how deeply these containers or the views
      // before them are nested in the layout does not affect the lookup.
      id = R.id.layoutQuickLogin;
      LinearLayout layoutQuickLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuickLogin == null) {
        break missingId;
      }

      id = R.id.logsContainer;
      LinearLayout logsContainer = ViewBindings.findChildViewById(rootView, id);
      if (logsContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinnerMethod;
      Spinner spinnerMethod = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMethod == null) {
        break missingId;
      }

      // R.id.toolbar is the same id the push records binding uses. Each lookup searches only under
      // its own rootView, so the shared id does not mix up the two layouts.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvLogsEmpty;
      TextView tvLogsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvLogsEmpty == null) {
        break missingId;
      }

      id = R.id.tvStatusChannel;
      TextView tvStatusChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusChannel == null) {
        break missingId;
      }

      id = R.id.tvStatusDeviceReg;
      TextView tvStatusDeviceReg = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDeviceReg == null) {
        break missingId;
      }

      id = R.id.tvStatusFirebase;
      TextView tvStatusFirebase = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusFirebase == null) {
        break missingId;
      }

      id = R.id.tvStatusLastPush;
      TextView tvStatusLastPush = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusLastPush == null) {
        break missingId;
      }

      id = R.id.tvStatusPermission;
      TextView tvStatusPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusPermission == null) {
        break missingId;
      }

      id = R.id.tvStatusPushCount;
      TextView tvStatusPushCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusPushCount == null) {
        break missingId;
      }

      id = R.id.tvToken;
      TextView tvToken = ViewBindings.findChildViewById(rootView, id);
      if (tvToken == null) {
        break missingId;
      }

      // Reached only after all thirty-one lookups returned non-null. The cast of rootView to
      // LinearLayout throws ClassCastException if the layout's root is some other class.
      return new ActivityPushTestBinding((LinearLayout) rootView, btnClearLogs, btnCopyToken,
          btnExportLogs, btnFetchToken, btnLocalNotify, btnQuickLogin, btnRefreshToken,
          btnResetBody, btnSendRequest, btnShareToken, btnToggleQuickLogin, etBaseUrl, etBody,
          etHeaders, etJwt, etPath, etQuickPassword, etQuickUsername, layoutQuickLogin,
          logsContainer, scrollView, spinnerMethod, toolbar, tvLogsEmpty, tvStatusChannel,
          tvStatusDeviceReg, tvStatusFirebase, tvStatusLastPush, tvStatusPermission,
          tvStatusPushCount, tvToken);
    }
    // Suppose every button and field is found but logsContainer is missing: id is
    // R.id.logsContainer at the break, and the message ends with its resource name, of the form
    // package:id/logsContainer. Views checked later, such as scrollView or tvToken, are never
    // looked up in that call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
