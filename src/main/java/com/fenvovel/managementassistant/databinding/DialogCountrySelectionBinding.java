/*
 * Wraps the dialog_country_selection layout: a RadioGroup, three RadioButtons, three LinearLayout
 * containers, a divider, a URL TextView and two buttons under a LinearLayout root. inflate builds
 * the tree and passes its root to bind, which resolves the eleven views by ID in field-name order
 * and constructs the binding. Construction happens only when every lookup succeeds, so callers can
 * use any field without a null check. Each field stays bound to the same view for the binding's
 * life.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fenvovel.managementassistant.R;

public final class DialogCountrySelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout americasContainer;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * Declared as plain View, so any view type with R.id.dividerTest satisfies bind; only its
   * presence is checked.
   */
  @NonNull
  public final View dividerTest;

  @NonNull
  public final LinearLayout europeContainer;

  @NonNull
  public final RadioButton radioAmericas;

  @NonNull
  public final RadioButton radioEurope;

  /**
   * The group and its three buttons are looked up separately by ID; bind does not check how they
   * are nested.
   */
  @NonNull
  public final RadioGroup radioGroupCountries;

  @NonNull
  public final RadioButton radioTest;

  @NonNull
  public final LinearLayout testContainer;

  @NonNull
  public final TextView tvTestEnvUrl;

  private DialogCountrySelectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout americasContainer, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull View dividerTest,
      @NonNull LinearLayout europeContainer, @NonNull RadioButton radioAmericas,
      @NonNull RadioButton radioEurope, @NonNull RadioGroup radioGroupCountries,
      @NonNull RadioButton radioTest, @NonNull LinearLayout testContainer,
      @NonNull TextView tvTestEnvUrl) {
    this.rootView = rootView;
    this.americasContainer = americasContainer;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.dividerTest = dividerTest;
    this.europeContainer = europeContainer;
    this.radioAmericas = radioAmericas;
    this.radioEurope = radioEurope;
    this.radioGroupCountries = radioGroupCountries;
    this.radioTest = radioTest;
    this.testContainer = testContainer;
    this.tvTestEnvUrl = tvTestEnvUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCountrySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCountrySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while false keeps the root detached; this also ensures the
    // value passed to bind is the layout's root, not the parent.
    View root = inflater.inflate(R.layout.dialog_country_selection, parent, false);
    // A true flag with no parent would fail on addView, so the two arguments must be given
    // together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCountrySelectionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID just searched; a miss jumps past the constructor with id set, so only
    // the first absent view in the order americasContainer through tvTestEnvUrl is reported.
    missingId: {
      id = R.id.americasContainer;
      LinearLayout americasContainer = ViewBindings.findChildViewById(rootView, id);
      if (americasContainer == null) {
        break missingId;
      }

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

      id = R.id.dividerTest;
      // With a View target, no class mismatch can occur here; the null check is the only way this
      // step fails.
      View dividerTest = ViewBindings.findChildViewById(rootView, id);
      if (dividerTest == null) {
        break missingId;
      }

      id = R.id.europeContainer;
      LinearLayout europeContainer = ViewBindings.findChildViewById(rootView, id);
      if (europeContainer == null) {
        break missingId;
      }

      id = R.id.radioAmericas;
      RadioButton radioAmericas = ViewBindings.findChildViewById(rootView, id);
      if (radioAmericas == null) {
        break missingId;
      }

      id = R.id.radioEurope;
      RadioButton radioEurope = ViewBindings.findChildViewById(rootView, id);
      if (radioEurope == null) {
        break missingId;
      }

      id = R.id.radioGroupCountries;
      RadioGroup radioGroupCountries = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCountries == null) {
        break missingId;
      }

      // If radioTest alone were missing, the eight earlier lookups would succeed, id would be
      // R.id.radioTest at the break, and testContainer and tvTestEnvUrl would never be searched.
      id = R.id.radioTest;
      RadioButton radioTest = ViewBindings.findChildViewById(rootView, id);
      if (radioTest == null) {
        break missingId;
      }

      id = R.id.testContainer;
      LinearLayout testContainer = ViewBindings.findChildViewById(rootView, id);
      if (testContainer == null) {
        break missingId;
      }

      id = R.id.tvTestEnvUrl;
      TextView tvTestEnvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvTestEnvUrl == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast assumes the layout's top element
      // is a LinearLayout.
      return new DialogCountrySelectionBinding((LinearLayout) rootView, americasContainer,
          btnCancel, btnConfirm, dividerTest, europeContainer, radioAmericas, radioEurope,
          radioGroupCountries, radioTest, testContainer, tvTestEnvUrl);
    }
    // Produces messages such as "Missing required view with ID:
    // com.fenvovel.managementassistant:id/radioTest".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException at bind time, before any field could be read
    // as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
