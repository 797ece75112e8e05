/*
 * Binds the views of the dialog_preprocess layout to typed fields: switches, buttons, spinners, a
 * toggle group, a ModernInputView and text views. Instances come from inflate, which inflates the
 * layout and passes its root to bind, or from bind on an already inflated root. bind checks each
 * child id in turn and throws a NullPointerException naming the first missing one, so a returned
 * binding has no null fields. The root view fills two fields, rootView and
 * bottomSheetSalesInputRoot; it is not looked up by id.
 */
package com.galnotra.module_server_excel_parse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.galnotra.common.widget.ModernInputView;
import com.galnotra.module_server_excel_parse.R;

public final class DialogPreprocessBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind puts the same object here and in bottomSheetSalesInputRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 自动翻译开关
   */
  @NonNull
  public final MaterialSwitch autoTranslateSwitch;

  /**
   * Not found by id: bind takes the root view itself for this field, so it and getRoot() return
   * the same LinearLayout, and changes made through either affect that one view.
   */
  @NonNull
  public final LinearLayout bottomSheetSalesInputRoot;

  /**
   * 取消按钮
   */
  @NonNull
  public final MaterialButton btnCancel;

  /**
   * 确认按钮
   */
  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * 数字 9
   */
  @NonNull
  public final Button btnNine;

  /**
   * 数字 0
   */
  @NonNull
  public final Button btnZero;

  /**
   * 数字 0 或 5
   */
  @NonNull
  public final Button btnZeroOrFive;

  /**
   * Typed as the app's ModernInputView; the assignment in bind casts the view found under
   * et_sales_ratio, so the layout must declare that class for the id or a ClassCastException
   * follows.
   */
  @NonNull
  public final ModernInputView etSalesRatio;

  /**
   * 保存图片
   */
  @NonNull
  public final MaterialSwitch saveImageSwitch;

  /**
   * Both select_class_text and select_pro_type_text are Spinners, while select_supplier_text below
   * is a plain TextView.
   */
  @NonNull
  public final Spinner selectClassText;

  @NonNull
  public final Spinner selectProTypeText;

  @NonNull
  public final TextView selectSupplierText;

  /**
   * Found under the camelCase id syncSalesPriceSwitch; other views in this layout use snake_case
   * ids such as btn_cancel, and every field name is camelCase either way.
   */
  @NonNull
  public final MaterialSwitch syncSalesPriceSwitch;

  /**
   * 尾价取整
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleEndingRound;

  /**
   * Looked up separately from useRecommendPricePriceSwitch, so a layout must declare both ids even
   * if the switch sits inside this container.
   */
  @NonNull
  public final LinearLayout useRecommendPriceContainer;

  /**
   * 是否使用推荐售价开关
   */
  @NonNull
  public final MaterialSwitch useRecommendPricePriceSwitch;

  /**
   * Receives the root twice, as rootView and as bottomSheetSalesInputRoot; only bind calls it,
   * after all fifteen lookups have succeeded.
   */
  private DialogPreprocessBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialSwitch autoTranslateSwitch,
      @NonNull LinearLayout bottomSheetSalesInputRoot, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull Button btnNine, @NonNull Button btnZero,
      @NonNull Button btnZeroOrFive, @NonNull ModernInputView etSalesRatio,
      @NonNull MaterialSwitch saveImageSwitch, @NonNull Spinner selectClassText,
      @NonNull Spinner selectProTypeText, @NonNull TextView selectSupplierText,
      @NonNull MaterialSwitch syncSalesPriceSwitch,
      @NonNull MaterialButtonToggleGroup toggleEndingRound,
      @NonNull LinearLayout useRecommendPriceContainer,
      @NonNull MaterialSwitch useRecommendPricePriceSwitch) {
    this.rootView = rootView;
    this.autoTranslateSwitch = autoTranslateSwitch;
    this.bottomSheetSalesInputRoot = bottomSheetSalesInputRoot;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnNine = btnNine;
    this.btnZero = btnZero;
    this.btnZeroOrFive = btnZeroOrFive;
    this.etSalesRatio = etSalesRatio;
    this.saveImageSwitch = saveImageSwitch;
    this.selectClassText = selectClassText;
    this.selectProTypeText = selectProTypeText;
    this.selectSupplierText = selectSupplierText;
    this.syncSalesPriceSwitch = syncSalesPriceSwitch;
    this.toggleEndingRound = toggleEndingRound;
    this.useRecommendPriceContainer = useRecommendPriceContainer;
    this.useRecommendPricePriceSwitch = useRecommendPricePriceSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPreprocessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPreprocessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, and the root is added manually below; parent must
    // be non-null whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_preprocess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreprocessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it pointing at the first missing view; later
    // ids are not checked after that point.
    missingId: {
      id = R.id.autoTranslateSwitch;
      MaterialSwitch autoTranslateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoTranslateSwitch == null) {
        break missingId;
      }

      // This cast runs after only autoTranslateSwitch has been checked, so a root that is not a
      // LinearLayout throws ClassCastException here, before any later missing id could be
      // reported.
      LinearLayout bottomSheetSalesInputRoot = (LinearLayout) rootView;

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnNine;
      Button btnNine = ViewBindings.findChildViewById(rootView, id);
      if (btnNine == null) {
        break missingId;
      }

      id = R.id.btnZero;
      Button btnZero = ViewBindings.findChildViewById(rootView, id);
      if (btnZero == null) {
        break missingId;
      }

      id = R.id.btnZeroOrFive;
      Button btnZeroOrFive = ViewBindings.findChildViewById(rootView, id);
      if (btnZeroOrFive == null) {
        break missingId;
      }

      id = R.id.et_sales_ratio;
      ModernInputView etSalesRatio = ViewBindings.findChildViewById(rootView, id);
      if (etSalesRatio == null) {
        break missingId;
      }

      id = R.id.saveImageSwitch;
      MaterialSwitch saveImageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (saveImageSwitch == null) {
        break missingId;
      }

      id = R.id.select_class_text;
      Spinner selectClassText = ViewBindings.findChildViewById(rootView, id);
      if (selectClassText == null) {
        break missingId;
      }

      id = R.id.select_pro_type_text;
      Spinner selectProTypeText = ViewBindings.findChildViewById(rootView, id);
      if (selectProTypeText == null) {
        break missingId;
      }

      id = R.id.select_supplier_text;
      TextView selectSupplierText = ViewBindings.findChildViewById(rootView, id);
      if (selectSupplierText == null) {
        break missingId;
      }

      id = R.id.syncSalesPriceSwitch;
      MaterialSwitch syncSalesPriceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (syncSalesPriceSwitch == null) {
        break missingId;
      }

      id = R.id.toggleEndingRound;
      MaterialButtonToggleGroup toggleEndingRound = ViewBindings.findChildViewById(rootView, id);
      if (toggleEndingRound == null) {
        break missingId;
      }

      id = R.id.useRecommendPriceContainer;
      LinearLayout useRecommendPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (useRecommendPriceContainer == null) {
        break missingId;
      }

      id = R.id.useRecommendPricePriceSwitch;
      MaterialSwitch useRecommendPricePriceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (useRecommendPricePriceSwitch == null) {
        break missingId;
      }

      // Passes rootView for both rootView and bottomSheetSalesInputRoot, matching the alias taken
      // above.
      return new DialogPreprocessBinding((LinearLayout) rootView, autoTranslateSwitch,
          bottomSheetSalesInputRoot, btnCancel, btnConfirm, btnNine, btnZero, btnZeroOrFive,
          etSalesRatio, saveImageSwitch, selectClassText, selectProTypeText, selectSupplierText,
          syncSalesPriceSwitch, toggleEndingRound, useRecommendPriceContainer,
          useRecommendPricePriceSwitch);
    }
    // Only the first missing id is reported, e.g. if btn_cancel and btnNine are both absent, the
    // message names btn_cancel because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
