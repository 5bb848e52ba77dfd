// Stand-in for Fast Android Networking's ANError: errorCode is the HTTP status (0 without an
// answer), errorBody the answer's body, errorDetail "responseFromServerError", "connectionError"
// or "requestCancelledError".
package com.androidnetworking.error

class ANError(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    var errorCode: Int = 0
    var errorBody: String? = null
    var errorDetail: String? = null
}
