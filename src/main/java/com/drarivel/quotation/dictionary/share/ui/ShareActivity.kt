/*
 * Shows a ShareRecyclerView whose options are set by Intent extras passed through start. Each of
 * the copy, image and app-share options is enabled only when its extra is non-null. A click hands
 * the stored text, image URL or ShareContent to the callback the view supplies. Clicking the root
 * layout, copying or sharing to an app closes the activity. Image share leaves it open. Activity
 * results are forwarded to UMShareAPI so the share SDK can complete its flows.
 */
package com.drarivel.quotation.dictionary.share.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.umeng.socialize.UMShareAPI
import com.drarivel.quotation.dictionary.share.databinding.ActivityShareBinding
import com.drarivel.quotation.dictionary.share.entity.ShareContent
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView

class ShareActivity : ComponentActivity() {
    companion object {
        private const val KEY_IMAGE_URL = "image_url"
        private const val KEY_COPY_CONTENT = "copy_content"
        private const val KEY_SHARE_CONTENT = "share_content"

        /**
         * @param shareImageUrl 分享图片的地址，为空则不显示分享图片选项
         * @param copyContent 要复制的文案，为空则不显示复制文案选项
         */
        fun start(
            context: Context,
            shareImageUrl: String? = null,
            copyContent: String? = null,
            shareContent: ShareContent? = null
        ) {
            // Null arguments are still stored as extras, so reading them back gives null and keeps
            // that option disabled.
            val intent = Intent(context, ShareActivity::class.java)
            intent.putExtra(KEY_IMAGE_URL, shareImageUrl)
            intent.putExtra(KEY_COPY_CONTENT, copyContent)
            intent.putExtra(KEY_SHARE_CONTENT, shareContent)
            context.startActivity(intent)
        }
    }

    //复制的文字
    private val copyContent: String? by lazy { intent.getStringExtra(KEY_COPY_CONTENT) }

    //分享图片的地址
    private val shareImageUrl: String? by lazy { intent.getStringExtra(KEY_IMAGE_URL) }

    //分享其他的内容
    private val shareContent: ShareContent? by lazy { intent.getSerializableExtra(KEY_SHARE_CONTENT) as? ShareContent }

    private var recyclerViewColor = Color.WHITE
    private val binding by lazy { ActivityShareBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Clicks on the root layout close the activity.
        binding.llParent.setOnClickListener {
            finish()
        }

        binding.shareView.apply {
            // The flags follow the extras' nullness. For example, start(context, copyContent =
            // "hi") enables only the copy option.
            setShareEnable(copyContent != null,
                shareImageUrl != null,
                shareContent != null
            )
            setBackgroundColor(recyclerViewColor)
            setItemClickListener(object : ShareRecyclerView.ItemClickListener {
                override fun clickCopy(callback: ShareRecyclerView.CopyCallback) {
                    // The callback runs only when the text exists, but the activity finishes
                    // either way.
                    copyContent?.let { callback.onResult(it) }
                    finish()
                }

                override fun clickImage(callback: ShareRecyclerView.ImageCallback) {
                    // Unlike the copy and app-share branches, this one does not finish the
                    // activity.
                    shareImageUrl?.let { callback.onResult(it) }
                }

                override fun clickShareApp(callback: ShareRecyclerView.ShareAppCallback) {
                    shareContent?.let { callback.onResult(it) }
                    finish()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passing results on lets the Umeng share SDK receive the results of activities started
        // from this one.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() with zero animations. Every close path here goes through this
        // override, so none of them plays an exit transition.
        overridePendingTransition(0, 0)
    }
}
