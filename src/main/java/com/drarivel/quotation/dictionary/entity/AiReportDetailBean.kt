/*
 * Plain mutable holder grouping report categories, report info and a summary string; it is not a
 * data class.
 */
package com.drarivel.quotation.dictionary.entity

class AiReportDetailBean (

        var categories: List<Categories>,

        var reportInfo: ReportInfo,

        var summary: String
)
