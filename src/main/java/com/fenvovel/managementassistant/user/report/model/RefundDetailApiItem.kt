/*
 * Holds one refund record: payment method, signed total, ticket and document numbers, operator,
 * and entry time as text.
 */
package com.fenvovel.managementassistant.user.report.model

data class RefundDetailApiItem(
    val forma_de_pago: String,
    val total: Double,
    val ticket_no: String,
    val documento_no: String,
    val operador_id: Int,
    val operador_name: String,
    val fecha_entrada: String
) {
    // Document number if present, otherwise the ticket number
    val effectiveOrderNumber: String
        get() = if (documento_no.isNotBlank()) documento_no else ticket_no
}
