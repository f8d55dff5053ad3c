package com.drarivel.quotation.dictionary.utils

import android.net.Uri
import com.briralin.library.net.urlH5YD
import com.briralin.library.net.urlProofreadingYD

/**
 * Addresses of the H5 pages the app opens in its web view. The values go in as query parameters,
 * encoded.
 */
object UrlUtils {

    /**
     * The source page of a proof-reading hit: urlProofreadingYD() with type (the kind of source,
     * e.g. "9"), id (the document id) and text (the hit's text, to be marked on the page).
     */
    fun buildProofreadingUrl(type: String, id: String, text: String): String {
        return Uri.parse(urlProofreadingYD()).buildUpon()
            .appendQueryParameter("type", type)
            .appendQueryParameter("id", id)
            .appendQueryParameter("text", text)
            .build()
            .toString()
    }

    /**
     * The background-and-context page of a hot topic: urlH5YD() with simiId and fromCollection.
     */
    fun buildHotClueUrl(simiId: String, fromCollection: String): String {
        return Uri.parse(urlH5YD()).buildUpon()
            .appendQueryParameter("simiId", simiId)
            .appendQueryParameter("fromCollection", fromCollection)
            .build()
            .toString()
    }
}
