package com.fenvovel.managementassistant.user.local

/**
 * Sealed class to represent the different states of a UI operation.
 *
 * @param T The type of the data being held in case of success.
 */
sealed class SummaryState<out T> {
    /**
     * State indicating that an operation has failed.
     * @param message The error message explaining the failure.
     */
    data class Error(val message: String) : SummaryState<Nothing>()

    /** State indicating that an operation is in progress. */
    object Loading : SummaryState<Nothing>()

    /**
     * State indicating that an operation has completed successfully.
     * @param data The result of the successful operation.
     */
    data class Success<T>(val data: T) : SummaryState<T>()
}
