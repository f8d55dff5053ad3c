/*
 * Shows a row of equal-width text tabs tied to a ViewPager2, with a short rounded underline drawn
 * beneath them that slides with the pager. addTables builds the tabs. bindViewPage2 registers a
 * page callback that stores the scroll position, blends the tab text colors and calls invalidate.
 * onDraw turns the stored position into the underline's x coordinate. Tapping a tab jumps the
 * pager to that index; onClick sets no colors itself, so those come from the page callback.
 * refreshColor reapplies skin colors from the pager's current item, so it needs a bound pager and
 * tabs already added.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.briralin.library.utils.SkinManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.R

class TableSplitView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Used only for the underline; color and stroke width are set once in init, and ROUND caps
     * extend each end by half the stroke width.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Pixel size cached by onSizeChanged; it stays zero until the first layout, so an earlier
     * onDraw places the underline near the left edge.
     */
    private var viewWidth = 0f
    private var viewHeight = 0f
    private var viewPager2: ViewPager2? = null
    /**
     * drawPosition and drawPositionOffset hold the last page and fraction reported by
     * onPageScrolled; onDraw reads only these two to place the underline.
     */
    private var drawPosition = 0
    private var drawPositionOffset = 0f
    private var selectListener: SelectListener? = null
    /**
     * Lazy values resolve on first read; init reads markColor and markHeight, so those two resolve
     * during construction.
     */
    private val markColor: Int by lazy {
        ContextCompat.getColor(
            context,
            R.color.txt_blue_normal
        )
    }
    private val markWidth: Float by lazy { resources.getDimension(R.dimen.dp_39)  }
    private val markHeight: Float by lazy { resources.getDimension(R.dimen.dp_2) }

    private val markMarginBottom: Float by lazy { resources.getDimension(R.dimen.dp_2) }
    private val textPadding:Int by lazy { resources.getDimension(R.dimen.dp_8).toInt() }
    private val textSize:Float by lazy { resources.getDimension(R.dimen.sp_16)  }
    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // A LinearLayout skips onDraw by default; clearing this flag lets the underline be drawn.
        setWillNotDraw(false)
        paint.color = markColor
        paint.strokeWidth = markHeight
        paint.strokeCap = Paint.Cap.ROUND
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
    }

    /**
     * Replaces every existing tab. Each TextView gets weight 1 so the row splits evenly, which
     * onDraw relies on when it divides viewWidth by childCount. New tabs keep the TextView default
     * color until the pager scrolls or refreshColor runs.
     */
    fun addTables(strings: List<String>) {
        removeAllViews()
        for (item in strings) {
            val textView = TextView(context)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            textView.text = item
            textView.gravity = Gravity.CENTER
            textView.setPadding(0, textPadding, 0, textPadding)

            layoutParams.weight = 1f
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            layoutParams.gravity = Gravity.CENTER
            // All tabs share this view's onClick, which finds the tapped index by identity.
            textView.setOnClickListener(this)
            addView(textView, layoutParams)
        }

    }

    fun bindViewPage2(vp2: ViewPager2) {
        viewPager2 = vp2
        viewPager2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Stored before invalidate() so the next onDraw uses the same position as the
                // colors set below.
                drawPosition = position
                drawPositionOffset = positionOffset
                val argbEvaluator = ArgbEvaluator()
                val nextPosition = position + 1
                val colorStart =  SkinManager.getAdaptColor(R.color.txt_gray_66, "txt_gray_99")
                val colorEnd = SkinManager.getAdaptColor(R.color.txt_normal, "txt_normal")
                // Offset 0 means the pager has settled: the current tab gets colorEnd and bold,
                // every other tab colorStart and normal. Bold and normal change only here, never
                // mid-scroll.
                if (positionOffset == 0f) {
                    val childCount = childCount
                    for (i in 0 until childCount) {
                        val tv = getChildAt(i) as TextView
                        tv.setTextColor(if (i == position) colorEnd else colorStart)
                        tv.typeface =
                            if (i == position) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                                Typeface.NORMAL
                            )
                    }
                } else {
                    // Mid-scroll the two tabs crossfade in opposite directions. At offset 0.25 the
                    // current tab is 75% of the way to colorEnd and the next tab 25%. Both casts
                    // assume every child was added by addTables.
                    if (childCount != 0) {
                        val currentTv = getChildAt(position) as TextView
                        currentTv.setTextColor(
                            argbEvaluator.evaluate(
                                1 - positionOffset,
                                colorStart,
                                colorEnd
                            ) as Int
                        )
                    }
                    // The last tab has no neighbor to its right, so only the current tab is
                    // blended.
                    if (nextPosition < childCount) {
                        val nextTv = getChildAt(nextPosition) as TextView
                        nextTv.setTextColor(
                            argbEvaluator.evaluate(
                                positionOffset,
                                colorStart,
                                colorEnd
                            ) as Int
                        )
                    }
                }


                invalidate()
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectListener?.selected(position)
            }
        })
    }

    override fun onClick(v: View?) {
        val childCount = childCount

        for (i in 0 until childCount) {
            if (getChildAt(i) == v) {
                // Skips setCurrentItem when the tapped tab is already the current page.
                if (viewPager2?.currentItem != i)
                    viewPager2?.setCurrentItem(i, false) // 不使用切换动画
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reapplies skin colors, for example after a skin change, using the pager's current item.
     * Without a bound pager, position is null and every tab gets colorStart. Typefaces are left
     * unchanged.
     */
    fun refreshColor() {
        val colorStart =  SkinManager.getAdaptColor(R.color.txt_gray_66, "txt_gray_99")
        val colorEnd = SkinManager.getAdaptColor(R.color.txt_normal, "txt_normal")
        val position = viewPager2?.currentItem
        val childCount = childCount
        for (i in 0 until childCount) {
            val tv = getChildAt(i) as TextView
            tv.setTextColor(if (position != null && i == position) colorEnd else colorStart)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val childCount = childCount
        if (childCount == 0) return

        // 根据当前 ViewPager 的移动进度计算指示线位置（例如 1.5 表示已经过了第 1 页，离第 2 页走了一半）
        val cellWidth = viewWidth / childCount
        // Example: 3 tabs over 300 px give cellWidth 100. Page 1 at offset 0.5 gives 100 * (1 +
        // 0.5 + 0.5) = 200, halfway between the centers of tab 1 (150) and tab 2 (250).
        val startX = cellWidth * (drawPosition + 0.5f + drawPositionOffset)
        // The stroke is centered on y, so subtracting half its width keeps the stroke's bottom
        // edge markMarginBottom above the view's bottom.
        val startY = viewHeight - markHeight / 2 - markMarginBottom

        canvas.drawLine(
            startX - markWidth / 2,
            startY,
            startX + markWidth / 2,
            startY,
            paint
        )
    }

    private fun dpToPx(dp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
        )
    }

    /**
     * Receives the page index from onPageSelected through selectListener.
     */
    interface SelectListener {
        fun selected(position: Int)
    }

}
