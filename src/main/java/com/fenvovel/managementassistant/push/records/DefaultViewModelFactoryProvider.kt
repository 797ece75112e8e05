/*
 * Wraps an activity as a function that returns its default ViewModel factory each time it is
 * invoked.
 */
package com.fenvovel.managementassistant.push.records

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
