/*
 * Shows a view-binding layout in a PopupWindow, either placed next to an anchor view or centered
 * on a given point. The with factory inflates the binding from the anchor's context and runs the
 * setup lambda once. Each show call then dismisses any current popup, wraps the same binding root
 * in a fresh PopupWindow and hands it to one of the two placement helpers. Both helpers measure
 * the content at up to 80% of screen width before choosing coordinates. The popupWindow field
 * holds the latest popup and is cleared when it is dismissed, by either path.
 */
package com.brilavo.wedialog.dialogs

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding

/** đồng thời hỗ trợ 2 cách:
 * show(): Tự nhận dạng vị trí anchor, show bên trên hoặc bên dưới
 * show(x, y): Show tại điểm được chỉ định, đảo vị trí nếu sát mép
 */
class CustomPopupWindow private constructor(
    private val anchorView: View,
    private val binding: ViewBinding
) {
    /**
     * Null while nothing has been shown; replaced on every show call.
     */
    private var popupWindow: PopupWindow? = null
    private var dismissListener: OnDismissListener? = null

    interface OnDismissListener {
        fun onDismiss()
    }

    // Hiển thị theo anchor với khả năng chọn vị trí trên hoặc dưới
    @JvmOverloads
    fun show(isTop: Boolean = false) {
        // Dismissing first fires the old popup's dismiss listener, so a registered
        // OnDismissListener gets onDismiss before the new popup appears.
        dismiss()
        // The same binding root goes into every new PopupWindow, so anything onBind set on the
        // views carries over between shows.
        popupWindow = PopupWindow(binding.root).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Focusable together with outside-touchable lets a touch outside or the back key close
            // the popup.
            isFocusable = true
            isOutsideTouchable = true
            isTouchable = true
            animationStyle = android.R.style.Animation_Dialog
            // Clearing the field here keeps isShowing() and dismiss() correct when the popup
            // closes by an outside touch or the back key.
            setOnDismissListener {
                dismissListener?.onDismiss()
                popupWindow = null
            }
            // This runs inside apply, so the field is assigned only after the popup is already on
            // screen.
            showPopupSmart(anchorView, this, isTop)
        }
    }

    // Hiển thị tại điểm X,Y tự động đảo nếu vượt mép màn
    fun show(x: Int, y: Int) {
        // Same setup as show(isTop); only the placement helper differs.
        dismiss()
        popupWindow = PopupWindow(binding.root).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            isOutsideTouchable = true
            isTouchable = true
            animationStyle = android.R.style.Animation_Dialog
            setOnDismissListener {
                dismissListener?.onDismiss()
                popupWindow = null
            }
            showPopupSmartAtPoint(anchorView, this, x, y)
        }
    }

    fun dismiss() {
        // Dismissing a showing popup also runs the listener set in show, which nulls the field;
        // the explicit null also covers a popup that is not showing.
        popupWindow?.takeIf { it.isShowing }?.dismiss()
        popupWindow = null
    }

    /**
     * False when no popup has been created or the last one was dismissed.
     */
    fun isShowing(): Boolean = popupWindow?.isShowing ?: false

    fun setOnDismissListener(listener: OnDismissListener?) {
        this.dismissListener = listener
    }

    companion object {
        // Khởi tạo, tương thích với ViewBinding bất kỳ layout nào
        fun <T : ViewBinding> with(
            anchorView: View,
            inflater: (LayoutInflater) -> T,
            onBind: CustomPopupWindow.(T) -> Unit
        ): CustomPopupWindow {
            // The inflater uses the anchor's context, so the content takes on the anchor's theme.
            // onBind runs before any show(), with the popup as receiver so handlers can call
            // dismiss().
            val layoutInflater = LayoutInflater.from(anchorView.context)
            val binding = inflater(layoutInflater)
            return CustomPopupWindow(anchorView, binding).apply {
                onBind(this, binding)
            }
        }
    }

    // --- Logic chọn vị trí popup tự động ---
    private fun showPopupSmart(anchor: View, popupWindow: PopupWindow, preferAbove: Boolean) {
        // The content is measured with width capped at 80% of the screen and unbounded height, so
        // its size is known before placement; only the width is copied to the window.
        val popupView = popupWindow.contentView
        val screenWidth = anchor.resources.displayMetrics.widthPixels
        val maxAllowedWidth = (screenWidth * 0.8f).toInt()
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxAllowedWidth, View.MeasureSpec.AT_MOST)
        val heightMeasureSpec = View.MeasureSpec.UNSPECIFIED
        popupView.measure(widthMeasureSpec, heightMeasureSpec)
        val width = popupView.measuredWidth
        val height = popupView.measuredHeight
        popupWindow.width = width

        val offset = IntArray(2)
        anchor.getLocationOnScreen(offset)
        val anchorX = offset[0]
        val anchorY = offset[1]
        val anchorCenterX = anchorX + anchor.width / 2
        val screenHeight = anchor.resources.displayMetrics.heightPixels

        // Both flags compare free screen space with the measured height: a 2000 px screen, an
        // anchor at y 1500 that is 100 px tall and a 500 px popup give 400 px below (false) and
        // 1500 px above (true).
        val spaceBelow = screenHeight - (anchorY + anchor.height) >= height
        val spaceAbove = anchorY >= height

        // Centers the popup on the anchor: an anchor at x 100 that is 200 px wide with a 300 px
        // popup gives preferX 50 and xOffset -50, which showAsDropDown applies relative to the
        // anchor's left edge.
        val preferX = anchorCenterX - width / 2
        val xOffset = preferX - anchorX

        val showBelow = {
            popupWindow.showAsDropDown(anchor, xOffset, 0)
        }
        // Above placement uses absolute coordinates, so the popup's bottom meets the anchor's top.
        val showAbove = {
            popupWindow.showAtLocation(
                anchor,
                Gravity.NO_GRAVITY,
                preferX,
                anchorY - height
            )
        }

        when {
            // The preferred side wins when it fits and the other side is used when only that one
            // fits; if neither fits, the preferred side is used anyway.
            preferAbove && spaceAbove -> showAbove()
            preferAbove && spaceBelow -> showBelow()
            preferAbove -> showAbove()
            !preferAbove && spaceBelow -> showBelow()
            !preferAbove && spaceAbove -> showAbove()
            else -> showBelow()
        }
    }

    /**
     * The popup is centered horizontally on x and hangs below y, and the position is changed only
     * where it would cross a screen edge.
     */
    private fun showPopupSmartAtPoint(anchor: View, popupWindow: PopupWindow, x: Int, y: Int) {
        val popupView = popupWindow.contentView
        val screenWidth = anchor.resources.displayMetrics.widthPixels
        val screenHeight = anchor.resources.displayMetrics.heightPixels

        val maxAllowedWidth = (screenWidth * 0.8f).toInt()
        popupView.measure(
            View.MeasureSpec.makeMeasureSpec(maxAllowedWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.UNSPECIFIED
        )
        val width = popupView.measuredWidth
        val height = popupView.measuredHeight
        popupWindow.height = height

        val desiredX = x - width / 2
        val desiredY = y

        // Horizontal clamp: with a 1000 px screen, a 400 px popup and x 900, desiredX is 700 and
        // is clamped to 600, so the right edge meets the screen edge.
        val finalX = desiredX.coerceIn(0, screenWidth - width)
        // A popup that would run past the bottom flips above the point. With no room above either,
        // it is pinned to the bottom but never above 0. For example, a 2000 px screen, a 500 px
        // popup and y 1800 give 1300.
        val finalY: Int = if (screenHeight - desiredY < height) {
            if (desiredY >= height) desiredY - height else (screenHeight - height).coerceAtLeast(0)
        } else desiredY

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, finalX, finalY)
    }
}
