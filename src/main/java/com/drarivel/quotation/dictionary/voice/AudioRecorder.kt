/*
 * Captures microphone audio as 16 kHz mono 16-bit PCM and hands it in chunks to a caller-supplied
 * callback from a background thread, optionally also writing an AAC file through a separate
 * MediaRecorder. startRecording checks the permission, builds and starts the AudioRecord, then
 * spawns a thread that reads in a loop while the volatile isRecording flag stays true.
 * stopRecording clears that flag, stops and releases both recorders and waits briefly for the
 * thread. A new session can start only after stopRecording has set the previous AudioRecord to
 * null.
 */
package com.drarivel.quotation.dictionary.voice

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import com.briralin.library.ext.xlogd
import com.briralin.library.ext.xloge
import java.io.File
import java.io.FileOutputStream

/**
 * Audio recorder
 *
 * Records audio with 16kHz sample rate, 16-bit PCM format, single channel
 */
class AudioRecorder(private val context: Context) {

    companion object {
        private const val TAG = "AudioRecorder"
        /**
         * At this rate and format one second of audio is 16000 samples × 2 bytes = 32000 bytes.
         */
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        private const val BUFFER_SIZE_FACTOR = 2
    }

    private val bufferSize by lazy {
        AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT) * BUFFER_SIZE_FACTOR
    }

    private var audioRecord: AudioRecord? = null
    private var recordingThread: Thread? = null
    /**
     * Written by the caller's thread in stopRecording and read by the reading thread's loop, so
     * volatile makes the change visible there.
     */
    @Volatile
    private var isRecording = false
    private var audioDataCallback: ((ByteArray) -> Unit)? = null

    // MediaRecorder for file output (optional)
    private var mediaRecorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var fileOutputStream: FileOutputStream? = null

    /**
     * Start recording and receive data through callback
     *
     * @param callback Audio data callback, returns PCM byte array
     * @param saveToFile Whether to save to file
     */
    fun startRecording(callback: (ByteArray) -> Unit, saveToFile: Boolean = false): Boolean {
        // A second call while a session runs is refused rather than replacing the callback.
        if (isRecording) {
            xloge("${TAG}Already recording")
            return false
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            xloge("${TAG}No RECORD_AUDIO permission")
            return false
        }

        audioDataCallback = callback

        try {
            // Check if AudioRecord is already initialized
            if (audioRecord != null && audioRecord!!.state == AudioRecord.STATE_INITIALIZED) {
                // An AudioRecord left from a session that was never stopped blocks a new start;
                // stopRecording is what sets the field back to null.
                xloge("${TAG}Recorder already initialized")
                return false
            }

            // Initialize AudioRecord
            val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)
            // getMinBufferSize returns ERROR_BAD_VALUE when the device does not support this rate,
            // channel and encoding combination.
            if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                xloge("${TAG}Invalid buffer size")
                return false
            }

            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                CHANNEL_CONFIG,
                AUDIO_FORMAT,
                bufferSize * BUFFER_SIZE_FACTOR
            )

            // The AudioRecord constructor reports failure through its state rather than by
            // throwing, so the half-built object is released here.
            if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                xloge("${TAG}Failed to initialize AudioRecord")
                audioRecord?.release()
                audioRecord = null
                return false
            }

            // Initialize MediaRecorder for file output (optional)
            if (saveToFile) {
                val audioDir = File(context.getExternalFilesDir(null), "audio_recordings")
                audioDir.mkdirs()

                // The file goes in an audio_recordings folder under the app's external files
                // directory, named by the current time in milliseconds.
                outputFile = File(audioDir, "recording_${System.currentTimeMillis()}.m4a")
                MediaRecorder().also { mediaRecorder = it }.apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setOutputFile(outputFile?.absolutePath)
                    prepare()
                    start()
                }
            }

            audioRecord?.startRecording()
            // Set only after startRecording succeeds and before the thread starts, so the loop
            // condition is true on its first check.
            isRecording = true

            // Start recording thread
            recordingThread = Thread {
                // The read buffer is twice the minimum size; if getMinBufferSize returned 1280,
                // each read takes up to 2560 bytes, that is 1280 samples or 80 ms of audio.
                val buffer = ByteArray(bufferSize * BUFFER_SIZE_FACTOR)
                var totalBytesRead = 0

                while (isRecording) {
                    val bytesRead = audioRecord?.read(buffer, 0, buffer.size) ?: -1

                    // Each chunk is copied into its own array of exactly bytesRead bytes, because
                    // buffer is overwritten by the next read; the callback runs on this reading
                    // thread, not the caller's.
                    if (bytesRead > 0) {
                        totalBytesRead += bytesRead

                        // Send audio data
                        val audioData = buffer.copyOf(bytesRead)
                        audioDataCallback?.invoke(audioData)
                    } else if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                        xloge("${TAG}Invalid operation")
                        break
                    } else if (bytesRead == AudioRecord.ERROR_BAD_VALUE) {
                        xloge("${TAG}Bad value")
                        break
                    }
                }
            }.apply {
                start()
            }

            return true
        } catch (e: SecurityException) {
            xloge("${TAG}Permission denied: ${e.message}")
            // Both recorders are released so a failed start does not keep the microphone held;
            // isRecording is still false on these paths.
            mediaRecorder?.release()
            mediaRecorder = null
            audioRecord?.release()
            audioRecord = null
            return false
        } catch (e: Exception) {
            xloge("${TAG}Failed to start recording: ${e.message}")
            e.printStackTrace()
            mediaRecorder?.release()
            mediaRecorder = null
            audioRecord?.release()
            audioRecord = null
            return false
        }
    }

    /**
     * Stop recording
     */
    fun stopRecording() {
        if (!isRecording) return

        // Cleared first so the reading loop exits on its next check.
        isRecording = false

        try {
            // Stop MediaRecorder
            mediaRecorder?.apply {
                stop()
                release()
            }
            mediaRecorder = null

            // Stop AudioRecord
            audioRecord?.apply {
                // The AudioRecord is stopped and released before the join, which then waits at
                // most 1000 ms for the reading thread to end.
                stop()
                release()
            }
            audioRecord = null

            // Wait for recording thread to finish
            recordingThread?.join(1000)
            recordingThread = null

            outputFile?.let { file ->
                xlogd("${TAG}Recording saved to: ${file.absolutePath}")
            }

            audioDataCallback = null
            // After this, getRecordingFilePath returns null, so the path has to be read before
            // stopping.
            outputFile = null

            xlogd("${TAG}Recording stopped")
        } catch (e: Exception) {
            // Exceptions during teardown are logged and not rethrown to the caller.
            xloge("${TAG}Error stopping recording: ${e.message}")
        }
    }

    /**
     * Check if recording is in progress
     */
    fun isRecording() = isRecording

    /**
     * Get the recorded file path
     */
    fun getRecordingFilePath(): String? = outputFile?.absolutePath

    /**
     * Get sample rate
     */
    fun getSampleRate() = SAMPLE_RATE
}
