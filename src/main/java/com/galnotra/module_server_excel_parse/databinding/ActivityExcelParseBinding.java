/*
 * Holds typed references to the views of the activity_excel_parse layout, so callers reach them as
 * fields instead of repeating id lookups. Callers get an instance from one of the two inflate
 * methods, which inflate the layout and hand its root to bind, or by calling bind on a view they
 * already inflated. bind resolves each of the twelve child views by id in a fixed order. It fails
 * with a NullPointerException naming the first id it cannot find, so a returned binding never
 * holds a null field. The constructor is private, so bind is the only way an instance is built.
 */
package com.galnotra.module_server_excel_parse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotra.module_server_excel_parse.R;

public final class ActivityExcelParseBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed through getRoot; bind casts the given view to
   * LinearLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final AppCompatButton btnImport;

  @NonNull
  public final AppCompatButton btnPreprocess;

  @NonNull
  public final AppCompatButton btnUpdate;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as CardView, unlike the other tv-prefixed fields, which are TextViews.
   */
  @NonNull
  public final CardView tvTotalContainer;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvTotalQuantity;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so the references are
   * stored without further checks.
   */
  private ActivityExcelParseBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull AppCompatButton btnImport, @NonNull AppCompatButton btnPreprocess,
      @NonNull AppCompatButton btnUpdate, @NonNull LinearLayout emptyContainer,
      @NonNull ConstraintLayout headerLayout, @NonNull FrameLayout listContainer,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle,
      @NonNull CardView tvTotalContainer, @NonNull TextView tvTotalPrice,
      @NonNull TextView tvTotalQuantity) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnImport = btnImport;
    this.btnPreprocess = btnPreprocess;
    this.btnUpdate = btnUpdate;
    this.emptyContainer = emptyContainer;
    this.headerLayout = headerLayout;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
    this.tvTotalContainer = tvTotalContainer;
    this.tvTotalPrice = tvTotalPrice;
    this.tvTotalQuantity = tvTotalQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so the returned root is detached and no parent is used to build
   * its layout parameters.
   */
  @NonNull
  public static ActivityExcelParseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExcelParseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching and then adds the root itself; parent
    // still lets the inflater build layout parameters for the root. If attachToParent is true,
    // parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_excel_parse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExcelParseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id in id before the lookup, so when a lookup returns null and breaks
    // out, id still holds the missing view's id and the message below reports that one; lookups
    // after the first failure are not attempted.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnImport;
      AppCompatButton btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.btnPreprocess;
      AppCompatButton btnPreprocess = ViewBindings.findChildViewById(rootView, id);
      if (btnPreprocess == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      AppCompatButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.listContainer;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalContainer;
      CardView tvTotalContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalContainer == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.tvTotalQuantity;
      TextView tvTotalQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalQuantity == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new ActivityExcelParseBinding((LinearLayout) rootView, btnBack, btnImport,
          btnPreprocess, btnUpdate, emptyContainer, headerLayout, listContainer, recyclerView,
          tvTitle, tvTotalContainer, tvTotalPrice, tvTotalQuantity);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view rather than giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
