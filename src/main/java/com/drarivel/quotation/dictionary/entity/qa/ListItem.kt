/*
 * Closed set of list rows: either a date header text or a wrapped Session.
 */
package com.drarivel.quotation.dictionary.entity.qa

sealed class ListItem {
    data class DateHeader(val dateText: String) : ListItem()
    data class SessionItem(val data: Session) : ListItem()
}
