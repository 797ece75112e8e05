/*
 * A MaterialButton subclass that takes one of three looks (primary, secondary, text) from the
 * modernButtonStyle XML attribute or from setButtonStyle, then applies fixed size, typeface,
 * padding and corner settings. applyButtonStyle is the one place that sets colours per style.
 * setLoading swaps the label and icon for a loading string and disables the button, restoring them
 * from the originalText, originalIcon and originalIconGravity fields, which setTextAndIcon also
 * keeps in step. The overridden setEnabled dims the whole view whenever it is disabled, including
 * while loading.
 */
package com.fenvovel.managementassistant.common.widget

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.fenvovel.managementassistant.R

/**
 * 现代化按钮组件
 * 提供更美观的按钮样式
 */
class ModernButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {
    
    /**
     * These ints are what buttonStyle holds and what applyButtonStyle matches on.
     */
    companion object {
        const val STYLE_PRIMARY = 0
        const val STYLE_SECONDARY = 1
        const val STYLE_TEXT = 2
    }
    
    // 自定义属性
    private var isLoading = false
    private var originalText: CharSequence? = null
    private var originalIcon: Drawable? = null
    /**
     * Restored by setLoading(false); set only in init and setTextAndIcon.
     */
    private var originalIconGravity: Int = ICON_GRAVITY_START
    private var buttonStyle: Int = STYLE_PRIMARY
    
    init {
        // 从属性中获取样式
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ModernButton, defStyleAttr, 0)
        try {
            // Falls back to the primary style when the attribute is absent.
            buttonStyle = ta.getInt(R.styleable.ModernButton_modernButtonStyle, STYLE_PRIMARY)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws.
            ta.recycle()
        }
        
        // 初始化原始图标
        originalIcon = this.icon
        // Captured before any loading state, so these hold the icon and gravity from XML.
        originalIconGravity = this.iconGravity
        
        // 主动设置样式
        applyButtonStyle()
        
        // 设置按钮的基本样式
        textSize = 16f
        isAllCaps = false
        setTypeface(typeface, Typeface.BOLD)
        minHeight = dpToPx(48, context)
        // Zeroing both insets lets the background use the full view height, so the 48dp minimum is
        // the visible height.
        insetTop = 0
        insetBottom = 0
        // The text style keeps the smaller padding applyButtonStyle gave it.
        if (buttonStyle != STYLE_TEXT) setPadding(dpToPx(20, context), dpToPx(12, context), dpToPx(20, context), dpToPx(12, context))
        gravity = Gravity.CENTER
        cornerRadius = dpToPx(8, context) // 明确设置CornerRadius
        
        // 设置按钮的波纹效果
        rippleColor = ColorStateList.valueOf(Color.parseColor("#20000000"))
        
        // 处理Android Studio预览模式
        if (isInEditMode) {
            setupPreviewMode()
        }
    }
    
    private fun dpToPx(dp: Int, context: Context): Int {
        // Truncates toward zero: at density 2.625, 20dp gives 52.5 and becomes 52px.
        return (dp * context.resources.displayMetrics.density).toInt()
    }
    
    /**
     * Runs only in the layout editor, after the normal setup in init.
     */
    private fun setupPreviewMode() {
        // 在预览模式下，设置一些默认值使预览更真实
        if (text.isNullOrEmpty()) {
            text = "按钮"
        }
        
        // 确保样式应用
        applyButtonStyle()
    }
    
    /**
     * 应用按钮样式
     */
    private fun applyButtonStyle() {
        // A value other than the three constants matches no branch, so the current colours stay as
        // they are.
        when (buttonStyle) {
            STYLE_PRIMARY -> {
                // 设置背景色
                backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.button_primary))
                // 设置文字和图标颜色
                setTextColor(ContextCompat.getColor(context, R.color.button_text_primary))
                setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.button_text_primary)))
                
                elevation = 0f // 移除阴影
                // Clearing the animator stops press states from raising elevation again after it
                // is set to 0.
                stateListAnimator = null
            }
            STYLE_SECONDARY -> {
                // 设置背景色
                backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.button_secondary))
                // 文字和图标颜色
                setTextColor(ContextCompat.getColor(context, R.color.button_text_secondary))
                setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.button_text_secondary)))
                
                elevation = 0f // 移除阴影
                stateListAnimator = null
            }
            STYLE_TEXT -> {
                // 文字按钮样式
                backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_primary)))
                // 移除阴影
                elevation = 0f
                stateListAnimator = null
                // 缩小文字按钮的内边距
                setPadding(dpToPx(8, context), 0, dpToPx(8, context), 0)
            }
        }
    }
    
    /**
     * 设置按钮样式
     */
    fun setButtonStyle(style: Int) {
        // Only a change of style reapplies colours; passing the current style does nothing.
        if (buttonStyle != style) {
            buttonStyle = style
            applyButtonStyle()
        }
    }
    
    /**
     * 设置按钮为加载状态
     */
    fun setLoading(loading: Boolean) {
        // Without this guard a second setLoading(true) would save the loading string as
        // originalText and lose the real label.
        if (isLoading == loading) return
        
        isLoading = loading
        if (loading) {
            originalText = text
            originalIcon = icon
            text = context.getString(com.galnotra.common.R.string.loading)
            // Goes through the overridden setEnabled, so the button also drops to half opacity.
            isEnabled = false
            icon = null
        } else {
            // If no text was saved, the loading string stays on the button.
            originalText?.let { text = it }
            icon = originalIcon
            iconGravity = originalIconGravity
            isEnabled = true
        }
    }
    
    /**
     * 获取按钮是否处于加载状态
     */
    fun isLoading(): Boolean {
        return isLoading
    }
    
    /**
     * 设置按钮文本和图标的组合显示
     */
    fun setTextAndIcon(
        text: CharSequence?, 
        icon: Drawable?, 
        iconGravity: Int = ICON_GRAVITY_START
    ) {
        this.text = text
        this.originalText = text
        this.icon = icon
        // Updating the saved copies too means a later setLoading(false) restores these values
        // rather than older ones.
        this.originalIcon = icon
        this.iconGravity = iconGravity
        this.originalIconGravity = iconGravity
    }
    
    /**
     * 重写setEnabled方法，添加禁用状态的透明度处理
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // 只处理透明度
        alpha = if (enabled) 1f else 0.5f
    }
}
