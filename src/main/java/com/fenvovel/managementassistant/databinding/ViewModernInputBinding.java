/*
 * Binds an input widget whose layout is inflated straight into a caller-supplied parent, so the
 * binding's root is that parent and not a view of its own. inflate adds the layout's views to
 * parent and then runs bind on parent. bind must find five children: an EditText, two ImageViews,
 * a MaterialCardView and a Space. Otherwise it throws, naming the first missing id.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fenvovel.managementassistant.R;

public final class ViewModernInputBinding implements ViewBinding {
  /**
   * Holds the view given to bind; after inflate this is the parent ViewGroup itself, and unlike
   * the other bindings no LinearLayout cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView iconEnd;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final MaterialCardView inputCard;

  @NonNull
  public final Space spacer;

  private ViewModernInputBinding(@NonNull View rootView, @NonNull EditText editText,
      @NonNull ImageView iconEnd, @NonNull ImageView iconStart,
      @NonNull MaterialCardView inputCard, @NonNull Space spacer) {
    this.rootView = rootView;
    this.editText = editText;
    this.iconEnd = iconEnd;
    this.iconStart = iconStart;
    this.inputCard = inputCard;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent and no attach flag, because the layout's views are
   * always added to parent.
   */
  @NonNull
  public static ViewModernInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check throws a NullPointerException with the message "parent" even when a
    // caller ignores the @NonNull annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind runs on
    // parent rather than on a returned layout root.
    inflater.inflate(R.layout.view_modern_input, parent);
    return bind(parent);
  }

  /**
   * Lookups run in the order edit_text, icon_end, icon_start, input_card, spacer, and the first
   * null ends the search; for example, a layout missing icon_start and spacer reports only
   * icon_start.
   */
  @NonNull
  public static ViewModernInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.icon_end;
      ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = R.id.icon_start;
      ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = R.id.input_card;
      MaterialCardView inputCard = ViewBindings.findChildViewById(rootView, id);
      if (inputCard == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so any view that contains these five children can be
      // bound.
      return new ViewModernInputBinding(rootView, editText, iconEnd, iconStart, inputCard, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
