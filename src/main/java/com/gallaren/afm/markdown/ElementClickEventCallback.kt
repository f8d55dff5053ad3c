package com.gallaren.afm.markdown

import android.view.View
import com.gallaren.afm.markdown.html.SpanTextClickableSpan
import com.gallaren.afm.markdown.model.EventModel

/**
 * Taps on the elements a [MarkdownTextView] renders, and the elements it has shown.
 */
interface ElementClickEventCallback {

    /** An image `![description](imageUrl)` was tapped. */
    fun onImageClicked(imageUrl: String?, description: String?)

    /**
     * Any clickable element was tapped. Returning true consumes the tap, so the element's own
     * callback ([onLinkClicked], [onFootnoteClicked], [onImageClicked]) is not called.
     */
    fun onTextClickableSpanClicked(
        widget: View?,
        linkUrl: String?,
        type: String?,
        clickableTextType: SpanTextClickableSpan.ClickableTextType?
    ): Boolean

    /**
     * A link `[text](link)` was tapped; params hold "link" and "text". Returning false lets the
     * view open an http(s) link itself.
     */
    fun onLinkClicked(params: Map<String, Any>?): Boolean

    /** A footnote reference `[^index]` was tapped. */
    fun onFootnoteClicked(index: String)

    /** Clickable elements that became visible with the last text set, each reported once. */
    fun exposureSpmBehavior(eventModelList: MutableList<EventModel>?)
}
