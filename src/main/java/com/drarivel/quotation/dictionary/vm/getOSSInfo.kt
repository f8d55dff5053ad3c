/*
 * Requests upload token info for a picked image, tags it with the image URI and emits it on the
 * model's flow.
 */
package com.drarivel.quotation.dictionary.vm

import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.drarivel.quotation.dictionary.net.YDCaller
import java.io.File

suspend fun getOSSInfo(
    image: Image,
    model: KnowledgeModel
) {
    val params: HashMap<String, Any> = HashMap()
    params["fileName"] = image.name
    params["fileSize"] = File(image.path).length()
    val res = YDCaller.api.getOssTokenInfo(params)
    // Nothing is emitted when the response carries no data.
    if (res.data != null) {
        res.data!!.fileUri = image.uri

        model._resultFlow.emit(res.data)
    }
}
