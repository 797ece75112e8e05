/*
 * Lists three causes for a search: user input, a supplier change, and loading more.
 */
package com.fenvovel.managementassistant.user.outofstock

enum class SearchTrigger {
    USER_INPUT,
    SUPPLIER_CHANGE,
    LOAD_MORE,
}
