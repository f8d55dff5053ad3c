/*
 * Lets the user browse device images by album from MediaStore, tick some, and return them to the
 * caller as a parcelable Image list under SELECTED_IMAGES. initView sets up a four-column image
 * grid, a horizontal strip of picked images and an album spinner, all built around the one
 * selectedImages list, and then asks for the read permission. Once it is granted, loadAlbums fills
 * the spinner and loads the combined album's images. Picking another album reloads the grid and
 * empties the selection. Both lists open PreviewActivity, whose changes come back through
 * ImagePickerDataHolder under a cache key that onActivityResult reads and then removes.
 */
package com.drarivel.quotation.dictionary.filesPicker

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilavo.bisyinxun.imagePicker.AlbumAdapter
import com.brilavo.bisyinxun.imagePicker.ImageAdapter
import com.brilavo.bisyinxun.imagePicker.SelectedImageAdapter
import com.brilavo.bisyinxun.imagePicker.entity.Album
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.base.NoViewModel
import com.briralin.library.ext.put
import com.briralin.library.utils.GridSpaceItemDecorationUtil
import com.briralin.library.utils.LinearSpaceItemDecorationUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.databinding.ActivityImagePickerBinding
import com.drarivel.quotation.dictionary.utils.ToastUtil

class ImagePickerActivity : BaseModelActivity<NoViewModel, ActivityImagePickerBinding>() {
    override fun onReceivedStateEvent(type: Int, msg: String) {

    }

    override fun observeModel() {

    }

    private lateinit var imageAdapter: ImageAdapter
    private lateinit var selectedImageAdapter: SelectedImageAdapter
    private lateinit var albumAdapter: AlbumAdapter
    /**
     * Backing list for albumAdapter; spinner positions index straight into it, with the combined
     * album at position 0 once loadAlbums has run.
     */
    private val albums = mutableListOf<Album>()
    /**
     * Handed to both adapters at construction and held as a val, so it is only ever changed in
     * place with clear, addAll or remove, followed by notifyDataSetChanged.
     */
    private val selectedImages = mutableListOf<Image>()
    /**
     * Null before any album exists and empty for the combined album; loadImages treats both alike
     * and queries every image.
     */
    private var currentAlbumId: String? = null

    companion object {
        /**
         * Request codes matched in onRequestPermissionsResult and onActivityResult.
         */
        const val REQUEST_PERMISSION = 1001
        const val REQUEST_PREVIEW = 1002
        const val REVIEW_MODEL = "reviewModel"
        /**
         * Written by btnNext when finishing and read back by getSelectedImages on the caller's
         * side.
         */
        const val SELECTED_IMAGES = "selected_images"

        //普通选择图片模式
        fun start(activity: Activity, requestCode: Int) {
            // The caller gets the chosen images in its own onActivityResult under the same
            // requestCode and can unpack them with getSelectedImages.
            val intent = Intent(activity, ImagePickerActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        //智能审核模式
        fun startForSmartReview(
            activity: Activity,
            requestCode: Int,
            reviewModel: Int
        ) {
            val intent = Intent(activity, ImagePickerActivity::class.java).apply {
                put(REVIEW_MODEL, reviewModel)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * 从选择图片页面回传结果中获取图片URI列表
         * @param data 回传的Intent数据
         * @return 图片URI列表
         */
        fun getSelectedImages(data: Intent?): List<String> {
            // The result holds the picked Images; a null Intent or a missing extra gives an empty list.
            val uris = data?.getParcelableArrayListExtra<Image>(SELECTED_IMAGES)?.map { it.uri }
            return uris ?: emptyList()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 初始化RecyclerView
        binding.rvImages.layoutManager = GridLayoutManager(this, 4)
        binding.rvImages.addItemDecoration(
            GridSpaceItemDecorationUtil(
                2,
                2,
                excludeFirstTop = false,
                excludeLastBottom = true
            )
        )

        // Starts empty and is filled by loadImages through updateImages; onSelectionChanged here
        // only refreshes the count label and the selected strip.
        imageAdapter = ImageAdapter(
            mutableListOf(),
            selectedImages,
            onSelectionChanged = {
                updateSelectedCount()
                updateSelectedImagesRecyclerView()
            },
            onItemClick = { images, index, selected ->
                PreviewActivity.start(this, REQUEST_PREVIEW, images, index, selected)
            }
        )
        binding.rvImages.adapter = imageAdapter

        binding.rvImagesChecked.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvImagesChecked.addItemDecoration(
            LinearSpaceItemDecorationUtil(
                0,
                2,
                true,
                bottomLineVisible = true
            )
        )
        // Removal must clear the Image's isSelected flag as well as drop it from the list, because
        // onActivityResult rebuilds the selection from those flags; the whole grid is then redrawn
        // so the tile loses its mark.
        selectedImageAdapter = SelectedImageAdapter(
            selectedImages,
            onItemRemoved = { image ->
                image.isSelected = false
                selectedImages.remove(image)
                imageAdapter.notifyDataSetChanged()
                updateSelectedCount()
                updateSelectedImagesRecyclerView()
            },
            onItemClick = { images, index, selected ->
                PreviewActivity.start(this, REQUEST_PREVIEW, images, index, selected)
            }
        )
        binding.rvImagesChecked.adapter = selectedImageAdapter

        // 初始化专辑选择器
        albumAdapter = AlbumAdapter(this, albums)
        binding.spinnerAlbum.adapter = albumAdapter
        binding.spinnerAlbum.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Skips positions past the current albums list. Position 0 after loading is
                    // the combined album with an empty id, so loadImages runs without a bucket
                    // filter.
                    if (position < albums.size) {
                        currentAlbumId = albums[position].id
                        loadImages(currentAlbumId)
                    }
                    // Forwards the selection to the Sensors Data analytics auto-tracker.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }

        // 返回
        binding.imgBtnBack.setOnClickListener {
            finish()
        }

        // 下一步按钮
        binding.btnNext.setOnClickListener {
            // Finishing with nothing picked is refused and the picker stays open.
            if (selectedImages.isEmpty()) {
                ToastUtil.showLong("请选择图片")
                return@setOnClickListener
            }

            // 准备返回结果
            val resultIntent = Intent()
            // Copied into an ArrayList because putParcelableArrayListExtra needs one; the whole
            // Image objects go into the result, and getSelectedImages maps them to uris for the
            // caller.
            val selectedImageUris = ArrayList(selectedImages)
            resultIntent.putParcelableArrayListExtra(SELECTED_IMAGES, selectedImageUris)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        // Nothing loads until the read permission is held: granted goes straight to loadAlbums,
        // otherwise the answer arrives in onRequestPermissionsResult.
        checkPermission()

        // 适配底部虚拟按键
        initWindowInsets()
    }

    private fun initWindowInsets() {
        // Sizes paddingView to the bottom system-bar inset so the layout clears the navigation
        // bar; the insets are returned as they are, so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val paddingViewParams = binding.paddingView.layoutParams
            paddingViewParams.height = systemBars.bottom
            binding.paddingView.layoutParams = paddingViewParams
            insets
        }
    }

    private fun checkPermission() {
        // From TIRAMISU on, image reading is gated by READ_MEDIA_IMAGES; earlier releases need
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            android.Manifest.permission.READ_MEDIA_IMAGES
        } else {
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        }

        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadAlbums()
        } else {
            requestPermissions(arrayOf(permission), REQUEST_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            // Only one permission is requested, so only grantResults[0] matters; an empty array,
            // as for an interrupted request, counts as a denial, and a denial closes the picker
            // after a toast because nothing could be listed.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadAlbums()
            } else {
                Toast.makeText(this, "需要存储权限来访问图片", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    // 处理预览页返回结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Preview replies with extra_cache_key into ImagePickerDataHolder and an extra_is_modified
        // flag; a missing key becomes empty, which skips the sync.
        if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_OK && data != null) {
            val cacheKey = data.getStringExtra("extra_cache_key") ?: ""
            val isModified = data.getBooleanExtra("extra_is_modified", false)

            // 仅在 isModified 为 true 时处理
            if (isModified && cacheKey.isNotEmpty()) {
                try {
                    // An unknown key yields an empty list, so a stale key syncs nothing.
                    val updatedAllImages = ImagePickerDataHolder.getImages(cacheKey)
                    syncImageSelectionState(updatedAllImages)

                    // 更新 selectedImages 列表（从更新后的 allImages 中提取选中项）
                    selectedImages.clear()
                    // Rebuilt from the flags on the grid's own Image objects after the sync, so
                    // the selection holds the instances the grid shows, in grid order, not the
                    // cached ones.
                    selectedImages.addAll(imageAdapter.images.filter { it.isSelected })

                    // 通知 Adapter 更新选中状态
                    imageAdapter.notifyDataSetChanged()

                    // 更新 UI
                    updateSelectedCount()
                    updateSelectedImagesRecyclerView()

                } catch (e: Exception) {
                    // 处理异常
                    e.printStackTrace()
                } finally {
                    // 清理缓存
                    ImagePickerDataHolder.removeCache(cacheKey)
                }
            } else {
                // 即使未修改，也要清理缓存以释放内存
                ImagePickerDataHolder.removeCache(cacheKey)
            }
        }
    }
    // 同步选择状态的核心方法
    private fun syncImageSelectionState(updatedAllImages: ArrayList<Image>) {
        // Matches on id because the cached images need not be the grid's objects; ids that are not
        // in the current grid are ignored.
        updatedAllImages.forEach { updatedImage ->
            val existingImage = imageAdapter.images.find { it.id == updatedImage.id }
            existingImage?.isSelected = updatedImage.isSelected
        }
    }

    private fun loadAlbums() {
        val projection = arrayOf(
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media._ID
        )

        // Sorted newest first by DATE_ADDED, so the first row seen for each bucket is its latest
        // image, and that image becomes the album's cover.
        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )

        // mutableMapOf keeps insertion order, so albums come out ordered by each bucket's newest
        // image.
        val albumsMap = mutableMapOf<String, Album>()
        cursor?.use {
            while (it.moveToNext()) {
                val bucketId = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                // A null display name falls back to a placeholder title.
                val bucketName = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) ?: "未命名相册"
                val coverId = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                val cover = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, coverId.toString())
                // Only the first row of each bucket triggers a count query. For example, 500
                // images across 3 buckets give 500 loop passes but only 3 extra queries.
                if (!albumsMap.containsKey(bucketId)) {
                    // 计算相册数量
                    val imageCursor = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Images.Media._ID),
                        "${MediaStore.Images.Media.BUCKET_ID} = ?",
                        arrayOf(bucketId),
                        null
                    )
                    val count = imageCursor?.count ?: 0
                    // Closed by hand because this cursor is not wrapped in use.
                    imageCursor?.close()
                    albumsMap[bucketId] = Album(bucketId, bucketName, cover.toString(), count)
                }
            }
        }

        albums.clear()
        albums.addAll(albumsMap.values)
        // Only when some album exists is the combined album prepended, with an empty id, the cover
        // of albums[0] (the bucket holding the newest image) and the summed counts; buckets of 120
        // and 30 images give 150.
        if (albums.isNotEmpty()) {
            // 计算所有相册的图片总数
            var totalCount = 0
            for (album in albums) {
                if (album.name != "全部图片") {
                    totalCount += album.count
                }
            }
            val allAlbumCoverUri = albums[0].coverUri
            // 添加"全部图片"相册
            val allAlbum = Album(
                id = "",
                name = "全部图片",
                coverUri = allAlbumCoverUri,
                count = totalCount
            )
            albums.add(0, allAlbum)
            albumAdapter.notifyDataSetChanged()
            // Makes the first loadImages call list every image.
            currentAlbumId = ""
        } else {
            albumAdapter.notifyDataSetChanged()
        }

        // With no albums, currentAlbumId keeps its previous value (null on the first load).
        loadImages(currentAlbumId)
    }


    private fun loadImages(albumId: String?) {
        val images = mutableListOf<Image>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME
        )

        // A null or empty id means no WHERE clause and every external image; a real id is bound as
        // a ? argument rather than pasted into the SQL.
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
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )

        cursor?.use {
            val count = it.count // 获取结果集数量
            while (it.moveToNext()) {
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                val name = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                // Content URI built from EXTERNAL_CONTENT_URI with the row _ID appended as a path
                // segment, for example 42 for id 42.
                val uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toString())
                images.add(Image(id.toString(), uri.toString(), path, name))
            }
        }
        // Every reload empties the selection, so switching albums drops whatever was picked.
        imageAdapter.updateImages(images)
        // 重置选中状态
        selectedImages.clear()
        // 更新选中计数和预览列表
        updateSelectedCount()
        updateSelectedImagesRecyclerView()
    }


    private fun updateSelectedCount() {
        binding.tvSelectedCount.text = "已选择 ${selectedImages.size} 张"
    }

    // 更新选中的图片RecyclerView
    private fun updateSelectedImagesRecyclerView() {
        // A full refresh is needed because the list was changed in place; the strip is hidden
        // while the selection is empty.
        selectedImageAdapter.notifyDataSetChanged()
        // 显示或隐藏RecyclerView
        binding.rvImagesChecked.visibility = if (selectedImages.isNotEmpty()) View.VISIBLE else View.GONE
    }

}
