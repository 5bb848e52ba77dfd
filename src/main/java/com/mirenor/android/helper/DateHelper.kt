/*
 * Turns server date and time text into display strings with Joda-Time. Text that doesn't fit the
 * expected pattern makes parseDateTime throw IllegalArgumentException.
 */
package com.mirenor.android.helper

import android.util.Log
import org.joda.time.format.DateTimeFormat

class DateHelper {
    companion object{
        fun getDateAlone(dateString: String ?): String ? {
            Log.d("DATE-TEST", "getDateAlone: $dateString")
            if(dateString == null)
                return null
            // Keeps only the part before "T", and an empty part returns null. The month is printed
            // as a full name.
            val str = dateString.split("T")[0]
            if (str.isEmpty())
                return null;
            val date2 = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(str)
            return DateTimeFormat.forPattern("dd MMMM, yyyy").print(date2)
        }

        fun getTimeAlone(timeString: String ?): String ? {
            if(timeString == null)
                return null
            // For example, "14:05:00" prints as "2:05PM".
            val time2 = DateTimeFormat.forPattern("HH:mm:ss").parseDateTime(timeString)
            return DateTimeFormat.forPattern("h:mma").print(time2)
        }
    }
}
