/*
 * Shows curated entries as cards with a title, an optional summary, an optional source line, an
 * optional first title image and a share button. Each bind sets visibility in both branches for
 * every optional field, because rows are recycled and a view hidden for one item must be shown
 * again for the next. The share button opens a ShareDialog whose listener answers copy and
 * app-share requests with the item's publish URL, title and summary.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.databinding.ItemSelectedCarefullBinding
import com.drarivel.quotation.dictionary.entity.SelectedInHeartItem
import com.drarivel.quotation.dictionary.share.entity.ShareContent
import com.drarivel.quotation.dictionary.share.ui.ShareDialog
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView

class SelectedCarefullAdapter : BaseQuickAdapter<SelectedInHeartItem, SelectedCarefullAdapter.ViewHolder>() {

    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemSelectedCarefullBinding = ItemSelectedCarefullBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: SelectedInHeartItem?) {
        item?.let {
            holder.binding.tvTitle.text = it.showTitle
            if (it.summary.isNullOrEmpty()) {
                holder.binding.tvContent.visibility = View.GONE
            } else {
                holder.binding.tvContent.visibility = View.VISIBLE
                holder.binding.tvContent.text = item.summary
            }
            if (it.sourceText.isEmpty()) {
                holder.binding.tvSource.visibility = View.GONE
            } else {
                holder.binding.tvSource.visibility = View.VISIBLE
                holder.binding.tvSource.text = it.sourceText
            }
            // titleImage
            val image = it.titleImages.firstOrNull()
            if (image != null) {
                holder.binding.imgContent.visibility = View.VISIBLE
                // The corner radius is 12 dp converted with dpToPx, for example 36 px at density
                // 3.0, then truncated by toInt.
                Glide.with(holder.itemView.context)
                    .load(image.imageUrl)
                    .transform(RoundedCorners(dpToPx(12).toInt()))
                    .into(holder.binding.imgContent)
            } else {
                holder.binding.imgContent.visibility = View.GONE
            }
            // 分享
            holder.binding.imgBtnShare.setOnClickListener {
                ShareDialog(context,
                    object : ShareRecyclerView.ItemClickListener {
                        // A copy request is answered with the item's publishUrlCommon.
                        override fun clickCopy(callback: ShareRecyclerView.CopyCallback) {
                            callback.onResult(item.publishUrlCommon)
                        }

                        override fun clickImage(callback: ShareRecyclerView.ImageCallback) {
                            callback.onResult("")
                        }

                        override fun clickShareApp(callback: ShareRecyclerView.ShareAppCallback) {
                            // The listener captures the item bound here, so a click shares the
                            // URL, title and summary of the item this row showed at bind time.
                            callback.onResult(ShareContent(item.publishUrlCommon, item.showTitle, item.summary))
                        }
                    }, true, false, true).show()
            }
        }
    }

    /**
     * Uses the system display density rather than a view's context, so 12 dp at density 2.5 gives
     * 30.0.
     */
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
