/*
 * Binds the local-query fragment layout, a ConstraintLayout whose buttons, search field, header,
 * search and product layouts, progress bar and text views are exposed as twenty-five non-null
 * public fields. inflate builds R.layout.fragment_local_query, attaches it to a parent only on
 * request, and always passes the new root to bind. bind can also be called on its own for a tree
 * already inflated from that layout. Lookups run in a fixed order and stop at the first missing
 * id, so the binding is either complete or not created at all.
 */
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.fenvovel.managementassistant.R;

public final class FragmentLocalQueryBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The buttons below are four ImageButtons and two ExtendedFloatingActionButtons. bind assigns
   * each lookup to its declared type, so a view of another class under one of these ids fails with
   * ClassCastException.
   */
  @NonNull
  public final ImageButton btnAddProduct;

  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final ExtendedFloatingActionButton btnBluetoothPrint;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final ExtendedFloatingActionButton btnMoreData;

  @NonNull
  public final EditText etSearch;

  /**
   * This is a nested ConstraintLayout separate from rootView; bind finds it among the root's
   * descendants.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Its id is layout_product, and the tv fields below likewise read underscore ids such as
   * tv_kucun, while tvTitle reads the id tvTitle.
   */
  @NonNull
  public final LinearLayout layoutProduct;

  @NonNull
  public final LinearLayout preciocosteLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final TextView tvArticuloid;

  @NonNull
  public final TextView tvClaseid;

  @NonNull
  public final TextView tvCodigobarra;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvKucun;

  @NonNull
  public final TextView tvNombrecn;

  @NonNull
  public final TextView tvNombrees;

  @NonNull
  public final TextView tvPreciocoste;

  @NonNull
  public final TextView tvPreciodetalle;

  @NonNull
  public final TextView tvPreciomayor;

  @NonNull
  public final TextView tvProveedorid;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow the same order as the lookups in bind. Adding a view means adding a field, a
   * parameter, an assignment and a lookup together.
   */
  private FragmentLocalQueryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAddProduct, @NonNull ImageButton btnBarcode,
      @NonNull ExtendedFloatingActionButton btnBluetoothPrint, @NonNull ImageButton btnClear,
      @NonNull ImageButton btnMenu, @NonNull ExtendedFloatingActionButton btnMoreData,
      @NonNull EditText etSearch, @NonNull ConstraintLayout headerLayout,
      @NonNull LinearLayout layoutProduct, @NonNull LinearLayout preciocosteLayout,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout searchLayout,
      @NonNull TextView tvArticuloid, @NonNull TextView tvClaseid, @NonNull TextView tvCodigobarra,
      @NonNull TextView tvDiscount, @NonNull TextView tvKucun, @NonNull TextView tvNombrecn,
      @NonNull TextView tvNombrees, @NonNull TextView tvPreciocoste,
      @NonNull TextView tvPreciodetalle, @NonNull TextView tvPreciomayor,
      @NonNull TextView tvProveedorid, @NonNull TextView tvTax, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddProduct = btnAddProduct;
    this.btnBarcode = btnBarcode;
    this.btnBluetoothPrint = btnBluetoothPrint;
    this.btnClear = btnClear;
    this.btnMenu = btnMenu;
    this.btnMoreData = btnMoreData;
    this.etSearch = etSearch;
    this.headerLayout = headerLayout;
    this.layoutProduct = layoutProduct;
    this.preciocosteLayout = preciocosteLayout;
    this.progressBar = progressBar;
    this.searchLayout = searchLayout;
    this.tvArticuloid = tvArticuloid;
    this.tvClaseid = tvClaseid;
    this.tvCodigobarra = tvCodigobarra;
    this.tvDiscount = tvDiscount;
    this.tvKucun = tvKucun;
    this.tvNombrecn = tvNombrecn;
    this.tvNombrees = tvNombrees;
    this.tvPreciocoste = tvPreciocoste;
    this.tvPreciodetalle = tvPreciodetalle;
    this.tvPreciomayor = tvPreciomayor;
    this.tvProveedorid = tvProveedorid;
    this.tvTax = tvTax;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalQueryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated ConstraintLayout as the returned view. With true, LayoutInflater
    // would return parent, and bind would search and cast the wrong tree.
    View root = inflater.inflate(R.layout.fragment_local_query, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalQueryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Success returns from inside the labeled block. The code after it therefore runs only when a
    // lookup breaks out, with id still holding the id that failed.
    missingId: {
      id = R.id.btnAddProduct;
      ImageButton btnAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnAddProduct == null) {
        break missingId;
      }

      id = R.id.btnBarcode;
      ImageButton btnBarcode = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcode == null) {
        break missingId;
      }

      id = R.id.btnBluetoothPrint;
      ExtendedFloatingActionButton btnBluetoothPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnBluetoothPrint == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnMoreData;
      ExtendedFloatingActionButton btnMoreData = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreData == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.layout_product;
      LinearLayout layoutProduct = ViewBindings.findChildViewById(rootView, id);
      if (layoutProduct == null) {
        break missingId;
      }

      id = R.id.preciocosteLayout;
      LinearLayout preciocosteLayout = ViewBindings.findChildViewById(rootView, id);
      if (preciocosteLayout == null) {
        break missingId;
      }

      // The same progressBar id appears in the other bindings; each lookup searches only this
      // root, so sharing the id across layouts does not mix them up.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tv_articuloid;
      TextView tvArticuloid = ViewBindings.findChildViewById(rootView, id);
      if (tvArticuloid == null) {
        break missingId;
      }

      id = R.id.tv_claseid;
      TextView tvClaseid = ViewBindings.findChildViewById(rootView, id);
      if (tvClaseid == null) {
        break missingId;
      }

      id = R.id.tv_codigobarra;
      TextView tvCodigobarra = ViewBindings.findChildViewById(rootView, id);
      if (tvCodigobarra == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_kucun;
      TextView tvKucun = ViewBindings.findChildViewById(rootView, id);
      if (tvKucun == null) {
        break missingId;
      }

      id = R.id.tv_nombrecn;
      TextView tvNombrecn = ViewBindings.findChildViewById(rootView, id);
      if (tvNombrecn == null) {
        break missingId;
      }

      id = R.id.tv_nombrees;
      TextView tvNombrees = ViewBindings.findChildViewById(rootView, id);
      if (tvNombrees == null) {
        break missingId;
      }

      id = R.id.tv_preciocoste;
      TextView tvPreciocoste = ViewBindings.findChildViewById(rootView, id);
      if (tvPreciocoste == null) {
        break missingId;
      }

      id = R.id.tv_preciodetalle;
      TextView tvPreciodetalle = ViewBindings.findChildViewById(rootView, id);
      if (tvPreciodetalle == null) {
        break missingId;
      }

      id = R.id.tv_preciomayor;
      TextView tvPreciomayor = ViewBindings.findChildViewById(rootView, id);
      if (tvPreciomayor == null) {
        break missingId;
      }

      id = R.id.tv_proveedorid;
      TextView tvProveedorid = ViewBindings.findChildViewById(rootView, id);
      if (tvProveedorid == null) {
        break missingId;
      }

      id = R.id.tv_tax;
      TextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      // tvTitle is checked last. When several views are missing, the exception names the earliest
      // in this sequence: with both btnMenu and tvTitle absent, it names btnMenu.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root element. Arguments are passed in constructor
      // order.
      return new FragmentLocalQueryBinding((ConstraintLayout) rootView, btnAddProduct, btnBarcode,
          btnBluetoothPrint, btnClear, btnMenu, btnMoreData, etSearch, headerLayout, layoutProduct,
          preciocosteLayout, progressBar, searchLayout, tvArticuloid, tvClaseid, tvCodigobarra,
          tvDiscount, tvKucun, tvNombrecn, tvNombrees, tvPreciocoste, tvPreciodetalle,
          tvPreciomayor, tvProveedorid, tvTax, tvTitle);
    }
    // getResourceName yields package:type/entry, e.g. "com.fenvovel.managementassistant:id/etSearch",
    // and that text is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals a missing view rather than a null argument, and it also
    // escapes from both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
