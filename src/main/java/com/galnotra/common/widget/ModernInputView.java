/*
 * Wraps one text field from view_modern_input, with an optional start icon and one end icon in a
 * stroked card. The constructor applies the XML attributes once, inside try/finally so the
 * TypedArray is always recycled. It then wires the end-icon click and a text watcher. The click
 * handler and updateEndIcon choose the end icon's role in the same order, so what the icon shows
 * and what a tap does stay in step. passwordVisible is the only role state that changes after
 * construction. setError swaps the card stroke between the error color and the stroke the layout
 * started with.
 */
package com.galnotra.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.galnotra.common.R;
import com.galnotra.common.databinding.ViewModernInputBinding;

/**
 * 现代化输入框组件
 * view_modern_input 的视图直接加入本控件。结尾图标的用途按顺序取：自定义 endIcon（点击交给
 * setOnEndIconClickListener），密码显示切换（isPassword 且 showPasswordToggle），清除按钮
 * （clearIconEnabled，有文字时显示）。
 */
public class ModernInputView extends FrameLayout {

    /**
     * setEnabled checks this for null, since it can run before the constructor assigns the
     * binding.
     */
    private ViewModernInputBinding binding;

    /**
     * isPassword, showPasswordToggle and clearIconEnabled come only from XML attributes and are
     * not changed after construction.
     */
    private boolean isPassword;
    private boolean showPasswordToggle;
    private boolean clearIconEnabled;
    /**
     * Starts false to match the password transformation the constructor sets for password fields.
     */
    private boolean passwordVisible = false;
    /**
     * Once an endIcon attribute is given, it wins over the password toggle and the clear button.
     */
    private boolean hasCustomEndIcon = false;

    /**
     * Taken before anything changes the stroke, so setError(false) can restore the layout's own
     * color.
     */
    private ColorStateList normalStrokeColor;

    private OnTextChangedListener onTextChangedListener;
    private OnClickListener onEndIconClickListener;

    public ModernInputView(Context context) {
        this(context, null);
    }

    public ModernInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModernInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = ViewModernInputBinding.inflate(LayoutInflater.from(context), this);
        normalStrokeColor = binding.inputCard.getStrokeColorStateList();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ModernInputView, defStyleAttr, 0);
        try {
            String hint = ta.getString(R.styleable.ModernInputView_hint);
            if (hint != null) {
                binding.editText.setHint(hint);
            }

            isPassword = ta.getBoolean(R.styleable.ModernInputView_isPassword, false);
            showPasswordToggle = ta.getBoolean(R.styleable.ModernInputView_showPasswordToggle, false);
            clearIconEnabled = ta.getBoolean(R.styleable.ModernInputView_clearIconEnabled, false);

            // The input type is set only when the attribute is present; otherwise the layout's
            // type stays.
            if (ta.hasValue(R.styleable.ModernInputView_android_inputType)) {
                binding.editText.setInputType(ta.getInt(R.styleable.ModernInputView_android_inputType,
                        InputType.TYPE_CLASS_TEXT));
            }
            // Comes after the inputType step and overrides it. For example, inputType number with
            // isPassword true ends up as a text password.
            if (isPassword) {
                binding.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                binding.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // The default -1 and any value of 0 or less add no limit. setFilters replaces any
            // filters the field already had.
            int maxLength = ta.getInt(R.styleable.ModernInputView_maxLength, -1);
            if (maxLength > 0) {
                binding.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }

            ColorStateList textColor = ta.getColorStateList(R.styleable.ModernInputView_android_textColor);
            if (textColor != null) {
                binding.editText.setTextColor(textColor);
            }
            ColorStateList textColorHint = ta.getColorStateList(R.styleable.ModernInputView_android_textColorHint);
            if (textColorHint != null) {
                binding.editText.setHintTextColor(textColorHint);
            }

            Drawable startIcon = ta.getDrawable(R.styleable.ModernInputView_startIcon);
            if (startIcon != null) {
                binding.iconStart.setImageDrawable(startIcon);
                binding.iconStart.setVisibility(VISIBLE);
            } else {
                // With no start icon the icon takes no space.
                binding.iconStart.setVisibility(GONE);
            }
            ColorStateList startIconTint = ta.getColorStateList(R.styleable.ModernInputView_startIconTint);
            if (startIconTint != null) {
                binding.iconStart.setImageTintList(startIconTint);
            }

            // The custom icon is shown as given; updateEndIcon never replaces its image.
            Drawable endIcon = ta.getDrawable(R.styleable.ModernInputView_endIcon);
            if (endIcon != null) {
                hasCustomEndIcon = true;
                binding.iconEnd.setImageDrawable(endIcon);
            }
            ColorStateList endIconTint = ta.getColorStateList(R.styleable.ModernInputView_endIconTint);
            if (endIconTint != null) {
                binding.iconEnd.setImageTintList(endIconTint);
            }
        } finally {
            ta.recycle();
        }

        // With a custom end icon and no listener, a tap does nothing. The listener receives this
        // control, not the icon.
        binding.iconEnd.setOnClickListener(v -> {
            if (hasCustomEndIcon) {
                if (onEndIconClickListener != null) {
                    onEndIconClickListener.onClick(this);
                }
            } else if (isPassword && showPasswordToggle) {
                togglePasswordVisibility();
            } else if (clearIconEnabled) {
                // Emptying the text fires the watcher, which hides the clear icon.
                binding.editText.setText("");
            }
        });

        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is updated before the listener runs, so it already matches the new
                // text.
                updateEndIcon();
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(s.toString());
                }
            }
        });

        // Sets the first icon state. For example, an empty field with the clear option leaves the
        // end icon hidden.
        updateEndIcon();
    }

    /**
     * 切换密码明文/密文，光标保持在末尾
     */
    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            binding.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        binding.editText.setSelection(binding.editText.getText().length());
        updateEndIcon();
    }

    /**
     * 按当前用途显示或隐藏结尾图标
     */
    private void updateEndIcon() {
        if (hasCustomEndIcon) {
            binding.iconEnd.setVisibility(VISIBLE);
        } else if (isPassword && showPasswordToggle) {
            // The open-eye icon shows while the password is readable, the crossed eye while it is
            // hidden.
            binding.iconEnd.setImageResource(passwordVisible ? R.drawable.ic_eye_24 : R.drawable.ic_eye_off_24);
            binding.iconEnd.setVisibility(VISIBLE);
        } else if (clearIconEnabled && binding.editText.length() > 0 && binding.editText.isEnabled()) {
            // The clear icon appears only when the field has text and is enabled.
            binding.iconEnd.setImageResource(R.drawable.ic_clear_24);
            binding.iconEnd.setVisibility(VISIBLE);
        } else {
            binding.iconEnd.setVisibility(GONE);
        }
    }

    public EditText getEditText() {
        return binding.editText;
    }

    /**
     * 输入框当前文字，不为 null
     */
    public String getText() {
        return binding.editText.getText().toString();
    }

    public void setText(String text) {
        binding.editText.setText(text);
    }

    public void setText(CharSequence text) {
        binding.editText.setText(text);
    }

    public CharSequence getHint() {
        return binding.editText.getHint();
    }

    public void setHint(CharSequence hint) {
        binding.editText.setHint(hint);
    }

    /**
     * 错误时边框用错误色，否则恢复布局里的边框色
     */
    public void setError(boolean error) {
        if (error) {
            // The error color comes from R.color.error.
            binding.inputCard.setStrokeColor(ContextCompat.getColor(getContext(), R.color.error));
        } else if (normalStrokeColor != null) {
            binding.inputCard.setStrokeColor(normalStrokeColor);
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.onTextChangedListener = listener;
    }

    public void setOnEndIconClickListener(OnClickListener listener) {
        this.onEndIconClickListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (binding == null) {
            return;
        }
        binding.editText.setEnabled(enabled);
        binding.iconStart.setEnabled(enabled);
        binding.iconEnd.setEnabled(enabled);
        // Disabling the control also hides the clear icon, because updateEndIcon checks that the
        // field is enabled.
        updateEndIcon();
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }
}
