package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.fenvovel.managementassistant.R;

/**
 * Holds the views of R.layout.dialog_store_selection, the store picker dialog: the store list, its
 * progress and empty views and the two buttons. Every public field is non-null, because bind only
 * builds an instance once all five listed views have been found.
 */
public final class DialogStoreSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final ProgressBar progressStores;

  @NonNull
  public final RecyclerView rvStoreOptions;

  @NonNull
  public final TextView tvStoreEmpty;

  private DialogStoreSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull ProgressBar progressStores, @NonNull RecyclerView rvStoreOptions,
      @NonNull TextView tvStoreEmpty) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.progressStores = progressStores;
    this.rvStoreOptions = rvStoreOptions;
    this.tvStoreEmpty = tvStoreEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStoreSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so the inflater returns the layout's
   * own root and not the parent; parent still supplies the layout params. Passing attachToParent
   * true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static DialogStoreSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_store_selection, parent, false);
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
  public static DialogStoreSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing, only the first one in this
      // list is named in the error.
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.progressStores;
      ProgressBar progressStores = ViewBindings.findChildViewById(rootView, id);
      if (progressStores == null) {
        break missingId;
      }

      id = R.id.rvStoreOptions;
      RecyclerView rvStoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvStoreOptions == null) {
        break missingId;
      }

      id = R.id.tvStoreEmpty;
      TextView tvStoreEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreEmpty == null) {
        break missingId;
      }

      // Reached only when none of the five lookups returned null.
      return new DialogStoreSelectionBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          progressStores, rvStoreOptions, tvStoreEmpty);
    }
    // id still holds the id that failed. getResourceName turns it into a package:id/name string
    // for the message. The local String may share the label's name because Java keeps labels and
    // variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
