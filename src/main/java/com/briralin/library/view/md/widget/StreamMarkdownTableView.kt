/*
 * Keeps one TableLayout inside this horizontal scroller and feeds it rows. addTableBlock drops
 * separator rows and either adds each other row at once or queues it in pendingRows, flushAllToUI
 * drains that queue in order, and clearTable empties both and resets rowCount. Only addRow counts
 * rows, so the header style goes to the first row that reaches the table, not the first one
 * received. Reusing this view for a new table needs clearTable first, or no row of the new table
 * is styled as a header.
 */
package com.briralin.library.view.md.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.briralin.library.view.md.core.ContentBlock
import com.briralin.library.view.md.utils.DpSpUtils

/**
 * Shows the Table blocks MarkdownView hands it as a bordered table, one row per block, scrolling
 * sideways when wider than the screen. The first row is the header; separator rows ("---") are
 * skipped. As in MdTextView, rows added in immediate mode wait for [flushAllToUI].
 */
class StreamMarkdownTableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    private val table = TableLayout(context)
    private val pendingRows = mutableListOf<List<String>>()
    private var rowCount = 0

    init {
        isHorizontalScrollBarEnabled = false
        addView(table, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun addTableBlock(block: ContentBlock.Table, isImmediate: Boolean, callback: () -> Unit) {
        // all on an empty cell list is true, so an empty row is skipped as well. The regex must
        // match a whole cell, so ':---:' matches but '--' or ' --- ' with spaces does not.
        if (!block.cells.all { SEPARATOR.matches(it) }) {
            if (isImmediate) pendingRows.add(block.cells) else addRow(block.cells)
        }
        // The callback also runs for skipped separator rows.
        callback()
    }

    fun flushAllToUI() {
        pendingRows.forEach { addRow(it) }
        pendingRows.clear()
    }

    fun clearTable() {
        pendingRows.clear()
        table.removeAllViews()
        rowCount = 0
    }

    private fun addRow(cells: List<String>) {
        val isHeader = rowCount == 0
        val row = TableRow(context)
        val padH = DpSpUtils.dp2px(context, 8f)
        val padV = DpSpUtils.dp2px(context, 6f)
        for (cell in cells) {
            row.addView(TextView(context).apply {
                // Bold markers are stripped, so '**Name**' shows as 'Name'.
                text = cell.replace("**", "")
                textSize = 14f
                setTextColor(Color.parseColor("#1F2329"))
                setPadding(padH, padV, padH, padV)
                if (isHeader) setTypeface(typeface, Typeface.BOLD)
                background = GradientDrawable().apply {
                    setColor(if (isHeader) Color.parseColor("#F2F3F5") else Color.WHITE)
                    setStroke(1, Color.parseColor("#E5E6EB"))
                }
            })
        }
        table.addView(row)
        rowCount++
    }

    private companion object {
        val SEPARATOR = Regex(""":?-{3,}:?""")
    }
}
