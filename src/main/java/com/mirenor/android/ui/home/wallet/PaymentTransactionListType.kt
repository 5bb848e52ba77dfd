/*
 * Holds the generic list type Gson needs to parse a JSON array of payment transactions.
 */
package com.mirenor.android.ui.home.wallet

import com.google.gson.reflect.TypeToken
import com.mirenor.android.models.PaymentTransaction

internal class PaymentTransactionListType : TypeToken<List<PaymentTransaction?>?>()
