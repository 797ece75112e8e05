/*
 * Binds the six child views of the item_excel_data layout, whose root is a CardView, to typed
 * fields. inflate creates the layout and passes its root to bind. bind looks up each id in order
 * and throws a NullPointerException naming the first missing one, so returned bindings have no
 * null fields.
 */
package com.galnotra.module_server_excel_parse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotra.module_server_excel_parse.R;

public final class ItemExcelDataBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the given view to CardView, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView num;

  /**
   * Typed as TextView despite its name, so EditText-specific calls on it need a cast; the layout
   * only has to supply a TextView under this id.
   */
  @NonNull
  public final TextView quantityEditText;

  /**
   * The only EditText field here; the assignment in bind throws ClassCastException if the view
   * under sellingPriceEditText is of another type.
   */
  @NonNull
  public final EditText sellingPriceEditText;

  @NonNull
  public final TextView unitPriceText;

  /**
   * Called only from bind, once all six lookups have returned non-null views.
   */
  private ItemExcelDataBinding(@NonNull CardView rootView, @NonNull TextView code,
      @NonNull TextView name, @NonNull TextView num, @NonNull TextView quantityEditText,
      @NonNull EditText sellingPriceEditText, @NonNull TextView unitPriceText) {
    this.rootView = rootView;
    this.code = code;
    this.name = name;
    this.num = num;
    this.quantityEditText = quantityEditText;
    this.sellingPriceEditText = sellingPriceEditText;
    this.unitPriceText = unitPriceText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExcelDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the row root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExcelDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root manually; parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.item_excel_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExcelDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the id being checked, so after a break it identifies the missing view for the error
    // below.
    missingId: {
      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.quantityEditText;
      TextView quantityEditText = ViewBindings.findChildViewById(rootView, id);
      if (quantityEditText == null) {
        break missingId;
      }

      id = R.id.sellingPriceEditText;
      EditText sellingPriceEditText = ViewBindings.findChildViewById(rootView, id);
      if (sellingPriceEditText == null) {
        break missingId;
      }

      id = R.id.unitPriceText;
      TextView unitPriceText = ViewBindings.findChildViewById(rootView, id);
      if (unitPriceText == null) {
        break missingId;
      }

      return new ItemExcelDataBinding((CardView) rootView, code, name, num, quantityEditText,
          sellingPriceEditText, unitPriceText);
    }
    // getResourceName turns the numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
