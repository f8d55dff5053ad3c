/*
 * Wraps the Umeng social SDK to send either a link card or a local image file to one chosen
 * platform. init writes the WeChat settings into the SDK's global PlatformConfig, so it belongs
 * before any share call. Both share methods build a ShareAction with the same listener shape,
 * where only failures are acted on and are passed to error.
 */
package com.drarivel.quotation.dictionary.share.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.drarivel.quotation.dictionary.share.R
import com.drarivel.quotation.dictionary.share.entity.ShareContent
import java.io.File

object ShareUtil {
    fun init(context: Context) {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        // The authority is the package name plus a suffix, e.g. com.a.b becomes
        // com.a.b.fileprovider.
        PlatformConfig.setWXFileProvider(context.packageName + ".fileprovider")
    }

    fun shareWebPage(activity: Activity, media: SHARE_MEDIA, shareContent: ShareContent) {
        val web = UMWeb(shareContent.url)
        web.title = shareContent.title //标题
        // An empty description is replaced by a single space, so the card never gets an empty
        // string.
        web.description = shareContent.description.ifEmpty { " " }//描述
        // The thumbnail is always the app's share icon resource and does not depend on the shared
        // content.
        val thumb = UMImage(activity, R.mipmap.icon_share)
        web.setThumb(thumb) //缩略图

        ShareAction(activity)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(object : UMShareListener {
                    // Success, cancel and start are ignored, so a user sees feedback only when
                    // sharing fails.
                    override fun onResult(p0: SHARE_MEDIA?) {
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        error(activity, p0, p1)
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {
                    }
                })
                .share()
    }

    /**
     * The file is handed to UMImage as it is, with no existence check here.
     */
    fun shareImage(activity: Activity, file: File, media: SHARE_MEDIA) {
        val umImage = UMImage(activity, file)
        ShareAction(activity)
                .setPlatform(media)
                .withMedia(umImage)
                .setCallback(object : UMShareListener {
                    override fun onResult(p0: SHARE_MEDIA?) {
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        error(activity, p0, p1)
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {
                    }
                })
                .share()
    }

    /**
     * Only an error message containing "2008" shows a toast; a null throwable becomes "" and, like
     * any other failure, stays silent. WeChat and WeChat Moments get a WeChat-specific prompt, and
     * every other platform gets a generic one.
     */
    private fun error(activity: Activity, media: SHARE_MEDIA?, throwable: Throwable?) {
        val message = throwable?.message ?: ""
        if (message.contains("2008")) {
            when (media) {
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE -> Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(activity, "请先安装对应应用", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
