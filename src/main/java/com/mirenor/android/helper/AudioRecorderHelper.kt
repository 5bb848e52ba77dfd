/*
 * Records microphone audio to a 3GP file in the app's external "Profile" folder, with buttons in a
 * dialog controlling it. initialize builds and prepares the MediaRecorder, and it has to run
 * before the record button is pressed, because start needs a prepared recorder. The two flags say
 * whether the recorder is idle, recording or paused, so one button can start, pause or resume it.
 * Stopping, or dismissing the dialog, releases the recorder and sets it to null, after which every
 * recorder call does nothing until initialize runs again.
 */
package com.mirenor.android.helper

import android.media.MediaRecorder
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirenor.android.databinding.DialogAudioRecorderVersion2Binding
import java.io.IOException

class AudioRecorderHelper(val context:AppCompatActivity) {

    private var isRecording:Boolean = false
    private var isPaused:Boolean = false
    private lateinit var outputFile:String
    private var mediaRecorder:MediaRecorder? = null

    fun initialize(){
        // Every call writes to the same recording.3gp file, overwriting the last recording.
        outputFile = context.getExternalFilesDir("Profile")?.absolutePath + "/recording.3gp"

        mediaRecorder = MediaRecorder(context)
        mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        mediaRecorder?.setOutputFile(outputFile)


        // A prepare failure is logged, and the unprepared recorder is released and nulled.
        try{
            mediaRecorder?.prepare()
        }catch (e: IOException){
            e.printStackTrace()
            mediaRecorder?.release()
            mediaRecorder = null
        }

    }

    fun setup(){
        val binding = DialogAudioRecorderVersion2Binding.inflate(context.layoutInflater,null,false)
        binding.apply {
            actionRecordPausePlay.setOnClickListener {
                // While recording, the button pauses. Otherwise a paused recorder resumes and an
                // idle one starts fresh.
                if(isRecording) {
                    mediaRecorder?.pause()
                    actionRecordPausePlay.text = "Resume"
                    isRecording = false
                    isPaused = true
                }else{
                    if(isPaused) mediaRecorder?.resume() else mediaRecorder?.start()
                    actionRecordPausePlay.text = "Pause"
                    isRecording = true
                    isPaused = false
                }
            }

            actionDelete.setOnClickListener{

            }

            actionSend.setOnClickListener{

            }
            
            actionStop.setOnClickListener{
                // stop is called only after the recorder has started, because MediaRecorder throws
                // IllegalStateException when stopped before start.
                if(isRecording || isPaused) mediaRecorder?.stop()
                mediaRecorder?.release()
                mediaRecorder = null
                isRecording = false
                isPaused = false
                actionRecordPausePlay.text = "Play"
            }
        }

        MaterialAlertDialogBuilder(context)
            .setView(binding.root)
            .setOnDismissListener {
                // Releasing here frees the microphone even when the dialog is closed without
                // pressing stop.
                mediaRecorder?.release()
                mediaRecorder = null
            }
            .create()
            .show()
    }

}
