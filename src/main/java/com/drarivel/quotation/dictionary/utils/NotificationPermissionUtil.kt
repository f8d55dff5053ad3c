package com.drarivel.quotation.dictionary.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the app may post notifications, and the way to the settings page that allows it.
 */
object NotificationPermissionUtil {

    /**
     * Whether notifications of this app are on. From Android 13 this also needs the
     * POST_NOTIFICATIONS permission, which the system folds into the same answer.
     */
    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * Whether the user should be asked to turn notifications on: true while they are off.
     */
    fun checkNotificationPermission(activity: Activity): Boolean {
        return !isNotificationEnabled(activity)
    }

    /**
     * Opens the notification settings of this app, or its details page where that screen does
     * not exist.
     */
    fun gotoNotificationSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.packageName, null)
                )
            )
        }
    }
}
