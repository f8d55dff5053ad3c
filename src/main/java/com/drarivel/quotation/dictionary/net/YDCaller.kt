/*
 * Singleton caller built from urlYD() and the YDApi class.
 */
package com.drarivel.quotation.dictionary.net

import com.briralin.library.net.BaseCaller
import com.briralin.library.net.urlYD

object YDCaller : BaseCaller<YDApi>(urlYD(), YDApi::class.java)
