/*
 * Pairs a nullable root node id with a nullable MindMapItem tree.
 */
package com.drarivel.quotation.dictionary.entity

data class MindMapTrees(
    val rootNId: String?,
    val tree: MindMapItem?
)
