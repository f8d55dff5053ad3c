/*
 * Holds a read-only list of QaMessage values; equality compares the messages.
 */
package com.drarivel.quotation.dictionary.entity

data class SceneData(
    val messages: List<QaMessage>
)
