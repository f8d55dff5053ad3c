/*
 * Describes one share option: its ShareType, label string resource, icon drawable and a start and
 * end color.
 */
package com.drarivel.quotation.dictionary.share.entity

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ShareItemBean(
    val type: ShareType,
    @StringRes val text: Int,
    @DrawableRes val image: Int,
    @ColorInt val startColor: Int,
    @ColorInt val endColor: Int,
)
