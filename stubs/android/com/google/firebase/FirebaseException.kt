// Stand-in for firebase-common's exceptions, which no registry here serves (the app only tests their types).
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)

class FirebaseTooManyRequestsException(message: String) : FirebaseException(message)
