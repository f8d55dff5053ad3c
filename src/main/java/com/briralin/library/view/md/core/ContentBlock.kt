/*
 * Defines the blocks the parser emits: a headline with its level and stripped text, a single
 * paragraph character, a list item with order, level and index, and a table row's cells.
 */
package com.briralin.library.view.md.core

sealed class ContentBlock {
    /**标题*/
    data class HeadLine(val level: Int, val rawText: String, val cleanText: String) : ContentBlock()

    /**主体内容*/
    data class Paragraph(val chunk: Char) : ContentBlock()

    /**列表类型*/
    data class ListItem(val cleanText: String, val isOrdered: Boolean,val level:Int=0,val index:Int=0) :
        ContentBlock()

    /**表格类型*/
    data class Table(val cells: List<String>) : ContentBlock()

    /**
     * 标识该内容块是否需要立即渲染
     */
    var isImmediate: Boolean = false
}
