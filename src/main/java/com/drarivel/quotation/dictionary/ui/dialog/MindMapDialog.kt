/*
 * Shows one dictionary entry in a bottom sheet, laid out in one of four sections picked by the
 * entry's contentType. The constructor inflates the layout, pins the window to the bottom at full
 * screen width, wires the dismiss views and opens the sheet fully expanded. Callers then pass a
 * title and entry to setMindMapItem. That method hides every section, reveals the matching one and
 * fills its text views by matching each field's key code. It also hooks the top title's fade to
 * scrolling through getViewLocation and routes link views to openUrl. Poem text is shown either as
 * a list of lines through MyAdapter or as a single measured TextView.
 */
package com.drarivel.quotation.dictionary.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.briralin.library.ext.xloge
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.DialogMindMapBinding
import com.drarivel.quotation.dictionary.databinding.ItemMindMapDialogBinding
import com.drarivel.quotation.dictionary.entity.EntriesFieldsGet
import com.drarivel.quotation.dictionary.entity.Field
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.utils.TextHighlight
import com.drarivel.quotation.dictionary.utils.setBottomCornerBackground
import com.drarivel.quotation.dictionary.utils.setCornerBackground
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import com.drarivel.quotation.dictionary.utils.setTextHighlight
import com.drarivel.quotation.dictionary.utils.setTopCornerBackground

class MindMapDialog(context: Context) : BottomSheetDialog(context, R.style.Theme_TransparentDialog) {

    /**
     * Property initializers run before the init block because they are declared first, so binding
     * is ready when init calls setContentView and touches its views.
     */
    private val binding = DialogMindMapBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        window?.apply {
            // Height wraps the content, and the width is set explicitly to the display width in
            // pixels, so the sheet spans the screen even under the transparent theme.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            attributes?.width = context.resources.displayMetrics.widthPixels
        }

        // Rounds only the top corners of the sheet container; the trailing string is passed
        // through to the helper unchanged.
        binding.flParent.setTopCornerBackground(R.color.chat_box_background, R.dimen.dp_16, "chat_box_background")
        // flClick and flParent both close the dialog through setDbClickListener, while ivClose
        // below uses a plain click listener.
        binding.flClick.setDbClickListener { dismiss() }
        binding.flParent.setDbClickListener { dismiss() }
        setCancelable(true)

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // 获取 behavior 设置展开
        findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // findViewById returns null when the Material sheet container is absent, and the let
            // block is then skipped. Otherwise the sheet opens fully expanded at its content
            // height, and skipCollapsed makes a downward drag hide it instead of stopping at a
            // peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isFitToContents = true
            behavior.skipCollapsed = true
        }
    }

    /**
     * pair.first is the entry title, reused as the header text, the highlight term and the
     * argument to openUrl; pair.second supplies contentType and the field list. Fields are applied
     * in list order, so a key code that appears twice keeps its last value. Views for keys that
     * are absent keep whatever text they held before.
     */
    fun setMindMapItem(pair: Pair<String, EntriesFieldsGet>) {
        // tvTitle sits above the scrolling content; its alpha is driven by the listener installed
        // in getViewLocation.
        binding.tvTitle.setTopCornerBackground(R.color.chat_box_background, R.dimen.dp_16, "bg_mind_map_light")
        binding.tvTitle.text = pair.first
        // All four sections are hidden first so a repeated call shows only the new type. An
        // unrecognised contentType leaves every section hidden and keeps the previous scroll
        // listener.
        binding.llPoetry.visibility = View.GONE
        binding.llCongress.visibility = View.GONE
        binding.llThink.visibility = View.GONE
        binding.llGreeting.visibility = View.GONE
        when (pair.second.contentType) {
            "MEETING" -> {// 两会
                // The header fades in once the user scrolls past the bottom of the section's first
                // child.
                getViewLocation(binding.llCongress.getChildAt(0))
                binding.llCongress.visibility = View.VISIBLE
                binding.llContentCongress.setTopCornerBackground(R.color.bg_mind_map_light, R.dimen.dp_10, "bg_mind_map_light")
                binding.llContentCongress2.setBottomCornerBackground(R.color.bg_mind_map_deep, R.dimen.dp_10, "bg_mind_map_deep")
                binding.tvTitleCongress.text = pair.first
                pair.second.fields?.forEach { entriesFields ->
                    when (entriesFields.fieldKeyCode) {
                        "time" -> {
                            binding.tvTimeCongress.text = "${entriesFields.value}"
                        }

                        "source" -> {
                            binding.tvSourceCongress.text = "${entriesFields.value}"
                        }

                        "url" -> {
                            // Only a non-empty String counts as a link. INVISIBLE rather than GONE
                            // keeps the row's space when there is no link, and the click handler
                            // re-casts the same value that passed this check.
                            val hasUrl = (entriesFields.value as? String)?.isNotEmpty() == true
                            binding.tvUrlCongress.visibility = View.INVISIBLE
                            if (hasUrl) {
                                binding.tvUrlCongress.visibility = View.VISIBLE
                                binding.tvUrlCongress.setDbClickListener {
                                    xloge(entriesFields.value as String)
                                    openUrl(pair.first, entriesFields.value as String)
                                }
                            }
                        }

                        "topic" -> {
                            binding.tvTopicCongress.text = "${entriesFields.value}"
                        }

                        "summary" -> {
                            binding.tvSummaryCongress.text = "${entriesFields.value}"
                        }

                        "speaker" -> {
                            val speakerTxt = "${entriesFields.value}"
                            // The speaker row collapses entirely when the text is empty.
                            binding.llSpeakerCongress.visibility = if (speakerTxt.isNotEmpty()) View.VISIBLE else View.GONE
                            binding.tvSpeakerCongress.text = speakerTxt
                        }
                    }
                }
            }

            "THINK" -> {// 讲习
                // Unlike the other sections, this one anchors the fade to the second child (index
                // 1), so the header appears only after scrolling past that child.
                getViewLocation(binding.llThink.getChildAt(1))
                binding.llThink.visibility = View.VISIBLE
                binding.llContentThink.setTopCornerBackground(R.color.bg_mind_map_light, R.dimen.dp_10, "bg_mind_map_light")
                binding.llContentThink2.setBottomCornerBackground(R.color.bg_mind_map_deep, R.dimen.dp_10, "bg_mind_map_deep")
                binding.tvTitleThink.text = pair.first
                pair.second.fields?.forEach { entriesFields ->
                    when (entriesFields.fieldKeyCode) {
                        "bodyTitle" -> {
                            binding.tvExcerptThink.text = "${entriesFields.value}"
                        }

                        "sourceName" -> {
                            binding.tvSourceThink.text = "${entriesFields.value}"
                        }

                        "url" -> {
                            val hasUrl = (entriesFields.value as? String)?.isNotEmpty() == true
                            binding.tvUrlThink.visibility = View.INVISIBLE
                            if (hasUrl) {
                                binding.tvUrlThink.visibility = View.VISIBLE
                                binding.tvUrlThink.setDbClickListener {
                                    xloge(entriesFields.value as String)
                                    openUrl(pair.first, entriesFields.value as String)
                                }
                            }
                        }

                        "content" -> {
                            binding.tvContentThink.text = "${entriesFields.value}"
                            // The text is set before setTextHighlight is called, and the highlight
                            // receives the entry title as its term.
                            binding.tvContentThink.setTextHighlight(TextHighlight(pair.first))
                        }
                    }
                }
            }

            "GREETING" -> {// 贺词
                getViewLocation(binding.llGreeting.getChildAt(0))
                binding.llGreeting.visibility = View.VISIBLE
                binding.llContentGreeting.setTopCornerBackground(R.color.bg_mind_map_light, R.dimen.dp_10, "bg_mind_map_light")
                binding.llContentGreeting2.setBottomCornerBackground(R.color.bg_mind_map_deep, R.dimen.dp_10, "bg_mind_map_deep")
                binding.tvTitleGreeting.text = pair.first
                pair.second.fields?.forEach { entriesFields ->
                    when (entriesFields.fieldKeyCode) {
                        "source" -> {
                            binding.tvSourceGreeting.text = "${entriesFields.value}"
                        }

                        "url" -> {
                            val hasUrl = (entriesFields.value as? String)?.isNotEmpty() == true
                            binding.tvUrlGreeting.visibility = View.INVISIBLE
                            if (hasUrl) {
                                binding.tvUrlGreeting.visibility = View.VISIBLE
                                binding.tvUrlGreeting.setDbClickListener {
                                    xloge(entriesFields.value as String)
                                    openUrl(pair.first, entriesFields.value as String)
                                }
                            }
                        }

                        "content" -> {
                            binding.tvContentGreeting.text = "${entriesFields.value}"
                            binding.tvContentGreeting.setTextHighlight(TextHighlight(pair.first))
                        }
                    }
                }
            }

            "POEM" -> {// 古诗
                getViewLocation(binding.llPoetry.getChildAt(0))
                binding.llPoetry.visibility = View.VISIBLE
                // The poetry section uses three backgrounds: fully rounded, top-rounded light and
                // bottom-rounded deep.
                binding.llContentPoetry.setCornerBackground(R.color.bg_mind_map_light, R.dimen.dp_10, "bg_mind_map_light")
                binding.llContentPoetry2.setTopCornerBackground(R.color.bg_mind_map_light, R.dimen.dp_10, "bg_mind_map_light")
                binding.llContentPoetry3.setBottomCornerBackground(R.color.bg_mind_map_deep, R.dimen.dp_10, "bg_mind_map_deep")
                binding.tvTitlePoetry.text = pair.first
                pair.second.fields?.forEach { entriesFields ->
                    when (entriesFields.fieldKeyCode) {
                        "title" -> {
                            binding.tvContentTitlePoetry.text = "${entriesFields.value}"
                        }

                        "author" -> {
                            binding.tvContentAuthorPoetry.text = "${entriesFields.value}"
                        }

                        "poem" -> {
                            val poem = "${entriesFields.value}"
                            // Splitting on "\n" keeps empty pieces, so a trailing newline adds a
                            // zero-length last line.
                            val poemList = poem.split("\n")
                            // 判断每行长度是否一致
                            val lenIsSame = poemList.all { it.length == poemList.first().length }
                            // A single line never uses the list layout because size must exceed 1.
                            if (lenIsSame && poemList.size > 1) {
                                // 诗词排版
                                binding.recyclerContentPoemPoetry.visibility = View.VISIBLE
                                // A new adapter is built on each call and carries the title so
                                // every line can be highlighted.
                                val adapter = MyAdapter(pair.first)
                                binding.recyclerContentPoemPoetry.adapter = adapter
                                adapter.submitList(poemList)
                            } else {
                                // 散文排版
                                binding.tvContentPoemPoetry.visibility = View.VISIBLE
                                // 盒子可见后读取宽度
                                binding.tvContentPoemPoetry.post {
                                    // Text area equals view width minus left and right padding.
                                    // For example, a width of 1000 with 40 padding on each side
                                    // gives 920, so a line measuring 950 pixels forces start
                                    // alignment.
                                    val availableWidth = binding.tvContentPoemPoetry.width
                                            .minus(binding.tvContentPoemPoetry.paddingLeft)
                                            .minus(binding.tvContentPoemPoetry.paddingRight)

                                    val paint = binding.tvContentPoemPoetry.paint
                                    var isOutWidth = false

                                    // The loop does not stop early; any single line wider than the
                                    // area is enough to left-align the whole block.
                                    for (line in poemList) {
                                        val textWidth = paint.measureText(line)

                                        if (textWidth > availableWidth) {
                                            isOutWidth = true
                                        }
                                    }

                                    // 设置 gravity
                                    if (isOutWidth) {
                                        binding.tvContentPoemPoetry.gravity = Gravity.START  // 居左
                                    } else {
                                        binding.tvContentPoemPoetry.gravity = Gravity.CENTER  // 居中
                                    }
                                    // Text and highlight are applied inside the posted block, so
                                    // they appear only after that layout pass.
                                    binding.tvContentPoemPoetry.text = poem
                                    binding.tvContentPoemPoetry.setTextHighlight(TextHighlight(pair.first))
                                }
                            }
                        }

                        "cards" -> {
                            // The value is expected to be a list whose first element is itself a
                            // list of field-shaped maps. Only that first inner list is used, and
                            // each element is turned back into a Field by serialising it to JSON
                            // and parsing it again with Gson.
                            val gson = Gson()
                            val list = try {
                                (entriesFields.value as? List<*>)?.firstOrNull()?.let { rawList ->
                                    (rawList as? List<*>)?.mapNotNull { element ->
                                        gson.fromJson(gson.toJson(element), Field::class.java)
                                    }
                                } ?: emptyList()
                            } catch (e: Exception) {
                                // Any exception during the conversion yields an empty list, so no
                                // card views are updated. mapNotNull drops elements that Gson
                                // parses to null.
                                emptyList<Field>()
                            }

                            // Card fields fill the poetry section's excerpt, time, source, scene
                            // and link views, using the same empty-link rule as the other
                            // sections.
                            list.forEach { cardField ->
                                when (cardField.fieldKeyCode) {
                                    "excerpt" -> {
                                        binding.tvExcerptPoetry.text = "${cardField.value}"
                                        binding.tvExcerptPoetry.setTextHighlight(TextHighlight(pair.first))
                                    }

                                    "time" -> {
                                        binding.tvTimePoetry.text = "${cardField.value}"
                                    }

                                    "source" -> {
                                        binding.tvSourcePoetry.text = "${cardField.value}"
                                    }

                                    "scene" -> {
                                        binding.tvLocationPoetry.text = "${cardField.value}"
                                    }

                                    "url" -> {
                                        val hasUrl = (cardField.value as? String)?.isNotEmpty() == true
                                        binding.tvUrlPoetry.visibility = View.INVISIBLE
                                        if (hasUrl) {
                                            binding.tvUrlPoetry.visibility = View.VISIBLE
                                            binding.tvUrlPoetry.setDbClickListener {
                                                xloge(cardField.value as String)
                                                openUrl(pair.first, cardField.value as String)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A view keeps one scroll-change listener, so each call replaces the previous one. Alpha is
     * (scrollY - viewChild.bottom) / 10, where bottom is relative to the child's parent. With a
     * bottom of 200, scrollY 205 gives 0.5 and 210 gives 1.0, and any scroll above 200 gives a
     * negative value.
     */
    private fun getViewLocation(viewChild: View) {
        binding.nestedScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // 标题在滚动越过 viewChild 底部后逐渐显示
            binding.tvTitle.alpha = (scrollY - viewChild.bottom) / 10f
        })
    }

    /**
     * The item binding is inflated through a default argument with attachToRoot false, since
     * RecyclerView attaches holder views itself.
     */
    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemMindMapDialogBinding = ItemMindMapDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * first is the entry title, used as the highlight term for every poem line.
     */
    class MyAdapter(val first: String) : BaseQuickAdapter<String, ViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, item: String?) {
            // A null item is shown as empty text.
            holder.binding.tv.text = item ?: ""
            holder.binding.tv.setTextHighlight(TextHighlight(first))
        }
    }

    /**
     * Opens the link in H5WebLauncher with the title bar shown. The page title comes from a string
     * resource rather than from the title parameter.
     */
    private fun openUrl(title: String, url: String) {
        H5WebLauncher
            .with(context)
            .title(context.resources.getString(R.string.str_common_xxdt))
            .url(url)
            .showTitleBar(true)
            .launch()
    }

}
