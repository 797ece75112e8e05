/*
 * Gives typed access to the six views of the item_admin_store layout, whose root is a
 * MaterialCardView. The inflate overloads create the view tree and pass it to bind, which can also
 * be called on a tree inflated elsewhere. bind finds each view by ID and builds the object through
 * the private constructor only when all six exist. A missing view ends in NullPointerException
 * instead.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenvovel.managementassistant.R;

public final class ItemAdminStoreBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, so it stays the same view the child fields were looked up under.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Public view fields are final and non-null, since the constructor is reached only after all six
   * lookups succeed.
   */
  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final TextView storeAddressTextView;

  @NonNull
  public final ShapeableImageView storeIconImageView;

  @NonNull
  public final TextView storeNameTextView;

  @NonNull
  public final TextView storePhoneTextView;

  /**
   * Private, leaving bind as the only way to build an instance.
   */
  private ItemAdminStoreBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton deleteButton, @NonNull MaterialButton editButton,
      @NonNull TextView storeAddressTextView, @NonNull ShapeableImageView storeIconImageView,
      @NonNull TextView storeNameTextView, @NonNull TextView storePhoneTextView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.storeAddressTextView = storeAddressTextView;
    this.storeIconImageView = storeIconImageView;
    this.storeNameTextView = storeNameTextView;
    this.storePhoneTextView = storePhoneTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater whatever the flag says; parent only supplies layout
    // params for the card root.
    View root = inflater.inflate(R.layout.item_admin_store, parent, false);
    // A true flag requires a non-null parent, because addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminStoreBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // of the block and its ID is reported.
    int id;
    // A break from this labeled block skips the return and reaches the throw below.
    missingId: {
      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.storeAddressTextView;
      TextView storeAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeAddressTextView == null) {
        break missingId;
      }

      id = R.id.storeIconImageView;
      ShapeableImageView storeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (storeIconImageView == null) {
        break missingId;
      }

      id = R.id.storeNameTextView;
      TextView storeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeNameTextView == null) {
        break missingId;
      }

      id = R.id.storePhoneTextView;
      TextView storePhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (storePhoneTextView == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a layout whose root is not a
      // MaterialCardView fails with ClassCastException rather than the missing-view error.
      return new ItemAdminStoreBinding((MaterialCardView) rootView, deleteButton, editButton,
          storeAddressTextView, storeIconImageView, storeNameTextView, storePhoneTextView);
    }
    // Only the first missing view in lookup order is named, e.g.
    // "com.fenvovel.managementassistant:id/deleteButton".
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups follow alphabetical field order, so a layout lacking both editButton and
    // storeNameTextView reports editButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
