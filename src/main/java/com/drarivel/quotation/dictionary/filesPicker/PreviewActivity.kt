package com.drarivel.quotation.dictionary.filesPicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.base.NoViewModel
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.databinding.ActivityPreviewBinding
import com.drarivel.quotation.dictionary.filesPicker.adapter.PreviewPagerAdapter

/**
 * Pages through a list of images, one zoomable image a page, with a check box to select or
 * unselect the image shown.
 *
 * The lists are not put in the Intent: start() keeps them in ImagePickerDataHolder under a cache
 * key, and the check box writes isSelected on the cached images. Leaving the page always returns
 * RESULT_OK with the key and whether anything was changed; the caller reads the images back from
 * the holder and removes the cache.
 */
class PreviewActivity : BaseModelActivity<NoViewModel, ActivityPreviewBinding>() {

    companion object {
        const val EXTRA_CACHE_KEY = "extra_cache_key"
        const val EXTRA_IS_MODIFIED = "extra_is_modified"
        private const val EXTRA_INDEX = "extra_index"

        fun start(
            activity: Activity,
            requestCode: Int,
            images: ArrayList<Image>,
            index: Int,
            selectedImages: ArrayList<Image>
        ) {
            val cacheKey = ImagePickerDataHolder.cacheImages(images, selectedImages)
            val intent = Intent(activity, PreviewActivity::class.java)
                .putExtra(EXTRA_CACHE_KEY, cacheKey)
                .putExtra(EXTRA_INDEX, index)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var cacheKey = ""
    private var images: ArrayList<Image> = arrayListOf()

    override fun initView(savedInstanceState: Bundle?) {
        cacheKey = intent.getStringExtra(EXTRA_CACHE_KEY).orEmpty()
        images = ImagePickerDataHolder.getImages(cacheKey)

        binding.vpImages.adapter = PreviewPagerAdapter(images)
        binding.vpImages.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.cbSelect.isChecked = images.getOrNull(position)?.isSelected == true
            }
        })
        val index = intent.getIntExtra(EXTRA_INDEX, 0).coerceIn(0, (images.size - 1).coerceAtLeast(0))
        binding.vpImages.setCurrentItem(index, false)
        binding.cbSelect.isChecked = images.getOrNull(index)?.isSelected == true

        binding.cbSelect.setOnClickListener {
            val image = images.getOrNull(binding.vpImages.currentItem) ?: return@setOnClickListener
            image.isSelected = binding.cbSelect.isChecked
            ImagePickerDataHolder.markCacheModified(cacheKey)
        }
        binding.ivBack.clickWithLimit { finish() }

        // The top bar sits below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.imgPickerTopArea) { view, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            insets
        }
    }

    /**
     * Every way out (the back icon, the back key) passes here, so the result is set once, here.
     */
    override fun finish() {
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra(EXTRA_CACHE_KEY, cacheKey)
                .putExtra(EXTRA_IS_MODIFIED, ImagePickerDataHolder.isCacheModified(cacheKey))
        )
        super.finish()
    }

    override fun observeModel() {
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }
}
