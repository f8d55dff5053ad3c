/*
 * Names the three kinds of change a search operation can make.
 */
package com.drarivel.quotation.dictionary.constant

enum class SearchOperationType {
    add, delete, update
}
