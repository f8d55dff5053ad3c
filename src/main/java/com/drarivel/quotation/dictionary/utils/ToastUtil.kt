/*
 * Shows centered custom toasts from one app-wide object, at most one per two seconds. init must
 * run first to store the application context, and until then every call returns silently. Each
 * public overload funnels into the private show, which checks the throttle, inflates the view,
 * shows the toast and records the time.
 */
package com.drarivel.quotation.dictionary.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.drarivel.quotation.dictionary.R

object ToastUtil {
    private const val INTERVAL_TIME = 2000L
    private var lastShowTime = 0L

    private lateinit var appContext:Context

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * This does not clear the throttle. It starts a new quiet window, so toasts requested in the
     * next 2000 ms are dropped.
     */
    fun reset() {
        lastShowTime =
            System.currentTimeMillis()
    }

    fun show(showStr: CharSequence) {
        show(showStr, null, Toast.LENGTH_SHORT)
    }

    fun show(@StringRes textId: Int) {
        if (!::appContext.isInitialized) return
        show(ContextCompat.getString(appContext, textId), null, Toast.LENGTH_SHORT)
    }

    fun show(showStr: CharSequence, @DrawableRes image: Int?) {
        show(showStr, image, Toast.LENGTH_SHORT)
    }

    fun showLong(showStr: CharSequence) {
        show(showStr, null, Toast.LENGTH_LONG)
    }

    fun showLong(@StringRes textId: Int) {
        if (!::appContext.isInitialized) return
        show(ContextCompat.getString(appContext, textId), null, Toast.LENGTH_LONG)
    }

    fun showLong(showStr: CharSequence, @DrawableRes image: Int?) {
        show(showStr, image, Toast.LENGTH_LONG)
    }

    @SuppressLint("InflateParams")
    private fun show(showStr: CharSequence, @DrawableRes image: Int?, duration: Int) {
        // Dropped calls leave lastShowTime unchanged. After a toast at 0 ms, a call at 1500 ms is
        // skipped and a call at 2001 ms is shown.
        if (!::appContext.isInitialized || !canShowToast()) {
            return
        }
        val toast =
            Toast.makeText(appContext, showStr, duration)
        val customView: View =
            LayoutInflater.from(appContext).inflate(R.layout.view_toast, null)
        val iv = customView.findViewById<ImageView>(R.id.iv)
        // The image view is made visible only here, so without an image it keeps the visibility
        // set in the layout.
        if (image != null) {
            iv.setImageResource(image)
            iv.visibility = View.VISIBLE
        }
        val tv = customView.findViewById<TextView>(R.id.tv)
        tv.text = showStr
        toast.view = customView
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        lastShowTime =
            System.currentTimeMillis()
    }

    private fun canShowToast(): Boolean {
        return System.currentTimeMillis() - lastShowTime > INTERVAL_TIME
    }
}
