/*
 * Shows one or more picked images or PDFs with a large preview and an editable text box, runs
 * batch OCR on all of them, and hands the text back to the caller. The ocrResults list is kept
 * index-parallel to selectedImages: batch LiveData results fill it by position, and the current
 * text box content is written back into it before switching thumbnails, leaving, or moving on.
 * With a single item the edited text is returned directly. With several items, OCRMergeActivity is
 * started and its merged list is forwarded as this screen's result.
 */
package com.drarivel.quotation.dictionary.filesPicker

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.put
import com.briralin.library.ext.xloge
import com.briralin.library.utils.LinearSpaceItemDecorationUtil
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityOcrBinding
import com.drarivel.quotation.dictionary.entity.OcrResponse
import com.drarivel.quotation.dictionary.ui.adapter.ThumbnailImageAdapter
import com.drarivel.quotation.dictionary.vm.OcrModel
import java.io.File

/**
 * initView wires listeners and lists before initData reads the intent and starts recognition, so
 * callbacks touching ocrResults rely on initData having run first.
 */
class OCRActivity : BaseModelActivity<OcrModel, ActivityOcrBinding>() {

    companion object {
        /**
         * Key for the Image list read in initData; both start helpers put the caller's list here.
         */
        const val EXTRA_SELECTED_IMAGES = "extra_selected_images"
        /**
         * Key for the returned ArrayList<String>; the same key is read back from
         * OCRMergeActivity's result.
         */
        const val EXTRA_OCR_RESULTS = "extra_ocr_results"
        /**
         * Read in initData with ENTRY_TYPE_DEFAULT as fallback; neither start helper here sets it.
         */
        const val EXTRA_ENTRY_TYPE = "extra_entry_type"
        const val REVIEW_MODEL = "reviewModel"

        // 入口类型常量
        const val ENTRY_TYPE_DEFAULT = 0
        /**
         * Only matter when there is one item, where setButtonTextByEntryType maps each value to a
         * button label.
         */
        const val ENTRY_TYPE_CHAT = 1
        const val ENTRY_TYPE_CHAT_XY = 2
        const val ENTRY_TYPE_EXAMINE = 3
        const val ENTRY_TYPE_OTHER = 4

        /**
         * Launches for a result; the caller receives EXTRA_OCR_RESULTS on RESULT_OK.
         */
        fun start(activity: Activity, selectedImages: ArrayList<Image>, requestCode: Int) {
            val intent = Intent(activity, OCRActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * 智能审查入口：传入 reviewModel
         */
        fun startForSmartReview(
            activity: Activity,
            selectedImages: ArrayList<Image>,
            requestCode: Int,
            reviewModel: Int
        ) {
            val intent = Intent(activity, OCRActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages)
            intent.put(REVIEW_MODEL, reviewModel)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Assigned in initData and never null afterwards; a missing extra becomes an empty list.
     */
    private lateinit var selectedImages: ArrayList<Image>
    /**
     * Slot i holds the editable text for selectedImages[i]; it can be shorter than selectedImages
     * until batch results or padding fill it.
     */
    private lateinit var ocrResults: ArrayList<String>
    /**
     * Index into both selectedImages and ocrResults for the item shown in the large preview.
     */
    private var currentImageIndex = 0
    private var hasOcrCallbackInvoked = false
    private val thumbnailAdapter by lazy { ThumbnailImageAdapter() }
    private val pdfPageAdapter by lazy { PdfPageAdapter() }
    private var entryType: Int = ENTRY_TYPE_DEFAULT

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.setOnClickListener {
            handleBackPressed()
        }
        // System back and the toolbar back button share one path, so back first leaves editing
        // mode before it closes the screen.
        onBackPressedDispatcher.addCallback(this) {
            handleBackPressed()
        }

        // Both next buttons run the same action; btnSmallNext is only visible while the text box
        // has focus.
        binding.btnNext.setOnClickListener {
            // 下一步（只有一张图片时直接返回识别结果）
            goMergeOrProofreading()
        }

        binding.btnSmallNext.setOnClickListener {
            // 下一步（只有一张图片时直接返回识别结果）
            goMergeOrProofreading()
        }


        // 设置缩略图列表
        binding.rvThumbnails.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvThumbnails.addItemDecoration(LinearSpaceItemDecorationUtil(0, 5, true, true))
        binding.rvThumbnails.adapter = thumbnailAdapter

        // 设置PDF页面列表
        binding.rvPdfPages.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvPdfPages.adapter = pdfPageAdapter

        // 缩略图点击事件
        thumbnailAdapter.setOnItemClickListener { adapter, view, position ->
            // 保存当前图片的OCR结果
            if (ocrResults.size > currentImageIndex) {
                // Stores edits for the item being left before the text box is overwritten with the
                // clicked item's text.
                ocrResults[currentImageIndex] = binding.etOcrResult.text.toString()
            }

            val clickedImage = adapter.getItem(position)

            // 检查是否是PDF文件
            if (isPdfFile(clickedImage.uri)) {
                binding.ivLargeImage.visibility = View.GONE
                binding.rvPdfPages.visibility = View.VISIBLE
                renderPdfPreview(clickedImage.uri)
            } else {
                binding.ivLargeImage.visibility = View.VISIBLE
                binding.rvPdfPages.visibility = View.GONE
                pdfPageAdapter.clear()
                Glide.with(this).load(clickedImage.uri).into(binding.ivLargeImage)
            }

            // indexOf uses equals, so it returns the first matching entry in the list.
            currentImageIndex = selectedImages.indexOf(clickedImage)

            // 确保当前图片的OCR结果已经初始化
            while (ocrResults.size <= currentImageIndex) {
                ocrResults.add("")
            }
            binding.etOcrResult.setText(ocrResults[currentImageIndex])
        }

        // Focus toggles a compact editing layout; showType 2 makes back clear focus instead of
        // finishing.
        binding.etOcrResult.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.bigImgShow.visibility = View.GONE
                binding.tvTitle.visibility = View.GONE
                binding.selectedBottom.visibility = View.GONE
                binding.btnSmallNext.visibility = View.VISIBLE
                showType = 2
            } else {
                binding.bigImgShow.visibility = View.VISIBLE
                binding.tvTitle.visibility = View.VISIBLE
                binding.selectedBottom.visibility = View.VISIBLE
                binding.btnSmallNext.visibility = View.GONE
                showType = 1
            }
        }
    }

    /**
     * True only when exactly one item was passed in; it chooses between direct return and the
     * merge screen.
     */
    private var onlyOne = false
    /**
     * 1 is normal preview, 2 is editing mode set by the focus listener.
     */
    private var showType = 1

    override fun initData() {
        // 获取传入的图片列表
        val images = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, Image::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES)
        }
        // A null extra becomes an empty list, so later isNotEmpty checks skip preview and
        // recognition.
        selectedImages = images ?: arrayListOf()
        
        // 获取入口类型
        entryType = intent.getIntExtra(EXTRA_ENTRY_TYPE, ENTRY_TYPE_DEFAULT)

        // 初始化OCR结果列表
        ocrResults = arrayListOf()

        // With no items the preview stays empty and onlyOne stays false.
        if (selectedImages.isNotEmpty()) {
            // 显示第一张图片
            val firstImage = selectedImages[0]

            // 检查是否是PDF文件
            if (isPdfFile(firstImage.uri)) {
                binding.ivLargeImage.visibility = View.GONE
                binding.rvPdfPages.visibility = View.VISIBLE
                renderPdfPreview(firstImage.uri)
            } else {
                binding.ivLargeImage.visibility = View.VISIBLE
                binding.rvPdfPages.visibility = View.GONE
                Glide.with(this).load(firstImage.uri).into(binding.ivLargeImage)
            }

            // 设置缩略图列表
            thumbnailAdapter.submitList(selectedImages)
            // The thumbnail strip is hidden for one item because there is nothing to switch to.
            if (selectedImages.size == 1){
                //隐藏多余容器
                binding.rvThumbnails.visibility = View.GONE
                onlyOne = true
            }else{
                binding.rvThumbnails.visibility = View.VISIBLE
                onlyOne = false
            }
        }

        // 使用批量方法处理图片
        val uris = selectedImages.map { it.uri.toUri() }
        // All URIs go in one batch call, and results come back through ocrBatchResultLiveData in
        // the same order.
        if (uris.isNotEmpty()) {
            viewModel.recognizeImages(this, uris)
        }

        // 根据入口类型设置按钮文本
        setButtonTextByEntryType()
    }

    /**
     * 根据入口类型设置按钮文本
     * - 只有一张图片时按入口类型显示对应文本
     * - 多张图片时显示"合并"
     */
    private fun setButtonTextByEntryType() {
        // Must run after onlyOne is set in initData; for example, one item with entryType 1 shows
        // the send label, and any multi-item case shows merge.
        val buttonText = if (onlyOne){
            when (entryType) {
                ENTRY_TYPE_DEFAULT -> getString(R.string.str_common_hjsy)
                ENTRY_TYPE_CHAT -> getString(R.string.str_common_send)
                ENTRY_TYPE_CHAT_XY -> getString(R.string.str_common_xyqd)
                ENTRY_TYPE_EXAMINE -> getString(R.string.str_common_znsj)
                ENTRY_TYPE_OTHER -> getString(R.string.str_common_confirm)
                else -> getString(R.string.str_common_merge) // 默认显示"合并"
            }
        }else{
            getString(R.string.str_common_merge) // 多张图片，显示"合并"

        }

        binding.btnNext.text = buttonText
        binding.btnSmallNext.text = buttonText
    }

    /**
     * 检查文件是否是PDF
     */
    private fun isPdfFile(uriString: String): Boolean {
        // Checks run from cheapest to costliest and stop at the first match.
        val uri = uriString.toUri()
        val pathSegment = uri.lastPathSegment?.lowercase() ?: ""

        // 首先检查文件扩展名
        if (pathSegment.endsWith(".pdf")) {
            return true
        }

        // 如果路径中没有.pdf，尝试通过MIME类型检查
        try {
            // getType can throw for some providers; the failure is logged and the display-name
            // check still runs.
            val mimeType = contentResolver.getType(uri)
            if (mimeType == "application/pdf") {
                return true
            }
        } catch (e: Exception) {
            // 某些content:// URI可能无法获取MIME类型
            xloge("获取MIME类型失败: ${e.message}")
        }

        // 通过OpenableColumns获取文件名检查
        try {
            // The query can return null or an empty cursor, in which case the result is false; use
            // closes the cursor even on early return.
            val cursor = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val displayName = it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                    if (displayName.lowercase().endsWith(".pdf")) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // 忽略异常
        }

        return false
    }

    /**
     * 渲染PDF预览
     */
    private fun renderPdfPreview(uriString: String) {
        // Clears old pages right away so a previous document is not shown while the new one
        // renders off the main thread.
        pdfPageAdapter.clear()

        // 在后台线程中渲染PDF
        Thread {
            // Any failure while opening or rendering ends in showPdfError on the UI thread.
            try {
                val uri = uriString.toUri()
                val scheme = uri.scheme

                var fileDescriptor: ParcelFileDescriptor? = null

                when {
                    // content URIs go through the resolver; file URIs and bare paths are opened
                    // directly and need the file to exist.
                    scheme == ContentResolver.SCHEME_CONTENT -> {
                        // 处理 content:// URI
                        fileDescriptor = contentResolver.openFileDescriptor(uri, "r")
                    }
                    scheme == ContentResolver.SCHEME_FILE -> {
                        // 处理 file:// URI
                        val path = uri.path
                        if (path != null) {
                            val file = File(path)
                            if (file.exists()) {
                                fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                            } else {
                                xloge("文件不存在: $path")
                            }
                        }
                    }
                    else -> {
                        // 尝试直接打开（可能是文件路径）
                        val file = File(uriString)
                        if (file.exists()) {
                            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                        }
                    }
                }

                // Reached for an unreadable content URI, a missing file, or a file URI without a
                // path.
                if (fileDescriptor == null) {
                    xloge("无法获取 ParcelFileDescriptor")
                    runOnUiThread { showPdfError() }
                    return@Thread
                }

                // use closes the descriptor even if PdfRenderer or rendering throws.
                fileDescriptor.use { pfd ->
                    val renderer = PdfRenderer(pfd)
                    if (renderer.pageCount > 0) {
                        val pages = mutableListOf<PdfPageAdapter.PdfPage>()

                        for (i in 0 until renderer.pageCount) {
                            val page = renderer.openPage(i)

                            // 创建bitmap
                            val bitmap = Bitmap.createBitmap(
                                page.width,
                                page.height,
                                Bitmap.Config.ARGB_8888
                            )

                            // 渲染页面
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            // Each page is a full-size ARGB_8888 bitmap at 4 bytes per pixel, e.g.
                            // a 612 by 792 page takes 1,938,816 bytes, and all pages stay in
                            // memory together.
                            pages.add(PdfPageAdapter.PdfPage(i, bitmap))
                            page.close()
                        }

                        // 在主线程中更新UI
                        renderer.close()
                        // Adapter updates go to the main thread; pages are handed over only after
                        // every page rendered.
                        runOnUiThread { pdfPageAdapter.setPages(pages) }
                    } else {
                        runOnUiThread { showPdfError() }
                    }
                }

            } catch (e: Exception) {
                xloge("PDF渲染失败: ${e.message}")
                xloge("异常堆栈: ${e.stackTraceToString()}")
                // The error view replaces the page list with a PDF icon in the large image view.
                runOnUiThread { showPdfError() }
            }
        }.start()
    }

    /**
     * 显示PDF错误信息
     */
    private fun showPdfError() {
        binding.rvPdfPages.visibility = View.GONE
        binding.ivLargeImage.visibility = View.VISIBLE
        Glide.with(this).load(R.mipmap.ic_files_pdf).into(binding.ivLargeImage)
    }

    /**
     * Batch results are mapped by list position, so response i belongs to selectedImages[i].
     */
    override fun observeModel() {
        // 观察单个图片的OCR识别结果
        viewModel.ocrResultLiveData.observe(this) { response ->
            handleOcrResult(response)
        }

        // 观察批量图片的OCR识别结果
        viewModel.ocrBatchResultLiveData.observe(this) { responses ->
            responses.forEachIndexed { index, response ->
                val ocrText = if (response.code == 200) {
                    // A non-200 response or missing data yields an empty string, so that slot
                    // still exists and can be edited.
                    response.data?.firstOrNull()?.result?.text ?: ""
                } else {
                    ""
                }

                // 更新OCR结果列表
                while (ocrResults.size <= index) {
                    // Grows the list up to the response index before assigning it.
                    ocrResults.add("")
                }
                ocrResults[index] = ocrText
            }

            // 显示当前图片的OCR结果
            if (ocrResults.size > currentImageIndex) {
                binding.etOcrResult.setText(ocrResults[currentImageIndex])
            }
        }
    }

    /**
     * State events are only logged; nothing is shown to the user.
     */
    override fun onReceivedStateEvent(type: Int, msg: String) {
        xloge(msg)
    }

    override fun onDestroy() {
        // 保存当前图片的OCR结果
        if (selectedImages.isNotEmpty()) {
            // Keeps the last edit in ocrResults; the list is not sent anywhere from here.
            if (ocrResults.size > currentImageIndex) {
                ocrResults[currentImageIndex] = binding.etOcrResult.text.toString()
            }
        }
        super.onDestroy()

        hideLoading()
    }

    private fun showLoading() {

    }

    private fun hideLoading() {

    }

    /**
     * Handles the single-result LiveData by writing into the current slot; non-200 responses leave
     * the text box and list unchanged.
     */
    private fun handleOcrResult(response: OcrResponse) {
        if (response.code == 200) {
            val ocrText = response.data?.firstOrNull()?.result?.text ?: ""
            binding.etOcrResult.setText(ocrText)
            // Appends when the slot is missing, which lands at currentImageIndex only if the list
            // is exactly that long.
            if (ocrResults.size <= currentImageIndex) {
                ocrResults.add(ocrText)
            } else {
                ocrResults[currentImageIndex] = ocrText
            }
        }
    }

    /**
     * In editing mode back only drops focus and hides the keyboard, and the focus listener
     * restores the preview layout.
     */
    private fun handleBackPressed() {
        if (showType == 2){
            binding.etOcrResult.clearFocus()

            // 隐藏输入法
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(binding.etOcrResult.windowToken, 0)
        }else{
            finish()
        }

    }

    /**
     * Saves the current edit first so the merge screen receives up-to-date text for every item.
     */
    private fun goMergeOrProofreading(){
        // 保存当前图片的OCR结果
        if (selectedImages.isNotEmpty()) {
            if (ocrResults.size > currentImageIndex) {
                ocrResults[currentImageIndex] = binding.etOcrResult.text.toString()
            }
        }

        // With one item the text box content is returned as a one-element list under
        // EXTRA_OCR_RESULTS.
        if (onlyOne) {
            // 返回OCR结果
            val resultIntent = Intent()
            resultIntent.putStringArrayListExtra(EXTRA_OCR_RESULTS, arrayListOf(binding.etOcrResult.text.toString()))
            setResult(RESULT_OK, resultIntent)
            finish()
        } else {
            // 跳转到OCR合并页面，传递入口类型
            OCRMergeActivity.start(this, ocrResults, 1001, entryType)
        }
    }


    /**
     * Completes the multi-item path started by goMergeOrProofreading with request code 1001.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // 获取合并后的结果并返回
            val mergedResults = data?.getStringArrayListExtra(EXTRA_OCR_RESULTS)
            // An empty or missing merged list leaves no result set, so the caller sees the default
            // canceled result.
            if (mergedResults != null && mergedResults.isNotEmpty()) {
                val resultIntent = Intent()
                resultIntent.putStringArrayListExtra(EXTRA_OCR_RESULTS, mergedResults)
                setResult(RESULT_OK, resultIntent)
            }
            // Finishes on any RESULT_OK from the merge screen; other result codes keep this screen
            // open for further edits.
            finish()
        }
    }

}
