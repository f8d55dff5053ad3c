/*
 * Runs a feedback screen where the user types text, optionally picks screenshots and submits them
 * through SettingModel. Picked images sit in a horizontal list that ends with one placeholder item
 * whose image is null; tapping it asks for album permission and opens a picker limited to the
 * remaining slots. On submit with images, the model is asked for upload info once per image, each
 * value on resultFlow drives one OSS upload, and the text is submitted only after every upload's
 * URL has come back. A true value on feedbackLiveData closes the loading dialog and the screen.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.brilavo.wedialog.dialogs.CustomDialog
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.ext.xloge
import com.briralin.library.ext.xlogd
import com.briralin.library.permission.OnPermissionCallback
import com.briralin.library.permission.XXPermissions
import com.briralin.library.utils.LinearSpaceItemDecorationUtil
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivitySettingFeedbackBinding
import com.drarivel.quotation.dictionary.databinding.DialogOpenPermissionTipsBinding
import com.drarivel.quotation.dictionary.entity.FeedbackPictureBean
import com.drarivel.quotation.dictionary.filesPicker.ImagePickerNumActivity
import com.drarivel.quotation.dictionary.ui.adapter.FeedbackPictureAdapter
import com.drarivel.quotation.dictionary.utils.OSSUploadHelper
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.vm.SettingModel
import kotlinx.coroutines.launch

class FeedbackActivity : BaseModelActivity<SettingModel, ActivitySettingFeedbackBinding>() {
    
    /**
     * Uploaded image URLs in completion order; cleared at each submit, and its size is compared
     * with the picture count to decide when every upload has finished.
     */
    val imageUrlList = arrayListOf<String>()
    
    /**
     * Starts with only the placeholder item; the callback's data is the tapped item and code picks
     * the action.
     */
    private val mAdapter: FeedbackPictureAdapter by lazy {
        FeedbackPictureAdapter(this, getPictureList()) { data, _, code, _ ->
            when (code) {
                1005 -> {
                    // Only the placeholder, the item with no image, opens the album.
                    if (data.image == null) {
                        // itemCount includes the placeholder, so fewer than 4 means fewer than 3
                        // pictures; with 3 pictures (4 items) the label reads 3/3 and a toast
                        // shows instead.
                        if (mAdapter.itemCount < 4) {
                            checkPermissionAndOpenAlbum()
                        } else {
                            binding.tvPictureNum.text = "上传截图（${mAdapter.itemCount - 1}/3）"
                            ToastUtil.show("上传图片已达上限")
                        }
                    }
                }
                // Removes the tapped item and recounts; the label subtracts 1 for the placeholder,
                // e.g. 3 items left gives 2/3.
                1006 -> {
                    mAdapter.mItems.remove(data)
                    binding.tvPictureNum.text = "上传截图（${mAdapter.itemCount - 1}/3）"
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.rvPicture.adapter = mAdapter
        binding.rvPicture.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val spaceItemDecorationUtil = LinearSpaceItemDecorationUtil(0, 5, false, false)
        // Adds the spacing decoration only once so a repeated initView does not stack extra gaps.
        if (binding.rvPicture.itemDecorationCount == 0) {
            binding.rvPicture.addItemDecoration(spaceItemDecorationUtil)
        }
        binding.ivBack.clickWithLimit { finish() }
        binding.etFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Shows the current length against 300 and warns once the text reaches exactly 300
            // characters.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvNum.text = "${s?.length}/300"
                if (s?.length == 300) {
                    ToastUtil.showLong("输入达字数上限")
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.tvSubmit.clickWithLimit {
            if (binding.etFeedback.text.isNotEmpty()) {
                WeDialog.loading(this, "上传中")
                // More than one item means at least one picture besides the placeholder, so
                // uploads run first and the text is submitted from the upload callback in
                // observeModel; otherwise it is submitted right away with no image list.
                if (mAdapter.mItems.size > 1) {
                    imageUrlList.clear()
                    mAdapter.mItems.filter { it.image != null }.forEach { item ->
                        viewModel.getOSSInfo(item.image!!)
                    }
                } else {
                    viewModel.submitFeedBack(binding.etFeedback.text.toString(), null, binding.etContact.text.toString())
                }
            } else {
                ToastUtil.show("请输入反馈内容")
            }
        }
    }

    private fun checkPermissionAndOpenAlbum() {
        val lists: MutableList<String> = mutableListOf()
        // Android 13 and later use READ_MEDIA_IMAGES for gallery access; older versions need
        // READ_EXTERNAL_STORAGE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            lists += Manifest.permission.READ_MEDIA_IMAGES
        } else {
            lists += Manifest.permission.READ_EXTERNAL_STORAGE
        }
        XXPermissions.with(this).permission(lists)
                .permissionTitle(getString(com.briralin.library.R.string.album_permission_title))
                .permissionTip(getString(com.briralin.library.R.string.album_permission_tip))
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        if (allGranted) {
                            // Picker limit is 4 minus itemCount, e.g. 1 picture plus placeholder
                            // (2 items) allows 2 more.
                            ImagePickerNumActivity.start(this@FeedbackActivity, 4 - mAdapter.itemCount, REQUEST_CODE)
                        }
                    }

                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        // Only when the user chose not to be asked again does a dialog offer to
                        // open the settings page for these permissions; a plain denial does
                        // nothing.
                        if (doNotAskAgain) {
                            CustomDialog.Builder(this@FeedbackActivity)
                                    .setCancelable(true)
                                    .layout(R.layout.dialog_open_permission_tips)
                                    .show { dialog, dialogView, bundle ->
                                        val dialogBinding = DialogOpenPermissionTipsBinding.bind(dialogView)
                                        dialogBinding.tvCancel.clickWithLimit {
                                            dialog.dismiss()
                                        }
                                        dialogBinding.tvEdit.clickWithLimit {
                                            XXPermissions.startPermissionActivity(this@FeedbackActivity, permissions)
                                            dialog.dismiss()
                                        }
                                    }
                        }
                    }
                })
    }

    companion object {
        /**
         * Must match the request code checked in onActivityResult to recognise the picker's
         * result.
         */
        const val REQUEST_CODE = 2003
    }

    /**
     * 响应状态事件
     */
    override fun onReceivedStateEvent(
            type: Int,
            msg: String
    ) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pans the window instead of resizing it so the focused input stays visible above the
        // keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun observeModel() {
        viewModel.feedbackLiveData.observe(this) {
            if (it) {
                WeDialog.dismiss()
                finish()
            }
        }
        // repeatOnLifecycle collects only while the screen is at least STARTED and restarts
        // collection when it returns there.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.resultFlow.collect {
                    // A new upload helper is built for every emission from that emission's own
                    // credentials, endpoint and region.
                    val util = OSSUploadHelper(
                            it.accessKeyId,
                            it.accessKeySecret,
                            it.securityToken,
                            it.endpoint,
                            it.region,
                            this@FeedbackActivity
                    )
                    val listener = object : OSSProgressCallback<PutObjectRequest> {
                        override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                            xlogd("currentSize: $currentSize totalSize: $totalSize")
                        }
                    }
                    util.simpleAsynUpload(it.bucket, it.uploadPath, it.fileUri, listener,
                            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                                    // it is the emission that started this upload, so its
                                    // uploadUrl is the one recorded.
                                    imageUrlList.add(it.uploadUrl)
                                    // Pictures equal mItems.size minus the placeholder; e.g. with
                                    // 2 pictures (3 items) the submit fires when the second URL
                                    // arrives, whichever upload finishes last.
                                    if (imageUrlList.size == mAdapter.mItems.size -1) {
                                        viewModel.submitFeedBack(binding.etFeedback.text.toString(), imageUrlList, binding.etContact.text.toString())
                                    }
                                    xlogd("imageUpLoad:UploadSuccess")
                                }

                                // Logs the client error stack and the service error fields, then
                                // tells the user and closes the loading dialog.
                                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                                    clientException?.printStackTrace()
                                    serviceException?.let { e ->
                                        xloge("ErrorCode:${e.errorCode}")
                                        xloge("RequestId:${e.requestId}")
                                        xloge("HostId:${e.hostId}")
                                        xloge("RawMessage:${e.rawMessage}")
                                    }
                                    ToastUtil.show("上传失败，请稍后再试")
                                    WeDialog.dismiss()
                                }
                            })
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful return from the picker started with REQUEST_CODE.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // The picker returns its selection as a JSON list of Image under the imageJson extra.
            val json = data?.getStringExtra("imageJson")
            val type = object : TypeToken<List<Image>>() {}.type
            val imageList: List<Image> = Gson().fromJson(json, type)
            imageList.forEach {
                mAdapter.addItem(FeedbackPictureBean(it))
            }
            // Removes the old placeholder and appends a new one so it stays last after the new
            // pictures.
            mAdapter.mItems.find { it.image == null }?.let {
                mAdapter.mItems.remove(it)
            }
            mAdapter.addItem(FeedbackPictureBean())
            binding.tvPictureNum.text = "上传截图（${mAdapter.itemCount - 1}/3）"
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Initial list holding just the placeholder item.
     */
    private fun getPictureList() = mutableListOf(
        FeedbackPictureBean()
    )
}
