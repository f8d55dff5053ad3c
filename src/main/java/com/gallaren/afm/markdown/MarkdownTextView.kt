package com.gallaren.afm.markdown

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.briralin.library.view.md.core.ContentBlock
import com.briralin.library.view.md.utils.parser.MarkdownChunkParser
import com.gallaren.afm.markdown.html.SpanTextClickableSpan
import com.gallaren.afm.markdown.html.SpanTextClickableSpan.ClickableTextType
import com.gallaren.afm.markdown.model.EventModel
import com.gallaren.afm.styles.MarkdownStyles
import unnamed.MdTextView

/**
 * A TextView that shows a Markdown answer, re-rendered whole on every [setMarkdownText] so it can
 * follow a streamed answer.
 *
 * The block structure (headings, lists, bold, tables as rows) is parsed and rendered by the
 * library's renderer: MarkdownChunkParser cuts the text into ContentBlocks, and an off-screen
 * MdTextView turns them into spans. This view then adds the inline elements that renderer leaves
 * as text — links, footnote references `[^n]`, images, inline code, strike-through, italics — and
 * reports taps on them through the [ElementClickEventCallback].
 */
class MarkdownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val parser = MarkdownChunkParser()

    /** The library renderer, never attached: only its span building is used. */
    private val renderer: MdTextView by lazy { MdTextView(context) }

    private var styles: MarkdownStyles = MarkdownStyles.getYdStyles(currentTextColor)
    private var callback: ElementClickEventCallback? = null

    /** The Markdown last rendered; null forces the next [setMarkdownText] to render. */
    private var markdown: String? = null

    /** Elements already reported through exposureSpmBehavior since the last [init]. */
    private val exposed = HashSet<EventModel>()

    init {
        movementMethod = LinkMovementMethod.getInstance()
        // The movement method makes the view focusable; inside a list that would make it take
        // focus and scroll the list on its own.
        isFocusable = false
        highlightColor = Color.TRANSPARENT
    }

    fun init(styles: MarkdownStyles, callback: ElementClickEventCallback) {
        this.styles = styles
        this.callback = callback
        setTextColor(styles.textColor)
        exposed.clear()
        markdown = null
    }

    fun setMarkdownText(markdown: String) {
        if (markdown == this.markdown) return
        this.markdown = markdown
        val found = mutableListOf<EventModel>()
        setText(render(markdown, found), BufferType.SPANNABLE)
        val fresh = found.filter { exposed.add(it) }
        if (fresh.isNotEmpty()) callback?.exposureSpmBehavior(fresh.toMutableList())
    }

    private fun render(markdown: String, found: MutableList<EventModel>): CharSequence {
        renderer.clearText()
        parser.dispatchAllBlock(normalise(markdown)) { blocks ->
            var inTable = false
            for (block in blocks) {
                if (block is ContentBlock.Table) {
                    // The renderer draws no tables: each row becomes a line, the first one bold.
                    if (!block.cells.all { SEPARATOR_CELL.matches(it) }) {
                        val row = block.cells.joinToString(" | ")
                        feed(if (inTable) "$row\n" else "**$row**\n")
                    }
                    inTable = true
                    continue
                }
                inTable = false
                renderer.addBlock(block, true) {}
                // The parser keeps a list item's line end for itself; the renderer needs it so
                // the next item starts on its own line.
                if (block is ContentBlock.ListItem) feed("\n")
            }
        }
        renderer.flushAllToUI()
        val out = SpannableStringBuilder(renderer.text)
        applyInline(out, found)
        while (out.isNotEmpty() && out[out.length - 1].isWhitespace()) {
            out.delete(out.length - 1, out.length)
        }
        return out
    }

    private fun feed(text: String) {
        for (c in text) renderer.addBlock(ContentBlock.Paragraph(c), true) {}
    }

    /**
     * Brings list lines into the forms the parser knows: "-", "+" and "*" bullets become "* ",
     * and an indented item becomes a second-level ">> " item. The result always ends with a line
     * end, since the parser yields no block for an unfinished last line.
     */
    private fun normalise(markdown: String): String {
        val sb = StringBuilder(markdown.length + 16)
        for (line in markdown.replace("\r\n", "\n").split('\n')) {
            val m = LIST_LINE.matchEntire(line)
            if (m == null) {
                sb.append(line)
            } else {
                val (indent, marker, rest) = m.destructured
                if (indent.length >= 2 || '\t' in indent) sb.append(">> ")
                sb.append(if (marker[0].isDigit()) marker else "*").append(' ').append(rest)
            }
            sb.append('\n')
        }
        return sb.toString()
    }

    private fun applyInline(out: SpannableStringBuilder, found: MutableList<EventModel>) {
        unwrap(out, INLINE_CODE) { _, _ ->
            listOf(TypefaceSpan("monospace"), BackgroundColorSpan(styles.codeBackgroundColor))
        }
        unwrap(out, IMAGE) { m, shown ->
            val url = m.groupValues[2]
            found += EventModel(TYPE_IMAGE, shown, url)
            listOf(clickable(shown, url, TYPE_IMAGE, ClickableTextType.IMAGE, styles.linkColor))
        }
        unwrap(out, LINK) { m, shown ->
            val url = m.groupValues[2]
            found += EventModel(TYPE_LINK, shown, url)
            listOf(clickable(shown, url, TYPE_LINK, ClickableTextType.LINK, styles.linkColor))
        }
        unwrap(out, FOOTNOTE) { m, _ ->
            val index = m.groupValues[1]
            found += EventModel(TYPE_FOOTNOTE, index)
            listOf(
                SuperscriptSpan(), RelativeSizeSpan(0.75f),
                clickable(index, null, TYPE_FOOTNOTE, ClickableTextType.FOOTNOTE, styles.footnoteColor)
            )
        }
        unwrap(out, STRIKE) { _, _ -> listOf(StrikethroughSpan()) }
        unwrap(out, ITALIC_STAR) { _, _ -> listOf(StyleSpan(Typeface.ITALIC)) }
        unwrap(out, ITALIC_UNDERSCORE) { _, _ -> listOf(StyleSpan(Typeface.ITALIC)) }
    }

    /**
     * For each match, keeps the text of [regex]'s group 1 in place, deletes the markup around it
     * and spans what is kept. Deleting rather than replacing leaves the renderer's spans (size,
     * bold) on the kept text. A footnote `[^n]` keeps its brackets and loses only the caret; an
     * image without a description is shown as a picture sign.
     */
    private fun unwrap(
        out: SpannableStringBuilder,
        regex: Regex,
        spansFor: (MatchResult, String) -> List<Any>
    ) {
        val matches = regex.findAll(out.toString()).toList()
        val spans = matches.map { m ->
            val shown = if (regex === FOOTNOTE) "[${m.groupValues[1]}]"
            else m.groupValues[1].ifEmpty { IMAGE_SIGN }
            spansFor(m, shown)
        }
        for (i in matches.indices.reversed()) {
            val m = matches[i]
            val start = m.range.first
            val end: Int
            if (regex === FOOTNOTE) {
                out.delete(start + 1, start + 2)
                end = m.range.last
            } else {
                val inner = m.groups[1]!!.range
                if (inner.isEmpty()) {
                    out.replace(start, m.range.last + 1, IMAGE_SIGN)
                    end = start + IMAGE_SIGN.length
                } else {
                    out.delete(inner.last + 1, m.range.last + 1)
                    out.delete(start, inner.first)
                    end = start + (inner.last + 1 - inner.first)
                }
            }
            spans[i].forEach { out.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
    }

    private fun clickable(
        text: String, url: String?, type: String, clickableType: ClickableTextType, color: Int
    ) = SpanTextClickableSpan(text, url, type, clickableType, color, ::onSpanClicked)

    private fun onSpanClicked(widget: View, span: SpanTextClickableSpan) {
        val cb = callback
        if (cb != null &&
            cb.onTextClickableSpanClicked(widget, span.linkUrl, span.type, span.clickableTextType)
        ) return
        when (span.clickableTextType) {
            ClickableTextType.FOOTNOTE -> cb?.onFootnoteClicked(span.text)
            ClickableTextType.IMAGE -> cb?.onImageClicked(span.linkUrl, span.text)
            ClickableTextType.LINK -> {
                val url = span.linkUrl ?: return
                val handled = cb?.onLinkClicked(mapOf("link" to url, "text" to span.text)) ?: false
                if (!handled) openLink(url)
            }
        }
    }

    private fun openLink(url: String) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No browser: the tap does nothing.
        }
    }

    private companion object {
        const val TYPE_LINK = "link"
        const val TYPE_FOOTNOTE = "footnote"
        const val TYPE_IMAGE = "image"
        const val IMAGE_SIGN = "\uD83D\uDDBC"

        val LIST_LINE = Regex("""([ \t]*)([-+*]|\d+\.)[ \t]+(.*)""")
        val SEPARATOR_CELL = Regex(""":?-{3,}:?""")
        val INLINE_CODE = Regex("""`([^`\n]+)`""")
        val IMAGE = Regex("""!\[([^\]\n]*)]\(([^)\s]+)(?:\s+"[^"\n]*")?\)""")
        val LINK = Regex("""\[([^\]\n^][^\]\n]*)]\(([^)\s]+)(?:\s+"[^"\n]*")?\)""")
        val FOOTNOTE = Regex("""\[\^(\d+)]""")
        val STRIKE = Regex("""~~([^~\n]+)~~""")
        val ITALIC_STAR = Regex("""(?<![*\w])\*(?![\s*])([^*\n]+?)(?<!\s)\*(?![*\w])""")
        val ITALIC_UNDERSCORE = Regex("""(?<![_\w])_(?![\s_])([^_\n]+?)(?<!\s)_(?![_\w])""")
    }
}
