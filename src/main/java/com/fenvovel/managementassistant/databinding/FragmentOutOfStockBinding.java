package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.fenvovel.managementassistant.R;

/**
 * Holds the views of R.layout.fragment_out_of_stock, the out-of-stock tab: header, supplier
 * selector, code input, scan, search and settings buttons, result list and progress bar. Every
 * public field is non-null, because bind only builds an instance once all eight listed views have
 * been found.
 */
public final class FragmentOutOfStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final ImageButton btnOutStockSettings;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final EditText etProductCode;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvOutOfStock;

  @NonNull
  public final TextView tvSupplierSelector;

  private FragmentOutOfStockBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBarcode,
      @NonNull ImageButton btnOutStockSettings, @NonNull MaterialButton btnSearch,
      @NonNull EditText etProductCode, @NonNull ConstraintLayout headerLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvOutOfStock,
      @NonNull TextView tvSupplierSelector) {
    this.rootView = rootView;
    this.btnBarcode = btnBarcode;
    this.btnOutStockSettings = btnOutStockSettings;
    this.btnSearch = btnSearch;
    this.etProductCode = etProductCode;
    this.headerLayout = headerLayout;
    this.progressBar = progressBar;
    this.rvOutOfStock = rvOutOfStock;
    this.tvSupplierSelector = tvSupplierSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOutOfStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so the inflater returns the layout's
   * own root and not the parent; parent still supplies the layout params. Passing attachToParent
   * true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static FragmentOutOfStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_out_of_stock, parent, false);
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
  public static FragmentOutOfStockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing, only the first one in this
      // list is named in the error.
      id = R.id.btnBarcode;
      ImageButton btnBarcode = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcode == null) {
        break missingId;
      }

      id = R.id.btnOutStockSettings;
      ImageButton btnOutStockSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOutStockSettings == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etProductCode;
      EditText etProductCode = ViewBindings.findChildViewById(rootView, id);
      if (etProductCode == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvOutOfStock;
      RecyclerView rvOutOfStock = ViewBindings.findChildViewById(rootView, id);
      if (rvOutOfStock == null) {
        break missingId;
      }

      id = R.id.tvSupplierSelector;
      TextView tvSupplierSelector = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplierSelector == null) {
        break missingId;
      }

      // Reached only when none of the eight lookups returned null.
      return new FragmentOutOfStockBinding((LinearLayout) rootView, btnBarcode, btnOutStockSettings,
          btnSearch, etProductCode, headerLayout, progressBar, rvOutOfStock, tvSupplierSelector);
    }
    // id still holds the id that failed. getResourceName turns it into a package:id/name string
    // for the message. The local String may share the label's name because Java keeps labels and
    // variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
