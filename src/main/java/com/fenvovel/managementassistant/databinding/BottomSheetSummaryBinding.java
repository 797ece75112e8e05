/*
 * Wraps the bottom_sheet_summary layout, exposing two texts, a close button, an error text, a
 * progress bar and a ViewPager2 under a LinearLayout root. inflate builds the tree and passes its
 * root to bind, which resolves the six views by their snake_case IDs into camelCase fields and
 * constructs the binding. Construction happens only when every view is present, so no field is
 * ever null.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvovel.managementassistant.R;

public final class BottomSheetSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articuloIdText;

  @NonNull
  public final ImageButton btnCloseSheet;

  @NonNull
  public final TextView summaryErrorText;

  @NonNull
  public final TextView summaryIndexText;

  @NonNull
  public final ProgressBar summaryProgressBar;

  @NonNull
  public final ViewPager2 summaryViewPager;

  private BottomSheetSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView articuloIdText, @NonNull ImageButton btnCloseSheet,
      @NonNull TextView summaryErrorText, @NonNull TextView summaryIndexText,
      @NonNull ProgressBar summaryProgressBar, @NonNull ViewPager2 summaryViewPager) {
    this.rootView = rootView;
    this.articuloIdText = articuloIdText;
    this.btnCloseSheet = btnCloseSheet;
    this.summaryErrorText = summaryErrorText;
    this.summaryIndexText = summaryIndexText;
    this.summaryProgressBar = summaryProgressBar;
    this.summaryViewPager = summaryViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root proper layout params without attaching it, and
    // guarantees the returned view is the layout's root.
    View root = inflater.inflate(R.layout.bottom_sheet_summary, parent, false);
    // Callers passing true must also pass a parent; addView is called on it with no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSummaryBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so a miss can report it; lookups follow the order of the field
    // names, from articulo_id_text through summary_view_pager.
    missingId: {
      // Resource IDs use snake_case while fields use camelCase, so articulo_id_text maps to
      // articuloIdText; renaming an ID changes both this constant and the field.
      id = R.id.articulo_id_text;
      TextView articuloIdText = ViewBindings.findChildViewById(rootView, id);
      if (articuloIdText == null) {
        break missingId;
      }

      id = R.id.btn_close_sheet;
      ImageButton btnCloseSheet = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSheet == null) {
        break missingId;
      }

      id = R.id.summary_error_text;
      TextView summaryErrorText = ViewBindings.findChildViewById(rootView, id);
      if (summaryErrorText == null) {
        break missingId;
      }

      id = R.id.summary_index_text;
      TextView summaryIndexText = ViewBindings.findChildViewById(rootView, id);
      if (summaryIndexText == null) {
        break missingId;
      }

      id = R.id.summary_progress_bar;
      ProgressBar summaryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (summaryProgressBar == null) {
        break missingId;
      }

      id = R.id.summary_view_pager;
      // ViewPager2 is resolved like any other view; only its presence and class are checked here,
      // not its adapter.
      ViewPager2 summaryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (summaryViewPager == null) {
        break missingId;
      }

      // Runs only after all six views were found; the cast requires a LinearLayout at the top of
      // the layout.
      return new BottomSheetSummaryBinding((LinearLayout) rootView, articuloIdText, btnCloseSheet,
          summaryErrorText, summaryIndexText, summaryProgressBar, summaryViewPager);
    }
    // Reports the resource name rather than the integer, e.g.
    // "com.fenvovel.managementassistant:id/btn_close_sheet".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
