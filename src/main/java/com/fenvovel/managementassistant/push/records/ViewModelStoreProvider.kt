/*
 * Wraps an activity as a function that returns its ViewModelStore, read again on each call.
 */
package com.fenvovel.managementassistant.push.records

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
