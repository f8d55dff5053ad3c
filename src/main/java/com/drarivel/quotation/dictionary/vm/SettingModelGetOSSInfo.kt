/*
 * Asks the server for upload credentials for a picked image, sending its name and on-disk size,
 * then attaches the image's URI to the returned data and emits it on the model's result flow.
 */
package com.drarivel.quotation.dictionary.vm

import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.drarivel.quotation.dictionary.net.YDCaller
import java.io.File

suspend fun getOssInfoTask(image: Image, model: SettingModel) {
    val map = HashMap<String, Any>()
    map.put("fileName", image.name)
    map.put("fileSize", File(image.path).length())
    val result = YDCaller.api.getOssTokenInfo(map)
    // Nothing is emitted when the response carries no data.
    result.data?.let {
        it.fileUri = image.uri
        model._resultFlow.emit(it)
    }
}
