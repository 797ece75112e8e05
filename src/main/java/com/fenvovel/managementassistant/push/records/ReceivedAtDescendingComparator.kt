/*
 * Orders push records by receivedAt in descending order by swapping the arguments to
 * compareValues.
 */
package com.fenvovel.managementassistant.push.records

internal class ReceivedAtDescendingComparator : Comparator<PushRecordEntity> {
    override fun compare(a: PushRecordEntity, b: PushRecordEntity): Int =
        compareValues(b.receivedAt, a.receivedAt)
}
