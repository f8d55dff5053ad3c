/*
 * Extension helpers for Android views: rounded skin-colored backgrounds, text from resources, a
 * click throttle, substring highlighting, scrolling a RecyclerView to a data item, autosizing from
 * dimensions, HTML rendering, keyboard visibility and hiding RecyclerView rows. Most helpers stand
 * alone. The exception is the click throttle: every view using setDbClickListener shares the two
 * top-level fields that record the last accepted click. fromHtml sends its text through
 * convertSpanToDiv, which rewrites inline-block spans before HtmlCompat parses the text.
 */
package com.drarivel.quotation.dictionary.utils

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briralin.library.utils.SkinManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.ui.view.learning.LearningLayoutManager
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 视图辅助方法
 * 防止控件连续点击、控件圆角背景、文本设置等
 */
/*-设置圆角与颜色-*/
fun View.setCornerBackground(@ColorRes colorId: Int, @DimenRes dimenId: Int, resourceName: String) {
    // cornerRadii holds four x,y pairs in the order top-left, top-right, bottom-right,
    // bottom-left, so eight equal values round every corner. The radius is read in pixels.
    background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(SkinManager.getAdaptColor(colorId, resourceName))
        val corner = resources.getDimension(dimenId)
        cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
    }
}

/**设置上圆角底部不变*/
fun View.setTopCornerBackground(@ColorRes colorId: Int, @DimenRes dimenId: Int, resourceName: String) {
    background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(SkinManager.getAdaptColor(colorId, resourceName))
        val corner = resources.getDimension(dimenId)
        // Only the first two pairs, the top corners, get the radius. The bottom variant below
        // fills only the last two pairs.
        cornerRadii = floatArrayOf(corner, corner, corner, corner, 0.0f, 0.0f, 0.0f, 0.0f)
    }
}

/**设置底部圆角上部不变*/
fun View.setBottomCornerBackground(@ColorRes colorId: Int, @DimenRes dimenId: Int, resourceName: String) {
    background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(SkinManager.getAdaptColor(colorId, resourceName))
        val corner = resources.getDimension(dimenId)
        cornerRadii = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, corner, corner, corner, corner)
    }
}

/*-设置文本-*/
fun TextView.setString(@StringRes stringRes: Int) {
    text = context.getString(stringRes)
}
/*-设置Hit-*/
fun TextView.setStringHit(@StringRes stringRes: Int) {
    hint = context.getString(stringRes)
}
/*-------------------------------------------------------------------------*/
/*-防止连续快速点击-*/
/*-------------------------------------------------------------------------*/
private var lastClickTime: Long = 0L  // 上次点击的时间
/**
 * All views share these fields, so a click is compared with the last accepted click anywhere, not
 * per view.
 */
private var viewId: Int = View.NO_ID  // 上次点击的控件 id

fun View.setDbClickListener(action: (v: View) -> Unit) {
    // A click runs when it hits a different view from the last accepted one, or comes at least 500
    // ms after it. Example: A at 0 ms runs, A at 300 ms is dropped, B at 300 ms runs, and A at 400
    // ms runs because the last view is now B. A dropped click leaves lastClickTime unchanged.
    setOnClickListener { v ->
        // 获取当前 ViewId
        if (id == View.NO_ID) {
            // A view without an id gets a generated one, so it can be told apart from the last
            // clicked view.
            id = View.generateViewId()
        }
        // 获取当前时间戳
        val currentTime = System.currentTimeMillis()
        // 检查 ViewId 和 点击间隔时长
        if (viewId != id || currentTime - lastClickTime >= 500L) {
            viewId = id
            lastClickTime = currentTime
            action(v)  // 执行点击回调
        }
        // Tracking runs for every click, dropped ones included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)  // 神策点击埋点
    }
}
/*-------------------------------------------------------------------------*/
/*-设置文本文高亮-*/
/*-------------------------------------------------------------------------*/
fun TextView.setTextHighlight(highlight: TextHighlight) {
    // toString drops any existing spans. Only the first occurrence of targetText is styled, and a
    // color left null adds no span.
    val originalText = text.toString()
    val startIndex = originalText.indexOf(highlight.targetText)
    if (startIndex < 0) return // 未找到目标文字
    val endIndex = startIndex + highlight.targetText.length
    val highlightText = SpannableString(originalText)
    // 设置字体颜色
    highlight.textColor?.let { color ->
        highlightText.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // 设置背景色
    highlight.bgColor?.let { color ->
        highlightText.setSpan(BackgroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = highlightText
}
/*-------------------------------------------------------------------------*/
/*-跳转到指定索引Item-*/
/*-------------------------------------------------------------------------*/
/**
 * 将指定“业务位置”（dataPosition）的数据项滚动到可见位置。
 *
 * - 所有数据项的总高度小于列表可见高度时，整个列表在垂直方向居中显示；
 *   否则目标 Item 顶对齐。
 * - 在下一帧（post）中执行滚动，以便取到 Item 高度。
 *
 * @param dataPosition 业务数据的索引（0..N-1），不含 Header、Footer
 * @param headerCount  Header 的数量
 * @param footerCount  Footer 的数量
 */
fun RecyclerView.scrollDataPositionSmart(
    dataPosition: Int,
    headerCount: Int = 0,
    footerCount: Int = 0
) {
    val lm = layoutManager as? LinearLayoutManager ?: return

    val adapter = this.adapter ?: return
    // Headers and footers are excluded from the count, which never goes below zero. dataPosition
    // is clamped into that range, so with 4 data items a request for 10 targets item 3 and a
    // request for -1 targets item 0.
    val dataCount = (adapter.itemCount - headerCount - footerCount).coerceAtLeast(0)
    if (dataCount == 0) return
    val safeDataPos = dataPosition.coerceIn(0, dataCount - 1)
    val targetAdapterPos = headerCount + safeDataPos // 映射到 adapter 的真实索引

    // 等一帧以保证 ItemView 已经完成布局，可以测到高度
    post {
        val rvHeight = height - paddingTop - paddingBottom
        if (rvHeight <= 0) return@post // RecyclerView 尚未测量出高度时不滚动
        // 参考 item 的高度（取首个数据项；没有则取第一个子 View）
        val vh = findViewHolderForAdapterPosition(headerCount)
        // If the first data item is not laid out, the first attached child gives the height, and
        // that child may be a header.
        val itemHeight = vh?.itemView?.height ?: getChildAt(0)?.height ?: 0
        if (itemHeight <= 0) {
            lm.scrollToPositionWithOffset(targetAdapterPos, 0) // 兜底：顶对齐
            return@post
        }
        // 按首项高度估算所有数据项的总高度，小于可见高度时才能整体居中
        val fitCenter = dataCount * itemHeight < rvHeight // 是否装得下居中
        if (fitCenter) {
            // With rvHeight 1000, itemHeight 100, dataCount 4 and position 2, the offset is (1000
            // - 400) / 2 + 200 = 500. Item 0 then sits at 300 and the list spans 300 to 700.
            val offset = (rvHeight - dataCount * itemHeight) / 2 + safeDataPos * itemHeight
            // 居中：使整个列表在视口中垂直居中
            lm.scrollToPositionWithOffset(targetAdapterPos, offset)
        } else {
            val offset = 0 // 让目标 item 在顶部对齐
            lm.scrollToPositionWithOffset(targetAdapterPos, offset)
        }
        if (lm is LearningLayoutManager) {
            lm.getScrolledPost()
        }
    }
}
/*-------------------------------------------------------------------------*/
/*-自动缩放文字-*/
/*-------------------------------------------------------------------------*/
fun TextView.applyAutoSizeFromDimen(
    @DimenRes minDimen: Int,
    @DimenRes maxDimen: Int
) {
    // getDimension returns pixels, and the value is truncated here, so 13.7 px becomes 13. The
    // sizes are then passed as PX, so no second conversion happens.
    val minSize = resources.getDimension(minDimen).toInt()
    val maxSize = resources.getDimension(maxDimen).toInt()

    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
        this,
        minSize,
        maxSize,
        2, // 步长：2px
        TypedValue.COMPLEX_UNIT_PX
    )
}
/*-------------------------------------------------------------------------*/
/*-html转换-*/
/*-------------------------------------------------------------------------*/
/**
 * 将 HTML 文本设置到 TextView；为 null 时直接设置 null
 */
fun TextView.fromHtml(text: String?) {
    // A null clears the text without going through the parser.
    if (text == null) {
        this.text = text
        return
    }
    this.text = convertSpanToDiv(text)
}

// 将 display:inline-block 的 span 标签替换为 div 后再解析 HTML
fun convertSpanToDiv(html: String?): android.text.Spanned {
    // Blank input yields an empty Spanned rather than null.
    if (html.isNullOrBlank()) return androidx.core.text.HtmlCompat.fromHtml(
        "",
        androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
    )
    // The first alternative is tried before the general opening tag. It captures an opening span
    // with attributes whose quoted style contains display:inline-block. The other two alternatives
    // match any other opening span and any closing span.
    val regex = Pattern.compile(
        "(<span\\s[^>]*style\\s*=\\s*[\"'][^\"']*display\\s*:\\s*inline-block[^\"']*[\"'][^>]*>)|<span\\b[^>]*>|</span\\s*>",
        Pattern.CASE_INSENSITIVE
    )
    val matcher = regex.matcher(html)
    val sb = StringBuffer()
    // A stack of open spans, true for each renamed one. push and pollFirst both work on the head,
    // so each closing tag pairs with the latest unclosed opening tag. Example: an inline-block
    // span wrapping a plain span becomes a div wrapping that span, with only the outer closing tag
    // turned into a closing div. A closing tag with nothing open polls null and stays as written.
    val renamed = java.util.ArrayDeque<Boolean>()
    while (matcher.find()) {
        val group = matcher.group()
        // Inline-block spans are renamed, and their closing tags follow them.
        val replaced = when {
            matcher.group(1) != null -> { renamed.push(true); group.replaceFirst("<span", "<div") }
            group.startsWith("</") -> if (renamed.pollFirst() == true) "</div>" else group
            else -> { renamed.push(false); group }
        }
        // quoteReplacement stops a $ or backslash in the tag text from being read as a group
        // reference.
        matcher.appendReplacement(sb, Matcher.quoteReplacement(replaced))
    }
    matcher.appendTail(sb)
    // Only closing tags of renamed spans become </div>.
    val result = sb.toString()
    return androidx.core.text.HtmlCompat.fromHtml(
        result,
        androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
    )
}
/*-------------------------------------------------------------------------*/
/*-------------------------------------------------------------------------*/

// 添加样式
fun TextView.setTextStyle(style: Int) {
    // The current typeface is the base, so its family is kept while the style is set.
    typeface = Typeface.create(typeface, style)
}

// 监听键盘
fun Activity.listenKeyboard(onShow: (Boolean) -> Unit) {
    // This replaces any insets listener already on the decor view. onShow runs on every insets
    // dispatch, so it can receive the same value more than once. The insets are returned
    // unconsumed, so child views still get them.
    ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
        // 判断键盘状态
        val keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        onShow(keyboardVisible)

        insets
    }
}

// 获取键盘状态
fun Activity.getKeyboardVisibility(): Boolean {
    val insets = ViewCompat.getRootWindowInsets(window.decorView)
    // A decor view that is not yet attached has no root insets, and the answer is then false.
    return insets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
}

// 控制显示隐藏
fun View.setRecyclerVisibility(isVisible: Boolean) {
    // Only direct RecyclerView items, whose params are RecyclerView.LayoutParams, are changed. Any
    // other view returns untouched.
    val params = layoutParams as? RecyclerView.LayoutParams ?: return

    if (isVisible) {
        // 显示
        params.height = RecyclerView.LayoutParams.WRAP_CONTENT
        // Showing always restores wrap-content height and full width, not whatever size the row
        // had before it was hidden.
        params.width = RecyclerView.LayoutParams.MATCH_PARENT
        this.visibility = View.VISIBLE
    } else {
        // 隐藏
        this.visibility = View.GONE
        params.height = 0
        params.width = 0
    }
    // Assigning the params back requests a new layout, so the size change takes effect.
    layoutParams = params
}
