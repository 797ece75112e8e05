/*
 * Holds typed references to the views of the product summary page: two groups, inbound and sells,
 * each with a card, a title, a total-quantity text and six SummaryItemBinding rows. Callers either
 * call inflate, which creates the layout and passes its root to bind, or call bind on a view that
 * is already inflated. bind looks up every required view in a fixed order and wraps each row view
 * in its own SummaryItemBinding. It stops at the first id it cannot find. Once built, all fields
 * are final and point into one view tree rooted at a LinearLayout.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fenvovel.managementassistant.R;

/**
 * Instances come only from bind, since the constructor is private, and bind checks every field for
 * null before constructing.
 */
public final class PageProductSummaryBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView inboundCard;

  /**
   * Each SummaryItemBinding field wraps one row and exposes that row's title and value TextViews,
   * so callers set text through paths such as inboundDaily.tvSummaryValue.
   */
  @NonNull
  public final SummaryItemBinding inboundDaily;

  @NonNull
  public final SummaryItemBinding inboundFinalQuantity;

  @NonNull
  public final SummaryItemBinding inboundFinalTime;

  @NonNull
  public final SummaryItemBinding inboundMonthly;

  @NonNull
  public final SummaryItemBinding inboundQuarterly;

  @NonNull
  public final TextView inboundTitle;

  @NonNull
  public final TextView inboundTotalQuantityText;

  @NonNull
  public final SummaryItemBinding inboundWeekly;

  @NonNull
  public final MaterialCardView sellsCard;

  @NonNull
  public final SummaryItemBinding sellsDaily;

  @NonNull
  public final SummaryItemBinding sellsFinalQuantity;

  @NonNull
  public final SummaryItemBinding sellsFinalTime;

  @NonNull
  public final SummaryItemBinding sellsMonthly;

  @NonNull
  public final SummaryItemBinding sellsQuarterly;

  @NonNull
  public final TextView sellsTitle;

  @NonNull
  public final TextView sellsTotalQuantityText;

  @NonNull
  public final SummaryItemBinding sellsWeekly;

  /**
   * Only stores references, in the same order as the fields; all lookups and null checks have
   * already happened in bind.
   */
  private PageProductSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView inboundCard, @NonNull SummaryItemBinding inboundDaily,
      @NonNull SummaryItemBinding inboundFinalQuantity,
      @NonNull SummaryItemBinding inboundFinalTime, @NonNull SummaryItemBinding inboundMonthly,
      @NonNull SummaryItemBinding inboundQuarterly, @NonNull TextView inboundTitle,
      @NonNull TextView inboundTotalQuantityText, @NonNull SummaryItemBinding inboundWeekly,
      @NonNull MaterialCardView sellsCard, @NonNull SummaryItemBinding sellsDaily,
      @NonNull SummaryItemBinding sellsFinalQuantity,
      @NonNull SummaryItemBinding sellsFinalTime, @NonNull SummaryItemBinding sellsMonthly,
      @NonNull SummaryItemBinding sellsQuarterly, @NonNull TextView sellsTitle,
      @NonNull TextView sellsTotalQuantityText, @NonNull SummaryItemBinding sellsWeekly) {
    this.rootView = rootView;
    this.inboundCard = inboundCard;
    this.inboundDaily = inboundDaily;
    this.inboundFinalQuantity = inboundFinalQuantity;
    this.inboundFinalTime = inboundFinalTime;
    this.inboundMonthly = inboundMonthly;
    this.inboundQuarterly = inboundQuarterly;
    this.inboundTitle = inboundTitle;
    this.inboundTotalQuantityText = inboundTotalQuantityText;
    this.inboundWeekly = inboundWeekly;
    this.sellsCard = sellsCard;
    this.sellsDaily = sellsDaily;
    this.sellsFinalQuantity = sellsFinalQuantity;
    this.sellsFinalTime = sellsFinalTime;
    this.sellsMonthly = sellsMonthly;
    this.sellsQuarterly = sellsQuarterly;
    this.sellsTitle = sellsTitle;
    this.sellsTotalQuantityText = sellsTotalQuantityText;
    this.sellsWeekly = sellsWeekly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach, so the root gets no layout params from a
   * container and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static PageProductSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageProductSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets parent supply layout params for the root while leaving the add
    // to the next step, so the view handed to bind is always the layout root and never parent.
    View root = inflater.inflate(R.layout.page_product_summary, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the eighteen child views in field order, and the first missing one ends the search. For
   * example, if both inbound_title and sells_card were absent, the message names only
   * inbound_title, because it is checked first.
   */
  @NonNull
  public static PageProductSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Every break jumps past the return to the throw below, with id still holding the id of the
    // lookup that just returned null.
    missingId: {
      id = R.id.inbound_card;
      MaterialCardView inboundCard = ViewBindings.findChildViewById(rootView, id);
      if (inboundCard == null) {
        break missingId;
      }

      id = R.id.inbound_daily;
      View inboundDaily = ViewBindings.findChildViewById(rootView, id);
      if (inboundDaily == null) {
        break missingId;
      }
      // The row is bound at once, so if that row lacks its title or value view, the
      // NullPointerException comes from SummaryItemBinding.bind and names the row's inner id, not
      // inbound_daily.
      SummaryItemBinding binding_inboundDaily = SummaryItemBinding.bind(inboundDaily);

      id = R.id.inbound_final_quantity;
      View inboundFinalQuantity = ViewBindings.findChildViewById(rootView, id);
      if (inboundFinalQuantity == null) {
        break missingId;
      }
      SummaryItemBinding binding_inboundFinalQuantity = SummaryItemBinding.bind(inboundFinalQuantity);

      id = R.id.inbound_final_time;
      View inboundFinalTime = ViewBindings.findChildViewById(rootView, id);
      if (inboundFinalTime == null) {
        break missingId;
      }
      SummaryItemBinding binding_inboundFinalTime = SummaryItemBinding.bind(inboundFinalTime);

      id = R.id.inbound_monthly;
      View inboundMonthly = ViewBindings.findChildViewById(rootView, id);
      if (inboundMonthly == null) {
        break missingId;
      }
      SummaryItemBinding binding_inboundMonthly = SummaryItemBinding.bind(inboundMonthly);

      id = R.id.inbound_quarterly;
      View inboundQuarterly = ViewBindings.findChildViewById(rootView, id);
      if (inboundQuarterly == null) {
        break missingId;
      }
      SummaryItemBinding binding_inboundQuarterly = SummaryItemBinding.bind(inboundQuarterly);

      id = R.id.inbound_title;
      TextView inboundTitle = ViewBindings.findChildViewById(rootView, id);
      if (inboundTitle == null) {
        break missingId;
      }

      id = R.id.inbound_total_quantity_text;
      TextView inboundTotalQuantityText = ViewBindings.findChildViewById(rootView, id);
      if (inboundTotalQuantityText == null) {
        break missingId;
      }

      id = R.id.inbound_weekly;
      View inboundWeekly = ViewBindings.findChildViewById(rootView, id);
      if (inboundWeekly == null) {
        break missingId;
      }
      SummaryItemBinding binding_inboundWeekly = SummaryItemBinding.bind(inboundWeekly);

      id = R.id.sells_card;
      MaterialCardView sellsCard = ViewBindings.findChildViewById(rootView, id);
      if (sellsCard == null) {
        break missingId;
      }

      id = R.id.sells_daily;
      View sellsDaily = ViewBindings.findChildViewById(rootView, id);
      if (sellsDaily == null) {
        break missingId;
      }
      SummaryItemBinding binding_sellsDaily = SummaryItemBinding.bind(sellsDaily);

      id = R.id.sells_final_quantity;
      View sellsFinalQuantity = ViewBindings.findChildViewById(rootView, id);
      if (sellsFinalQuantity == null) {
        break missingId;
      }
      SummaryItemBinding binding_sellsFinalQuantity = SummaryItemBinding.bind(sellsFinalQuantity);

      id = R.id.sells_final_time;
      View sellsFinalTime = ViewBindings.findChildViewById(rootView, id);
      if (sellsFinalTime == null) {
        break missingId;
      }
      SummaryItemBinding binding_sellsFinalTime = SummaryItemBinding.bind(sellsFinalTime);

      id = R.id.sells_monthly;
      View sellsMonthly = ViewBindings.findChildViewById(rootView, id);
      if (sellsMonthly == null) {
        break missingId;
      }
      SummaryItemBinding binding_sellsMonthly = SummaryItemBinding.bind(sellsMonthly);

      id = R.id.sells_quarterly;
      View sellsQuarterly = ViewBindings.findChildViewById(rootView, id);
      if (sellsQuarterly == null) {
        break missingId;
      }
      SummaryItemBinding binding_sellsQuarterly = SummaryItemBinding.bind(sellsQuarterly);

      id = R.id.sells_title;
      TextView sellsTitle = ViewBindings.findChildViewById(rootView, id);
      if (sellsTitle == null) {
        break missingId;
      }

      id = R.id.sells_total_quantity_text;
      TextView sellsTotalQuantityText = ViewBindings.findChildViewById(rootView, id);
      if (sellsTotalQuantityText == null) {
        break missingId;
      }

      id = R.id.sells_weekly;
      View sellsWeekly = ViewBindings.findChildViewById(rootView, id);
      if (sellsWeekly == null) {
        break missingId;
      }
      SummaryItemBinding binding_sellsWeekly = SummaryItemBinding.bind(sellsWeekly);

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here even after every child was found.
      return new PageProductSummaryBinding((LinearLayout) rootView, inboundCard,
          binding_inboundDaily, binding_inboundFinalQuantity, binding_inboundFinalTime,
          binding_inboundMonthly, binding_inboundQuarterly, inboundTitle, inboundTotalQuantityText,
          binding_inboundWeekly, sellsCard, binding_sellsDaily, binding_sellsFinalQuantity,
          binding_sellsFinalTime, binding_sellsMonthly, binding_sellsQuarterly, sellsTitle,
          sellsTotalQuantityText, binding_sellsWeekly);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
