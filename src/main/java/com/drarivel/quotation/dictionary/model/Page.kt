/*
 * Holds one page as an ordered list of paragraphs, between File and Paragraph.
 */
package com.drarivel.quotation.dictionary.model

data class Page(val paragraphs: List<Paragraph>)
