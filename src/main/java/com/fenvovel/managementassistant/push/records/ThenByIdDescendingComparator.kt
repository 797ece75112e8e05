/*
 * Uses the wrapped comparator first; on a tie the larger id sorts first, so ids 5 and 9 give 9
 * before 5.
 */
package com.fenvovel.managementassistant.push.records

internal class ThenByIdDescendingComparator(
    private val comparator: Comparator<PushRecordEntity>,
) : Comparator<PushRecordEntity> {
    override fun compare(a: PushRecordEntity, b: PushRecordEntity): Int {
        val result = comparator.compare(a, b)
        if (result != 0) return result
        return compareValues(b.id, a.id)
    }
}
