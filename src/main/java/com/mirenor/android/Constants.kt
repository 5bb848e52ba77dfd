package com.mirenor.android

import com.pusher.client.PusherOptions

/** System property `root.ip` points the app at another server (the start command and the tests use it). */
val ROOT_IP = System.getProperty("root.ip") ?: "https://app-server.example"

//Is flutterwave in staging mode?
fun isFlutterWaveStaging() = false
/**
 * Each base ends with a slash, so endpoint names are appended without a leading one.
 */
val BASE_API =  ROOT_IP + "/api/"

    val BASE_URL_PICTURE = ROOT_IP + "/pictures/"
    val BASE_URL_DOCUMENTS = ROOT_IP + "/documents/"
    val BASE_URL_IMAGES = ROOT_IP + "/images/"
    val BASE_URL_UPLOADEDVIDEOS= ROOT_IP + "/uploadedvideos/"


    val PUSHER_CLUSTER = "ap2"
    val PUSHER_KEY = "YOUR_PUSHER_KEY"

/** The cluster's host, or the plain WebSocket `host:port` that system property `pusher.host` names. */
fun PusherOptions.setClusterOrHost(): PusherOptions = System.getProperty("pusher.host")?.let {
    setHost(it.substringBefore(':')).setWsPort(it.substringAfter(':').toInt()).setUseTLS(false)
} ?: setCluster(PUSHER_CLUSTER)
    val MAGIC_EXAMS_SCROLL_DURATION = 6000L
