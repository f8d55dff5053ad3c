/*
 * Shows an answer screen for one knowledge item. An AnswerFragment hosted in flKnowledge does the
 * searching, and this activity feeds it text from either the launch input or a tapped recommended
 * question. The item arrives as a Serializable extra from startAct, and without it neither the
 * recommendations nor the launch input are used. setChatState and getRepoId expose screen state
 * and the item's repo id to callers outside the class. A back press stops any TTS playback before
 * closing.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.base.NoViewModel
import com.briralin.library.audio.TtsManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityKnowledgeAnsBinding
import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.ui.adapter.KnowledgeRecommendAdapter
import com.drarivel.quotation.dictionary.ui.fragment.AnswerFragment

class KnowledgeAnsActivity : BaseModelActivity<NoViewModel, ActivityKnowledgeAnsBinding>() {


    /**
     * Read once from the intent in initView. It stays null when the extra is missing or is not a
     * KnowledgeBean, and then getRepoId returns null.
     */
    private var knowledgeBean: KnowledgeBean? = null

    companion object {
        const val EXTRA_KNOWLEDGE_DATA = "extra_knowledge_data"

        const val EXTRA_KNOWLEDGE_INPUT = "extra_knowledge_input"

        /**
         * input is optional. When it is null or empty, the screen shows the recommended questions
         * instead of sending a query at start.
         */
        fun startAct(context: Context, knowledgeBean: KnowledgeBean, input: String? = null) {
            val intent = Intent(context, KnowledgeAnsActivity::class.java).apply {
                putExtra(EXTRA_KNOWLEDGE_DATA, knowledgeBean)
                putExtra(EXTRA_KNOWLEDGE_INPUT, input)
            }
            context.startActivity(intent, null)
        }
    }

    /**
     * Lazy, so the instance placed by the transaction in initView is the same one that later
     * receives queries from sendText.
     */
    private val answerFragment: AnswerFragment by lazy {
        AnswerFragment.newInstance("tag_knowledge")
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.flKnowledge, answerFragment).commit()
        knowledgeBean = intent.getSerializableExtra(EXTRA_KNOWLEDGE_DATA) as? KnowledgeBean
        val knowledgeInput = intent.getStringExtra(EXTRA_KNOWLEDGE_INPUT)
        knowledgeBean?.let {
            // Recommendations show only when no launch input was given: input "abc" hides them,
            // while null or "" shows them.
            binding.llRecommendQuestions.isVisible =
                knowledgeInput.isNullOrEmpty()
            binding.recyclerRecommendQuestions.layoutManager =
                LinearLayoutManager(this)
            it.recommendQuestions?.let { questions ->
                val adapter = KnowledgeRecommendAdapter(
                    this,
                    questions.toMutableList()
                ) { q, pos, type, _ ->
                    // -100000 marks a click on a recommended question
                    if (type == -100000) {
                        sendText(q)
                    }
                }
                binding.recyclerRecommendQuestions.adapter = adapter
            }

            // Posted as a later main-thread message so the fragment transaction queued by commit
            // can run before the first query reaches the fragment. This only runs when a
            // KnowledgeBean was present.
            Handler(Looper.getMainLooper()).post {
                if (!knowledgeInput.isNullOrEmpty()) {
                    sendText(knowledgeInput)
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Speech is stopped first so the audio does not outlive the screen.
                if (TtsManager.isPlaying()) TtsManager.stop()
                finish()
            }
        })
    }

    private fun sendText(text: String) {
        answerFragment.aiSearch(text)
    }

    override fun observeModel() {
    }

    /**
     * true hides the recommended questions because isVisible becomes false. false closes the
     * screen.
     */
    fun setChatState(isState: Boolean) {
        if (isState) {
            binding.llRecommendQuestions.isVisible = !isState
        } else {
            finish()
        }
    }

    fun getRepoId(): String? {
        return knowledgeBean?.repoId
    }
}
