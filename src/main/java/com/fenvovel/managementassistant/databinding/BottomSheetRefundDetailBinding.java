/*
 * Wraps the bottom_sheet_refund_detail layout, a LinearLayout root holding a progress bar, a
 * RecyclerView and a no-data TextView. inflate creates the tree and calls bind, which finds the
 * three views by ID and builds the binding; bind works on any already-built tree with those IDs.
 * The references are final, so a binding always refers to the views it was made from.
 */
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

import com.fenvovel.managementassistant.R;

public final class BottomSheetRefundDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerViewRefunds;

  @NonNull
  public final TextView tvNoData;

  private BottomSheetRefundDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBarLoading, @NonNull RecyclerView recyclerViewRefunds,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewRefunds = recyclerViewRefunds;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetRefundDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetRefundDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so bind gets the
    // layout's root instead of the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_refund_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRefundDetailBinding bind(@NonNull View rootView) {
    int id;
    // Checks run progressBarLoading, recyclerViewRefunds, tvNoData; if the RecyclerView is
    // missing, id is R.id.recyclerViewRefunds when the block is left and tvNoData is never
    // searched.
    missingId: {
      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.recyclerViewRefunds;
      RecyclerView recyclerViewRefunds = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRefunds == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout, or it throws
      // ClassCastException.
      return new BottomSheetRefundDetailBinding((LinearLayout) rootView, progressBarLoading,
          recyclerViewRefunds, tvNoData);
    }
    // getResourceName turns the integer ID into its package:id/name form, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
