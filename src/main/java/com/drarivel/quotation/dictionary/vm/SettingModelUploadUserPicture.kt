/*
 * Builds a multipart form with the file at the given path under the part name "file", typed by the
 * model's getImageMediaType. It then posts the form synchronously on BaseClient's shared OkHttp
 * client to the profile-picture path under urlYD(). The outcome goes to the model's
 * uploadProfilePictureLiveData.
 */
package com.drarivel.quotation.dictionary.vm

import com.briralin.library.ext.xloge
import com.briralin.library.net.BaseClient
import com.briralin.library.net.urlYD
import java.io.File
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Uploads the picture at [image] (a local file path) as the user's avatar and posts whether the
 * server took it.
 */
fun uploadUserPictureTask(image: String, model: SettingModel) {
    val file = File(image)
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("file", file.name, file.asRequestBody(model.getImageMediaType(file)))
        .build()
    val request = Request.Builder().url(urlYD() + "api/v1/user/update/profilePicture").post(body).build()
    // execute blocks until the server answers, so callers run this function off the main thread.
    try {
        // use closes the response. Any HTTP status outside 2xx posts false.
        BaseClient.mOkHttpClient.newCall(request).execute().use { response ->
            model.uploadProfilePictureLiveData.postValue(response.isSuccessful)
        }
    } catch (e: Exception) {
        // Network errors, and a file that cannot be read while the body is written, end here and
        // post false.
        xloge("upload picture failed ${e.message}")
        model.uploadProfilePictureLiveData.postValue(false)
    }
}
