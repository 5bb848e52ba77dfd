// Stand-in for AndroidAudioRecorder's AudioRecordListener (asynctaskcoffee), which no registry here serves.
package com.asynctaskcoffee.audiorecorder.worker

interface AudioRecordListener {
    fun onReadyForRecord()

    fun onAudioReady(audioUri: String)

    fun onRecordFailed(errorMessage: String)
}
