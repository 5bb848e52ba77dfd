package com.mirenor.android.helper

import com.mirenor.android.models.Person
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

fun userHasPermanentCoupon(person: Person): Boolean {
    return person.permanent_coupon != null && person.permanent_coupon?.status == "active" && DateTime(DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(person.permanent_coupon?.expires_on!!),
        DateTimeZone.getDefault()).plusDays(1).isAfter(
        DateTime.now(DateTimeZone.getDefault()).withTimeAtStartOfDay())
}
