/*
 * Runs a question-and-answer screen. It shows a list of questions other people ask and embeds an
 * AnswerFragment in the flXyqd container. Tapped questions and OCR-recognized text both go to that
 * fragment's aiSearch. initView must assign answerFragment before other methods use it, either by
 * reusing a restored child or by adding a new one. OCR is attached to the activity's chat input
 * between onResume and onPause, and the layout listener and OCR helper are released in
 * onDestroyView.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.library.base.BaseModelFragment
import com.briralin.library.ext.xloge
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.FragmentXyqdBinding
import com.drarivel.quotation.dictionary.entity.qa.Session
import com.drarivel.quotation.dictionary.filesPicker.OCRHelper
import com.drarivel.quotation.dictionary.filesPicker.OnOCRResultListener
import com.drarivel.quotation.dictionary.ui.activity.SpecialModeActivity
import com.drarivel.quotation.dictionary.ui.adapter.EveryOneTalkAdapter
import com.drarivel.quotation.dictionary.ui.view.ChatInputAndMoreActionsView
import com.drarivel.quotation.dictionary.vm.HomeModel

class XyqdFragment : BaseModelFragment<HomeModel, FragmentXyqdBinding>(),
    OnOCRResultListener {
    companion object {
        @JvmStatic
        fun newInstance() = XyqdFragment()
    }
    /**
     * Lazy so that requireContext runs only after the fragment is attached. A tap hides the llXyqd
     * header and searches the tapped question's text.
     */
    private val mTalkAdapter: EveryOneTalkAdapter by lazy {
        EveryOneTalkAdapter(requireContext(), mutableListOf()) { item, position, view, viewBinding ->
            binding.llXyqd.visibility = View.GONE
            answerFragment.aiSearch(item.questionText)
        }
    }
    private val ocrHelper: OCRHelper by lazy {
        OCRHelper.forFragment(this)
    }
    private val chatInput: ChatInputAndMoreActionsView?
        get() = (activity as? SpecialModeActivity)?.getChatInput()
    override fun onReceivedStateEvent(type: Int, msg: String) {}
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // 显示其他人都在问
       askForEveryOneTalk()

        setupKeyboardListenerForTips()

        // 从参数中读取要恢复的会话
        val session = arguments?.run {
            try {
                // Android 13 and later use the typed getSerializable. Any exception while reading
                // gives null, so the screen falls back to a default session.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getSerializable("tag_session", Session::class.java)
                } else {
                    getSerializable("tag_session") as? Session
                }
            } catch (e: Exception) { // If deserialization fails
                null
            }
        }
        // After recreation the child manager has already restored the AnswerFragment, so it is
        // reused. Adding another would stack a second one in the container.
        val restored = childFragmentManager.findFragmentById(R.id.flXyqd) as? AnswerFragment
        if (restored != null) {
            answerFragment = restored
            if (session != null) setChatState(true)
        } else session?.let {
            setChatState(true)
            addNewQAFragment(it)
        } ?: addNewQAFragment()
    }
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private lateinit var answerFragment: AnswerFragment
    fun loadAnsFragment(session: Session){
        answerFragment.loadSession(session)
    }
    /**
     * Each call replaces the answerFragment reference and adds the new fragment over the
     * container. The back-stack entry lets Back pop it.
     */
    fun addNewQAFragment(session: Session? = null) {
        // 创建新的AnswerFragment实例
        answerFragment = AnswerFragment.newInstance("tag_xyqd", session ?: getDefaultSession())
        // 添加到容器并加入返回栈
        childFragmentManager.beginTransaction()
            .add(R.id.flXyqd, answerFragment)
            .addToBackStack(null)
            .commit()
    }
    /**
     * Hands the copy view to the answer fragment and returns that fragment as the listener, so
     * chat input events go straight to it.
     */
    fun getOnChatInputListener(chatInputCopyView: ChatInputAndMoreActionsView): ChatInputAndMoreActionsView.OnChatInputListener {
        answerFragment.chatInputCopyView = chatInputCopyView
        return answerFragment
    }
    private fun askForEveryOneTalk() {//加载其他人都在问
        // Results arrive asynchronously through everyOneTalkLiveData, which observeModel feeds
        // into the adapter.
        viewModel.getEveryOneTalk(1, 3)
        binding.rvTip.adapter = mTalkAdapter
        binding.rvTip.layoutManager = LinearLayoutManager(requireContext())
    }
    override fun observeModel() {
        viewModel.everyOneTalkLiveData.observe(this@XyqdFragment) {
            mTalkAdapter.setItems(it!!)
        }
    }
    /**
     * False finishes the host activity, and the cast throws if that activity is not a
     * SpecialModeActivity. True only hides the header.
     */
    fun setChatState(inChatState: Boolean){
        if (!inChatState){
            (requireActivity() as SpecialModeActivity).finish()
        }else{
            binding.llXyqd.visibility = View.GONE
        }
    }
    private fun setupKeyboardListenerForTips() {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rootView = view?.rootView ?: return@OnGlobalLayoutListener
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val screenHeight = rootView.height
            // The gap below the visible frame is taken as the keyboard height. For example, a root
            // height of 2400 with a visible bottom of 1600 gives 800, which is over 200, so the
            // tip list is hidden.
            val keypadHeight = screenHeight - r.bottom
            // 判断键盘高度变化来显示或隐藏提示列表
            if (keypadHeight > 200) { // 键盘弹起
                binding.rvTip.visibility = View.GONE
            } else {
                binding.rvTip.visibility = View.VISIBLE
            }
        }
        // Kept so that onDestroyView removes this same listener instance.
        keyboardLayoutListener = listener
        view?.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
    }
    override fun onOCRResult(texts: List<String>) {
        binding.llXyqd.visibility = View.GONE
        // 拼接识别出的文本，格式化成不同段落
        val combinedText = texts.joinToString(separator = "\n")
        answerFragment.aiSearch(combinedText)
    }
    override fun onOCRCancelled() {
        xloge("OCR cancelled")
    }
    override fun onResume() {
        super.onResume()
        // chatInput is null when the activity is not a SpecialModeActivity, and then the helper is
        // not attached.
        chatInput?.setOCRHelper(ocrHelper)
        ocrHelper.setListener(this)
        ocrHelper.setEntryType(2)
    }
    override fun onPause() {
        super.onPause()
        chatInput?.clearOCRHelper()
    }
    override fun onDestroyView() {
        // Removed while the view still exists, so the listener does not outlive the view it
        // touches.
        keyboardLayoutListener?.let { view?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        keyboardLayoutListener = null
        ocrHelper.destroy()
        super.onDestroyView()
    }
}
