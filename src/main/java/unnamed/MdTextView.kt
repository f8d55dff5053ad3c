/*
 * Renders streamed Markdown blocks into one growing spannable buffer shown by a selectable text
 * view. addBlock sends headlines and list items straight into the buffer after flushing any
 * pending paragraph text. Paragraph characters arrive one at a time into a cache, which is cut
 * into line-width pieces by measuring with a reusable paint. Every render path appends through
 * appendWithBold, which turns paired double asterisks into bold spans. In immediate mode the
 * buffer is not pushed to the view block by block; flushAllToUI pushes it, and clearText resets
 * buffer and cache together.
 */
package unnamed

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.briralin.library.view.md.core.ContentBlock
import com.briralin.library.view.md.utils.DpSpUtils

class MdTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    // Markdown 基础字号
    private val baseSize = 16f

    // 唯一数据源
    private val sb = SpannableStringBuilder()
    // 段落缓存
    private val paragraphCache = StringBuilder()

    // 判定标识：是否立即上屏
    private var mIsImmediateMode = false

    // 行宽
    private var lineWidth: Float = 0f
    // 复用的测量画笔
    private var tempPaint: Paint? = null

    init {
        setTextIsSelectable(true)
    }

    // 监听宽度变化
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Content width without horizontal padding, e.g. a width of 1080 with 32 padding on each
        // side gives 1016.
        lineWidth = (w - paddingLeft - paddingRight).toFloat()
    }

    /** 流式逐段添加 */
    fun addBlock(block: ContentBlock, isImmediateMode: Boolean, callback: () -> Unit) {
        mIsImmediateMode = isImmediateMode
        when (block) {
            is ContentBlock.HeadLine -> {
                // Pending paragraph text has to reach sb before the headline, so the output keeps
                // the order in which blocks arrived.
                flushParagraphCache()
                renderHeadline(block)
                if (!isImmediateMode) setText(sb, TextView.BufferType.SPANNABLE)
                callback()
            }
            is ContentBlock.ListItem -> {
                flushParagraphCache()
                renderListItem(block)
                if (!isImmediateMode) setText(sb, TextView.BufferType.SPANNABLE)
                callback()
            }
            is ContentBlock.Paragraph -> {
                cacheParagraph(block, callback)
            }
            else -> {
                // Other block types add nothing themselves but still end the pending paragraph.
                flushParagraphCache()
                callback()
            }
        }
    }

    /** 强制全量渲染 */
    fun flushAllToUI() {
        // Flushing first makes the last partial paragraph line visible regardless of mode.
        flushParagraphCache()
        setText(sb, TextView.BufferType.SPANNABLE)
    }

    //  段落字符缓存+换行处理
    private fun cacheParagraph(block: ContentBlock.Paragraph,callback: () -> Unit) {
        val char = block.chunk
        // chunk is compared with a Char below, so each paragraph block carries a single character.
        paragraphCache.append(char)
        // 原生换行符，加载段落+刷新
        if (char == '\n') {
            // In immediate mode the newline stays in the cache and is rendered together with the
            // following text at a later flush.
            if (mIsImmediateMode) {
                callback()
                return
            }
            flushParagraphCache()
            setText(sb)
            callback()
            return
        }
        // True only when at least one full line was cut off and appended to sb.
        val changed = autoTrimCacheToFitLine()
        // 缓存变化，上屏
        if (changed && !mIsImmediateMode) {
            setText(sb, TextView.BufferType.SPANNABLE)
            callback()
            return
        }
        callback()
    }

    /** 自动切割段落 */
    private fun autoTrimCacheToFitLine(): Boolean {
        // With no measured width or no cached text there is nothing to cut.
        if (lineWidth <= 0 || paragraphCache.isEmpty()) return false
        val paint = getTempPaint()

        val currStr = paragraphCache.toString()
        val totalWidth = paint.measureText(currStr)
        if (totalWidth <= lineWidth) return false

        var breakIndex = currStr.length
        var widthSum = 0f
        // Sums per-character widths, and the first index whose running sum exceeds lineWidth
        // becomes the cut, so that character starts the next line. For example, with lineWidth 100
        // and characters 40 wide, the sums are 40, 80 and 120, so breakIndex is 2. maxOf keeps at
        // least one character per line even when a single character is wider than the line.
        for (i in currStr.indices) {
            widthSum += paint.measureText(currStr, i, i + 1)
            if (widthSum > lineWidth) { breakIndex = maxOf(i, 1); break }
        }
        val firstLine = currStr.substring(0, breakIndex)
        val rest = currStr.substring(breakIndex)

        // 渲染第一行，重置段落
        renderRealParagraph(firstLine)
        paragraphCache.clear()
        paragraphCache.append(rest)
        // 再判定
        autoTrimCacheToFitLine()
        return true
    }

    /** 段落缓存变更渲染 */
    private fun flushParagraphCache() {
        // An empty cache leaves sb untouched.
        if (paragraphCache.isNotEmpty()) {
            val res = paragraphCache.toString()
            renderRealParagraph(res)
            paragraphCache.clear()
        }
    }

    /** 真实段落 */
    private fun renderRealParagraph(text: String) {
        val start = sb.length
        appendWithBold(text)
        val end = sb.length
        sb.setSpan(
            AbsoluteSizeSpan(DpSpUtils.dp2px(context, baseSize)),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /** 标题 */
    private fun renderHeadline(block: ContentBlock.HeadLine) {
        // Clamping means the else branch is never taken; level 1 gives 28 dp and level 6 gives 8
        // dp.
        val level = block.level.coerceIn(1, 6)
        val fontSize = when (level) {
            1 -> baseSize + 12f
            2 -> baseSize + 8f
            3 -> baseSize + 4f
            4 -> baseSize
            5 -> baseSize - 4f
            6 -> baseSize - 8f
            else -> baseSize
        }

        val headerText = block.cleanText
        val start = sb.length
        appendWithBold(headerText)
        val end = sb.length

        // The whole headline is bold, so any bold spans from appendWithBold inside it overlap it.
        sb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(AbsoluteSizeSpan(DpSpUtils.dp2px(context, fontSize)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** 列表 */
    private fun renderListItem(block: ContentBlock.ListItem) {
        // An ordered item with index 3 becomes "3. " followed by its text.
        val symbol = if (block.isOrdered) {
            "${block.index}. "
        } else {
            "• "
        }

        val text = symbol + block.cleanText
        val start = sb.length
        appendWithBold(text)
        val end = sb.length

        sb.setSpan(AbsoluteSizeSpan(DpSpUtils.dp2px(context, baseSize)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Indent grows by 16 dp per level, and level 0 gives none. Standard(indent, 0) indents
        // only the first line of the item; wrapped lines get 0.
        val indent = block.level * DpSpUtils.dp2px(context, 16f)
        sb.setSpan(LeadingMarginSpan.Standard(indent, 0), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** 加粗 */
    private fun appendWithBold(rawText: String) {
        // Marker pairs are matched left to right, and an unmatched opening marker and all text
        // after it are appended as they are. For example, "a **b** c**d" appends "a ", then bold
        // "b", then " c**d".
        var pos = 0
        while (true) {
            val startIndex = rawText.indexOf("**", pos)
            if (startIndex == -1) {
                sb.append(rawText.substring(pos))
                break
            }
            val endIndex = rawText.indexOf("**", startIndex + 2)
            if (endIndex == -1) {
                sb.append(rawText.substring(pos))
                break
            }
            sb.append(rawText.substring(pos, startIndex))
            val boldText = rawText.substring(startIndex + 2, endIndex)
            val boldStart = sb.length
            sb.append(boldText)
            val boldEnd = sb.length
            sb.setSpan(StyleSpan(Typeface.BOLD), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            pos = endIndex + 2
        }
    }

    /** 复用的测量画笔 */
    private fun getTempPaint(): Paint {
        // Built once with the base paragraph size and the view's letter spacing at that moment, so
        // later letterSpacing changes are ignored until the paint is rebuilt.
        if (tempPaint == null) {
            tempPaint = Paint().apply {
                isAntiAlias = true
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                textSize = DpSpUtils.dp2px(context, baseSize).toFloat()
                letterSpacing = this@MdTextView.letterSpacing
            }
        }
        return tempPaint!!
    }

    /** 清空内容 */
    fun clearText() {
        // Both buffers are cleared together; otherwise cached paragraph text would reappear at the
        // next flush.
        sb.clear()
        paragraphCache.clear()
        text = ""
    }

    /** 释放资源 */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the paint makes getTempPaint rebuild it on next use.
        tempPaint = null
    }
}
