package com.gallaren.afm.markdown.model

/**
 * One clickable element shown to the user: its type ("link", "footnote", "image"), its text and,
 * for links and images, its address.
 */
data class EventModel(
    val type: String,
    val text: String,
    val url: String? = null
)
