/*
 * Shows one level of a knowledge repository's file tree as a list and lets the user add, open,
 * rename, download and delete entries. initView reads the arguments that newInstance stored,
 * builds the adapter and asks KnowledgeModel for the entries of repoId under folder id;
 * observeModel then pushes every emitted list into the adapter. Each change the user makes goes
 * through a view model call whose completion callback reloads the same folder, so the list is
 * refreshed from the model rather than edited locally. Picked files go to getOSSInfo, and each
 * upload description collected from resultFlow is uploaded with its own credentials and then
 * registered in the repository.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.brilavo.wedialog.dialogs.CustomPopupWindow
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.briralin.library.base.BaseModelFragment
import com.briralin.library.ext.xlogd
import com.briralin.library.ext.xloge
import com.briralin.library.permission.OnPermissionCallback
import com.briralin.library.permission.XXPermissions
import com.briralin.library.utils.FileUtil
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.DialogKnowledgeFilesAddBinding
import com.drarivel.quotation.dictionary.databinding.FragmentKnowledgeFilesBinding
import com.drarivel.quotation.dictionary.entity.KnowLedgeFileItem
import com.drarivel.quotation.dictionary.entity.KnowLedgeFileUpload
import com.drarivel.quotation.dictionary.entity.OptionType
import com.drarivel.quotation.dictionary.listener.ItemClickListener
import com.drarivel.quotation.dictionary.listener.ItemLongClickListener
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeFilesActivity
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.ui.adapter.KnowledgeFilesAdapter
import com.drarivel.quotation.dictionary.ui.adapter.KnowledgeFilesOptionAdapter
import com.drarivel.quotation.dictionary.ui.dialog.EditBottomDialog
import com.drarivel.quotation.dictionary.utils.DownloadManagerHelper
import com.drarivel.quotation.dictionary.utils.OSSUploadHelper
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UrlParmaUtil
import com.drarivel.quotation.dictionary.utils.UrlValidator
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import com.drarivel.quotation.dictionary.vm.KnowledgeModel
import kotlinx.coroutines.launch

/**
 * 知识库文件列表
 */
class KnowledgeFilesFragment :
    BaseModelFragment<KnowledgeModel, FragmentKnowledgeFilesBinding>() {

    /**
     * Repository whose entries are listed, read from the arguments in initView; when it is null
     * nothing is loaded, and the create, upload-register, rename and delete actions are all
     * skipped.
     */
    var repoId: String? = null
    /**
     * Only passed on when a subfolder is opened in a new KnowledgeFilesActivity.
     */
    private var wikiUrl: String? = null
    /**
     * Used only as the header title text.
     */
    private var name: String? = null
    var id: String? = null

    /**
     * Created in initView; the observer in observeModel submits every new list to it.
     */
    private lateinit var adapter: KnowledgeFilesAdapter

    /**
     * Handed to the adapter once in initView, so the list starts empty until knowledgeFilesData
     * emits.
     */
    private val list = mutableListOf<KnowLedgeFileItem>()

    // 文件选择器启动器
    private lateinit var filePickerLauncher: ActivityResultLauncher<Intent>

    companion object {
        // Stores the four values under the same keys initView reads back, so renaming a key means
        // changing both places.
        fun newInstance(
            repoId: String?,
            wikiUrl: String?,
            name: String? = null,
            id: String? = null
        ) = KnowledgeFilesFragment().apply {
            arguments = Bundle().apply {
                putString("repoId", repoId)
                putString("wikiUrl", wikiUrl)
                putString("name", name)
                putString("id", id)
            }
        }
    }

    /**
     * Created in onCreate because it needs a context.
     */
    lateinit var downloadHelper: DownloadManagerHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        downloadHelper = DownloadManagerHelper(requireContext())

        // Activity result launchers must be registered before the fragment is started, which is
        // why this happens in onCreate and not when the picker is opened.
        filePickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {

                val intent = result.data
                if (intent != null) {
                    val uri = intent.data
                    if (uri != null) {
                        val contentResolver: ContentResolver? = activity?.contentResolver
                        val type = contentResolver?.getType(uri)

                        // 获取用户选择的文件名
                        val fileName = FileUtil.getFileNameFromDocumentUri(requireContext(), uri)
                        // If no file name can be resolved from the document uri, the selection is
                        // dropped without any message.
                        fileName?.let {
                            // Passes the context, display name and uri to the view model; the
                            // upload itself starts only when resultFlow emits, in observeModel.
                            viewModel.getOSSInfo(requireContext(), fileName, uri)
                        }

                    }
                }
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Any argument missing from the bundle leaves its field null.
        repoId = arguments?.getString("repoId")
        wikiUrl = arguments?.getString("wikiUrl")
        name = arguments?.getString("name")
        id = arguments?.getString("id")

        // The header is set up only when hosted by KnowledgeFilesActivity; otherwise flHead's
        // visibility is left as it is and no title buttons get listeners.
        if (activity is KnowledgeFilesActivity) {
            binding.flHead.visibility = View.VISIBLE
            binding.title.viewIvBack.setDbClickListener {
                activity?.finish()
            }
            binding.title.viewTvLeft.text = name

            // Only the third action, which opens the add menu, is visible; the first two get icons
            // and empty listeners.
            binding.title.viewIvAction1.visibility = View.GONE
            binding.title.viewIvAction2.visibility = View.GONE
            binding.title.viewIvAction3.visibility = View.VISIBLE
            binding.title.viewIvAction1.setImageResource(R.mipmap.ic_knowledge_detail_search)
            binding.title.viewIvAction2.setImageResource(R.mipmap.ic_knowledge_config)
            binding.title.viewIvAction3.setImageResource(R.mipmap.ic_knowledge_files_add)
            binding.title.viewIvAction1.setDbClickListener {

            }
            binding.title.viewIvAction2.setDbClickListener {

            }
            binding.title.viewIvAction3.setDbClickListener {
                clickAdd(binding.title.viewIvAction3)
            }
        }


        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = KnowledgeFilesAdapter(object : ItemClickListener<KnowLedgeFileItem> {
            override fun onItemClick(position: Int, data: KnowLedgeFileItem) {
                // A folder opens a new KnowledgeFilesActivity with the same repoId and wikiUrl,
                // the folder name as title and the folder id as parent, so each nesting level is
                // its own activity and finishing it returns to the parent folder.
                if (data.isFolder()) {
                    // 文件夹
                    KnowledgeFilesActivity.start(
                        requireContext(),
                        repoId,
                        wikiUrl,
                        data.name,
                        data.id
                    )
                } else {
                    // 文件、连接
                    val url = data.linkUrl
                    // Files and links open in the in-app web page only when linkUrl is not null;
                    // any other type, or a missing url, does nothing.
                    if ((data.isFile() || data.isLink()) && url != null) {
                        H5WebLauncher.launch(requireContext(), url, data.name)
                    }
                }
            }
        }, object : ItemLongClickListener<KnowLedgeFileItem> {
            override fun onItemLongClick(position: Int, view: View?, data: KnowLedgeFileItem) {
                // The menu needs an anchor view, so a null view means no menu.
                view?.let { longClickView(it, data) }
            }
        })
        binding.recyclerView.adapter = adapter
        // Shows the empty field list until the first load completes.
        adapter.submitList(list)
        // Without a repoId no request is made and the empty list stays.
        repoId?.let {
            viewModel.loadFilesByKnowledgeRepoId(it, id)
        }
    }

    override fun observeModel() {

        viewModel.knowledgeFilesData.observe(this) {
            adapter.submitList(it)
            // The empty-state view follows the size of each emitted list.
            binding.noDataView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            repoId?.let { repoId ->
                for (item in it) {
                    // loadFilesFilesRefresh is called with 1000, repoId and id once per matching
                    // link entry, not once per list, so three such links in one emission give
                    // three calls.
                    if (item.isLink() && item.fileStatus == 1) {
                        viewModel.loadFilesFilesRefresh(1000, repoId, id)
                    }
                }
            }

        }

        // Collection runs in lifecycleScope, so it lasts for the fragment's lifecycle, and each
        // emitted item starts exactly one upload.
        lifecycleScope.launch {
            // A new OSSUploadHelper is built for every item from the credentials, endpoint and
            // region that item carries, then uploads fileUri into bucket under uploadPath
            // asynchronously; the two callbacks below report progress and the outcome.
            viewModel.resultFlow.collect { info ->
                //简单异步上传文件
                OSSUploadHelper(
                    info.accessKeyId,
                    info.accessKeySecret,
                    info.securityToken,
                    info.endpoint,
                    info.region,
                    requireContext()
                )
                    .simpleAsynUpload(
                        info.bucket,
                        info.uploadPath,
                        info.fileUri,
                        object : OSSProgressCallback<PutObjectRequest> {
                            override fun onProgress(
                                request: PutObjectRequest?,
                                currentSize: Long,
                                totalSize: Long
                            ) {
                                // Progress is only logged; nothing on screen changes.
                                xlogd("currentSize: $currentSize totalSize: $totalSize")
                            }
                        },
                        object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(
                                request: PutObjectRequest?,
                                result: PutObjectResult?
                            ) {
                                xlogd("imageUpLoad:UploadSuccess${info.uploadUrl}${FileUtil.run { info.fileName.getBaseName() }}")
                                // The repository entry takes the result of getBaseName on the
                                // picked file name and the uploadUrl of the item, not its
                                // uploadPath.
                                val file = KnowLedgeFileUpload(
                                    fileName = FileUtil.run { info.fileName.getBaseName() },
                                    ossUrl = info.uploadUrl
                                )
                                repoId?.let {
                                    // The uploaded file is registered as a one-element list under
                                    // the current folder, and only after that completes is the
                                    // folder reloaded so the new entry appears.
                                    viewModel.createFilesByKnowledgeRepoId(
                                        it,
                                        listOf(file),
                                        id
                                    ) {
                                        //重新拉取页面列表
                                        viewModel.loadFilesByKnowledgeRepoId(it, id)
                                    }
                                }
                            }

                            override fun onFailure(
                                request: PutObjectRequest?,
                                clientException: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                // 请求异常。
                                clientException?.printStackTrace()
                                // A client exception only prints its stack trace, while a service
                                // exception also has its code, request id, host id and raw message
                                // logged.
                                if (serviceException != null) {
                                    // 服务异常。
                                    xloge("ErrorCode:" + serviceException.errorCode)
                                    xloge("RequestId:" + serviceException.requestId)
                                    xloge("HostId:" + serviceException.hostId)
                                    xloge("RawMessage:" + serviceException.rawMessage)
                                }
                                // Every failure, of either kind, ends with the same toast and
                                // dismisses any WeDialog shown.
                                ToastUtil.show("上传失败，请稍后再试")
                                WeDialog.dismiss()
                            }
                        })
            }
        }
    }

    fun clickAdd(view: View) {
        // The add menu is a popup anchored at the tapped view, reusing the same layout as the
        // long-press menu.
        CustomPopupWindow.with(view, DialogKnowledgeFilesAddBinding::inflate) { binding ->
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            val adapter = KnowledgeFilesOptionAdapter(object : ItemClickListener<OptionType> {
                override fun onItemClick(position: Int, data: OptionType) {
                    // The popup is closed before the chosen action runs, so dialogs and pickers
                    // open over the list.
                    dismiss()
                    when (data) {
                        OptionType.FILE -> {
                            // FILE and AUDIO differ only in the MIME list passed to the picker.
                            openFilePicker(getMimeType(data))
                        }

                        OptionType.AUDIO -> {
                            openFilePicker(getMimeType(data))
                        }

                        OptionType.LINK -> {
                            val bottomDialog = EditBottomDialog(requireContext())
                            bottomDialog.setKnowledgeCreateLink()
                            // The dialog result is the entered text, checked by UrlValidator
                            // before anything is sent.
                            bottomDialog.onResult = result@{
                                // An invalid URL shows a toast and returns before dismiss, so the
                                // dialog stays open for correction.
                                if (!UrlValidator.isValidUrlCombined(it)) {
                                    ToastUtil.show(R.string.knowledge_base_link_error)
                                    return@result
                                }
                                bottomDialog.dismiss()

                                // The entered URL is sent as a one-element list under the current
                                // folder, then the folder is reloaded.
                                repoId?.let { id ->
                                    viewModel.createLinkByKnowledgeRepoId(
                                        id,
                                        listOf(it),
                                        this@KnowledgeFilesFragment.id
                                    ) {
                                        viewModel.loadFilesByKnowledgeRepoId(id, this@KnowledgeFilesFragment.id)
                                    }
                                }
                            }
                            bottomDialog.show()
                        }

                        OptionType.FOLDER -> {
                            val bottomDialog = EditBottomDialog(requireContext())
                            bottomDialog.setKnowledgeCreateFolder()
                            // The entered text becomes the new folder name under the current
                            // folder; the list reloads once creation completes.
                            bottomDialog.onResult = {
                                repoId?.let { id ->
                                    viewModel.createFolderByKnowledgeRepoId(id, it, this@KnowledgeFilesFragment.id) {
                                        viewModel.loadFilesByKnowledgeRepoId(id, this@KnowledgeFilesFragment.id)
                                    }
                                }

                            }
                            bottomDialog.show()
                        }

                        else -> {
                            // MARK, the only listed option without its own branch, ends here with
                            // a coming-soon toast.
                            ToastUtil.show("敬请期待")
                        }
                    }
                }
            })
            binding.recyclerView.adapter = adapter
            // The list order is the order shown in the popup.
            adapter.submitList(
                mutableListOf(
                    OptionType.FILE,
                    OptionType.AUDIO,
                    OptionType.LINK,
                    OptionType.MARK,
                    OptionType.FOLDER
                )
            )
        }.show()
    }

    /**
     * The long-press menu acts on one entry, and every action uses that entry's id.
     */
    fun longClickView(view: View, item: KnowLedgeFileItem) {
        CustomPopupWindow.with(view, DialogKnowledgeFilesAddBinding::inflate) { binding ->
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            val adapter = KnowledgeFilesOptionAdapter(object : ItemClickListener<OptionType> {
                override fun onItemClick(position: Int, data: OptionType) {
                    dismiss()
                    when (data) {
                        OptionType.RENAME -> {
                            val bottomDialog = EditBottomDialog(requireContext())
                            //文件处理
                            val index = item.name?.lastIndexOf('.') ?: -1
                            var fileName: String? = null
                            // For a file whose last dot is past the first character, only the part
                            // before that dot is edited and the suffix is kept; for example,
                            // report.final.docx has its last dot at 12, so the editor shows
                            // report.final and .docx is saved.
                            if (!item.isFolder() && index > 0) {
                                //判断index位置是不是要处理.cover类似问题
                                if (item.name?.startsWith(".") == true) {
                                    // A name that starts with a dot, such as .config.json, is
                                    // edited whole and no suffix is split off.
                                    bottomDialog.setKnowledgeRename(item.name)
                                } else {
                                    bottomDialog.setKnowledgeRename(item.name?.substring(0, index))
                                    fileName = item.name?.substring(index)
                                }
                            } else {
                                // Folders, names with no dot, a null name, or a name whose only
                                // dot is at position 0 such as .cover are all edited whole.
                                bottomDialog.setKnowledgeRename(item.name)
                            }

                            // The new name is the entered text plus the saved suffix, if any, so
                            // entering summary for report.final.docx sends summary.docx.
                            bottomDialog.onResult = {
                                repoId?.let { id ->
                                    viewModel.apiRenameFileItems(
                                        id,
                                        this@KnowledgeFilesFragment.id,
                                        item.id!!,
                                        if (fileName != null) it + fileName else it
                                    ) {
                                        viewModel.loadFilesByKnowledgeRepoId(id, this@KnowledgeFilesFragment.id)
                                    }
                                }

                            }
                            bottomDialog.show()
                        }

                        OptionType.DOWNLOAD -> {
                            // This local id is the entry's id and shadows the folder id field
                            // within this branch.
                            val id = item.id
                            if (id != null) {
                                // The view model returns download data whose url is logged and
                                // then used for the download.
                                viewModel.apiGetKnowledgeDownloadData(id) {
                                    xlogd(it.toString())

                                    // The content disposition is read from the
                                    // response-content-disposition query parameter of that url,
                                    // and both the MIME type and file name are derived from it.
                                    val contentDisposition =
                                        UrlParmaUtil.getParmsBykey(it.url, "response-content-disposition")

                                    // 动态下载
                                    val mimeType =
                                        downloadHelper.getMineTypeFromContentDisposition(
                                            contentDisposition
                                        )
                                    val fileName =
                                        downloadHelper.parseFileNameFromContentDisposition(
                                            contentDisposition
                                        )


                                    // The helper downloads the url under the parsed name and type,
                                    // reporting through the callback below.
                                    downloadHelper.startDownload(
                                        it.url,
                                        fileName,
                                        contentDisposition,
                                        mimeType,
                                        object : DownloadManagerHelper.DownloadCallback {
                                            override fun onSuccess(
                                                downloadId: Long,
                                                fileUri: String
                                            ) {
                                                // context ?: return skips the toast when the
                                                // fragment is no longer attached at completion time.
                                                Toast.makeText(
                                                    context ?: return,
                                                    "下载完成",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }

                                            override fun onFailed(
                                                downloadId: Long,
                                                errorCode: Int,
                                                errorMsg: String
                                            ) {
                                                // Failures show the helper's own error message;
                                                // progress and pause events are not shown.
                                                Toast.makeText(
                                                    context ?: return,
                                                    errorMsg,
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            }

                                            override fun onProgress(
                                                downloadId: Long,
                                                bytesDownloaded: Long,
                                                bytesTotal: Long,
                                                progress: Int
                                            ) {

                                            }

                                            override fun onPaused(
                                                downloadId: Long,
                                                reason: Int,
                                                reasonMsg: String
                                            ) {

                                            }
                                        })
                                }
                            }
                        }

                        // Deletion sends a one-element id list under the current folder and
                        // reloads the folder on completion.
                        OptionType.DELETE -> {
                            repoId?.let { id ->
                                viewModel.apiDeleteFileItems(
                                    id,
                                    this@KnowledgeFilesFragment.id,
                                    listOf(item.id!!)
                                ) {
                                    viewModel.loadFilesByKnowledgeRepoId(id, this@KnowledgeFilesFragment.id)
                                }
                            }
                        }

                        else -> {
                            // SELECT_MORE and MOVE reach this branch and only show a coming-soon
                            // toast.
                            ToastUtil.show("敬请期待")
                        }
                    }
                }
            })
            binding.recyclerView.adapter = adapter
            // The menu shows five options, of which three have actions above.
            adapter.submitList(
                mutableListOf(
                    OptionType.SELECT_MORE,
                    OptionType.DOWNLOAD,
                    OptionType.RENAME,
                    OptionType.MOVE,
                    OptionType.DELETE
                )
            )
        }.show()
    }

    fun getMimeType(optionType: OptionType): Array<String> {
        return when (optionType) {
            OptionType.FILE -> {
                arrayOf(
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "text/plain",
                    "text/html",
                    "text/css",
                    "text/csv",
                    "text/xml",
                    "text/markdown",
                    "application/json"
                )
            }

            OptionType.AUDIO -> {
                arrayOf("audio/*")
            }

            else -> arrayOf()
        }
    }

    /**
     * 打开文件选择器
     */
    fun openFilePicker(types: Array<String>) {
        // On Android 13 and later the three granular media read permissions are requested; on
        // earlier versions the single external storage read permission is requested instead.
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
            .permissionTip("用于上传、下载文件")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // If only some permissions are granted the picker is not opened.
                    if (!allGranted) {
                        return
                    }
                    val mimeTypes = types
                    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        type = "*/*" // 所有文件类型
                        addCategory(Intent.CATEGORY_OPENABLE)
                        putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    }
                    // 使用新的ActivityResult API
                    filePickerLauncher.launch(intent)
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    if (doNotAskAgain) {
                        // Only a permanent denial opens the app's permission settings; an ordinary
                        // denial does nothing further.
                        XXPermissions.startPermissionActivity(activity, permissions)
                    }
                }
            })
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }
}
