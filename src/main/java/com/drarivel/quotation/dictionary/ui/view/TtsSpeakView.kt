/*
 * Shows a speaker icon that switches to a frame animation while speech plays. The icon comes from
 * the speakIconSrc attribute, falling back to ic_loudspeaker, and is resolved through SkinManager
 * so it follows the current skin. setSpeakingState swaps between the static icon and anim_play.
 * updateIconStatus re-resolves the icon after a skin change and reapplies the current state. Both
 * the icon and the animation are set as the ImageView's background, not its image.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R

class TtsSpeakView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The static icon shown while not speaking; updateIconStatus replaces it.
     */
    private var defaultDrawable: Drawable? = null
    private var defaultIconRes: Int = R.mipmap.ic_loudspeaker 
    private var isSpeaking = false
    private lateinit var ivSpeak: ImageView

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.TtsSpeakView)
            defaultIconRes = typedArray.getResourceId(
                R.styleable.TtsSpeakView_speakIconSrc, R.mipmap.ic_loudspeaker
            )
            typedArray.recycle()
        }
        
        // The !! throws if SkinManager returns null for the icon.
        defaultDrawable =
            SkinManager.getAdaptMipmap(defaultIconRes, context.resources.getResourceEntryName(defaultIconRes))!!
        
        ivSpeak = ImageView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            background = defaultDrawable
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            
        }
        addView(ivSpeak)
    }

    /**
     * 获取当前是否正在播放
     * @return true 正在播放，false 未播放
     */
    fun isCurrentlySpeaking(): Boolean {
        return isSpeaking
    }

    /**
     * 更新播放状态
     */
    fun setSpeakingState(play: Boolean) {
        // The flag is stored before the swap so isCurrentlySpeaking matches what is shown.
        isSpeaking = play
        if (play) {
            startSpeakAnimation()
        } else {
            stopSpeakAnimation()
        }
    }

    fun updateIconStatus(){
        defaultDrawable =
            SkinManager.getAdaptMipmap(defaultIconRes, context.resources.getResourceEntryName(defaultIconRes))!!
        // While speaking, this restarts the animation from its first frame; otherwise it shows the
        // newly resolved icon.
        setSpeakingState(isCurrentlySpeaking())
    }
    
    // 语音播放开启动画
    private fun startSpeakAnimation() {
        // Stopping first halts any running animation before its background is replaced.
        stopSpeakAnimation()
        // Each call loads a fresh drawable; the safe cast below starts it only if anim_play is an
        // AnimationDrawable.
        ivSpeak.setBackgroundResource(R.drawable.anim_play)

        (ivSpeak.background as? AnimationDrawable)?.start()
    }

    // 语音播放停止动画
    private fun stopSpeakAnimation() {
        (ivSpeak.background as? AnimationDrawable)?.stop()
        ivSpeak.background = defaultDrawable
    }
}
