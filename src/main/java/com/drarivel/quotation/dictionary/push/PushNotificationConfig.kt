package com.drarivel.quotation.dictionary.push

import androidx.annotation.DrawableRes

/**
 * Notification small icon and channel id.
 */
data class PushNotificationConfig(@DrawableRes val smallIcon: Int, val channelId: String)
