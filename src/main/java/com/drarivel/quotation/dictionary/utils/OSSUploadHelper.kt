/*
 * Uploads a local file to an OSS bucket using temporary STS credentials. The six-argument
 * constructor builds the credential provider and client once and sets the region. simpleAsynUpload
 * wraps each file in a put request and hands it to that shared client.
 */
package com.drarivel.quotation.dictionary.utils

import android.content.Context
import android.net.Uri

import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

class OSSUploadHelper() {

    private lateinit var ossClient: OSSClient
    private lateinit var ossProvider: OSSCredentialProvider

    /**
     * Use this constructor rather than the empty one, since both lateinit fields are assigned only
     * here and reading them unset throws.
     */
    constructor(
        accessKeyId: String,
        accessKeySecret: String,
        securityToken: String,
        endpoint: String,
        region: String,
        context: Context
    ) : this() {
        ossProvider =
            OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        ossClient =
            OSSClient(context, endpoint, ossProvider)
        ossClient.setRegion(region)
    }

    /**
     * 简单上传
     */
    fun simpleAsynUpload(
        bucket: String,
        uploadPath: String,
        fileUri: String,
        processListener: OSSProgressCallback<PutObjectRequest>? = null,
        completedListener: OSSCompletedCallback<PutObjectRequest, PutObjectResult>? = null
    ) {
        // uploadPath is used as the object key inside bucket, and fileUri is read with Uri.parse.
        val put = PutObjectRequest(bucket, uploadPath, Uri.parse(fileUri))

        put.progressCallback = processListener
        // This returns at once, and the outcome arrives only through completedListener, so passing
        // null leaves the caller with no result.
        ossClient.asyncPutObject(put, completedListener)

    }

}
