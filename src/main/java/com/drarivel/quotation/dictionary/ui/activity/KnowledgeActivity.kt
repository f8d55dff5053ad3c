/*
 * Shows one knowledge base passed in as a serializable extra: its header details, either a files
 * fragment or a list of recommended questions, and the title actions. The edit and add actions
 * appear only when the bean's permission is true. A config Event from EventBus sets hasExecuted,
 * and the next onResume reloads the bean by repoId, refreshes the header and clears the flag. A
 * delete Event closes the screen. The small title text fades in as the app bar collapses.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.briralin.bislibrary.base.BaseModelActivity
import com.google.android.material.appbar.AppBarLayout
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityKnowledgeBinding
import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.entity.Type
import com.drarivel.quotation.dictionary.ui.adapter.KnowledgeRecommendAdapter
import com.drarivel.quotation.dictionary.ui.fragment.KnowledgeFilesFragment
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import com.drarivel.quotation.dictionary.vm.KnowledgeModel
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.math.abs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 知识库界面
 */
class KnowledgeActivity : BaseModelActivity<KnowledgeModel, ActivityKnowledgeBinding>() {
    companion object {
        const val EXTRA_KNOWLEDGE_DATA: String = "extra_knowledge_data"  // 知识库数据
        const val EXTRA_IS_EDIT_MODE: String = "extra_is_edit_mode"  // 是否是编辑模式
        const val EXTRA_CREATE_TYPE: String = "extra_create_type"  // 创建类型

        /**
         * Starts this screen with the bean as a serializable extra, which initView reads back with
         * a safe cast.
         */
        fun startAct(context: Context, knowledgeBean: KnowledgeBean) {
            Intent(context, KnowledgeActivity::class.java).run {
                putExtra(EXTRA_KNOWLEDGE_DATA, knowledgeBean)
                context.startActivity(this)
            }
        }
    }

    private var knowledgeBean: KnowledgeBean? = null
    /**
     * Set by a config Event and cleared at the end of every onResume, so each such event triggers
     * one reload.
     */
    private var hasExecuted = false

    override fun initView(savedInstanceState: Bundle?) {
        // If the extra is missing or is not a KnowledgeBean, this stays null. The header, lists
        // and fragment are then skipped, and the edit and add actions stay hidden.
        knowledgeBean = intent.getSerializableExtra(EXTRA_KNOWLEDGE_DATA) as? KnowledgeBean

        binding.title.viewIvBack.setOnClickListener {
            finish()
        }
        binding.title.viewIvAction1.setImageResource(R.mipmap.ic_knowledge_detail_search)
        binding.title.viewIvAction2.setImageResource(R.mipmap.ic_knowledge_config)
        binding.title.viewIvAction3.setImageResource(R.mipmap.ic_knowledge_files_add)
        val isCreate = knowledgeBean?.permission == true
        binding.title.viewIvAction1.isVisible = false
        binding.title.viewIvAction2.isVisible = isCreate
        binding.title.viewIvAction3.isVisible = isCreate
        binding.title.viewIvAction1.setDbClickListener {
        }
        // Reads the field at click time, so after a reload in onResume it passes the refreshed
        // bean.
        binding.title.viewIvAction2.setDbClickListener {
            knowledgeBean?.let {
                KnowledgeCreateActivity.startAct(this, it)
            }
        }
        binding.title.viewIvAction3.setDbClickListener {
            // Delegates to the files fragment only when one was placed in fl_files. Otherwise the
            // click does nothing.
            supportFragmentManager.findFragmentById(R.id.fl_files)?.run {
                if (this is KnowledgeFilesFragment) {
                    this.clickAdd(binding.title.viewIvAction3)
                }
            }
        }

        // 知识库信息
        knowledgeBean?.let { knowledgeBean ->
            setConfig(knowledgeBean)

            // Personal and organization bases show the files area. Any other type shows
            // recommended questions instead.
            binding.flFiles.isVisible = knowledgeBean.type == Type.PERSONAL.code ||
                    knowledgeBean.type == Type.ORGANIZATION.code
            binding.llRecommendQuestions.isVisible = !binding.flFiles.isVisible

            // 推荐问题
            binding.recyclerRecommendQuestions.layoutManager = LinearLayoutManager(this)
            knowledgeBean.recommendQuestions?.let {
                val adapter = KnowledgeRecommendAdapter(
                    this, it.toMutableList()
                ) { content, _, type, _ ->
                    if (type == -100000) {
                        KnowledgeAnsActivity.startAct(this, knowledgeBean, content)
                    }
                }
                binding.recyclerRecommendQuestions.adapter = adapter
            }
            // Uses the bean captured here, not the field, so it keeps the original bean even after
            // a reload.
            binding.coverClickView.setDbClickListener {
                KnowledgeAnsActivity.startAct(this, knowledgeBean)
            }

            // 文件夹
            val filesFragment =
                KnowledgeFilesFragment.newInstance(knowledgeBean.repoId, knowledgeBean.wikiUrl)
            // Uses replace rather than add, so fl_files holds a single files fragment.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_files, filesFragment).commit()
        }

        binding.title.viewTvLeft.alpha = 0f
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            // verticalOffset runs from 0 down to minus the scroll range, so alpha goes from 0 to
            // 1. For example, a range of 200 and an offset of -50 gives 0.25.
            val alpha = abs(verticalOffset.toFloat() / totalScrollRange)
            binding.title.viewTvLeft.alpha = alpha
        })

        binding.chatInput.setAddAndCameraVisible(true)
    }

    private fun setConfig(knowledgeBean: KnowledgeBean) {
        binding.title.viewTvLeft.text = knowledgeBean.name
        binding.tvTitle.text = knowledgeBean.name
        binding.tvTime.text = knowledgeBean.getTime(this)
        knowledgeBean.setCoverUrl(binding.iv)
        binding.tvDes.text = knowledgeBean.description
    }

    override fun onResume() {
        super.onResume()
        if (hasExecuted) {
            knowledgeBean?.run {
                // Without a repoId no reload happens, but the flag is still cleared below.
                repoId?.let {
                    viewModel.getKnowledge(it) { knowledge ->
                        this@KnowledgeActivity.knowledgeBean = knowledge
                        setConfig(knowledge)
                    }
                }
            }
        }
        hasExecuted = false
    }

    override fun observeModel() {
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fromEventbus(event: Event) {
        // A delete event closes the screen and ignores the other flags.
        if (event.isDelete) {
            finish()
            return
        }
        if (event.isConfig) {
            if (!hasExecuted) {
                hasExecuted = true
            }
        }
    }

    class Event(var isDelete: Boolean = false, var isConfig: Boolean = false, var isCreate: Boolean = false)
}
