/*
 * Wraps an optional picked Image, which defaults to null, for a feedback picture.
 */
package com.drarivel.quotation.dictionary.entity

import com.brilavo.bisyinxun.imagePicker.entity.Image

data class FeedbackPictureBean(
    var image: Image? = null
)
