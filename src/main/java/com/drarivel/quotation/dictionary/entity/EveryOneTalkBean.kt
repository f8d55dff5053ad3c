/*
 * Mutable record for a question, with column, status, audit and sort fields. Only externalId and
 * rejectReason may be null.
 */
package com.drarivel.quotation.dictionary.entity

class EveryOneTalkBean {
    var id = 0
    var questionText = ""
    var columnId = 0
    var columnName = ""
    var status = ""
    var statusDesc = ""
    var createdBy = ""
    var updatedBy = ""
    var createdAt = ""
    var updatedAt = ""
    var sortOrder = 0
    var externalId:String? = null
    var rejectReason:String? = null
}
