/*
 * Carries the extra flag that decides whether a context thread can be drawn.
 */
package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

data class HotWordsExtraEntity(
    /**
     * extra{"HOTCONTEXT": 1}  1/0 有无脉络
     */
    @SerializedName("HOTCONTEXT")
    val haveVein: Boolean
)
