/*
 * Builds a title bar from the base_ui_top_bar layout, with a left slot, a title and a right slot,
 * each configured from YdTopBar XML attributes when inflated with an AttributeSet. init reads the
 * attributes, inflates the layout into this RelativeLayout, picks which of each slot's text or
 * icon view is visible, and wires every child to one shared click listener. That listener either
 * finishes the hosting Activity or forwards a Pos to the OnTopBarClickListener that was set, then
 * reports the click to the Sensors Data auto-track helper. The public setters change text, icons
 * and visibility afterwards and need init to have run, since the lateinit views are assigned only
 * there.
 */
package com.briralin.library.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.briralin.library.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class YdTopBar : RelativeLayout {
    private lateinit var mRootView: View
    private lateinit var mImgLeft: ImageView
    private lateinit var mTxtTitle: TextView
    private lateinit var mTvRight: TextView
    private lateinit var mTvLeft: TextView
    private lateinit var rightImageView: ImageView
    // Placeholder that only reports a missing setOnTopBarClickListener call
    private var mOnTopBarClickListener: OnTopBarClickListener = object : OnTopBarClickListener {
        override fun onIconClicked(aView: View, aPosition: Pos) {
            try {
                throw Exception("should invoke set method")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Mode for the left icon from cy_topbar_leftOption: 0 makes the icon finish the Activity, and
     * any other value forwards the click as Pos.LEFT.
     */
    private var leftOption = 0
    /**
     * Kept from init so setRightVisible(true) can restore the same slot: 1 for text, 2 for icon.
     */
    private var rightShow = 0
    /**
     * Shared by all five child views, and dispatch is by view id, so the layout ids must match
     * these R.id values. Clicks on ivRight and tvRight both report Pos.RIGHT, so the listener can
     * tell them apart only by aView.
     */
    private val mOnClickListener = OnClickListener { v ->
        when (v.id) {
            R.id.tvLeft -> mOnTopBarClickListener.onIconClicked(
                v,
                Pos.LEFT
            )
            R.id.ivLeft -> if (leftOption == 0) {
                // With leftOption 0 and a context that is not an Activity, such as a wrapped one,
                // the click does nothing beyond tracking.
                if (context is Activity) {
                    (context as Activity).finish()
                }
            } else {
                mOnTopBarClickListener.onIconClicked(v, Pos.LEFT)
            }
            R.id.tvTopbarTitle -> mOnTopBarClickListener.onIconClicked(
                v,
                Pos.MIDDLE
            )
            R.id.ivRight -> mOnTopBarClickListener.onIconClicked(
                v,
                Pos.RIGHT
            )
            R.id.tvRight -> mOnTopBarClickListener.onIconClicked(
                v,
                Pos.RIGHT
            )
        }
        // Runs after the when for every click, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Inflates nothing and leaves the lateinit views unassigned; only the constructors taking an
     * AttributeSet call init.
     */
    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(aContext: Context, attrs: AttributeSet) {
        val array = aContext.obtainStyledAttributes(attrs, R.styleable.YdTopBar)
        // Defaults when an attribute is absent: the left slot shows the icon (2), the title is
        // shown (1), the right slot shows text (1), and leftOption 0 makes the icon finish the
        // Activity.
        val leftShow = array.getInt(R.styleable.YdTopBar_cy_topbar_leftShow, 2)
        val showTitle = array.getInt(R.styleable.YdTopBar_cy_topbar_showTitle, 1)
        rightShow = array.getInt(R.styleable.YdTopBar_cy_topbar_rightShow, 1)
        leftOption = array.getInt(R.styleable.YdTopBar_cy_topbar_leftOption, 0)
        val leftIconId =
            array.getResourceId(R.styleable.YdTopBar_cy_topbar_leftImageRes, 0)
        val rightIconId = array.getResourceId(R.styleable.YdTopBar_cy_topbar_rightImageRes, 0)
        val titleText = array.getString(R.styleable.YdTopBar_cy_topbar_titleText)
        val leftText = array.getString(R.styleable.YdTopBar_cy_topbar_leftText)
        val rightText = array.getString(R.styleable.YdTopBar_cy_topbar_rightText)
        // Recycled before any view work, because every value needed later was already copied into
        // locals or fields above.
        array.recycle()
        val inflater =
            aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a non-null root the children attach directly to this bar and the root is returned,
        // so mRootView is this view and findViewById searches its new children.
        mRootView = inflater.inflate(R.layout.base_ui_top_bar, this)
        mImgLeft = mRootView.findViewById<View>(R.id.ivLeft) as ImageView
        rightImageView = mRootView.findViewById<View>(R.id.ivRight) as ImageView
        mTxtTitle = mRootView.findViewById<View>(R.id.tvTopbarTitle) as TextView
        mTvRight = mRootView.findViewById<View>(R.id.tvRight) as TextView
        mTvLeft = mRootView.findViewById<View>(R.id.tvLeft) as TextView
        // 0 hides both, 1 shows the text, any other value shows the icon
        when (leftShow) {
            0 -> {
                mTvLeft.visibility = GONE
                mImgLeft.visibility = GONE
            }
            1 -> {
                mTvLeft.visibility = VISIBLE
                mImgLeft.visibility = GONE
            }
            else -> {
                mTvLeft.visibility = GONE
                mImgLeft.visibility = VISIBLE
            }
        }
        when (rightShow) {
            0 -> {
                mTvRight.visibility = GONE
                rightImageView.visibility = GONE
            }
            1 -> {
                mTvRight.visibility = VISIBLE
                rightImageView.visibility = GONE
            }
            else -> {
                mTvRight.visibility = GONE
                rightImageView.visibility = VISIBLE
            }
        }
        if (showTitle == 0) {
            mTxtTitle.visibility = GONE
        } else {
            mTxtTitle.visibility = VISIBLE
        }
        // getResourceId returns 0 when the attribute is missing, in which case the layout's own
        // drawable stays; -1 is skipped the same way.
        if (leftIconId != 0 && leftIconId != -1) {
            mImgLeft.setImageResource(leftIconId)
        }
        if (rightIconId != 0 && rightIconId != -1) {
            rightImageView.setImageResource(rightIconId)
        }
        // A missing text attribute yields null, which leaves the view with empty text.
        mTvLeft.text = leftText
        mTvRight.text = rightText
        mTxtTitle.text = titleText
        mImgLeft.setOnClickListener(mOnClickListener)
        mTvLeft.setOnClickListener(mOnClickListener)
        mTxtTitle.setOnClickListener(mOnClickListener)
        rightImageView.setOnClickListener(mOnClickListener)
        mTvRight.setOnClickListener(mOnClickListener)
    }

    fun setOnTopBarClickListener(aOnTopBarClickListener: OnTopBarClickListener) {
        mOnTopBarClickListener = aOnTopBarClickListener
    }

    fun setRightUnShow() {
        mTvRight.visibility = GONE
        rightImageView.visibility = GONE
    }

    /**
     * Pos.MIDDLE is ignored because the title has no image view.
     */
    fun setImageRes(resId: Int, aPos: Pos) {
        if (aPos == Pos.LEFT) {
            mImgLeft.setImageResource(resId)
        } else if (aPos == Pos.RIGHT) {
            rightImageView.setImageResource(resId)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setTitle(text: String?) {
        mTxtTitle.text = text
    }

    /**
     * Pos.MIDDLE falls to the else branch and sets the title.
     */
    fun setTextPos(text: String?, aPos: Pos) {
        when (aPos) {
            Pos.LEFT -> mTvLeft.text = text
            Pos.RIGHT -> mTvRight.text = text
            else -> mTxtTitle.text = text
        }
    }

    fun showImgRight() {
        mTvRight.visibility = GONE
        rightImageView.visibility = VISIBLE
    }

    fun setRightBg(background: Drawable?) {
        mTvRight.background = background
    }

    fun setRightTxtColor(color: Int) {
        mTvRight.setTextColor(color)
    }

    fun showTxtRight(text: String?) {
        // Each view is touched only if init assigned it, so a bar built without attributes ignores
        // this call instead of throwing.
        if (::mTvRight.isInitialized) {
            if (mTvRight.visibility != VISIBLE) {
                mTvRight.visibility = VISIBLE
            }
            mTvRight.text = text
        }
        if (::rightImageView.isInitialized) {
            if (rightImageView.visibility == VISIBLE) {
                rightImageView.visibility = GONE
            }
        }
    }

    fun showImgLeft() {
        mTvLeft.visibility = GONE
        mImgLeft.visibility = VISIBLE
    }

    /**
     * On true only rightShow 1 or 2 is restored; for example, rightShow 3 showed the icon in init
     * but true here changes nothing, while false hides both views.
     */
    fun setRightVisible(isShow: Boolean) {
        if (isShow) {
            if (rightShow == 1) {
                mTvRight.visibility = VISIBLE
                rightImageView.visibility = GONE
            } else if (rightShow == 2) {
                mTvRight.visibility = GONE
                rightImageView.visibility = VISIBLE
            }
        } else {
            mTvRight.visibility = GONE
            rightImageView.visibility = GONE
        }
    }

    fun showTxtLeft(text: String?) {
        mTvLeft.visibility = VISIBLE
        mImgLeft.visibility = GONE
        mTvLeft.text = text
    }

    /**
     * Receives the clicked view and its slot; ivLeft reaches it only when leftOption is not 0.
     */
    interface OnTopBarClickListener {
        fun onIconClicked(aView: View, aPosition: Pos)
    }

    enum class Pos {
        LEFT, RIGHT, MIDDLE
    }
}
