/*
 * Shows a loading hint that counts up a found-documents message while an answer is pending, and
 * starts as soon as the view is built. The running coroutine is kept in loadingJob. restart
 * cancels that job, makes the view visible and starts a new count. stopLoading cancels the job and
 * hides the hint.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.drarivel.quotation.dictionary.databinding.LayoutAnsLoadingBinding
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 描述：问答加载中状态UI
 */
class AnswerLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutAnsLoadingBinding.inflate(LayoutInflater.from(context), this, true)
    private val minCount = 20
    private val maxCount = 30
    private var loadingJob: Job? = null

    init {
        startAutoChangeTip()
    }

    private fun startAutoChangeTip() {
        binding.tvTip.isGone = true
        // The upper bound of nextInt is exclusive, hence the +1, so counts run from 20 to 30 and
        // the hint ends after 0.5 s plus 6 to 9 s.
        val rendomMaxCount = Random.nextInt(minCount, maxCount + 1)
        loadingJob = CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            binding.tvTip.isVisible = true
            for (i in 1..rendomMaxCount) {
                binding.tvTip.text = "搜索到${i}篇资料"
                delay(300)
            }
        }
    }

    fun restart() {
        stopLoading()
        isVisible = true
        startAutoChangeTip()
    }

    fun stopLoading() {
        loadingJob?.cancel()
        loadingJob = null
        binding.tvTip.isGone = true
    }
}
