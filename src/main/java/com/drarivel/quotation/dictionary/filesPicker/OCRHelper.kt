/*
 * Wraps three OCR entry points (camera, album picker and system file picker) behind permission
 * requests. Whatever is picked goes to OCRActivity as a list of Image extras along with the
 * current entryType. All four result launchers are registered on the host activity's
 * activityResultRegistry while the helper is constructed. The camera, album and file results each
 * feed into ocrLauncher, which reports to the listener. The listener and entryType are read only
 * when results arrive, so they can be set any time before that.
 */
package com.drarivel.quotation.dictionary.filesPicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.StringUtils
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.briralin.library.Box
import com.briralin.library.permission.OnPermissionCallback
import com.briralin.library.permission.XXPermissions
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.isSupportedFileType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * OCR识别辅助类
 * 提供OCR功能的完整封装：拍照识别、相册选择、文件选择
 * 支持Activity和Fragment两种使用场景
 */
class OCRHelper private constructor(
    private val activityProvider: () -> AppCompatActivity,
    private val fragmentProvider: (() -> androidx.fragment.app.Fragment)? = null
) {
    
    /**
     * forActivity captures the activity directly, while forFragment looks it up through
     * requireActivity on every access. The launchers are registered during construction, so the
     * fragment must already be attached when forFragment is called, or requireActivity throws.
     */
    companion object {
        /**
         * 创建Activity使用的OCRHelper
         */
        fun forActivity(activity: AppCompatActivity): OCRHelper {
            return OCRHelper(activityProvider = { activity })
        }
        
        /**
         * 创建Fragment使用的OCRHelper
         */
        fun forFragment(fragment: androidx.fragment.app.Fragment): OCRHelper {
            return OCRHelper(
                activityProvider = { fragment.requireActivity() as AppCompatActivity },
                fragmentProvider = { fragment }
            )
        }

        // 使用场景
        const val ENTRY_TYPE_DEFAULT = 0
        /**
         * These values match OCRMergeActivity's constants of the same names and travel as the
         * extra_entry_type extra.
         */
        const val ENTRY_TYPE_CHAT = 1
        const val ENTRY_TYPE_CHAT_XY = 2
        const val ENTRY_TYPE_EXAMINE = 3
        const val ENTRY_TYPE_OTHER = 4
    }

    private val activity: AppCompatActivity
        get() = activityProvider()

    /**
     * Null until setListener and again after destroy; results arriving meanwhile reach no one.
     */
    private var listener: OnOCRResultListener? = null

    /**
     * Written by launchCamera right before the TakePicture launch and read in its callback; a
     * second launch replaces both values.
     */
    private var cameraImageUri: Uri? = null
    private var cameraImageFile: File? = null
    /**
     * Read when a picker result arrives, not when the picker opens, so OCRActivity gets the value
     * current at that moment.
     */
    private var entryType: Int = ENTRY_TYPE_DEFAULT

    /**
     * Every path ends here: RESULT_OK with a non-empty EXTRA_OCR_RESULTS list goes to onOCRResult;
     * a missing or empty list, or any other result code, goes to onOCRCancelled.
     */
    private val ocrLauncher = activity.activityResultRegistry.register(
        "ocr_activity",
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val texts = result.data?.getStringArrayListExtra(OCRMergeActivity.EXTRA_OCR_RESULTS)
            if (!texts.isNullOrEmpty()) {
                listener?.onOCRResult(texts)
            } else {
                listener?.onOCRCancelled()
            }
        } else {
            listener?.onOCRCancelled()
        }
    }

    /**
     * If capture fails or the camera state is missing, nothing is launched and the listener gets
     * neither callback.
     */
    private val takePictureLauncher = activity.activityResultRegistry.register(
        "ocr_take_picture",
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success && cameraImageUri != null && cameraImageFile != null) {
            val file = cameraImageFile!!
            val image = Image(
                id = file.name,
                uri = cameraImageUri.toString(),
                path = file.absolutePath,
                name = file.name,
                isGif = true
            )
            
            val intent = Intent(activity, OCRActivity::class.java).apply {
                putParcelableArrayListExtra("extra_selected_images", arrayListOf(image))
                putExtra("extra_entry_type", entryType)
            }
            ocrLauncher.launch(intent)
        }
    }

    /**
     * Reads the picked Images under selected_images, with the typed getter on API 33 and above. A
     * cancelled pick or an empty list stops here without notifying the listener.
     */
    private val imagePickerLauncher = activity.activityResultRegistry.register(
        "ocr_image_picker",
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val selectedImages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableArrayListExtra("selected_images", Image::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableArrayListExtra<Image>("selected_images")
            }
            
            if (!selectedImages.isNullOrEmpty()) {
                val ocrIntent = Intent(activity, OCRActivity::class.java).apply {
                    putParcelableArrayListExtra("extra_selected_images", ArrayList(selectedImages))
                    putExtra("extra_entry_type", entryType)
                }
                ocrLauncher.launch(ocrIntent)
            }
        }
    }

    /**
     * Takes the single content URI and checks its MIME type through the ContentResolver;
     * unsupported types show a toast, and a result without a URI does nothing.
     */
    private val filePickerLauncher = activity.activityResultRegistry.register(
        "ocr_file_picker",
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                val mimeType = activity.contentResolver.getType(uri)
                if (isSupportedFileType(mimeType)) {
                    // Uses lastPathSegment when present, otherwise file_ followed by the current
                    // milliseconds. Path stays empty below because only the content URI is known.
                    val fileName = uri.lastPathSegment ?: "file_${System.currentTimeMillis()}"

                    val image = Image(
                        id = fileName,
                        uri = uri.toString(),
                        path = "",
                        name = fileName,
                        isGif = true
                    )
                    
                    val intent = Intent(activity, OCRActivity::class.java).apply {
                        putParcelableArrayListExtra("extra_selected_images", arrayListOf(image))
                        putExtra("extra_entry_type", entryType)
                    }
                    ocrLauncher.launch(intent)
                } else {
                    ToastUtil.showLong("暂不支持该类型文件选择")
                }
            }
        }
    }

    /**
     * Returns this for chaining, for example forActivity(a).setEntryType(ENTRY_TYPE_CHAT).
     */
    fun setEntryType(entryType: Int): OCRHelper {
        this.entryType = entryType
        return this
    }

    fun setListener(listener: OnOCRResultListener) {
        this.listener = listener
    }
    
    /**
     * Launches the camera only when all is true. A permanent denial opens the permission settings
     * page, and an ordinary denial does nothing.
     */
    fun openCamera() {
        XXPermissions.with(activity)
            .permission("android.permission.CAMERA")
            .permissionTitle(Box.ctx().getString(R.string.camera_permission_title))
            .permissionTip(Box.ctx().getString(R.string.camera_permission_tip))
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        launchCamera()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        XXPermissions.startPermissionActivity(activity, permissions)
                    }
                }
            })
    }
    
    /**
     * API 33 and above ask for READ_MEDIA_IMAGES, older versions for READ_EXTERNAL_STORAGE; grant
     * and denial handling matches openCamera.
     */
    fun openAlbum() {
        val permissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("android.permission.READ_MEDIA_IMAGES")
        } else {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE")
        }

        XXPermissions.with(activity)
            .permission(permissions)
            .permissionTitle(StringUtils.getString(com.briralin.library.R.string.album_permission_title))
            .permissionTip(StringUtils.getString(com.briralin.library.R.string.album_permission_tip))
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        val intent = Intent(activity, ImagePickerActivity::class.java)
                        imagePickerLauncher.launch(intent)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        XXPermissions.startPermissionActivity(activity, permissions)
                    }
                }
            })
    }

    /**
     * On API 33 and above, all three media permissions must be granted before the picker opens.
     */
    fun openFilePicker() {
        val permissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("android.permission.READ_MEDIA_IMAGES")
            permissions.add("android.permission.READ_MEDIA_VIDEO")
            permissions.add("android.permission.READ_MEDIA_AUDIO")
        } else {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE")
        }

        XXPermissions.with(activity)
            .permission(permissions)
            .permissionTitle("使用媒体文件权限说明")
            .permissionTip("用于上传、下载或发送文件")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        launchFilePicker()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        XXPermissions.startPermissionActivity(activity, permissions)
                    }
                }
            })
    }

    /**
     * Creates an empty, uniquely named JPEG in the app-specific external Pictures folder for the
     * camera to fill; createTempFile adds a random part between the JPEG_timestamp_ prefix and
     * .jpg. If the folder is null, it falls back to the system temp directory. Any exception
     * leaves file null, and then no camera is launched.
     */
    private fun launchCamera() {
        val file = try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            if (storageDir != null) {
                storageDir.mkdirs()
            }
            File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
        } catch (e: Exception) {
            null
        }

        file?.let {
            cameraImageFile = it
            // The authority must match a FileProvider declared as packageName plus .fileprovider,
            // and the file must lie in its configured paths, or getUriForFile throws.
            val uri = FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.fileprovider",
                it
            )
            cameraImageUri = uri
            takePictureLauncher.launch(uri)
        }
    }
    
    private fun launchFilePicker() {
        // Any type may be picked, limited to URIs that can be opened as streams;
        // filePickerLauncher filters by type afterward.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        filePickerLauncher.launch(intent)
    }

    /**
     * Only drops the listener; the launchers remain, and later results are ignored.
     */
    fun destroy() {
        listener = null
    }

}
