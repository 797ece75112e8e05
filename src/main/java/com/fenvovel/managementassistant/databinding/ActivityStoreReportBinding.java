/*
 * Gives the store report screen typed access to its twenty-one child views and the FrameLayout
 * root of its layout. Callers can use inflate, which builds the layout from
 * R.layout.activity_store_report and forwards the root to bind. They can also call bind on a root
 * they already have. bind searches for every view in a fixed order and throws with the resource
 * name of the first id it cannot find. Only a complete set of views reaches the private
 * constructor, so callers never have to null-check a field of an instance they get back.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.fenvovel.managementassistant.R;

/**
 * Every field is final and set once, so an instance always refers to the same view objects for its
 * lifetime.
 */
public final class ActivityStoreReportBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so binding a layout whose root is another view type throws
   * a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnElectronicTicket;

  /**
   * Although named like a button, this is typed as TextView, so callers only get TextView methods.
   * The assignment in bind checks that cast, and an element of an unrelated type fails with a
   * ClassCastException.
   */
  @NonNull
  public final TextView btnEndDate;

  @NonNull
  public final ImageButton btnNextDate;

  @NonNull
  public final ImageButton btnPrevDate;

  /**
   * Also a TextView despite the name; the same cast rule as btnEndDate applies.
   */
  @NonNull
  public final TextView btnStartDate;

  @NonNull
  public final MaterialCardView dateCard;

  @NonNull
  public final LinearLayout dateRangeLayout;

  @NonNull
  public final FrameLayout detailContainer;

  /**
   * This and tabLayout are separate TabLayout instances found under different ids, so listeners
   * and selections on one do not affect the other.
   */
  @NonNull
  public final TabLayout detailTabLayout;

  @NonNull
  public final MaterialCardView employeeCard;

  /**
   * A ConstraintLayout nested inside the FrameLayout root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final LinearLayout paymentDetailLayout;

  @NonNull
  public final LinearLayout refundDetailLayout;

  @NonNull
  public final LinearLayout revenueDetailLayout;

  @NonNull
  public final Spinner spinnerEmployee;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalOrders;

  @NonNull
  public final TextView tvTotalRevenue;

  /**
   * Private; it receives the views only from bind, already checked for null, and stores them
   * unchanged.
   */
  private ActivityStoreReportBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnElectronicTicket, @NonNull TextView btnEndDate,
      @NonNull ImageButton btnNextDate, @NonNull ImageButton btnPrevDate,
      @NonNull TextView btnStartDate, @NonNull MaterialCardView dateCard,
      @NonNull LinearLayout dateRangeLayout, @NonNull FrameLayout detailContainer,
      @NonNull TabLayout detailTabLayout, @NonNull MaterialCardView employeeCard,
      @NonNull ConstraintLayout headerLayout, @NonNull FrameLayout loadingContainer,
      @NonNull LinearLayout paymentDetailLayout, @NonNull LinearLayout refundDetailLayout,
      @NonNull LinearLayout revenueDetailLayout, @NonNull Spinner spinnerEmployee,
      @NonNull TabLayout tabLayout, @NonNull TextView tvTitle, @NonNull TextView tvTotalOrders,
      @NonNull TextView tvTotalRevenue) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnElectronicTicket = btnElectronicTicket;
    this.btnEndDate = btnEndDate;
    this.btnNextDate = btnNextDate;
    this.btnPrevDate = btnPrevDate;
    this.btnStartDate = btnStartDate;
    this.dateCard = dateCard;
    this.dateRangeLayout = dateRangeLayout;
    this.detailContainer = detailContainer;
    this.detailTabLayout = detailTabLayout;
    this.employeeCard = employeeCard;
    this.headerLayout = headerLayout;
    this.loadingContainer = loadingContainer;
    this.paymentDetailLayout = paymentDetailLayout;
    this.refundDetailLayout = refundDetailLayout;
    this.revenueDetailLayout = revenueDetailLayout;
    this.spinnerEmployee = spinnerEmployee;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
    this.tvTotalOrders = tvTotalOrders;
    this.tvTotalRevenue = tvTotalRevenue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is detached and has no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params; attachToRoot stays false, so the
    // inflater returns the layout's root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_store_report, parent, false);
    if (attachToParent) {
      // Adding here is what attachToParent controls. A null parent combined with attachToParent
      // true throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The block is left either by returning a complete binding or by a break. Only the break path
    // reaches the exception below.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        // Because the checks run top to bottom, a missing btnBack is reported even if later views
        // are missing too.
        break missingId;
      }

      id = R.id.btnElectronicTicket;
      ImageButton btnElectronicTicket = ViewBindings.findChildViewById(rootView, id);
      if (btnElectronicTicket == null) {
        break missingId;
      }

      id = R.id.btnEndDate;
      TextView btnEndDate = ViewBindings.findChildViewById(rootView, id);
      if (btnEndDate == null) {
        break missingId;
      }

      id = R.id.btnNextDate;
      ImageButton btnNextDate = ViewBindings.findChildViewById(rootView, id);
      if (btnNextDate == null) {
        break missingId;
      }

      id = R.id.btnPrevDate;
      ImageButton btnPrevDate = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevDate == null) {
        break missingId;
      }

      id = R.id.btnStartDate;
      TextView btnStartDate = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDate == null) {
        break missingId;
      }

      id = R.id.dateCard;
      MaterialCardView dateCard = ViewBindings.findChildViewById(rootView, id);
      if (dateCard == null) {
        break missingId;
      }

      id = R.id.dateRangeLayout;
      LinearLayout dateRangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeLayout == null) {
        break missingId;
      }

      id = R.id.detailContainer;
      FrameLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detailTabLayout;
      TabLayout detailTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailTabLayout == null) {
        break missingId;
      }

      id = R.id.employeeCard;
      MaterialCardView employeeCard = ViewBindings.findChildViewById(rootView, id);
      if (employeeCard == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.paymentDetailLayout;
      LinearLayout paymentDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailLayout == null) {
        break missingId;
      }

      id = R.id.refundDetailLayout;
      LinearLayout refundDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (refundDetailLayout == null) {
        break missingId;
      }

      id = R.id.revenueDetailLayout;
      LinearLayout revenueDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (revenueDetailLayout == null) {
        break missingId;
      }

      id = R.id.spinnerEmployee;
      Spinner spinnerEmployee = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEmployee == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalOrders;
      TextView tvTotalOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalOrders == null) {
        break missingId;
      }

      id = R.id.tvTotalRevenue;
      TextView tvTotalRevenue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRevenue == null) {
        break missingId;
      }

      // Runs only after all twenty-one lookups returned non-null views.
      return new ActivityStoreReportBinding((FrameLayout) rootView, btnBack, btnElectronicTicket,
          btnEndDate, btnNextDate, btnPrevDate, btnStartDate, dateCard, dateRangeLayout,
          detailContainer, detailTabLayout, employeeCard, headerLayout, loadingContainer,
          paymentDetailLayout, refundDetailLayout, revenueDetailLayout, spinnerEmployee, tabLayout,
          tvTitle, tvTotalOrders, tvTotalRevenue);
    }
    // The name comes from the rootView's Resources, in the form package:id/name, for example
    // com.fenvovel.managementassistant:id/tvTotalRevenue.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException with a readable message instead of as null
    // fields used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
