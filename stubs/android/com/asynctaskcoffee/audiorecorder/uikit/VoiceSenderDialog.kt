// Stand-in for AndroidAudioRecorder's VoiceSenderDialog (asynctaskcoffee), which no registry here serves:
// recording is a device, and none can be used here, so the dialog reports onRecordFailed as it opens
// and closes.
package com.asynctaskcoffee.audiorecorder.uikit

import androidx.fragment.app.DialogFragment
import com.asynctaskcoffee.audiorecorder.worker.AudioRecordListener

class VoiceSenderDialog(private val listener: AudioRecordListener) : DialogFragment() {

    override fun onStart() {
        super.onStart()
        listener.onRecordFailed("No audio recorder is available")
        dismiss()
    }
}
