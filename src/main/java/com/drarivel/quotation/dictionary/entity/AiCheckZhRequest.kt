/*
 * Request body listing items to check, with two mutable optional settings that stay null unless
 * assigned after construction.
 */
package com.drarivel.quotation.dictionary.entity

data class AiCheckZhRequest(
    val checkContentList: List<CheckContentItem>
) {
    var sim_threshold: Double? = null

    var sent_level: Int? = null
}
