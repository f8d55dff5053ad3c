/*
 * Opens the create and edit screens for knowledge bases and holds the logic those screens share:
 * create, delete and update calls through the view model, plus uploading a cover image to Alibaba
 * OSS. startAct picks the personal or organization subclass from the type code and, when given a
 * bean, marks edit mode. onCreate reads those extras and starts collecting OSS credentials from
 * the view model. A picked image goes from onActivityResult through getOSSInfo to resultFlow,
 * where the upload runs and hands its URL to the subclass through imageUploadFinish.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.briralin.library.ext.xlogd
import com.briralin.library.ext.xloge
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.entity.Type
import com.drarivel.quotation.dictionary.utils.OSSUploadHelper
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.vm.KnowledgeModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Subclasses supply the layout and react to a picked image and to a finished upload; this class
 * keeps the picked image, the edit flag and the bean they read.
 */
abstract class KnowledgeCreateActivity<VM : KnowledgeModel, VB : ViewBinding> : BaseModelActivity<VM, VB>() {
    companion object {
        /**
         * Opens an existing knowledge base for editing: the bean travels as a Serializable extra
         * and the edit flag is set to true. A type code that matches neither PERSONAL nor
         * ORGANIZATION starts nothing.
         */
        fun startAct(context: Context, knowledgeBean: KnowledgeBean) {
            if (knowledgeBean.type==Type.PERSONAL.code) {
                val intent = Intent(context, KnowledgePersonalCreateActivity::class.java).apply {
                    putExtra("extra_knowledge_data", knowledgeBean)
                    putExtra("extra_is_edit_mode", true)
                }
                context.startActivity(intent, null)
            }else if(knowledgeBean.type==Type.ORGANIZATION.code){
                val intent = Intent(context, KnowledgeOrganizationCreateActivity::class.java).apply {
                    putExtra("extra_knowledge_data", knowledgeBean)
                    putExtra("extra_is_edit_mode", true)
                }
                context.startActivity(intent, null)
            }
        }

        /**
         * Opens an empty create screen with no bean and no edit flag, so onCreate leaves isEdit
         * false and knowledgeBean null.
         */
        fun startAct(context: Context, code: Int) {
            if (code==Type.PERSONAL.code) {
                context.startActivity(Intent(context, KnowledgePersonalCreateActivity::class.java), null)
            }else if(code==Type.ORGANIZATION.code){
                context.startActivity(Intent(context, KnowledgeOrganizationCreateActivity::class.java), null)
            }
        }
    }

    /**
     * Request code the image picker is launched with; onActivityResult ignores results that carry
     * any other code.
     */
    protected val REQUEST_CODE = 145146
    /**
     * Holds only the first image of the latest pick and stays null until a pick returns at least
     * one image.
     */
    protected var selectImage: Image? = null
    protected var isEdit: Boolean = false

    protected var knowledgeBean: KnowledgeBean? = null

    abstract fun selectImageResult()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, so the fields are already set when the base
        // class's onCreate runs. The as? cast leaves knowledgeBean null when the extra is missing
        // or of another type.
        isEdit = intent.getBooleanExtra("extra_is_edit_mode", false)
        knowledgeBean = intent.getSerializableExtra("extra_knowledge_data") as? KnowledgeBean
        super.onCreate(savedInstanceState)
        // Called once here; a second call would add another collector and start a duplicate upload
        // for each emission.
        observeCustomModel()
    }

    /**
     * visibility defaults to 1 and authorizedUserIds to null. The view model takes name before
     * coverUrl, so the argument order differs between the two calls. On success the screen closes
     * and an event with isCreate set is posted.
     */
    fun createKnowledge(
        createType: Int,
        coverUrl: String?,
        name: String,
        destination: String,
        visibility: Int? = 1,
        authorizedUserIds: List<String>? = null
    ) {
        getViewModel().createKnowledge(createType,name,coverUrl,destination,visibility,authorizedUserIds) {
            finish()
            EventBus.getDefault().post(KnowledgeActivity.Event().apply { isCreate = true })
        }
    }

    /**
     * Does nothing when there is no bean or the bean has no repoId, as in create mode.
     */
    fun deleteKnowledge(){
        knowledgeBean?.repoId?.let { id ->
            getViewModel().deleteKnowledge(id){
                finish()
                EventBus.getDefault().post(KnowledgeActivity.Event().apply { isDelete = true })
            }
        }
    }

    /**
     * Uses the same repoId guard as deleteKnowledge. Unlike create and delete, a successful update
     * keeps the screen open and only posts an event with isConfig set.
     */
    fun setKnowledge(name: String,coverUrl: String? = null,description : String? = null){
        knowledgeBean?.repoId?.let { id ->
            getViewModel().setKnowledge(id,name,coverUrl,description){
                EventBus.getDefault().post(KnowledgeActivity.Event().apply { isConfig = true })
            }
        }
    }


    /**
     * Receives the URL of the uploaded image from the OSS success callback.
     */
    protected abstract fun imageUploadFinish(uploadUrl: String)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // The picker returns its selection as a JSON array of Image under "imageJson". A
                // TypeToken is used so that Gson keeps the element type of the list.
                val imageJson: String? = data?.getStringExtra("imageJson")
                val images: List<Image> = Gson().fromJson(
                    imageJson,
                    object : TypeToken<List<Image>>() {}.type
                )
                // An empty list leaves the previous selection untouched.
                if (images.isNotEmpty()) {
                    selectImage = images[0]
                    selectImageResult()
                    // In create mode the image is only passed to selectImageResult. The OSS
                    // credential request, and with it the upload, starts here only when editing.
                    if (isEdit) {
                        getViewModel().getOSSInfo(selectImage!!)
                    }
                }
            }
        }
    }

    fun observeCustomModel() {
        lifecycleScope.launch {
            // Each OSS credential set from the view model triggers an upload of the selected image
            getViewModel().resultFlow.collect {
                // A new helper is built for each emission because each emission carries its own
                // access key, secret and security token.
                val ossUploadHelper = OSSUploadHelper(
                    it.accessKeyId,
                    it.accessKeySecret,
                    it.securityToken,
                    it.endpoint,
                    it.region,
                    this@KnowledgeCreateActivity
                )
                ossUploadHelper.simpleAsynUpload(
                    it.bucket,
                    it.uploadPath,
                    it.fileUri,
                    object : OSSProgressCallback<PutObjectRequest> {
                        override fun onProgress(
                            request: PutObjectRequest?,
                            currentSize: Long,
                            totalSize: Long
                        ) {
                            // Progress is only logged; no UI is updated.
                            xlogd("currentSize: $currentSize totalSize: $totalSize")
                        }
                    },
                    object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(
                            request: PutObjectRequest?,
                            result: PutObjectResult?
                        ) {
                            xlogd("imageUpLoad:UploadSuccess" + it.uploadUrl)
                            // it still refers to the emission that started this upload, so the
                            // reported URL belongs to this upload's path.
                            imageUploadFinish(it.uploadUrl)
                        }

                        override fun onFailure(
                            request: PutObjectRequest?, clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            clientException?.printStackTrace()
                            if (serviceException != null) {
                                xloge("ErrorCode:${serviceException.errorCode}")
                                xloge("RequestId:${serviceException.requestId}")
                                xloge("HostId:${serviceException.hostId}")
                                xloge("RawMessage:${serviceException.rawMessage}")
                            }
                            // Shows a fixed upload-failure message and then dismisses the
                            // WeDialog.
                            ToastUtil.show("上传失败，请稍后再试")
                            WeDialog.dismiss()

                        }
                    })
            }
        }
    }

}
