package com.drarivel.quotation.dictionary.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.drarivel.quotation.dictionary.R
import kotlin.math.cos
import kotlin.math.sin

/**
 * A TextView whose text a band of light sweeps across once startShine() is called.
 *
 * Attributes: shinyBaseColor (the text colour, by default the view's text colour), shinyColor
 * (the band, white by default), shinyDuration (ms per sweep, 2000), shinyDelay (ms before the
 * first sweep, 0), shinyRepeatCount (further sweeps, -1 for endless, the default), shinyYoyo (every
 * other sweep runs back), shinyDirection (left: the band runs from right to left, the default;
 * right: the other way), shinySpread (the band's angle in degrees as in a CSS gradient, 120),
 * shinyPauseOnHover (a hovering pointer halts the band) and shinyDisabled (no shine at all).
 */
class ShinyTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val baseColor: Int
    private val shineColor: Int
    private val delay: Long
    private val directionRight: Boolean
    private val disabled: Boolean
    private val duration: Long
    private val pauseOnHover: Boolean
    private val repeatCount: Int
    private val spread: Float
    private val yoyo: Boolean

    private var animator: ValueAnimator? = null
    private var shader: LinearGradient? = null
    private val shaderMatrix = Matrix()
    private var progress = 0f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShinyTextView)
        baseColor = a.getColor(R.styleable.ShinyTextView_shinyBaseColor, currentTextColor)
        shineColor = a.getColor(R.styleable.ShinyTextView_shinyColor, Color.WHITE)
        delay = a.getInt(R.styleable.ShinyTextView_shinyDelay, 0).toLong()
        directionRight = a.getInt(R.styleable.ShinyTextView_shinyDirection, 0) == 1
        disabled = a.getBoolean(R.styleable.ShinyTextView_shinyDisabled, false)
        duration = a.getInt(R.styleable.ShinyTextView_shinyDuration, 2000).toLong()
        pauseOnHover = a.getBoolean(R.styleable.ShinyTextView_shinyPauseOnHover, false)
        repeatCount = a.getInt(R.styleable.ShinyTextView_shinyRepeatCount, ValueAnimator.INFINITE)
        spread = a.getFloat(R.styleable.ShinyTextView_shinySpread, 120f)
        yoyo = a.getBoolean(R.styleable.ShinyTextView_shinyYoyo, false)
        a.recycle()
    }

    /**
     * Starts the sweep over again. Does nothing when shinyDisabled is set.
     */
    fun startShine() {
        if (disabled) return
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@ShinyTextView.duration
            startDelay = delay
            interpolator = LinearInterpolator()
            repeatCount = if (this@ShinyTextView.repeatCount < 0) ValueAnimator.INFINITE else this@ShinyTextView.repeatCount
            repeatMode = if (yoyo) ValueAnimator.REVERSE else ValueAnimator.RESTART
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0) return
        // The gradient runs along the spread angle over one width: base colour, the band in the
        // middle fifth of it, base colour again.
        val radians = Math.toRadians(spread.toDouble())
        val dx = (sin(radians) * w).toFloat()
        val dy = (-cos(radians) * w).toFloat()
        shader = LinearGradient(
            0f, 0f, dx, dy,
            intArrayOf(baseColor, baseColor, shineColor, baseColor, baseColor),
            floatArrayOf(0f, 0.35f, 0.5f, 0.65f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        val gradient = shader
        if (animator == null || gradient == null) {
            paint.shader = null
            super.onDraw(canvas)
            return
        }
        // The band starts one width outside the text on one side and ends one width outside on
        // the other.
        val travel = if (directionRight) -width + 2f * width * progress else width - 2f * width * progress
        shaderMatrix.setTranslate(travel, 0f)
        gradient.setLocalMatrix(shaderMatrix)
        paint.shader = gradient
        super.onDraw(canvas)
    }

    override fun onHoverEvent(event: MotionEvent): Boolean {
        if (pauseOnHover) {
            when (event.actionMasked) {
                MotionEvent.ACTION_HOVER_ENTER -> animator?.pause()
                MotionEvent.ACTION_HOVER_EXIT -> animator?.resume()
            }
        }
        return super.onHoverEvent(event)
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
