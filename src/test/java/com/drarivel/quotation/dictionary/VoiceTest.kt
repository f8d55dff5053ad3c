/*
 * Robolectric tests of dictation, of turning pictures and files into question text, and of reading
 * answers aloud, all from the signed-in home screen. device() runs before each test. It brings up
 * the backend and a local TTS server, grants the audio and media permissions, and registers Album
 * as the media provider with each file's bytes served through the resolver. It also sets a
 * validated network and makes the microphone return silence at real-time pace. home() signs in
 * through the lazy signedIn on first use and goes from the splash to Home's AnswerFragment. Each
 * test then drives the chat and waits for its answer stream to finish.
 */
package com.drarivel.quotation.dictionary

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.briralin.library.ext.filterMarkdownFootnotes
import com.drarivel.quotation.dictionary.entity.qa.AnswerBean
import com.drarivel.quotation.dictionary.entity.qa.AskBean
import com.drarivel.quotation.dictionary.filesPicker.ImagePickerActivity
import com.drarivel.quotation.dictionary.filesPicker.OCRActivity
import com.drarivel.quotation.dictionary.filesPicker.OCRMergeActivity
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.SplashActivity
import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import com.drarivel.quotation.dictionary.ui.fragment.AnswerFragment
import com.drarivel.quotation.dictionary.ui.fragment.HomeFragment
import com.drarivel.quotation.dictionary.ui.view.TtsSpeakView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import ttsserver.TtsServer
import java.io.ByteArrayOutputStream

/** Dictation, pictures to question text and read-aloud, from the signed-in home screen. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class VoiceTest {
    companion object {
        /**
         * Starts the TTS server on first use and puts its url() in the yd.tts.server system
         * property.
         */
        val tts: TtsServer by lazy { TtsServer.start(0).also { System.setProperty("yd.tts.server", it.url()) } }
        /**
         * Signs this number in the first time home() reads it.
         */
        private val signedIn by lazy { Backend.signIn("13800000071") }
    }

    /** The phone's picture album (MediaStore): id to file name and bytes; the bytes are served through the resolver below. */
    class Album : ContentProvider() {
        override fun onCreate() = true
        /**
         * MIME type from the file name's extension: png and pdf are mapped, anything else is
         * reported as application/zip, and an unknown id gives null. For example, question.png
         * gives png, hence image/png.
         */
        override fun getType(uri: Uri) = files[uri.lastPathSegment]?.first?.let {
            mapOf("png" to "image/png", "pdf" to "application/pdf").getOrDefault(it.substringAfter('.'), "application/zip")
        }
        /**
         * Answers both a single-item uri, whose last segment is taken as the id, and
         * EXTERNAL_CONTENT_URI itself, which lists every file. Without a projection only
         * DISPLAY_NAME is returned, and any column not handled below gets the file name.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val columns = projection ?: arrayOf(MediaStore.MediaColumns.DISPLAY_NAME)
            return MatrixCursor(columns).apply {
                files.filterKeys { it == uri.lastPathSegment || uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }.forEach { (id, file) ->
                    addRow(columns.map { c ->
                        when (c) {
                            MediaStore.Images.Media._ID -> id.toLong()
                            MediaStore.Images.Media.BUCKET_ID -> "camera"
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> "Camera"
                            // A path under DCIM built from the file name.
                            MediaStore.Images.Media.DATA -> "/sdcard/DCIM/${file.first}"
                            else -> file.first
                        }
                    })
                }
            }
        }
        /**
         * The album is read-only: inserts give null, and deletes and updates touch no rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Ids 1 to 4 in insertion order, each mapping to a file name and its bytes. Id 3 is a
             * zip-named file for the refusal test and id 4 a PDF, both reached through pickFile.
             */
            val files = linkedMapOf(
                "1" to ("question.png" to picture("question.png")),
                "2" to ("second.png" to picture("second.png")),
                "3" to ("notes.zip" to byteArrayOf(0x50, 0x4B, 3, 4)),
                "4" to ("notes.pdf" to picture("notes.pdf"))
            )

            /**
             * Loads a test resource from /ocr; a missing resource fails at once through the !! on
             * the null stream.
             */
            private fun picture(name: String) = VoiceTest::class.java.getResourceAsStream("/ocr/$name")!!.readBytes()
        }
    }

    @Before
    fun device() {
        // These two reads only force the shared server and the lazy TTS start before anything else
        // runs.
        Backend.server
        tts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO
        )
        // Registers Album under the media authority so MediaStore queries reach it.
        Robolectric.setupContentProvider(Album::class.java, "media")
        val app = RuntimeEnvironment.getApplication()
        Album.files.forEach { (id, file) ->
            shadowOf(app.contentResolver).registerInputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)) { file.second.inputStream() }
            shadowOf(app.contentResolver).registerInputStreamSupplier(Uri.parse("content://media/external/file/$id")) { file.second.inputStream() }
        }
        // A validated internet connection.
        val net = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network the internet and validated capabilities.
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // The microphone hears silence in real time (16 kHz 16-bit mono).
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // At 16 kHz, 16-bit mono one second is 32,000 bytes, so sleeping size/32 ms keeps real
            // time: 3,200 bytes sleep 100 ms. The full size is always reported as read, leaving
            // the buffer as it was passed in.
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(sizeInBytes / 32L)
                return sizeInBytes
            }
        })
    }

    private fun home(): Pair<HomeActivity, AnswerFragment> {
        signedIn
        // next() is taken to be HomeActivity, since the user is already signed in.
        val home = Robolectric.buildActivity(SplashActivity::class.java).setup().get().next() as HomeActivity
        val homeFragment = home.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        // Waits for the child AnswerFragment to have a view, since items and dictate read views
        // from it.
        waitUntil { homeFragment.childFragmentManager.fragments.any { it is AnswerFragment && it.view != null } }
        return home to homeFragment.childFragmentManager.fragments.first { it is AnswerFragment } as AnswerFragment
    }

    /**
     * The chat's live item list, taken from the adapter of rvHome.
     */
    private val AnswerFragment.items get() = (requireView().findViewById<RecyclerView>(R.id.rvHome).adapter as HomeAdapter).mItems

    /** Holds the microphone for a second, saying what the ASR stand-in is set to hear. */
    private fun dictate(answer: AnswerFragment, said: String) {
        // The text to be recognised is passed in through the sparkchain.asr.text system property.
        System.setProperty("sparkchain.asr.text", said)
        val root = answer.requireView()
        root.findViewById<View>(R.id.btnVoice).performClick()
        val hold = root.findViewById<View>(R.id.tvInput)
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Holds for one second of wall-clock time, not emulated time, so the microphone source
        // above delivers a second of audio, 32,000 bytes.
        val end = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > end }
        // The up event carries eventTime 1000, matching the one-second hold.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    @Test
    fun a_heldMicrophoneAsksWhatWasSaid() {
        val (_, answer) = home()
        dictate(answer, "床前明月光的下一句是什么")
        // Waits up to 20 s for the last item to be an AnswerBean with questions set, the point at
        // which the answer is taken as finished.
        waitUntil(20_000) { (answer.items.lastOrNull() as? AnswerBean)?.questions != null }
        assertEquals("床前明月光的下一句是什么", (answer.items.last { it is AskBean } as AskBean).askStr)
    }

    @Test
    fun b_releasingWithNothingSaidRemovesTheBubble() {
        val (_, answer) = home()
        dictate(answer, "")
        waitUntil { ShadowToast.getLatestToast() != null }
        // An empty result gives the voice_send_text_empty toast and leaves no question bubble in
        // the list.
        assertEquals(answer.getString(R.string.voice_send_text_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(answer.items.none { it is AskBean })
    }

    @Test
    fun c_twoPicturesAreReadAndMergedIntoTheQuestion() {
        val (home, answer) = home()
        answer.requireView().findViewById<View>(R.id.llBtnAlbum).performClick()
        // The album button starts the picker for a result; Robolectric does not launch it, so the
        // intent is built into an activity here.
        val pick = shadowOf(home).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, pick).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.rvImages)
        // Waits until the first two grid rows are bound, so both check boxes can be tapped.
        waitUntil { grid.findViewHolderForAdapterPosition(1) != null }
        for (i in 0..1) grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<CheckBox>(R.id.cb_select).performClick()
        picker.findViewById<View>(R.id.btnNext).performClick()
        // Both selections come back as content: uris.
        assertEquals(2, ImagePickerActivity.getSelectedImages(shadowOf(picker).resultIntent).count { it.startsWith("content:") })
        // Hands the picker's result to home, which then starts OCRActivity for a result.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        val read = shadowOf(home).nextStartedActivityForResult.intent
        val ocr = Robolectric.buildActivity(OCRActivity::class.java, read).setup().get()
        val text = ocr.findViewById<EditText>(R.id.et_ocr_result)
        // The second picture, chosen before the texts arrive, shows its own text.
        ocr.findViewById<RecyclerView>(R.id.rv_thumbnails).clickAt(1)
        waitUntil(30_000) { text.text.isNotEmpty() }
        // The field shows the second picture's text, not the first's.
        assertEquals("Who wrote it first", text.text.toString())
        assertEquals(2, ocr.findViewById<RecyclerView>(R.id.rv_thumbnails).adapter!!.itemCount)
        ocr.findViewById<View>(R.id.btnNext).performClick()
        val mergeRequest = shadowOf(ocr).nextStartedActivityForResult.intent
        val merge = Robolectric.buildActivity(OCRMergeActivity::class.java, mergeRequest).setup().get()
        // btn_action confirms the merge and sets the merge screen's result.
        merge.findViewById<View>(R.id.btn_action).performClick()
        // Results travel back in reverse order: from merge to OCR, then from OCR to home, which
        // puts the text into the question.
        shadowOf(ocr).receiveResult(mergeRequest, Activity.RESULT_OK, shadowOf(merge).resultIntent)
        shadowOf(home).receiveResult(read, Activity.RESULT_OK, shadowOf(ocr).resultIntent)

        waitUntil(20_000) { (answer.items.lastOrNull() as? AnswerBean)?.questions != null }
        // The question is the two pictures' texts joined by a newline.
        assertEquals("What is the origin of this quote\nWho wrote it first", (answer.items.last { it is AskBean } as AskBean).askStr)
    }

    /** Picks the album's file [id] through the chat's "+" → file. */
    private fun pickFile(home: HomeActivity, answer: AnswerFragment, id: String) {
        answer.requireView().findViewById<View>(R.id.llBtnFile).performClick()
        // The started picker is not run; receiveResult hands home a data uri for the given id as
        // if it had been chosen.
        val pick = shadowOf(home).nextStartedActivity
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, android.content.Intent().setData(Uri.parse("content://media/external/file/$id")))
    }

    @Test
    fun d_aFileOfAnotherTypeIsRefused() {
        val (home, answer) = home()
        pickFile(home, answer, "3")
        waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals("暂不支持该类型文件选择", ShadowToast.getTextOfLatestToast())
        // Drains every started activity; none may be OCRActivity, so the zip never reaches the
        // reader.
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.none { it.component?.className == OCRActivity::class.java.name })
    }

    @Test
    fun d_aPdfFileIsReadIntoTheQuestion() {
        val (home, answer) = home()
        pickFile(home, answer, "4")
        // A PDF goes to OCRActivity just as pictures do.
        val read = shadowOf(home).nextStartedActivityForResult.intent
        val ocr = Robolectric.buildActivity(OCRActivity::class.java, read).setup().get()
        val text = ocr.findViewById<EditText>(R.id.et_ocr_result)
        waitUntil(30_000) { text.text.isNotEmpty() }
        ocr.findViewById<View>(R.id.btnNext).performClick()
        shadowOf(home).receiveResult(read, Activity.RESULT_OK, shadowOf(ocr).resultIntent)
        // The answer is waited for to its end, so that none of its stream is left to reach the next test.
        waitUntil(20_000) { (answer.items.lastOrNull() as? AnswerBean)?.questions != null }
        // The PDF's two lines of text, joined by a newline, become the question.
        assertEquals("Where does this saying come from\nWho said it first", (answer.items.last { it is AskBean } as AskBean).askStr)
    }

    @Test
    fun e_answerSpeakerPlaysTheAnswerAndResets() {
        val (_, answer) = home()
        val root = answer.requireView()
        root.findViewById<EditText>(R.id.etInput).setText("静夜思的作者是谁")
        root.findViewById<View>(R.id.btnSend).performClick()
        val rv = root.findViewById<RecyclerView>(R.id.rvHome)
        waitUntil(20_000) { (answer.items.lastOrNull() as? AnswerBean)?.questions != null }
        val heard = ByteArrayOutputStream()
        // Collects every byte the app writes to AudioTrack, guarded by the lock on heard for both
        // writing and reading.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> synchronized(heard) { heard.write(data) } }

        // The speaker view in the row of the last item, which is the finished answer.
        val speaker = rv.findViewHolderForAdapterPosition(answer.items.size - 1)!!.itemView.findViewById<TtsSpeakView>(R.id.ttsSpeakView)
        speaker.performClick()
        // Speaking starts as soon as the view is clicked, then must end within 30 s.
        assertTrue(speaker.isCurrentlySpeaking())
        waitUntil(30_000) { !speaker.isCurrentlySpeaking() }

        // The text read aloud is the answer with markdown footnotes filtered out; the TTS server
        // must have received exactly that one text.
        val spoken = (answer.items.last() as AnswerBean).ansStr.filterMarkdownFootnotes()
        assertEquals(listOf(spoken), tts.texts())
        // synthesise gives the audio expected for that text; once at least that many bytes have
        // been played, they must match it byte for byte.
        val expected = TtsServer.synthesise(spoken)
        waitUntil { synchronized(heard) { heard.size() } >= expected.size }
        assertArrayEquals(expected, synchronized(heard) { heard.toByteArray() })
    }
}
