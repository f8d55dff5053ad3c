package com.drarivel.quotation.dictionary.utils

import android.util.Patterns
import java.net.URI

/**
 * Checks links typed by the user before they are added to a knowledge base.
 */
object UrlValidator {

    /**
     * A link is valid when, trimmed, it is an http or https address with a host that has a dot
     * (or is an IP address), as a parsed URI and as the platform's web-address pattern both agree.
     * For example "https://www.example.com/a?b=1" passes, "www.example.com", "ftp://x.org" and
     * "http://localhost" do not.
     */
    fun isValidUrlCombined(url: String): Boolean {
        val text = url.trim()
        if (text.isEmpty() || text.any { it.isWhitespace() }) return false
        val uri = try {
            URI(text)
        } catch (e: Exception) {
            return false
        }
        val scheme = uri.scheme?.lowercase() ?: return false
        if (scheme != "http" && scheme != "https") return false
        val host = uri.host ?: return false
        if (!host.contains('.')) return false
        return Patterns.WEB_URL.matcher(text).matches()
    }
}
