/*
 * Binds the e-ticket screen's layout to typed fields. inflate builds the view tree and passes its
 * root to bind. bind looks up each required child by id in alphabetical order, then either builds
 * the binding or throws, naming the first id it could not find. Callers keep the returned instance
 * and reach views through its public final fields and getRoot, so no later findViewById calls are
 * needed.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;

/**
 * Holds the views of R.layout.activity_electronic_tickets, the e-ticket screen: header, date range
 * controls, totals, ticket list and loading overlay. Every public field is non-null, because bind
 * only builds an instance once all eleven listed views have been found.
 */
public final class ActivityElectronicTicketsBinding implements ViewBinding {
  /**
   * Private and typed as the layout root, so getRoot hands callers a FrameLayout without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Typed TextView despite the btn prefix, so button-specific calls need a cast; the same holds
   * for btnStartDate.
   */
  @NonNull
  public final TextView btnEndDate;

  @NonNull
  public final ImageButton btnNextDate;

  @NonNull
  public final ImageButton btnPrevDate;

  @NonNull
  public final TextView btnStartDate;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final RecyclerView recyclerViewTickets;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalOrders;

  @NonNull
  public final TextView tvTotalRevenue;

  /**
   * Private, so instances come only from bind, which passes views it has already null-checked.
   */
  private ActivityElectronicTicketsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnBack, @NonNull TextView btnEndDate, @NonNull ImageButton btnNextDate,
      @NonNull ImageButton btnPrevDate, @NonNull TextView btnStartDate,
      @NonNull ConstraintLayout headerLayout, @NonNull FrameLayout loadingContainer,
      @NonNull RecyclerView recyclerViewTickets, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalOrders, @NonNull TextView tvTotalRevenue) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEndDate = btnEndDate;
    this.btnNextDate = btnNextDate;
    this.btnPrevDate = btnPrevDate;
    this.btnStartDate = btnStartDate;
    this.headerLayout = headerLayout;
    this.loadingContainer = loadingContainer;
    this.recyclerViewTickets = recyclerViewTickets;
    this.tvTitle = tvTitle;
    this.tvTotalOrders = tvTotalOrders;
    this.tvTotalRevenue = tvTotalRevenue;
  }

  /**
   * Overrides ViewBinding's View-returning getRoot with a covariant FrameLayout return.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the layout's root are not turned into layout
   * params and the view is attached nowhere.
   */
  @NonNull
  public static ActivityElectronicTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElectronicTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent still supplies
    // layout params for root, and LayoutInflater then returns the new root itself rather than the
    // parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.activity_electronic_tickets, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException;
    // inflate(inflater) never reaches this with true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view is accepted, but the root must be a FrameLayout or the cast in the return throws
   * ClassCastException. Each result goes into a typed local, so a view of another type under a
   * listed id also throws ClassCastException.
   */
  @NonNull
  public static ActivityElectronicTicketsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each break jumps past the return straight to the throw below, carrying in id the first
    // lookup that failed. For example, if btnBack is present but btnEndDate is not, id is
    // R.id.btnEndDate and the later views are never searched.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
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

      id = R.id.recyclerViewTickets;
      RecyclerView recyclerViewTickets = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTickets == null) {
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

      // Reached only when none of the eleven lookups returned null.
      return new ActivityElectronicTicketsBinding((FrameLayout) rootView, btnBack, btnEndDate,
          btnNextDate, btnPrevDate, btnStartDate, headerLayout, loadingContainer,
          recyclerViewTickets, tvTitle, tvTotalOrders, tvTotalRevenue);
    }
    // getResourceName turns the int id into its full resource name, one ending in id/btnEndDate in
    // the example above, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
