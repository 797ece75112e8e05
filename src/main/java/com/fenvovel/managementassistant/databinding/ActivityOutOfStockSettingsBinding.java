package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.common.widget.ModernButton;

/**
 * Holds the views of R.layout.activity_out_of_stock_settings, the out-of-stock settings screen:
 * header, back and save buttons and the minimum stock input. Every public field is non-null,
 * because bind only builds an instance once all four listed views have been found.
 */
public final class ActivityOutOfStockSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ModernButton btnSave;

  @NonNull
  public final EditText etMinStock;

  @NonNull
  public final ConstraintLayout headerLayout;

  private ActivityOutOfStockSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ModernButton btnSave, @NonNull EditText etMinStock,
      @NonNull ConstraintLayout headerLayout) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.etMinStock = etMinStock;
    this.headerLayout = headerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOutOfStockSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so the inflater returns the layout's
   * own root and not the parent; parent still supplies the layout params. Passing attachToParent
   * true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static ActivityOutOfStockSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_out_of_stock_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view is accepted, but the root must be a LinearLayout or the cast in the return throws
   * ClassCastException. Each result goes into a typed local, so a view of another type under a
   * listed id also throws ClassCastException.
   */
  @NonNull
  public static ActivityOutOfStockSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing, only the first one in this
      // list is named in the error.
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ModernButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etMinStock;
      EditText etMinStock = ViewBindings.findChildViewById(rootView, id);
      if (etMinStock == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // Reached only when none of the four lookups returned null.
      return new ActivityOutOfStockSettingsBinding((LinearLayout) rootView, btnBack, btnSave,
          etMinStock, headerLayout);
    }
    // id still holds the id that failed. getResourceName turns it into a package:id/name string
    // for the message. The local String may share the label's name because Java keeps labels and
    // variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
