/*
 * Orders push records by receivedAt in ascending order, using compareValues.
 */
package com.fenvovel.managementassistant.push.records

internal class ReceivedAtComparator : Comparator<PushRecordEntity> {
    override fun compare(a: PushRecordEntity, b: PushRecordEntity): Int =
        compareValues(a.receivedAt, b.receivedAt)
}
