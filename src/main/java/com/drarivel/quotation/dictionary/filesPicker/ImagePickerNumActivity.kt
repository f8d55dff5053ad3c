/*
 * Shows the device's MediaStore images in a four-column grid, grouped by album through a spinner,
 * and hands the caller's "imageNum" limit to the grid adapter. Permission is checked first, and
 * loadAlbums runs only once READ_MEDIA_IMAGES (API 33+) or READ_EXTERNAL_STORAGE is granted.
 * loadAlbums builds the album list and then calls loadImages. The grid, the horizontal selected
 * strip and the preview screen all act on the shared selectedImages list, and each change is
 * followed by updateSelectedCount and updateSelectedImagesRecyclerView. On finish the picks return
 * as a Gson JSON array under "imageJson", which getSelectedImages turns back into URI strings.
 */
package com.drarivel.quotation.dictionary.filesPicker

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilavo.bisyinxun.imagePicker.AlbumAdapter
import com.brilavo.bisyinxun.imagePicker.SelectedImageAdapter
import com.brilavo.bisyinxun.imagePicker.entity.Album
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.base.NoViewModel
import com.briralin.library.utils.GridSpaceItemDecorationUtil
import com.briralin.library.utils.LinearSpaceItemDecorationUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarivel.quotation.dictionary.databinding.ActivityImagePickerBinding
import com.drarivel.quotation.dictionary.filesPicker.adapter.ImageNumAdapter
import com.drarivel.quotation.dictionary.utils.ToastUtil

class ImagePickerNumActivity : BaseModelActivity<NoViewModel,ActivityImagePickerBinding>() {
    companion object {
        /**
         * REQUEST_PERMISSION pairs requestPermissions with onRequestPermissionsResult, and
         * REQUEST_PREVIEW pairs PreviewActivity.start with onActivityResult.
         */
        const val REQUEST_PERMISSION = 1001
        const val REQUEST_PREVIEW = 1002
        const val SELECTED_IMAGES = "selected_images"

        /**
         * 启动 Activity
         * @param activity 宿主 Activity
         * @param requestCode 请求码
         */
        fun start(activity: Activity, imageNum: Int, requestCode: Int) {
            // Because this uses startActivityForResult, the picks reach the host's
            // onActivityResult under the given requestCode. The "imageNum" key must match the one
            // initView reads.
            val intent = Intent(activity, ImagePickerNumActivity::class.java)
            intent.putExtra("imageNum", imageNum)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * 从结果中获取已选图片列表
         */
        fun getSelectedImages(data: Intent?): List<String> {
            // The result is the Gson JSON array of the picked Images under "imageJson".
            val json = data?.getStringExtra("imageJson") ?: return emptyList()
            // The anonymous TypeToken subclass keeps the generic List<Image> type, so Gson builds
            // Image objects rather than maps. Only each image's uri is kept.
            return Gson().fromJson<List<Image>>(json, object : TypeToken<List<Image>>() {}.type).map { it.uri }
        }
    }

    private lateinit var imageAdapter: ImageNumAdapter
    private lateinit var selectedImageAdapter: SelectedImageAdapter

    private val albums = mutableListOf<Album>()

    /**
     * This instance is handed to both adapters and is only changed in place with clear, addAll and
     * remove, never reassigned.
     */
    private val selectedImages = mutableListOf<Image>()

    /**
     * It stays null until albums load, and "" selects the all-images entry. loadImages treats both
     * as "no bucket filter".
     */
    private var currentAlbumId: String? = null
    private lateinit var albumAdapter: AlbumAdapter



    /**
     * The adapters must be created before checkPermission, because loadAlbums and loadImages use
     * the lateinit albumAdapter and imageAdapter. An earlier call would throw.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to 1 when the caller passed no limit. The value becomes the adapter's
        // imageNumLimit.
        val imageNum = intent.getIntExtra("imageNum", 1)
        // 初始化 RecyclerView
        getBinding().rvImages.layoutManager = GridLayoutManager(this, 4)
        getBinding().rvImages.addItemDecoration(GridSpaceItemDecorationUtil(2, 2, true, true))
        // onselectClick only refreshes the count and the strip. The trailing lambda opens the
        // preview, whose edits come back through onActivityResult.
        imageAdapter = ImageNumAdapter(ArrayList(), selectedImages = selectedImages, imageNumLimit = imageNum, onselectClick = {
            updateSelectedCount()
            updateSelectedImagesRecyclerView()
        }) { images, position,selectedList->
            PreviewActivity.start(this, REQUEST_PREVIEW, images, position, selectedList)
        }
        getBinding().rvImages.adapter = imageAdapter


        // 初始化已选图片列表
        getBinding().rvImagesChecked.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        getBinding().rvImagesChecked.addItemDecoration(LinearSpaceItemDecorationUtil(0, 2, true, true))
        // The grid position of the removed image is unknown here, so the whole grid is redrawn to
        // clear its check mark.
        selectedImageAdapter = SelectedImageAdapter(selectedImages, onItemRemoved = { image->
            image.isSelected = false
            selectedImages.remove(image)
            imageAdapter.notifyDataSetChanged()
            updateSelectedCount()
            updateSelectedImagesRecyclerView()
        }) { images, position,selectedList->
            PreviewActivity.start(this, REQUEST_PREVIEW, images, position, selectedList)
        }
        getBinding().rvImagesChecked.adapter = selectedImageAdapter


        // 初始化相册Spinner
        albumAdapter = AlbumAdapter(this, albums)
        getBinding().spinnerAlbum.adapter = albumAdapter
        getBinding().spinnerAlbum.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>, view: View?, position: Int, id: Long) {
                // This guards against a position outside the current album list, for example a
                // callback that arrives while the list is empty.
                if (position < albums.size) {
                    currentAlbumId = albums[position].id
                    // Switching albums reloads the grid through loadImages, which also clears the
                    // current selection.
                    loadImages(currentAlbumId)
                }
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>) {}
        }

        // 返回按钮
        getBinding().imgBtnBack.setOnClickListener { finish() }

        // 完成按钮
        getBinding().btnNext.text = "完成"
        // An empty selection shows a toast and keeps the screen open. Otherwise the full Image
        // objects are serialised, not just their URIs.
        getBinding().btnNext.setOnClickListener {
            if (selectedImages.isEmpty()) {
                ToastUtil.showLong("请选择图片")
                return@setOnClickListener
            }

            // 返回选中的图片
            val intent = Intent().apply {
                putExtra("imageJson",Gson().toJson(selectedImages))
            }
            setResult(RESULT_OK, intent)
            finish()
        }

        // 检查权限并加载相册
        checkPermission()

        initWindowInsets()
    }


    private fun initWindowInsets() {
        // The spacer takes the bottom system-bar inset, so a 48px navigation bar gives a 48px
        // paddingView. The insets are returned unchanged, so the views below still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 更新 paddingView 高度为导航栏高度
            val params = getBinding().paddingView.layoutParams
            params.height = systemBars.bottom
            getBinding().paddingView.layoutParams = params
            insets
        }
    }

    private fun checkPermission() {
        // TIRAMISU is API 33, where image access moved to READ_MEDIA_IMAGES.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            android.Manifest.permission.READ_MEDIA_IMAGES
        } else {
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        }

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(permission), REQUEST_PERMISSION)
        } else {
            loadAlbums()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            // Only one permission is requested, so only the first result is checked. An empty
            // array, as on a cancelled request, is treated as a denial and closes the screen.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadAlbums()
            } else {
                android.widget.Toast.makeText(this, "需要存储权限来访问图片", android.widget.Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK && data != null) {
            // 从缓存中读取更新后的图片列表（选中状态已同步）
            val cacheKey = data.getStringExtra("extra_cache_key") ?: ""
            val isModified = data.getBooleanExtra("extra_is_modified", false)

            // The finally block drops the cached list even when reading or syncing it throws.
            if (isModified && cacheKey.isNotEmpty()) {
                try {
                    val updatedImages = ImagePickerDataHolder.getImages(cacheKey)
                    // 更新主页面的选中状态
                    syncImageSelectionState(updatedImages)
                    // 更新 selectedImages 列表
                    selectedImages.clear()
                    // The selection is rebuilt from the grid's flags, so its order follows the
                    // grid order, not the order in which images were picked.
                    selectedImages.addAll(imageAdapter.images.filter { it.isSelected })
                    imageAdapter.notifyDataSetChanged()
                    updateSelectedCount()
                    updateSelectedImagesRecyclerView()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // 清理缓存
                    ImagePickerDataHolder.removeCache(cacheKey)
                }
            } else {
                // 清理缓存（即使没有修改）
                ImagePickerDataHolder.removeCache(cacheKey)
            }
        }
    }

    /**
     * 同步图片选中状态
     */
    private fun syncImageSelectionState(updatedAllImages: ArrayList<Image>) {
        // Matches by id string. Updated images that are not in the current grid are ignored.
        updatedAllImages.forEach { updatedImage ->
            imageAdapter.images.find { it.id == updatedImage.id }?.let { image ->
                image.isSelected = updatedImage.isSelected
            }
        }
    }

    /**
     * A single newest-first pass makes the first row of each bucket its cover and triggers one
     * count query for that bucket. Three buckets mean four queries in all.
     */
    private fun loadAlbums() {
        val projection = arrayOf(
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media._ID
        )

        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )

        val albumMap = mutableMapOf<String, Album>()

        cursor?.use {
            while (it.moveToNext()) {
                val bucketId = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                val bucketNameRaw = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                val bucketName = bucketNameRaw ?: "未命名相册"  // 处理可能的 null
                val imageId = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media._ID))

                // Only the first row, meaning the newest image, of each bucket creates an Album.
                // Later rows are skipped.
                if (!albumMap.containsKey(bucketId)) {
                    val coverUri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageId.toString()
                    )

                    // 计算该相册的图片数量
                    val countCursor = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Images.Media._ID),
                        "${MediaStore.Images.Media.BUCKET_ID} = ?",
                        arrayOf(bucketId),
                        null
                    )
                    // A null cursor counts as zero images, and the count cursor is closed by hand
                    // because it is not wrapped in use.
                    val count = countCursor?.count ?: 0
                    countCursor?.close()

                    albumMap[bucketId] = Album(bucketId, bucketName, coverUri.toString(), count)
                }
            }
        }

        albums.clear()
        // mutableMapOf keeps insertion order, so the albums follow the date of their newest image.
        albums.addAll(albumMap.values)

        if (albums.isNotEmpty()) {
            // 计算所有图片的总数
            val totalCount = albums.filter { it.name != "全部图片" }.sumOf { it.count }
            // albums[0] holds the newest image overall, so its cover also serves as the cover of
            // the all-images entry.
            val coverUri = albums[0].coverUri
            // The empty id makes loadImages query with no selection, which lists every image.
            albums.add(0, Album("", "全部图片", coverUri, totalCount))
            albumAdapter.notifyDataSetChanged()
            currentAlbumId = ""  // 默认显示全部图片
        } else {
            // 即使没有找到相册，也要刷新 adapter
            albumAdapter.notifyDataSetChanged()
        }

        // With no albums, currentAlbumId stays null, and the query below is still unfiltered.
        loadImages(currentAlbumId)
    }

    private fun loadImages(albumId: String?) {
        val images = mutableListOf<Image>()

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME
        )

        // Selection and arguments are built only for a non-empty id, so e.g. "123" binds to the
        // "?" placeholder and null or "" lists all images.
        val selection = if (!albumId.isNullOrEmpty()) {
            "${MediaStore.Images.Media.BUCKET_ID} = ?"
        } else {
            null
        }

        val selectionArgs = if (!albumId.isNullOrEmpty()) {
            arrayOf(albumId)
        } else {
            null
        }

        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )

        cursor?.use {
            val imageCount = it.count
            while (it.moveToNext()) {
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                val displayName = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))

                // Each Image gets a content URI built from its row id, e.g. id 42 gives
                // EXTERNAL_CONTENT_URI plus "/42". The DATA path is stored next to it.
                val uri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    id.toString()
                )

                // 创建Image对象，包含path
                images.add(Image(id.toString(), uri.toString(), path, displayName))
            }
        }

        // The new list replaces the grid contents, and the old selection is dropped because its
        // Image objects are no longer in the grid.
        imageAdapter.updateImages(images)
        selectedImages.clear()
        updateSelectedCount()
        updateSelectedImagesRecyclerView()
    }

    private fun updateSelectedCount() {
        getBinding().tvSelectedCount.text = "已选择 ${selectedImages.size} 张"
    }

    /**
     * 更新已选图片列表显示
     */
    private fun updateSelectedImagesRecyclerView() {
        // The strip is hidden whenever nothing is selected, so it takes no space in the layout.
        selectedImageAdapter.notifyDataSetChanged()
        // 根据是否有选中图片来显示/隐藏已选图区域
        getBinding().rvImagesChecked.visibility = if (selectedImages.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Left empty, as is observeModel below, because this screen reads MediaStore directly rather
     * than going through a view model.
     */
    override fun onReceivedStateEvent(type: Int, msg: String) {
    }

    override fun observeModel() {
    }
}
