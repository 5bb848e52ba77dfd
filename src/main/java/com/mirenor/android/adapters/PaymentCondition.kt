/*
 * Four named payment states, with no behavior attached here.
 */
package com.mirenor.android.adapters

enum class PaymentCondition {
    FREE,
    REMOVE_PAY_BUTTON,
    PAID,
    NOT_PAID
}
