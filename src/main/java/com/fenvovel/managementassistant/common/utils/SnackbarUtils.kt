/*
 * Shows Material Snackbars on a given view, styled as error, success, info or warning from fixed
 * pairs of app colour resources, plus a warning with an action button and a variant with
 * caller-chosen colours. Each call makes, styles and shows a new Snackbar at once; nothing is kept
 * between calls, so calls can come in any order.
 */
package com.fenvovel.managementassistant.common.utils

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.fenvovel.managementassistant.R

object SnackbarUtils {

    /**
     * Colour resources are resolved through view.context on every call; duration takes the
     * Snackbar LENGTH constants.
     */
    fun showError(view: View, message: String, duration: Int = Snackbar.LENGTH_SHORT) {
        Snackbar.make(view, message, duration)
            .setBackgroundTint(ContextCompat.getColor(view.context, R.color.error))
            .setTextColor(ContextCompat.getColor(view.context, R.color.onError))
            .show()
    }

    fun showSuccess(view: View, message: String, duration: Int = Snackbar.LENGTH_SHORT) {
        Snackbar.make(view, message, duration)
            .setBackgroundTint(ContextCompat.getColor(view.context, R.color.success))
            .setTextColor(ContextCompat.getColor(view.context, R.color.onSuccess))
            .show()
    }

    fun showInfo(view: View, message: String, duration: Int = Snackbar.LENGTH_SHORT) {
        Snackbar.make(view, message, duration)
            .setBackgroundTint(ContextCompat.getColor(view.context, R.color.primary))
            .setTextColor(ContextCompat.getColor(view.context, R.color.onPrimary))
            .show()
    }

    fun showWarning(view: View, message: String, duration: Int = Snackbar.LENGTH_SHORT) {
        Snackbar.make(view, message, duration)
            .setBackgroundTint(ContextCompat.getColor(view.context, R.color.warning))
            .setTextColor(ContextCompat.getColor(view.context, R.color.onWarning))
            .show()
    }

    /**
     * Defaults to LENGTH_LONG, unlike the other helpers, which leaves more time to reach the
     * button.
     */
    fun showWarningWithAction(
        view: View,
        message: String,
        actionText: String,
        duration: Int = Snackbar.LENGTH_LONG,
        action: () -> Unit
    ) {
        // The action text reuses onWarning, so button and message share one colour; tapping the
        // button runs action and dismisses the Snackbar.
        Snackbar.make(view, message, duration)
            .setAction(actionText) { action() }
            .setBackgroundTint(ContextCompat.getColor(view.context, R.color.warning))
            .setActionTextColor(ContextCompat.getColor(view.context, R.color.onWarning))
            .setTextColor(ContextCompat.getColor(view.context, R.color.onWarning))
            .show()
    }

    /**
     * Colours here are used as given, so they must be resolved colour values, for example from
     * ContextCompat.getColor, not R.color IDs.
     */
    fun showCustom(
        view: View,
        message: String,
        backgroundColor: Int,
        textColor: Int,
        duration: Int = Snackbar.LENGTH_SHORT
    ) {
        Snackbar.make(view, message, duration)
            .setBackgroundTint(backgroundColor)
            .setTextColor(textColor)
            .show()
    }
}
