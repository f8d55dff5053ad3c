/*
 * Works like the image variant, but takes the file size from a content URI and sets both the URI
 * string and the name on the token info before emitting it.
 */
package com.drarivel.quotation.dictionary.vm

import android.content.Context
import android.net.Uri
import com.briralin.library.utils.FileUtil
import com.drarivel.quotation.dictionary.net.YDCaller

suspend fun getOSSInfoFromUri(
    name: String,
    context: Context,
    uri: Uri,
    model: KnowledgeModel
) {
    val params: HashMap<String, Any> = HashMap()
    params["fileName"] = name
    params["fileSize"] = FileUtil.getFileSizeFromUri(context, uri)
    val res = YDCaller.api.getOssTokenInfo(params)
    // Nothing is emitted when the data is null.
    if (res.data != null) {
        res.data!!.fileUri = uri.toString()
        res.data!!.fileName = name
        model._resultFlow.emit(res.data)
    }
}
