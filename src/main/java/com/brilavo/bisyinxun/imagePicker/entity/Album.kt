package com.brilavo.bisyinxun.imagePicker.entity

/**
 * One MediaStore bucket as the album spinner shows it. An empty id stands for all images.
 */
data class Album(
    val id: String,
    val name: String,
    val coverUri: String,
    val count: Int
)
