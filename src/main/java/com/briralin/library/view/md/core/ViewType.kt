/*
 * Names the parser's modes, one per kind of content block.
 */
package com.briralin.library.view.md.core

enum class ViewType { HEADLINE, PARAGRAPH, LIST_ITEM, TABLE }
