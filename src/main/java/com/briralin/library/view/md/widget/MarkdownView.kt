/*
 * Renders markdown into a vertical stack of child views, fed either by one whole string or by
 * streamed chunks. Each parsed ContentBlock is posted to the main looper and queued. One rendering
 * chain drains the queue: getNext hands a single block to the current text or table view, and that
 * view's completion callback posts the next getNext. Consecutive non-table blocks share one
 * MdTextView, and consecutive table blocks share one StreamMarkdownTableView. clearAll drops
 * pending posts and views and resets the parser.
 */
package com.briralin.library.view.md.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.LinearLayout
import com.briralin.library.ext.xloge
import com.briralin.library.view.md.core.ContentBlock
import com.briralin.library.view.md.utils.parser.MarkdownChunkParser
import unnamed.MdTextView
import java.util.LinkedList
import java.util.Queue

class MarkdownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val parser = MarkdownChunkParser()
    private val queue: Queue<ContentBlock> = LinkedList<ContentBlock>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True while a getNext chain is active. addBlock starts a chain only when this is false, so
     * blocks that arrive mid-render wait in the queue.
     */
    private var isRunning = false
    private var currentTextView: MdTextView? = null
    private var currentTableView: StreamMarkdownTableView? = null

    init {
        orientation = VERTICAL
    }


    fun parseChunkData(chunk: String) {
        parser.dispatchChunkBlock(chunk) {
            mainHandler.post {
                xloge("parseChunkData $it")
                addBlock(it, false)
            }
        }
    }

    fun parseData(mdStr: String) {
        clearAll()
        parser.dispatchAllBlock(mdStr) {
            mainHandler.post {
                // A full parse marks blocks immediate, while streamed chunks pass false. The flag
                // rides on the block into the view's addBlock.
                it.forEach { block ->
                    addBlock(block, true)
                }
            }
        }
    }

    // Renders queued blocks one at a time; each view calls back when done to continue with the next.
    private fun getNext() {
        val block = queue.poll()
        if (block != null) {
            if (block is ContentBlock.Table) {
                // Dropping the text view here means a later text block gets a new view added below
                // the table, rather than appending above it.
                currentTextView?.flushAllToUI()
                currentTextView = null

                if (currentTableView == null) {
                    currentTableView = StreamMarkdownTableView(context).also {
                        it.layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                        )
                        addView(it)
                    }
                }
                currentTableView?.also {
                    it.addTableBlock(block, block.isImmediate) {
                        // Posting instead of calling directly runs the next block in its own
                        // main-thread message rather than nested inside the view's callback.
                        mainHandler.post { getNext() }
                    }
                }
            } else {
                currentTableView?.flushAllToUI()
                currentTableView = null

                if (currentTextView == null) {
                    currentTextView = MdTextView(context).also {
                        it.layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                        )
                        addView(it)
                    }
                }
                currentTextView?.also {
                    it.addBlock(block, block.isImmediate) {
                        mainHandler.post { getNext() }
                    }
                }
            }
        } else {
            // An empty queue ends the chain. The next addBlock restarts it.
            isRunning = false
            currentTextView?.flushAllToUI()
            currentTableView?.flushAllToUI()
        }
    }


    private fun addBlock(block: ContentBlock, isImmediate: Boolean) {
        block.isImmediate = isImmediate
        queue.offer(block)
        if (!isRunning) {
            isRunning = true
            getNext()
        }
    }

    fun clearAll() {
        queue.clear()
        isRunning = false
        // This discards posted blocks and pending getNext calls, so an old chain cannot resume
        // after the reset.
        mainHandler.removeCallbacksAndMessages(null)
        removeCallbacks(null)
        currentTableView?.clearTable()
        currentTextView?.clearText()
        removeAllViews()
        currentTextView = null
        currentTableView = null
        parser.reset()
    }
}
