package com.fenvovel.managementassistant.common.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The app's input field: the shared implementation in com.galnotra.common under the app's name.
 */
class ModernInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.galnotra.common.widget.ModernInputView(context, attrs, defStyleAttr)
