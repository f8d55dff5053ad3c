/*
 * Title bar holding four header layouts (home, XY, knowledge, delete) and showing one at a time.
 * mCurrentMode records which of the three main styles is active; click listeners and titles go to
 * that mode's widgets, so choose a style before setting them. The delete header overlays without
 * changing mode, and the speaker icons follow TtsManager's global play switch while attached.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.briralin.library.audio.TtsManager
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ViewAnsTitleBinding

class AnsTitleView : RelativeLayout {
    /**
     * Active main style, one of the companion constants; it is not changed by showDeleteStyle.
     */
    var mCurrentMode = STYLE_NORMAL
    /**
     * True while the delete header shows; set by showDeleteStyle and cleared by each main
     * show*Style call.
     */
    var mIsShowDelete = false
    /**
     * Attach and detach register and unregister whatever instance this field holds at that moment,
     * so replace it only while detached.
     */
    var mSwitchChangeListener: ((isOpen: Boolean) -> Unit) = {
        setLoudspeakerState()
    }
    /**
     * Inflated with this view as parent, so the headers are its children before any constructor
     * body runs.
     */
    private val binding: ViewAnsTitleBinding =
        ViewAnsTitleBinding.inflate(LayoutInflater.from(context),this)
    constructor(context: Context) : this(context, null) {

    }


    constructor(context: Context, set: AttributeSet?) : this(context, set, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        // Every constructor chain ends here, so a new view starts in normal style.
        showNormalStyle()
    }

    fun showNormalStyle(){
        mCurrentMode = STYLE_NORMAL
        mIsShowDelete = false
        binding.rlXyHead.visibility = View.GONE
        binding.rlHomeHead.visibility = View.VISIBLE
        binding.rlDeleteTitle.visibility = View.GONE
        binding.rlKnowledge.visibility = View.GONE
    }

    /**
     * 标题样式：1 显示标题和退出按钮，2 只显示退出按钮
     */
    fun showXyStyle(xyTitleStyle: Int? = 1){
        mCurrentMode = STYLE_XYQD
        mIsShowDelete = false
        binding.rlXyHead.visibility = View.VISIBLE
        binding.rlHomeHead.visibility = View.GONE
        binding.rlDeleteTitle.visibility = View.GONE
        binding.rlKnowledge.visibility = View.GONE
        // Null or any value other than 2 falls to else and shows the title.
        when(xyTitleStyle){
            2 ->{  // 只显示退出按钮，不显示标题
                binding.tvXyTitle.visibility = View.INVISIBLE
            }
            else ->{   // 显示标题和退出按钮
                binding.tvXyTitle.visibility = View.VISIBLE
            }
        }
    }

    fun showKnowledgeStyle(){  // 展示拥有知识库的布局
        mCurrentMode = STYLE_KNOWLEDGE
        mIsShowDelete = false
        binding.rlXyHead.visibility = View.GONE
        binding.rlHomeHead.visibility = View.GONE
        binding.rlDeleteTitle.visibility = View.GONE
        binding.rlKnowledge.visibility = View.VISIBLE
    }

    fun showDeleteStyle(){
        // mCurrentMode is left untouched so hideDeleteStyle can return to the style that was
        // showing.
        mIsShowDelete = true
        binding.rlDeleteTitle.visibility = View.VISIBLE
        binding.rlXyHead.visibility = View.GONE
        binding.rlHomeHead.visibility = View.GONE
        binding.rlKnowledge.visibility = View.GONE
    }

    fun hideDeleteStyle(){
        binding.rlDeleteTitle.visibility = View.INVISIBLE
        when(mCurrentMode){
            STYLE_XYQD ->{
                // Restores with style 1, so a title hidden by showXyStyle(2) becomes visible
                // again.
                showXyStyle(1)
            }
            STYLE_NORMAL ->{
                showNormalStyle()
            }

            STYLE_KNOWLEDGE ->{
                showKnowledgeStyle()
            }
        }
    }

    fun setOnExitClickListener(listener: ()->Unit){
        // Only the current mode's exit button gets the listener, and switching style later does
        // not move it.
        when(mCurrentMode){
            STYLE_XYQD ->{
                binding.tvExit.clickWithLimit {
                    listener()
                }
            }
            STYLE_NORMAL ->{
                binding.ivBack.clickWithLimit {
                    listener()
                }
            }

            STYLE_KNOWLEDGE->{
                binding.ivZskBack.clickWithLimit {
                    listener()
                }
            }
        }

    }

    fun clickLoudspeaker(listener: ()->Unit){
        // Same routing as the exit listener: only the current mode's speaker icon is bound.
        when(mCurrentMode){
            STYLE_XYQD ->{
                binding.ivXySpeaker.clickWithLimit {
                    listener()
                }
            }
            STYLE_NORMAL ->{
                binding.ivHomeSpeaker.clickWithLimit {
                    listener()
                }
            }

            STYLE_KNOWLEDGE ->{
                binding.ivZskSpeaker.clickWithLimit {
                    listener()
                }
            }
        }
    }

    fun setOnHistoryClickListener(listener: ()->Unit){
        // Ignored in any mode other than XY.
        if(mCurrentMode == STYLE_XYQD) binding.ivHistory.clickWithLimit { listener() }
    }

    fun setTitle(title:String){
        when(mCurrentMode){
            STYLE_NORMAL ->binding.tvNormalTitle.text = title
            STYLE_XYQD ->binding.tvXyTitle.text = title
            STYLE_KNOWLEDGE ->binding.tvZskTitle.text = title
        }
    }


    fun setOnCanceDeletelListener(listener: ()->Unit){
        binding.tvCancel.clickWithLimit {
            // The caller's listener runs before the header switches back to the saved mode.
            listener()
            hideDeleteStyle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TtsManager.registerSwitchChangeListener(mSwitchChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TtsManager.unregisterSwitchChangeListener(mSwitchChangeListener)
    }

    /**
     * 重新设置喇叭状态
     */
    fun setLoudspeakerState(){
        // All three speaker icons are set, so hidden headers are already correct when the style
        // switches.
        val globalPlaySwitch = TtsManager.globalPlaySwitch
        val opened = SkinManager.getAdaptMipmap(R.mipmap.ic_play_title,"ic_play_title")
        val closeed = SkinManager.getAdaptMipmap(R.mipmap.ic_play_noplay,"ic_play_noplay")
        binding.ivXySpeaker.setImageDrawable(if(globalPlaySwitch) opened else closeed)
        binding.ivHomeSpeaker.setImageDrawable(if(globalPlaySwitch) opened else closeed)
        binding.ivZskSpeaker.setImageDrawable(if(globalPlaySwitch) opened else closeed)
    }

    companion object{

        /**
         * 首页->STYLE_NORMAL
         */
        const val STYLE_NORMAL = 1

        /**
         * XY->STYLE_XYQD
         */
        const val STYLE_XYQD = 2

        /**
         * ZSK ->STYLE_KNOWLEDGE
         */
        const val STYLE_KNOWLEDGE = 3
    }
}
