/*
 * Renders a mixed proofreading conversation list in a RecyclerView, choosing one of seven row
 * layouts by the subclass of each ProofreadingMultiItemEntity. The init block registers a
 * create-and-bind listener for each view type, then an onItemViewType mapping that the base
 * adapter consults at every position to pick which listener handles it. Confirm rows forward
 * button taps to one listener set from outside, so setOnConfirmButtonClickListener must be called
 * before taps can be reported. Tree section rows host their own nested list adapter and keep their
 * fold state on the bound item, so that state survives holder recycling.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemHomeAskBinding
import com.drarivel.quotation.dictionary.databinding.ItemProofreadingLoadingBinding
import com.drarivel.quotation.dictionary.databinding.ItemProofreadingNoDataBinding
import com.drarivel.quotation.dictionary.databinding.ItemProofreadingReconfirmBinding
import com.drarivel.quotation.dictionary.databinding.ItemProofreadingResultBinding
import com.drarivel.quotation.dictionary.databinding.ItemProofreadingTreeSectionBinding
import com.drarivel.quotation.dictionary.entity.ProofreadingMultiItemEntity
import com.drarivel.quotation.dictionary.ui.activity.ProofreadingMoreActivity

class ProofreadingMultiListAdapter(data: List<ProofreadingMultiItemEntity>) :
    BaseMultiItemAdapter<ProofreadingMultiItemEntity>(data) {

    /**
     * Integer view type ids. Each id is passed to addItemType and also returned by onItemViewType,
     * so both must use the same value for a given item subclass.
     */
    companion object {
        const val TYPE_TEXT_ASK = 0
        const val TYPE_TEXT_ANSWER = 1
        const val TYPE_TEXT_CONFIRM = 2
        const val TYPE_TREE_SECTION = 3
        const val TYPE_SPACER = 4
        const val TYPE_LOADING = 5
        const val TYPE_NO_DATA = 6
    }
    /**
     * Null until setOnConfirmButtonClickListener is called; the safe calls in the confirm row
     * listeners drop any tap that arrives before then.
     */
    private var onConfirmButtonClickListener: OnConfirmButtonClickListener? = null
    interface OnConfirmButtonClickListener {
        fun onModifyClick(content: String, position: Int)
        fun onSureClick(content: String, position: Int)
    }

    fun setOnConfirmButtonClickListener(listener: OnConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = listener
    }

    init {
        addItemType(
            TYPE_TEXT_ASK, object : OnMultiItemAdapterListener<ProofreadingMultiItemEntity, TextAskVH> {
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): TextAskVH {
                    val binding = ItemHomeAskBinding.inflate(LayoutInflater.from(context), parent, false)
                    return TextAskVH(binding)
                }
                // The cast returns early for any item that is not a TextAskItem. An empty question
                // shows the loading indicator and a non-empty one hides it. Both branches set
                // visibility because a recycled holder may still carry the other state.
                override fun onBind(holder: TextAskVH, position: Int, item: ProofreadingMultiItemEntity) {
                    val data = item as? ProofreadingMultiItemEntity.TextAskItem ?: return
                    if (data.question.isEmpty()) holder.binding.loading.visibility = View.VISIBLE
                    else  holder.binding.loading.visibility = View.GONE
                    holder.binding.tvAsk.text = data.question
                }
            }
        )
        addItemType(
            TYPE_TEXT_CONFIRM, object : OnMultiItemAdapterListener<ProofreadingMultiItemEntity, TextConfirmVH> {
                @SuppressLint("SetTextI18n")
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): TextConfirmVH {
                    val binding = ItemProofreadingReconfirmBinding.inflate(LayoutInflater.from(context), parent, false)
                    return TextConfirmVH(binding)
                }

                // Rows that are not clickable dim both buttons to half opacity. Setting a click
                // listener makes a view clickable again, so the isClickable check inside each
                // listener is what stops taps on disabled rows from reaching the outside listener.
                // The earlier isClickable assignment does not do this. The position reported is
                // the one this bind call received.
                override fun onBind(holder: TextConfirmVH, position: Int, item: ProofreadingMultiItemEntity) {
                    val data = item as? ProofreadingMultiItemEntity.TextConfirmItem ?: return
                    holder.binding.textContent.text = data.question

                    holder.binding.txtBtnModify.isClickable = data.isClickable
                    holder.binding.txtBtnSure.isClickable = data.isClickable
                    holder.binding.txtBtnModify.alpha = if (data.isClickable) 1.0f else 0.5f
                    holder.binding.txtBtnSure.alpha = if (data.isClickable) 1.0f else 0.5f

                    holder.binding.txtBtnModify.setOnClickListener {
                        if (data.isClickable) {
                            onConfirmButtonClickListener?.onModifyClick(data.question, position)
                        }
                    }
                    holder.binding.txtBtnSure.setOnClickListener {
                        if (data.isClickable) {
                            onConfirmButtonClickListener?.onSureClick(data.question, position)
                        }
                    }
                }
            }
        )

        addItemType(TYPE_TEXT_ANSWER, object : OnMultiItemAdapterListener<ProofreadingMultiItemEntity, TextStaticVH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): TextStaticVH {
                val binding = ItemProofreadingResultBinding.inflate(LayoutInflater.from(context), parent, false)
                return TextStaticVH(binding)
            }
            // Answer rows show only the item's description. Data that is not a TextStaticItem
            // leaves the holder unchanged.
            override fun onBind(holder: TextStaticVH, position: Int, item: ProofreadingMultiItemEntity) {
                val data = item as? ProofreadingMultiItemEntity.TextStaticItem ?: return
                holder.binding.textResultTitle.text = data.description
            }
        })

        addItemType(TYPE_TREE_SECTION, object : OnMultiItemAdapterListener<ProofreadingMultiItemEntity, TreeSectionVH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): TreeSectionVH {
                val binding = ItemProofreadingTreeSectionBinding.inflate(LayoutInflater.from(context), parent, false)
                return TreeSectionVH(binding)
            }
            override fun onBind(holder: TreeSectionVH, position: Int, item: ProofreadingMultiItemEntity) {
                val data = item as? ProofreadingMultiItemEntity.TreeSectionItem ?: return
                // onBind has no context parameter, so this is the adapter's own context.
                // TreeSectionVH uses it both for colors and for starting the detail activity.
                holder.bind(data, context)
            }
        })

        // 带有高度的“SpacerItem”占位空间
        addItemType(TYPE_SPACER, object : OnMultiItemAdapterListener<ProofreadingMultiItemEntity, SpacerVH> {
            // The spacer is a bare View built in code. It fills the parent's width and starts at
            // wrap-content height until onBind sets a real height.
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): SpacerVH {
                val view = View(context)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                return SpacerVH(view)
            }
            // The item height is in dp and is converted to pixels with the display density, then
            // truncated by toInt. For example, 12 at density 2.75 gives 33.0, so 33 px; 10 at 2.75
            // gives 27.5, so 27 px. requestLayout is needed because changing layoutParams.height
            // in place does not trigger a new measure on its own.
            override fun onBind(holder: SpacerVH, position: Int, item: ProofreadingMultiItemEntity) {
                val data = item as? ProofreadingMultiItemEntity.SpacerItem ?: return
                val heightPx = (data.height * holder.itemView.resources.displayMetrics.density).toInt()
                holder.itemView.layoutParams.height = heightPx
                holder.itemView.requestLayout()
            }
        })

        addItemType(TYPE_LOADING, object : OnMultiItemAdapterListener<ProofreadingMultiItemEntity,LoadingVH>{
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): LoadingVH {
                val binding = ItemProofreadingLoadingBinding.inflate(LayoutInflater.from(context),parent,false)
                return LoadingVH(binding)
            }

            // Loading and no-data rows are fixed layouts with nothing item-specific to bind.
            override fun onBind(
                holder: LoadingVH,
                position: Int,
                item: ProofreadingMultiItemEntity
            ) {

            }
        })
        addItemType(TYPE_NO_DATA, object : OnMultiItemAdapterListener<ProofreadingMultiItemEntity,NoDataVH>{
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): NoDataVH {
                val binding = ItemProofreadingNoDataBinding.inflate(LayoutInflater.from(context),parent,false)
                return NoDataVH(binding)
            }

            override fun onBind(
                holder: NoDataVH,
                position: Int,
                item: ProofreadingMultiItemEntity
            ) {

            }
        })
        // Maps each entity subclass to its view type. Any other subclass falls back to the spacer
        // type. The spacer bind then returns early at the failed cast, so such a row keeps the
        // wrap-content height from onCreate, or whatever height a recycled spacer holder last
        // received.
        onItemViewType { position, list ->
            when (list[position]) {
                is ProofreadingMultiItemEntity.TextAskItem -> TYPE_TEXT_ASK
                is ProofreadingMultiItemEntity.TextStaticItem -> TYPE_TEXT_ANSWER
                is ProofreadingMultiItemEntity.TextConfirmItem -> TYPE_TEXT_CONFIRM
                is ProofreadingMultiItemEntity.TreeSectionItem -> TYPE_TREE_SECTION
                is ProofreadingMultiItemEntity.SpacerItem -> TYPE_SPACER
                is ProofreadingMultiItemEntity.LoadingItem -> TYPE_LOADING
                is ProofreadingMultiItemEntity.NoDataItem -> TYPE_NO_DATA
                else -> TYPE_SPACER
            }
        }
    }

    /**
     * Each holder exposes its view binding, so the bind listeners in init can reach child views
     * directly.
     */
    class TextAskVH(val binding: ItemHomeAskBinding) : RecyclerView.ViewHolder(binding.root)
    class TextConfirmVH(val binding: ItemProofreadingReconfirmBinding) : RecyclerView.ViewHolder(binding.root)
    class TextStaticVH(val binding: ItemProofreadingResultBinding) : RecyclerView.ViewHolder(binding.root)
    class SpacerVH(view: View) : RecyclerView.ViewHolder(view)

    class ImageCardVH(val binding: ItemProofreadingReconfirmBinding) : RecyclerView.ViewHolder(binding.root)
    class TreeSectionVH(val binding: ItemProofreadingTreeSectionBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Created on first access in bind. That first access also gives the nested RecyclerView a
         * linear layout manager and this adapter, once per holder; later binds reuse it and only
         * replace its data. Nested scrolling is turned off so the inner list does not scroll by
         * itself inside the outer one.
         */
        private val childAdapter: ProofreadingTreeListAdapter by lazy {
            ProofreadingTreeListAdapter().apply {
                val rv = binding.rvTreeList
                rv.layoutManager = LinearLayoutManager(rv.context)
                rv.adapter = this
                rv.isNestedScrollingEnabled = false
            }
        }

        /**
         * The title turns green when full_hit_flag is true and red otherwise. The fold state lives
         * on the item: bind applies data.isFolded, and a tap flips that field before reapplying
         * it, so rebinding the same item restores the user's last choice. The go-all row opens
         * ProofreadingMoreActivity with the raw text under the extra key KEY_SEARCH_TEXT.
         */
        @SuppressLint("SetTextI18n")
        fun bind(data:ProofreadingMultiItemEntity.TreeSectionItem,context: Context) {

            if (data.full_hit_flag) {
                val titleColor = ContextCompat.getColor(context.applicationContext, R.color.txt_green)
                binding.textPfTitleFold.setTextColor(titleColor)
            } else {
                val titleColor = ContextCompat.getColor(context.applicationContext, R.color.txt_red)
                binding.textPfTitleFold.setTextColor(titleColor)
            }

            binding.textPfTitleFold.text = data.raw_text
            childAdapter.setRawText(data.raw_text,data.full_hit_flag)
            childAdapter.submitList(data.hit_details)

            toggleFold(data.isFolded)
            binding.imgBtnFold.setOnClickListener {
                data.isFolded = !data.isFolded
                toggleFold(data.isFolded)
            }

            binding.rlPfGoAll.setOnClickListener {
                val intent = Intent(context, ProofreadingMoreActivity::class.java).apply {
                    putExtra("KEY_SEARCH_TEXT", data.raw_text)
                }
                context.startActivity(intent)
            }
        }

        /**
         * Folding hides the nested list, txtPfLine and the go-all row together and swaps the arrow
         * icon; unfolding reverses all four. Any view added to the foldable area must be handled
         * in both branches.
         */
        private fun toggleFold(isFolded: Boolean) {
            if (isFolded) {
                binding.rvTreeList.visibility = View.GONE
                binding.txtPfLine.visibility = View.GONE
                binding.rlPfGoAll.visibility = View.GONE
                binding.imgBtnFold.setImageResource(R.mipmap.ic_arrow_right)
            } else {
                binding.rvTreeList.visibility = View.VISIBLE
                binding.txtPfLine.visibility = View.VISIBLE
                binding.rlPfGoAll.visibility = View.VISIBLE
                binding.imgBtnFold.setImageResource(R.mipmap.ic_arrow_down)
            }
        }
    }
    class LoadingVH(val binding: ItemProofreadingLoadingBinding) : RecyclerView.ViewHolder(binding.root)
    class NoDataVH(val binding: ItemProofreadingNoDataBinding) : RecyclerView.ViewHolder(binding.root)
}
