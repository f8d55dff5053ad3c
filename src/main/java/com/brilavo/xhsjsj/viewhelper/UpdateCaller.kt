/*
 * Singleton BaseCaller for VersionApi built with urlNews(); UpdateApkHelper calls getApi().
 */
package com.brilavo.xhsjsj.viewhelper

import com.briralin.library.net.BaseCaller
import com.briralin.library.net.urlNews

object UpdateCaller : BaseCaller<VersionApi>(urlNews(), VersionApi::class.java)
