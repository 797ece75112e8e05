/*
 * Holds typed references to the fourteen views of the activity_push_records layout, whose root is
 * a LinearLayout. Both inflate overloads build the view tree and pass its root to bind. bind looks
 * up each child by id in a fixed order and calls the private constructor only after every lookup
 * succeeds, so every instance has all fields set. If any lookup comes back null, bind throws at
 * once with the resource name of the first missing id.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenvovel.managementassistant.R;

public final class ActivityPushRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chip chipAllDates;

  @NonNull
  public final ChipGroup chipGroupDate;

  @NonNull
  public final Chip chipLast7Days;

  @NonNull
  public final Chip chipToday;

  @NonNull
  public final Chip chipYesterday;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final LinearLayout filterPanel;

  @NonNull
  public final TextInputLayout inputSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDiagnostics;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvSummary;

  /**
   * Private, so bind is the only way to build an instance. It just stores references that bind has
   * already checked are non-null.
   */
  private ActivityPushRecordsBinding(@NonNull LinearLayout rootView, @NonNull Chip chipAllDates,
      @NonNull ChipGroup chipGroupDate, @NonNull Chip chipLast7Days, @NonNull Chip chipToday,
      @NonNull Chip chipYesterday, @NonNull LinearLayout emptyState,
      @NonNull TextInputEditText etSearch, @NonNull LinearLayout filterPanel,
      @NonNull TextInputLayout inputSearch, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvDiagnostics,
      @NonNull TextView tvEmptyTitle, @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.chipAllDates = chipAllDates;
    this.chipGroupDate = chipGroupDate;
    this.chipLast7Days = chipLast7Days;
    this.chipToday = chipToday;
    this.chipYesterday = chipYesterday;
    this.emptyState = emptyState;
    this.etSearch = etSearch;
    this.filterPanel = filterPanel;
    this.inputSearch = inputSearch;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvDiagnostics = tvDiagnostics;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the new tree stays detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, even when attachToParent is true, lets parent supply layout params
    // without adding the view yet. The addView below does the attaching, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_push_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushRecordsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup jumps to the code after this labelled block, which skips the remaining
    // lookups and the constructor. The label and the local String below can share a name because
    // Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.chipAllDates;
      // findChildViewById searches under rootView and returns null when no view has the id. A view
      // with the id but of another class fails with ClassCastException at this assignment instead
      // of taking the null branch.
      Chip chipAllDates = ViewBindings.findChildViewById(rootView, id);
      if (chipAllDates == null) {
        break missingId;
      }

      id = R.id.chipGroupDate;
      ChipGroup chipGroupDate = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupDate == null) {
        break missingId;
      }

      id = R.id.chipLast7Days;
      Chip chipLast7Days = ViewBindings.findChildViewById(rootView, id);
      if (chipLast7Days == null) {
        break missingId;
      }

      id = R.id.chipToday;
      Chip chipToday = ViewBindings.findChildViewById(rootView, id);
      if (chipToday == null) {
        break missingId;
      }

      id = R.id.chipYesterday;
      Chip chipYesterday = ViewBindings.findChildViewById(rootView, id);
      if (chipYesterday == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.etSearch;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.filterPanel;
      LinearLayout filterPanel = ViewBindings.findChildViewById(rootView, id);
      if (filterPanel == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      TextInputLayout inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDiagnostics;
      TextView tvDiagnostics = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagnostics == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ActivityPushRecordsBinding((LinearLayout) rootView, chipAllDates, chipGroupDate,
          chipLast7Days, chipToday, chipYesterday, emptyState, etSearch, filterPanel, inputSearch,
          recyclerView, toolbar, tvDiagnostics, tvEmptyTitle, tvSummary);
    }
    // Suppose chipAllDates and chipGroupDate are found but chipLast7Days is not: id still holds
    // R.id.chipLast7Days, and getResourceName turns it into a name of the form
    // package:id/chipLast7Days for the message. Lookups run in alphabetical order of field name,
    // so if several views are missing, only the first in that order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
