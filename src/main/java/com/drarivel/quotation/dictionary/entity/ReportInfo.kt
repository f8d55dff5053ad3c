/*
 * Mutable summary of a report: its categories, counts, reading time and generation details.
 */
package com.drarivel.quotation.dictionary.entity

class ReportInfo(
    var categories: MutableList<Categories>,
    var categoryCombo: String,
    var categoryCount: Int,
    var estimatedReadingMinutes: Int,
    var generateTime: String,
    var totalEvents: Int,
    var reportDate: String
)
