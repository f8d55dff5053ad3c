/*
 * Mutable holder pairing a category name with id strings and recommendation card beans.
 */
package com.drarivel.quotation.dictionary.entity

class Categories (

        var category: String,

        var eventIds: List<String>,

        var eventList: List<RecommendCardBean>
)
