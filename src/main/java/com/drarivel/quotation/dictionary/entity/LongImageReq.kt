/*
 * Asks for a long image of typeId, with SceneData and a generateImage flag.
 */
package com.drarivel.quotation.dictionary.entity

data class LongImageReq(
    val typeId: String,
    val generateImage: Boolean,
    val sceneData: SceneData
)
