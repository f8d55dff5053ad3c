package com.drarivel.quotation.dictionary.entity

import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean

/**
 * One top-news feed (domestic, international or sports) as the backend returns it in the
 * envelope's data. index and tag are not sent: the model writes index (the day offset of the
 * requested range) and the home screen writes tag (the card title).
 */
class TopNewsResponse : HomeBaseBean() {
    var data: List<NewsItem>? = null
    var index: Int? = null
    var tag: String? = null
}
