/*
 * Turns streamed text into ContentBlock events one character at a time, so chunks can be fed as
 * they arrive. A mode field picks the handler for each character. At a line start, '#' enters
 * headline mode and '|' enters table mode, while '*', '>' or a digit begin a held prefix that may
 * become a list marker. Any other character is emitted at once as a Paragraph char. Headline, list
 * and table text is buffered until '\n', emitted as one block, and the mode then returns to
 * paragraph. State persists between dispatchChunkBlock calls, so reset must precede an unrelated
 * stream; dispatchAllBlock does this itself.
 */
package com.briralin.library.view.md.utils.parser

import com.briralin.library.ext.xloge
import com.briralin.library.view.md.core.ContentBlock
import com.briralin.library.view.md.core.ViewType

/**
 * 内容解析缓存类
 * ✅ 完整支持：标题、列表、表格、普通段落、流式输出
 */
class MarkdownChunkParser {
    /**
     * Persists across chunks, so a line split over two dispatchChunkBlock calls continues in the
     * same mode.
     */
    private var currentMode: ViewType = ViewType.PARAGRAPH

    private val headlineCache = StringBuilder()
    /**
     * Holds paragraph text since the last line start; isNewLine reads only its last char.
     */
    private val paragraphCache = StringBuilder()
    private val listCache = StringBuilder()
    private val tableLineCache = StringBuilder()
    /**
     * Line-start characters that may still form a list marker; they are held back and not yet
     * emitted.
     */
    private val pendingCache = StringBuilder()

    private var listIsOrdered = false
    /**
     * Set only when an ordered marker is parsed.
     */
    private var listIndex = 0
    private var listLevel: Int = 1

    fun reset() {
        currentMode = ViewType.PARAGRAPH
        headlineCache.clear()
        paragraphCache.clear()
        listCache.clear()
        pendingCache.clear()
        tableLineCache.clear()
        listIsOrdered = false
        listIndex = 0
        listLevel = 1
        xloge("MarkdownChunkParser 已重置所有状态")
    }

    /**
     * Blocks are reported through onBackBlock as they complete, so a chunk ending mid-line may
     * report none.
     */
    fun dispatchChunkBlock(chunk: String, onBackBlock: (ContentBlock) -> Unit) {
        if (chunk.isEmpty()) return
        parseChunkSync(chunk, onBackBlock)
    }

    /**
     * Resets first, so any partly streamed state is discarded. At the end, an unterminated
     * headline, list or table line is closed as if a newline followed, and pending marker
     * characters are flushed.
     */
    fun dispatchAllBlock(content: String, onBackBlock: (List<ContentBlock>) -> Unit) {
        reset()
        val list = mutableListOf<ContentBlock>()
        dispatchChunkBlock(content) { list.add(it) }
        // Needed because the text may not end with '\n'; otherwise the last headline, list item or
        // table row would never be emitted.
        flushAll { list.add(it) }
        onBackBlock(list)
    }

    private fun parseChunkSync(chunk: String, onBackBlock: (ContentBlock) -> Unit) {
        for (c in chunk) processSingleChar(c, onBackBlock)
    }

    private fun processSingleChar(c: Char, onBackBlock: (ContentBlock) -> Unit) {
        when {
            // Carriage returns are dropped in every mode, so "\r\n" behaves as "\n".
            c == '\r' -> return
            currentMode == ViewType.HEADLINE -> handleHeadline(c, onBackBlock)
            currentMode == ViewType.LIST_ITEM -> handleList(c, onBackBlock)
            currentMode == ViewType.TABLE -> handleTable(c, onBackBlock)
            currentMode == ViewType.PARAGRAPH -> {
                // A possible marker is being held: the new char is added and the whole prefix is
                // checked again.
                if (pendingCache.isNotEmpty()) {
                    pendingCache.append(c)
                    val pending = pendingCache.toString()

                    val listStar1 = "* "  // pending == list_star1
                    val listStarS = ">> " + listStar1  // pending == list_starS

                    val f1 = """^\d+\. $""".toRegex()  // list_number = 1.
                    val fS = """^>> \d+\. $""".toRegex()  // list_starS = >> 1.
                    when{
                        // A marker completes only with its trailing space, and that space is
                        // consumed rather than put into the item text.
                        pending==listStar1->{
                            pendingCache.clear()
                            enterListMode(false,1)
                            return
                        }
                        pending==listStarS->{
                            pendingCache.clear()
                            enterListMode(false,2)
                            return
                        }
                        pending.matches(f1) -> {
                            // Strips every non-digit, so "12. " gives 12; a digit run too long for
                            // Int gives null and falls back to 1.
                            listIndex = pending.replace("\\D".toRegex(), "").toIntOrNull() ?: 1
                            pendingCache.clear()
                            enterListMode(true, 1)
                            return
                        }
                        // For ">> 3. " this yields a second-level ordered item with index 3.
                        pending.matches(fS) -> {
                            listIndex = pending.replace("\\D".toRegex(), "").toIntOrNull() ?: 1
                            pendingCache.clear()
                            enterListMode(true, 2)
                            return
                        }
                    }

                    // 可能仍会组成列表标记的前缀，继续等待后续字符
                    val list_starS1 = ">>"
                    val list_starS2 = ">> "
                    val list_starS3 = ">> *"
                    val list_starS4 = """^>> \d+$""".toRegex()
                    val list_starS5 = """^>> \d+\.$""".toRegex()
                    val list_pN = """^\d+$""".toRegex()
                    val list_listN = """^\d+\.$""".toRegex()
                    val list_star_pN1 = "**"
                    val list_star_pN = """^\*\*\d+$""".toRegex()
                    val list_star_pNS = """^\*\*\d+\.$""".toRegex()
                    // These prefixes could still grow into a marker, so the held text keeps
                    // waiting; the "**" forms are held until a char breaks the pattern and are
                    // then released as paragraph text.
                    when{
                        pending==list_starS1-> return
                        pending==list_starS2-> return
                        pending==list_starS3-> return
                        pending.matches(list_starS4) -> return
                        pending.matches(list_starS5) -> return
                        pending.matches(list_pN) -> return
                        pending.matches(list_listN) -> return
                        pending==list_star_pN1-> return
                        pending.matches(list_star_pN) -> return
                        pending.matches(list_star_pNS) -> return
                        else -> {
                            // Includes the char just appended. These chars are also added to
                            // paragraphCache.
                            for (ch in pending) {
                                onBackBlock(ContentBlock.Paragraph(ch))
                            }
                            // Keeps isNewLine accurate: a released "1\n" ends with '\n', so the
                            // next char counts as a line start.
                            paragraphCache.append(pending)
                            pendingCache.clear()
                        }
                    }
                    return
                }


                when (c) {
                    '#' -> {
                        // The '#' is kept in headlineCache so handleHeadline can count the level.
                        if (isNewLine()) {
                            currentMode = ViewType.HEADLINE
                            headlineCache.append(c)
                        } else {
                            paragraphCache.append(c)
                            onBackBlock(ContentBlock.Paragraph(c))
                        }
                    }

                    '|' -> {
                        if (isNewLine()) {
                            currentMode = ViewType.TABLE
                            tableLineCache.append(c)
                        } else {
                            paragraphCache.append(c)
                            onBackBlock(ContentBlock.Paragraph(c))
                        }
                    }

                    '*', '>' -> {
                        // Held only at line start, like '#' and '|'.
                        if (isNewLine()) {
                            pendingCache.append(c)
                        } else {
                            paragraphCache.append(c)
                            onBackBlock(ContentBlock.Paragraph(c))
                        }
                    }

                    else -> {
                        // Digits are held only at a line start, as candidates for an ordered
                        // marker like "3. ".
                        if (c.isDigit() && isNewLine()) {
                            pendingCache.append(c)
                        } else {
                            paragraphCache.append(c)
                            onBackBlock(ContentBlock.Paragraph(c))
                        }
                    }
                }
            }
        }
    }

    /**
     * True when nothing was written since the last line start or the last paragraph char is '\n'.
     * Seeing that '\n', it clears paragraphCache, so a later call on the same line also returns
     * true because the cache is empty.
     */
    private fun isNewLine(): Boolean {
        return if (paragraphCache.isNotEmpty()) {
            if (paragraphCache[paragraphCache.length - 1] == '\n') {
                paragraphCache.clear(); true
            } else false
        } else true
    }

    /**
     * listLevel 层级深度以:
     * listLevel==1 普通无序、有序列表
     * listLevel==2 二级无序、有序列表
     * */
    private fun enterListMode(isOrdered: Boolean,listLevel: Int) {
        currentMode = ViewType.LIST_ITEM
        listIsOrdered = isOrdered
        this.listLevel = listLevel
    }

    /**
     * For "## Title" the level is 2 and cleanText is "Title". For "####### T" the level clamps to
     * 6, but the regex removes only six '#', leaving "# T".
     */
    private fun handleHeadline(c: Char, onBackBlock: (ContentBlock) -> Unit) {
        if (c == '\n') {
            val fullText = headlineCache.toString()
            val levelRaw = fullText.takeWhile { it == '#' }.length
            val levelSafe = levelRaw.coerceIn(1, 6)
            val cleanText = fullText.replaceFirst("^#{1,6} ?".toRegex(), "")
            onBackBlock(ContentBlock.HeadLine(levelSafe, fullText, cleanText))
            // The newline is forwarded as a Paragraph char, so the line break after the headline
            // reaches the consumer.
            onBackBlock(ContentBlock.Paragraph(c))
            currentMode = ViewType.PARAGRAPH
            headlineCache.clear()
        } else headlineCache.append(c)
    }

    /**
     * Item text is everything after the marker up to '\n'; the marker never enters listCache.
     */
    private fun handleList(c: Char, onBackBlock: (ContentBlock) -> Unit) {
        if (c == '\n') {
            onBackBlock(
                ContentBlock.ListItem(
                    listCache.toString(),
                    listIsOrdered,
                    listLevel,
                    listIndex
                )
            )
            listCache.clear()
            currentMode = ViewType.PARAGRAPH
            // Marks the line end so the next char is treated as a line start; unlike in
            // handleHeadline, the '\n' is not emitted as a Paragraph char.
            paragraphCache.append(c)
        } else listCache.append(c)
    }

    private fun handleTable(c: Char, onBackBlock: (ContentBlock) -> Unit) {
        tableLineCache.append(c)
        if (c == '\n') {
            // For "| a | | b |\n", splitting gives "", " a ", " ", " b ", "" and the cells become
            // [a, b], because empty cells are dropped along with their positions.
            val cells = tableLineCache.toString().trim().split("|")
                .map { it.trim() }.filter { it.isNotEmpty() }
            // A row of only pipes and spaces emits no block but still ends table mode.
            if (cells.isNotEmpty()) onBackBlock(ContentBlock.Table(cells))
            currentMode = ViewType.PARAGRAPH
            tableLineCache.clear()
        }
    }

    /**
     * Ends an open headline, list or table line, then emits leftover marker characters, such as a
     * trailing "12", as Paragraph chars.
     */
    private fun flushAll(onBackBlock: (ContentBlock) -> Unit) {
        // Feeding '\n' makes the active handler close its block exactly as it would while
        // streaming.
        if (currentMode != ViewType.PARAGRAPH) processSingleChar('\n', onBackBlock)
        // Held prefixes such as "12" or ">>" never completed a marker, so they are released as
        // plain text.
        if (pendingCache.isNotEmpty()) {
            for (ch in pendingCache) {
                onBackBlock(ContentBlock.Paragraph(ch))
            }
            pendingCache.clear()
        }
    }
}
