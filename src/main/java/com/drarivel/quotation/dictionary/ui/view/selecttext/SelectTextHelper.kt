package com.drarivel.quotation.dictionary.ui.view.selecttext

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemSelectTextPopBinding
import com.drarivel.quotation.dictionary.databinding.PopSelecttextOperateBinding

/**
 * Long-press text selection on a TextView.
 *
 * A long press is handed to [ReadClickListener.longClick] with its screen position (the caller
 * shows its own menu there); [showSelectView] then selects the whole text and shows two handles to
 * adjust the selection and a small menu to copy it or have it read out
 * ([ReadClickListener.clicked]). A tap clears a selection, or else goes to
 * [OnSelectListenerImpl.onClick]. [reset] clears the selection and hides everything.
 */
class SelectTextHelper private constructor(builder: Builder) {

    interface ReadClickListener {
        /** "Read" was chosen for the selected text. */
        fun clicked(string: String)

        /** The text was long-pressed at this screen position. */
        fun longClick(x: Int, y: Int)
    }

    open class OnSelectListenerImpl {
        /** The text was tapped while nothing was selected. */
        open fun onClick(v: View?, originalContent: CharSequence?) {}

        /** The selection changed to [content]. */
        open fun onTextSelected(content: CharSequence?) {}

        /** The selection was cleared. */
        open fun onDismiss() {}
    }

    class Builder(
        internal val textView: TextView,
        internal val readClickListener: ReadClickListener
    ) {
        @ColorInt
        internal var selectedColor: Int = Color.parseColor("#401677FF")

        @ColorInt
        internal var cursorHandleColor: Int = Color.parseColor("#1677FF")

        internal var cursorHandleSizeDp: Float = 20f

        fun setSelectedColor(@ColorInt color: Int) = apply { selectedColor = color }

        fun setCursorHandleColor(@ColorInt color: Int) = apply { cursorHandleColor = color }

        fun setCursorHandleSizeInDp(dp: Float) = apply { cursorHandleSizeDp = dp }

        fun build(): SelectTextHelper = SelectTextHelper(this)
    }

    private val textView = builder.textView
    private val context: Context = textView.context
    private val readClickListener = builder.readClickListener
    private val selectedColor = builder.selectedColor
    private val handleColor = builder.cursorHandleColor
    private val handleSize = (builder.cursorHandleSizeDp * context.resources.displayMetrics.density).toInt()

    private var selectListener: OnSelectListenerImpl? = null

    private var selectionStart = -1
    private var selectionEnd = -1
    private val selectionSpan = BackgroundColorSpan(selectedColor)

    /** The two handles, made on the first selection. */
    private val handles = lazy { CursorHandle(isStart = true) to CursorHandle(isStart = false) }
    private var operateWindow: PopupWindow? = null

    private var touchX = 0
    private var touchY = 0
    private var lastDownX = 0f
    private var lastDownY = 0f

    /** True while a handle is dragged; the menu stays hidden until it is let go. */
    private var handleDragging = false

    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { updatePositions() }

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
            reset()
        }
    }

    init {
        // Callers keep the helper in the view's tag; a view that is bound again gets a new
        // helper, which takes over from the old one.
        (textView.tag as? SelectTextHelper)?.detach()
        attach()
    }

    fun setSelectListener(listener: OnSelectListenerImpl?) {
        selectListener = listener
    }

    /** Selects the whole text and shows the handles and the copy/read menu. */
    fun showSelectView() {
        val length = textView.text?.length ?: 0
        if (length == 0) return
        select(0, length)
    }

    /** Clears the selection and hides the handles and the menu. */
    fun reset() {
        val hadSelection = isSelecting()
        (textView.text as? Spannable)?.removeSpan(selectionSpan)
        selectionStart = -1
        selectionEnd = -1
        dismissHandles()
        operateWindow?.dismiss()
        operateWindow = null
        if (hadSelection) selectListener?.onDismiss()
    }

    fun isSelecting(): Boolean = selectionStart in 0 until selectionEnd

    @SuppressLint("ClickableViewAccessibility")
    private fun attach() {
        textView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                touchX = event.rawX.toInt()
                touchY = event.rawY.toInt()
                lastDownX = event.x
                lastDownY = event.y
            }
            false
        }
        textView.setOnLongClickListener {
            reset()
            readClickListener.longClick(touchX, touchY)
            true
        }
        textView.setOnClickListener {
            when {
                isSelecting() -> reset()
                // A tap on a link or footnote belongs to that element.
                isOnClickableSpan(lastDownX, lastDownY) -> Unit
                else -> selectListener?.onClick(textView, textView.text)
            }
        }
        textView.addOnAttachStateChangeListener(attachListener)
        if (textView.isAttachedToWindow) {
            textView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }
    }

    private fun detach() {
        reset()
        textView.removeOnAttachStateChangeListener(attachListener)
        textView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    private fun isOnClickableSpan(x: Float, y: Float): Boolean {
        val spanned = textView.text as? Spannable ?: return false
        val offset = offsetAt(x, y) ?: return false
        return spanned.getSpans(offset, offset, ClickableSpan::class.java).isNotEmpty()
    }

    /** The text offset under a point in the view's own coordinates. */
    private fun offsetAt(x: Float, y: Float): Int? {
        val layout: Layout = textView.layout ?: return null
        val line = layout.getLineForVertical((y - textView.totalPaddingTop + textView.scrollY).toInt())
        return layout.getOffsetForHorizontal(line, x - textView.totalPaddingLeft + textView.scrollX)
    }

    private fun select(start: Int, end: Int) {
        val text = textView.text
        if (text !is Spannable) {
            // Selection needs a Spannable to carry the highlight.
            textView.setText(text, TextView.BufferType.SPANNABLE)
        }
        val spannable = textView.text as Spannable
        selectionStart = start.coerceIn(0, spannable.length)
        selectionEnd = end.coerceIn(selectionStart, spannable.length)
        spannable.setSpan(selectionSpan, selectionStart, selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        selectListener?.onTextSelected(selectedText())
        updatePositions()
    }

    private fun selectedText(): String {
        val text = textView.text ?: return ""
        if (!isSelecting() || selectionEnd > text.length) return ""
        return text.subSequence(selectionStart, selectionEnd).toString()
    }

    /** Places the handles under the selection ends and the menu above it. */
    private fun updatePositions() {
        if (!isSelecting()) return
        val layout = textView.layout
        if (layout == null || !textView.isAttachedToWindow || !textView.isShown) {
            dismissHandles()
            operateWindow?.dismiss()
            return
        }
        handles.value.first.showAt(selectionStart)
        handles.value.second.showAt(selectionEnd)
        if (!handleDragging) showOperateWindow()
    }

    private fun dismissHandles() {
        if (handles.isInitialized()) {
            handles.value.first.dismiss()
            handles.value.second.dismiss()
        }
    }

    /** The screen position of the bottom of the character edge at [offset]. */
    private fun pointOf(offset: Int, top: Boolean = false): Pair<Int, Int> {
        val layout = textView.layout
        val location = IntArray(2)
        textView.getLocationOnScreen(location)
        val line = layout.getLineForOffset(offset)
        val x = layout.getPrimaryHorizontal(offset) + textView.totalPaddingLeft - textView.scrollX + location[0]
        val y = (if (top) layout.getLineTop(line) else layout.getLineBottom(line)) +
            textView.totalPaddingTop - textView.scrollY + location[1]
        return x.toInt() to y
    }

    private fun showOperateWindow() {
        val window = operateWindow ?: createOperateWindow().also { operateWindow = it }
        val content = window.contentView
        content.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val width = content.measuredWidth
        val height = content.measuredHeight
        val screenWidth = context.resources.displayMetrics.widthPixels
        val (startX, startTop) = pointOf(selectionStart, top = true)
        val (_, endBottom) = pointOf(selectionEnd)
        val x = (startX - width / 2).coerceIn(0, (screenWidth - width).coerceAtLeast(0))
        // Above the first selected line, or below the last one (past its handle) if no room.
        val y = if (startTop - height >= 0) startTop - height else endBottom + handleSize + handleSize / 2
        if (window.isShowing) {
            window.update(x, y, -1, -1)
        } else {
            window.showAtLocation(textView, Gravity.NO_GRAVITY, x, y)
        }
    }

    private fun createOperateWindow(): PopupWindow {
        val binding = PopSelecttextOperateBinding.inflate(LayoutInflater.from(context))
        val items = listOf(
            OperateItem(R.mipmap.ic_copy, R.string.str_answer_copy) {
                copy(selectedText())
                reset()
            },
            OperateItem(R.mipmap.ic_speak, R.string.str_answer_read) {
                val selected = selectedText()
                reset()
                readClickListener.clicked(selected)
            }
        )
        binding.rvContent.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvContent.adapter = OperateAdapter(items)
        return PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        ).apply {
            isClippingEnabled = false
        }
    }

    private fun copy(text: String) {
        if (text.isEmpty()) return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        Toast.makeText(context, R.string.str_answer_copy_success, Toast.LENGTH_SHORT).show()
    }

    /** Moves one end of the selection to the text under a screen point; the ends never cross. */
    private fun moveHandle(isStart: Boolean, rawX: Int, rawY: Int) {
        if (!isSelecting()) return
        val location = IntArray(2)
        textView.getLocationOnScreen(location)
        val offset = offsetAt((rawX - location[0]).toFloat(), (rawY - location[1]).toFloat()) ?: return
        val start = if (isStart) offset.coerceAtMost(selectionEnd - 1) else selectionStart
        val end = if (isStart) selectionEnd else offset.coerceAtLeast(selectionStart + 1)
        if (start == selectionStart && end == selectionEnd) return
        (textView.text as? Spannable)?.removeSpan(selectionSpan)
        select(start, end)
    }

    private class OperateItem(
        @DrawableRes val icon: Int,
        @StringRes val label: Int,
        val action: () -> Unit
    )

    private class OperateAdapter(private val items: List<OperateItem>) :
        RecyclerView.Adapter<OperateAdapter.Holder>() {

        class Holder(val binding: ItemSelectTextPopBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            ItemSelectTextPopBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.binding.ivPopIcon.setImageResource(item.icon)
            holder.binding.tvPopFunc.setText(item.label)
            holder.binding.llPopItem.setOnClickListener { item.action() }
        }
    }

    /** One selection handle: a dot below the selection end, dragged to move that end. */
    private inner class CursorHandle(private val isStart: Boolean) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = handleColor }
        private val window = PopupWindow(this, handleSize, handleSize + handleSize / 2, false).apply {
            isClippingEnabled = false
        }
        private var grabX = 0f
        private var grabY = 0f

        override fun onDraw(canvas: Canvas) {
            val r = handleSize / 2f
            val stemWidth = r / 3
            // A stem up to the text, then the round grip.
            canvas.drawRect(r - stemWidth / 2, 0f, r + stemWidth / 2, r, paint)
            canvas.drawCircle(r, r + r, r, paint)
        }

        fun showAt(offset: Int) {
            val (x, y) = pointOf(offset)
            val left = x - handleSize / 2
            if (window.isShowing) {
                window.update(left, y, -1, -1)
            } else {
                window.showAtLocation(textView, Gravity.NO_GRAVITY, left, y)
            }
        }

        fun dismiss() {
            if (window.isShowing) window.dismiss()
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    grabX = event.x
                    grabY = event.y
                    handleDragging = true
                    operateWindow?.dismiss()
                }
                MotionEvent.ACTION_MOVE -> {
                    // The point at the handle's tip, just above the line bottom it hangs from.
                    val tipX = event.rawX - grabX + handleSize / 2f
                    val tipY = event.rawY - grabY - 1
                    moveHandle(isStart, tipX.toInt(), tipY.toInt())
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    handleDragging = false
                    updatePositions()
                }
            }
            return true
        }
    }
}
