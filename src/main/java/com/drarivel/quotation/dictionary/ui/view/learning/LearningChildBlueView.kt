/*
 * Shows one round node of a learning map: an image background with a centred, auto-sized title,
 * slid between a rest offset and the centre in a two-phase animation. A parent sets the offsets
 * with setTranslation, which also snaps the view to rest, and binds data with setMindMapItem,
 * whose item is kept in tag and decides the background. runStep1 chains the two
 * ViewPropertyAnimator phases, forward or backward, and reports progress through
 * CommonLearningMaps.CallBack. The view whose id is R.id.view acts as the centre node and has no
 * visible text.
 */
package com.drarivel.quotation.dictionary.ui.view.learning

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.entity.MindMapItem
import com.drarivel.quotation.dictionary.utils.applyAutoSizeFromDimen
import com.drarivel.quotation.dictionary.utils.fromHtml

class LearningChildBlueView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)
    var textView:TextView
    /**
     * Rest offset from the layout position; forward runs end here, and stepReset snaps to it.
     */
    var xTranslation = 0f
    var yTranslation = 0f
    /**
     * Offsets used instead of the centre point when isOutSide is true.
     */
    private var xTranslationOut = 0f
    private var yTranslationOut = 0f
    var isOutSide = false

    init {
        textView=TextView(context)
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        imageView.setImageResource(R.mipmap.ic_learning_blue)
        // -1 is MATCH_PARENT for both width and height, so the image fills the frame.
        addView(imageView, -1, -1)

        // The superclass constructor has already read the id from the XML attributes, so the
        // centre check works here; the centre node never gets its text view added, although
        // setMindMapItem still writes text into it.
        if (!isCenterView()) {
            textView.setTextColor(getWhiteTextColor())
            textView.apply {
                val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                applyAutoSizeFromDimen(R.dimen.sp_6, R.dimen.sp_18)
                lp.gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL
                layoutParams = lp
                addView(this)
            }


        }
        setWillNotDraw(false)

    }

    /**
     * Forward runs step1First, then step1Second; backward runs step1Second, then step1First.
     * Forward callback order: before, update1, after, update2, end. Backward: update2, after,
     * before, update1, end.
     */
    fun runStep1(view: LearningChildBlueView, next: Boolean, morePre: Boolean, callBack: CommonLearningMaps.CallBack?) {
        if (next) {
            step1First(view, next, morePre, callBack)
        } else {
            step1Second(view, next, morePre, callBack)
        }
    }

    /**
     * Zero-duration jump to the rest state: the centre node is hidden with alpha 0, and every
     * other node is shown at its rest offset with alpha 1.
     */
    fun stepReset() {
        animate().setDuration(0)
            .withStartAction {

            }
            .withEndAction {
                visibility = if (isCenterView()) View.GONE else View.VISIBLE
                setBlueBackground()


            }
            .alpha(if (isCenterView()) 0f else 1f)
            .translationX(xTranslation)
            .translationY(yTranslation)
            .start()
    }

    /**
     * Forward, this phase moves the node to the centre (0,0); backward, it is the last phase and
     * returns the node to its rest offset with alpha 1.
     */
    private fun step1First(
        view: LearningChildBlueView,
        next: Boolean,
        morePre: Boolean,
        callBack: CommonLearningMaps.CallBack?
    ) {
        animate().setDuration(300)
            .withStartAction {
                callBack?.before(next)
            }
            .withEndAction {

                // Forward leaves only the centre node visible; backward keeps every node visible
                // when morePre is set, otherwise it hides only the centre node.
                visibility = when {
                    next -> if (isCenterView()) View.VISIBLE else View.GONE

                    morePre -> View.VISIBLE
                    else -> if (isCenterView()) View.GONE else View.VISIBLE
                }
                if (next) {
                    if (isCenterView()) setBlueBackground() else setWhiteBackground()
                }
                if (!isCenterView()) {
                    alpha = if (next) -1f else 1f
                }

                // Backward this is the final phase, so end fires; forward, after fires and the
                // second phase follows.
                if (!next) {
                    callBack?.end(next)
                } else {
                    callBack?.after(next)
                }

                // An outside node jumps from the centre to its outer offset, so the second phase
                // starts from there.
                if (next) {
                    if (isOutSide) {
                        translationX = xTranslationOut
                        translationY = yTranslationOut

                    }
                }

                // Runs inside the end action, so the second phase starts only after this 300 ms
                // animation finishes.
                if (next)
                    step1Second(view, next, morePre, callBack)

            }
            .setUpdateListener { animation ->
                val update = (animation.animatedValue as Float)
                callBack?.update1(next, update)
            }

            .alpha(if (view == this || isCenterView() || !next) 1f else -1f)
            .translationX(if (next) 0f else xTranslation)
            .translationY(if (next) 0f else yTranslation)
            .start()
    }

    private fun step1Second(
        view: LearningChildBlueView,
        next: Boolean,
        morePre: Boolean,
        callBack: CommonLearningMaps.CallBack?
    ) {
        // Forward, this phase moves the node from the centre back out to its rest offset;
        // backward, it pulls the node in to its outer offset, or to the centre, and fades
        // non-centre nodes to 0.
        animate().setDuration(300)
            .withStartAction {
                visibility = View.VISIBLE
            }
            .withEndAction {
                if (next) {
                    callBack?.end(next)
                } else {
                    callBack?.after(next)
                }
                // Backward, the centre node is hidden unless morePre is set.
                if (!next && (isCenterView() && !morePre)) {
                    visibility = View.GONE
                }

                if (!isCenterView() && !next) {
                    alpha =if (view==this)  1f else -1f
                }

                if (!next) {
                    if (isOutSide) {
                        translationX = 0f
                        translationY = 0f
                    }
                    // Backward, this chains into step1First; the translation reset above makes
                    // that phase animate outward from (0,0).
                    step1First(view, next, morePre, callBack)
                }


            }.setUpdateListener(ValueAnimator.AnimatorUpdateListener() { animation ->
                val update = animation.animatedValue as Float
                callBack?.update2(next, update)
            })
            .alpha(if (isCenterView() || next) 1f else 0f)
            .translationX(if (next) xTranslation else if (isOutSide) xTranslationOut else 0f)
            .translationY(if (next) yTranslation else if (isOutSide) yTranslationOut else 0f)
            .start()
        imageView.setImageResource(R.mipmap.ic_learning_white)
        if (isCenterView()) {
            setBlueBackground()
        } else {
            setWhiteBackground()
        }


    }

    /**
     * Stores both offset pairs and snaps at once to the rest state, so call it whenever layout
     * positions change.
     */
    fun setTranslation(x: Float, y: Float, xOut: Float, yOut: Float) {
        xTranslation = x
        yTranslation = y
        xTranslationOut = xOut
        yTranslationOut = yOut
        stepReset()
    }

    /**
     * True only when this view's id equals R.id.view.
     */
    fun isCenterView() = R.id.view == id

    // Touchable area: the central part of the view
    private var rect = Rect()
    /**
     * Keeps the middle 52% of the width and 60% of the height: with w=100 and h=200, the rect is
     * left 24, right 76, top 40, bottom 160.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.left = (w * 0.24f).toInt()
        rect.right = (w * 0.76f).toInt()
        rect.top = (h * 0.2f).toInt()
        rect.bottom = (h * 0.8f).toInt()
    }

    /**
     * Touches outside the rect return false, so they reach views beneath this one.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (event == null || !rect.contains(event.x.toInt(), event.y.toInt())) {
            false
        } else super.onTouchEvent(event)
    }

    fun getBlueTextColor(): Int = 0xff317ee5.toInt()
    fun getWhiteTextColor(): Int = 0xffffffff.toInt()
    /**
     * A null tag means no item is bound, so the blue look falls back to the transparent one.
     */
    fun setBlueBackground() {
        if (tag == null) {
            setTransparentBackground()
            return
        }
        imageView.setImageDrawable(SkinManager.getAdaptMipmap(R.mipmap.ic_learning_blue, "ic_learning_blue"))

        textView?.setTextColor(getWhiteTextColor())
    }

    private fun setWhiteBackground() {
        if (tag == null) {
            setTransparentBackground()
            return
        }
        imageView.setImageDrawable(SkinManager.getAdaptMipmap(R.mipmap.ic_learning_white, "ic_learning_white"))
        textView?.setTextColor(getBlueTextColor())
    }

    /**
     * 0x000000 has alpha 0, so the text is invisible even before it is cleared.
     */
    private fun setTransparentBackground() {
        imageView.setImageDrawable(SkinManager.getAdaptMipmap(R.mipmap.ic_learning_tra, "ic_learning_tra"))
        textView?.setTextColor(0x000000)
        textView?.text = ""

    }

    /**
     * A null item gives the transparent look; R.id.view_think or an item flagged white gets white,
     * and any other item gets blue.
     */
    fun setMindMapItem(mindMapItem: MindMapItem?) {
        tag = mindMapItem

        if (mindMapItem == null) {
            setTransparentBackground()
        } else {
                if (id == R.id.view_think || mindMapItem?.isWhiteBackground==true) {
                    setWhiteBackground()
                }else{
                    setBlueBackground()
                }
        }

        mindMapItem?.apply {
            (textView)?.fromHtml(mindMapItem.getTitleDisplay())
        }
    }
}
