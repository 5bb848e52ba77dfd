// Stand-in for rave_android's Meta (a name and value sent with a payment), which no registry here serves.
package com.flutterwave.raveandroid.rave_java_commons

class Meta(val metaname: String, val metavalue: String)
