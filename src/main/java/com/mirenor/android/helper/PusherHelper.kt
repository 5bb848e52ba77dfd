/*
 * Opens a Pusher connection, subscribes to the current user's channel and runs a callback on each
 * "payment" event.
 */
package com.mirenor.android.helper

import android.util.Log
import com.mirenor.android.setClusterOrHost
import com.mirenor.android.PUSHER_KEY
import com.mirenor.android.storage.AppPreferences
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel

class PusherHelper(val appPrefs: AppPreferences) {
    private var pusher: Pusher? = null
    private var channel: Channel? = null
    var isBind = false
    private val TAG = "PusherHelper"
    
    /**
     * Sets isBind, connects, and subscribes to a channel named from the stored user's id.
     */
    fun initiate(func: () -> Unit){
        isBind = true
        val options = PusherOptions()
        options.setClusterOrHost()
        pusher = Pusher(PUSHER_KEY, options)
        pusher?.connect()
        channel = pusher?.subscribe("user-${appPrefs.user_2?.id}-channel")
        
        channel?.bind("payment") { _ ->
            Log.d(TAG, "initiate: EVENT RECEIVED")
            func()
        }
    }
    
    
    /**
     * Does nothing if initiate was never called.
     */
    fun disconnect(){
        if (pusher != null) pusher?.disconnect()
    }
}
