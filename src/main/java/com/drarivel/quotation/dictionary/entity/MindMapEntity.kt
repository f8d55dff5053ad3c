/*
 * Holds a page of MindMapItem results with total element and page counts, where every field may be
 * null.
 */
package com.drarivel.quotation.dictionary.entity

data class MindMapEntity(
    val items: List<MindMapItem>?,
    val totalElements: Int?,
    val totalPages: Int?
) {


}
