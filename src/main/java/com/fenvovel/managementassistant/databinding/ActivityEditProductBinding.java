/*
 * Binds the activity_edit_product layout to typed fields: four buttons, a header area, eleven
 * ModernInputView inputs, an image view with its container, a category spinner and two text views.
 * inflate builds the view tree from the layout resource and passes its root to bind. bind looks up
 * all twenty-one children by ID in one pass and either returns a fully populated binding or throws
 * an exception naming the first absent view. Activity code reads and writes the form through these
 * final fields and uses getRoot() as its content view. Fields, constructor parameters and lookups
 * all follow the same alphabetical order of IDs.
 */
package com.fenvovel.managementassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.common.widget.ModernButton;
import com.fenvovel.managementassistant.common.widget.ModernInputView;

/**
 * ViewBinding类：activity_edit_product
 */
public final class ActivityEditProductBinding implements ViewBinding {
  /**
   * Both the root and headerLayout are ConstraintLayouts, but they are separate views. bind casts
   * the passed root, while headerLayout is found through its own ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnChangeImage;

  @NonNull
  public final ModernButton btnSave;

  @NonNull
  public final ModernButton btnTranslate;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * The eleven ModernInputView fields that start here sit next to one another in alphabetical
   * order, and bind checks them in that same order.
   */
  @NonNull
  public final ModernInputView inputBarcode;

  @NonNull
  public final ModernInputView inputChineseName;

  @NonNull
  public final ModernInputView inputDiscount;

  @NonNull
  public final ModernInputView inputEnglishName;

  @NonNull
  public final ModernInputView inputInventory;

  @NonNull
  public final ModernInputView inputProductCode;

  @NonNull
  public final ModernInputView inputPurchasePrice;

  @NonNull
  public final ModernInputView inputRetailPrice;

  @NonNull
  public final ModernInputView inputSupplier;

  @NonNull
  public final ModernInputView inputTax;

  @NonNull
  public final ModernInputView inputWholesalePrice;

  @NonNull
  public final ImageView ivProductImage;

  @NonNull
  public final LinearLayout layoutProductImage;

  @NonNull
  public final Spinner spinnerCategory;

  @NonNull
  public final TextView tvSectionTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order must match the argument list in bind one for one. Many neighbouring parameters
   * share the type ModernInputView, so swapping two of them would still compile but would put the
   * wrong input into a field.
   */
  private ActivityEditProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnChangeImage, @NonNull ModernButton btnSave,
      @NonNull ModernButton btnTranslate, @NonNull ConstraintLayout headerLayout,
      @NonNull ModernInputView inputBarcode, @NonNull ModernInputView inputChineseName,
      @NonNull ModernInputView inputDiscount, @NonNull ModernInputView inputEnglishName,
      @NonNull ModernInputView inputInventory, @NonNull ModernInputView inputProductCode,
      @NonNull ModernInputView inputPurchasePrice, @NonNull ModernInputView inputRetailPrice,
      @NonNull ModernInputView inputSupplier, @NonNull ModernInputView inputTax,
      @NonNull ModernInputView inputWholesalePrice, @NonNull ImageView ivProductImage,
      @NonNull LinearLayout layoutProductImage, @NonNull Spinner spinnerCategory,
      @NonNull TextView tvSectionTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnChangeImage = btnChangeImage;
    this.btnSave = btnSave;
    this.btnTranslate = btnTranslate;
    this.headerLayout = headerLayout;
    this.inputBarcode = inputBarcode;
    this.inputChineseName = inputChineseName;
    this.inputDiscount = inputDiscount;
    this.inputEnglishName = inputEnglishName;
    this.inputInventory = inputInventory;
    this.inputProductCode = inputProductCode;
    this.inputPurchasePrice = inputPurchasePrice;
    this.inputRetailPrice = inputRetailPrice;
    this.inputSupplier = inputSupplier;
    this.inputTax = inputTax;
    this.inputWholesalePrice = inputWholesalePrice;
    this.ivProductImage = ivProductImage;
    this.layoutProductImage = layoutProductImage;
    this.spinnerCategory = spinnerCategory;
    this.tvSectionTitle = tvSectionTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be resolved. Attaching happens
    // separately below, so the layout is never added twice.
    View root = inflater.inflate(R.layout.activity_edit_product, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so on a break it still holds the ID that was not found.
    // If inputTax is missing, the first fourteen lookups succeed, the fifteenth breaks out, and
    // the message names inputTax. Later lookups never run, so one call reports at most one missing
    // ID.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChangeImage;
      Button btnChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeImage == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ModernButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnTranslate;
      ModernButton btnTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.inputBarcode;
      ModernInputView inputBarcode = ViewBindings.findChildViewById(rootView, id);
      if (inputBarcode == null) {
        break missingId;
      }

      id = R.id.inputChineseName;
      ModernInputView inputChineseName = ViewBindings.findChildViewById(rootView, id);
      if (inputChineseName == null) {
        break missingId;
      }

      id = R.id.inputDiscount;
      ModernInputView inputDiscount = ViewBindings.findChildViewById(rootView, id);
      if (inputDiscount == null) {
        break missingId;
      }

      id = R.id.inputEnglishName;
      ModernInputView inputEnglishName = ViewBindings.findChildViewById(rootView, id);
      if (inputEnglishName == null) {
        break missingId;
      }

      id = R.id.inputInventory;
      ModernInputView inputInventory = ViewBindings.findChildViewById(rootView, id);
      if (inputInventory == null) {
        break missingId;
      }

      id = R.id.inputProductCode;
      ModernInputView inputProductCode = ViewBindings.findChildViewById(rootView, id);
      if (inputProductCode == null) {
        break missingId;
      }

      id = R.id.inputPurchasePrice;
      ModernInputView inputPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (inputPurchasePrice == null) {
        break missingId;
      }

      id = R.id.inputRetailPrice;
      ModernInputView inputRetailPrice = ViewBindings.findChildViewById(rootView, id);
      if (inputRetailPrice == null) {
        break missingId;
      }

      id = R.id.inputSupplier;
      ModernInputView inputSupplier = ViewBindings.findChildViewById(rootView, id);
      if (inputSupplier == null) {
        break missingId;
      }

      id = R.id.inputTax;
      ModernInputView inputTax = ViewBindings.findChildViewById(rootView, id);
      if (inputTax == null) {
        break missingId;
      }

      id = R.id.inputWholesalePrice;
      ModernInputView inputWholesalePrice = ViewBindings.findChildViewById(rootView, id);
      if (inputWholesalePrice == null) {
        break missingId;
      }

      id = R.id.ivProductImage;
      ImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.layoutProductImage;
      LinearLayout layoutProductImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductImage == null) {
        break missingId;
      }

      // The spinner is only located here. bind attaches no adapter or entries to it.
      id = R.id.spinnerCategory;
      Spinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The ConstraintLayout cast throws
      // ClassCastException if the layout root has another type.
      return new ActivityEditProductBinding((ConstraintLayout) rootView, btnBack, btnChangeImage,
          btnSave, btnTranslate, headerLayout, inputBarcode, inputChineseName, inputDiscount,
          inputEnglishName, inputInventory, inputProductCode, inputPurchasePrice, inputRetailPrice,
          inputSupplier, inputTax, inputWholesalePrice, ivProductImage, layoutProductImage,
          spinnerCategory, tvSectionTitle, tvTitle);
    }
    // getResourceName turns the failing integer ID into its readable resource name, and the
    // exception type is NullPointerException rather than a checked exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
