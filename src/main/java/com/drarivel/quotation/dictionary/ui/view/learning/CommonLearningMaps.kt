/*
 * Draws a hexagon of six item views around a center view and lets the user walk down and back up a
 * tree of MindMapItem levels, with a RecyclerView for the deepest lists. First-level items come in
 * through setMindMapItem(list, isRefresh). Tapping a topic asks the host through
 * ClickRefresh.clickChild, and the host answers with setMindMapChildItem. That answer either
 * animates into the second level (runStep11), which shows the children six at a time, or pushes
 * onto the think stack shown in the recycler (runStep31). A topic whose children are not topics
 * opens the recycler directly (runStep12). The current level is kept in shared state:
 * clickBlueView, clickWhiteView, the moreList/moreListTitle stacks, thinkList and the page
 * counter. The upper-level button unwinds that state in reverse order. The button disables itself
 * on click, and each animation path enables it again, so only one transition runs at a time.
 */
package com.drarivel.quotation.dictionary.ui.view.learning

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.briralin.library.ext.xloge
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemCommenLearningBinding
import com.drarivel.quotation.dictionary.databinding.ViewCommenLearningMapsBinding
import com.drarivel.quotation.dictionary.entity.MindMapItem
import com.drarivel.quotation.dictionary.utils.fromHtml
import com.drarivel.quotation.dictionary.utils.scrollDataPositionSmart
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import com.drarivel.quotation.dictionary.utils.setTextStyle
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

class CommonLearningMaps @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this FrameLayout;
     * the first access is in init.
     */
    private val binding: ViewCommenLearningMapsBinding by lazy {
        ViewCommenLearningMapsBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    private lateinit var adapter: MyAdapter

    /**
     * Zero until the first onSizeChanged; a non-zero width marks the hexagon geometry as already
     * built. childWidth is the distance from the center to each ring view.
     */
    private var childWidth = 0f
    private var width = 0f

    /**
     * First-level items, shown at most six at a time.
     */
    private var list: List<MindMapItem>? = null
    /**
     * Stack of lists shown in the recycler: the last entry is displayed, and the first item of the
     * entry below it labels viewThink.
     */
    private val thinkList: MutableList<List<MindMapItem>> = ArrayList()
    /**
     * Second-level children of the topic in clickBlueView, paged six at a time by
     * setMindMapChildItem().
     */
    internal var listChild: List<MindMapItem>? = null

    /**
     * Stacks for nested topics: opening a topic whose children are topics pushes its title here
     * and the child list it replaces into moreList; a topic without children pushes only a title.
     */
    internal val moreList: MutableList<List<MindMapItem>> = ArrayList()
    internal val moreListTitle: MutableList<MindMapItem> = ArrayList()

    /**
     * Ring view whose topic opened the second level; null while the first level is showing.
     */
    internal var clickBlueView: LearningChildBlueView? = null
    /**
     * Ring view whose non-topic children fill the recycler; non-null only while that third level
     * is showing.
     */
    private var clickWhiteView: LearningChildBlueView? = null

    private val viewList: MutableList<LearningChildBlueView> = ArrayList()

    /**
     * Host that loads data; clickChild's callback runs the view's own bookkeeping for the tapped
     * item.
     */
    var clickRefresh: ClickRefresh? = null

    init {
        binding.recyclerView.layoutManager = LearningLayoutManager(context)

        // Snaps the recycler so that a row settles in place after a fling.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(binding.recyclerView)

        adapter = MyAdapter()
        binding.recyclerView.adapter = adapter

        // Finishes only when the view was created with an Activity context; with any other context
        // the tap does nothing.
        findViewById<View>(R.id.rl_back).setDbClickListener {
            if (context is Activity) {
                (context as Activity).finish()
            }
        }

        // Refresh is ignored while the recycler level is open. At the first level it asks the host
        // for a new batch. At the second level it re-sends listChild with isRefresh true, which
        // fades the ring and shows the next page of six.
        binding.llContent.setDbClickListener {
            if (clickWhiteView == null) {
                if (clickBlueView == null) {
                    xloge("\u4e00\u7ea7\u5237\u65b0\u70b9\u51fb\u4e8b\u4ef6")
                    clickRefresh?.clickParentRefresh()
                } else {
                    xloge("\u4e8c\u7ea7\u5237\u65b0\u70b9\u51fb\u4e8b\u4ef6")
                    listChild?.let {
                        setMindMapChildItem(it, true, "")
                    }
                }
            }
        }

        // Disabled first so a second tap cannot start another transition; each branch's animation
        // end enables it again. The checks run from the deepest state outward: think stack,
        // recycler level, nested topics, then back to the first level.
        binding.llUpperLevel.setDbClickListener {
            binding.llUpperLevel.isEnabled = false
            when {
                thinkList.isNotEmpty() -> {
                    runStep31(false)
                }
                clickWhiteView != null -> {
                    runStep12(clickWhiteView!!, false)
                }
                // Pops the current nested title, finds it among the saved child lists, and runs
                // runStep11 backwards from the ring view at that position modulo six; for example,
                // position 8 maps to viewList[2], view3.
                moreListTitle.size > 1 && moreList.isNotEmpty() -> {
                    val itemTemp = moreListTitle.last()
                    moreListTitle.removeAt(moreListTitle.lastIndex)
                    moreList.forEach {
                        it.forEach { itChild ->
                            if (itChild.getTitleDisplay() == itemTemp.getTitleDisplay()) {
                                val index = it.indexOf(itChild)
                                clickBlueView = viewList[index % 6]
                                runStep11(clickBlueView!!, false)
                            }
                        }
                    }
                }
                // Back to the first level: the page counter restarts. If a nested title remains,
                // the view at that item's first-level index becomes the animation anchor, provided
                // the index fits viewList. Clearing the stack makes runStep11 treat this as a
                // return to the first level.
                clickBlueView != null -> {
                    pageMindMapChild = 0
                    if (moreListTitle.isNotEmpty()) {
                        val itemTemp = moreListTitle.last()
                        val item = list?.firstOrNull {
                            it.getTitleDisplay() == itemTemp.getTitleDisplay()
                        }
                        if (item != null) {
                            val newIndex = list?.indexOf(item) ?: -1
                            if (newIndex >= 0 && newIndex < viewList.size) {
                                clickBlueView = viewList[newIndex]
                            }
                        }
                    }
                    moreListTitle.clear()
                    runStep11(clickBlueView!!, false)
                }
            }
        }

        // Order matters: indices 0 to 5 are the ring views view1 to view6 and index 6 is the
        // center view. The first-level index lookup above relies on it.
        viewList.clear()
        viewList.add(binding.view1)
        viewList.add(binding.view2)
        viewList.add(binding.view3)
        viewList.add(binding.view4)
        viewList.add(binding.view5)
        viewList.add(binding.view6)
        viewList.add(binding.view)
    }

    /**
     * Back-press hook. Returns true when the "upper level" button is showing; its click runs only
     * while it is enabled, so no second transition starts during one.
     */
    fun callback(): Boolean {
        return if (binding.llUpperLevel.isVisible) {
            if (binding.llUpperLevel.isEnabled) binding.llUpperLevel.performClick()
            true
        } else {
            false
        }
    }

    /**
     * Shared by the recycler level and the think stack to replace the recycler rows.
     */
    private fun setDataAdapter(list: List<MindMapItem>) {
        adapter.submitList(list)
        binding.recyclerView.scrollDataPositionSmart(0, 1, 1)
    }

    /**
     * The hexagon geometry is built only once, on the first size change; the recycler header
     * height below is recomputed on every size change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (width == 0f) {
            // Example: w 1080, h 1920 gives width 1080 and childWidth about 308.6. yOff is 154.3,
            // half of childWidth, and yOff2 is about 267.3, the cosine of 30 degrees times
            // childWidth. Those are the x and y offsets of a point 60 degrees around a circle of
            // radius childWidth.
            width = min(w, h).toFloat()
            childWidth = width / 3.5f

            val yOff = (childWidth * sin(PI / 6)).toFloat()
            val yOff2 = (childWidth * sin(PI / 3)).toFloat()

            //六个子视图围绕中心排成六边形
            binding.view.setTranslation(0f, 0f, 0f, 0f)
            // Going around: view1 left, view2 upper left, view3 upper right, view4 right, view5
            // lower right, view6 lower left (negative y is up). Each second pair is the same
            // direction at twice the distance.
            binding.view1.setTranslation(-childWidth, 0f, -childWidth * 2, 0f)
            binding.view2.setTranslation(-yOff, -yOff2, -yOff * 2, -yOff2 * 2)
            binding.view3.setTranslation(yOff, -yOff2, yOff * 2, -yOff2 * 2)
            binding.view4.setTranslation(childWidth, 0f, childWidth * 2, 0f)
            binding.view5.setTranslation(yOff, yOff2, yOff * 2, yOff2 * 2)

            binding.view6.setTranslation(-yOff, yOff2, -yOff * 2, yOff2 * 2)

            // Square side of each item view; a width of 1080 gives 415 px.
            val size = (width / 2.6f).toInt()
            // Posted so the size and listener changes run after the current layout pass.
            post {
                viewList.forEach { childView ->
                    childView.setEnabled(true)
                    setTextChild(childView, size)
                    // The tag holds the MindMapItem the view shows; the center view's tap is
                    // routed to the refresh area.
                    childView.setDbClickListener {
                        if (childView.isCenterView()) {
                            binding.llContent.performClick()
                        } else if (childView.tag != null) {
                            val item = childView.tag as? MindMapItem
                            if (item != null) {
                                if (item.isTopic()) {
                                    // Reads as (playlist topic at the first level) or (any topic
                                    // while the think stack is non-empty); either way the host
                                    // loads it and the tapped item is pushed onto thinkList as a
                                    // one-item list.
                                    if (isPlayList(item.displayType) && clickBlueView == null || thinkList.isNotEmpty()) {
                                        clickRefresh?.clickChild((childView.tag as MindMapItem)) {
                                            thinkList.add(listOf(item))
                                        }
                                    } else {
                                        val children = item.children
                                        if (!children.isNullOrEmpty()) {
                                            // Children that are topics open a nested level: the
                                            // current listChild is saved and the center view takes
                                            // this item. Children that are not topics open the
                                            // recycler at once, without asking the host.
                                            if (children[0].isTopic()) {
                                                clickRefresh?.clickChild((childView.tag as MindMapItem)) {
                                                    moreListTitle.add(item)
                                                    listChild?.let { it1 -> moreList.add(it1) }
                                                    clickBlueView = childView
                                                    binding.view.tag = childView.tag
                                                }
                                            } else {
                                                clickWhiteView = childView
                                                runStep12(childView, true)
                                            }
                                        } else {
                                            // A topic without children still goes to the host, but
                                            // only its title is pushed, since no child list is
                                            // being replaced.
                                            clickRefresh?.clickChild((childView.tag as MindMapItem)) {
                                                moreListTitle.add(item)
                                                clickBlueView = childView
                                                binding.view.tag = childView.tag
                                            }
                                        }
                                    }
                                } else {
                                    // Non-topic items are handed to the host only when they are
                                    // entries; anything else is ignored.
                                    if (item.isEntry()) {
                                        clickRefresh?.clickRecyclerViewItem(item)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Starting state: refresh area shown, upper-level button hidden but enabled, first
            // step image shown, think label hidden and shifted left by childWidth.
            binding.llContent.isVisible = true
            binding.llContent.alpha = 1f
            binding.llUpperLevel.isEnabled = true
            binding.llUpperLevel.isGone = true
            binding.ivStep1.alpha = 1f

            binding.ivStep2.alpha = 0f

            binding.viewThink.translationX = -childWidth
            binding.viewThink.alpha = 0f
            binding.viewThink.isInvisible = true

            binding.viewThink.textView.setTextStyle(Typeface.BOLD)
            setTextChild(binding.viewThink, size)
        }

        // Measures a throwaway row at the full width with unbounded height, only to learn one
        // row's height.
        val root =
            LayoutInflater.from(context).inflate(R.layout.item_commen_learning, null, false).also {
                it.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                it.measure(
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                it.layout(0, 0, it.measuredWidth, it.measuredHeight)
            }
        val rootHeight = root.height
        // Runs after flParent has a height, so that each end header can take half the space left
        // by one row. For example, a parent of 1200 and a row of 150 give 525, which lets the
        // first and last rows reach the middle.
        binding.flParent.post {
            val parentHeight = binding.flParent.height
            adapter.headHeight = (parentHeight - rootHeight) / 2
            adapter.notifyDataSetChanged()
            (binding.recyclerView.layoutManager as? LearningLayoutManager)?.getScrolledPost()
        }
    }

    /**
     * Makes the view a square of the given side and sizes its text to 58% by 42% of it (415 gives
     * 240 by 174); the text is left alone when it has no layout params.
     */
    private fun setTextChild(view: LearningChildBlueView, size: Int) {
        view.layoutParams = view.layoutParams.also {
            it.width = size
            it.height = size
        }

        view.textView.also {
            it.layoutParams?.let { params ->
                params.width = (size * 0.58f).toInt()
                params.height = (size * 0.42f).toInt()
                it.gravity = Gravity.CENTER
                it.layoutParams = params
                it.requestLayout()
                it.invalidate()
            }
        }

    }

    /**
     * Phase callbacks that runStep11 passes to each view's runStep1. The handlers act on shared
     * widgets only for the tapped view, so those changes happen once per transition.
     */
    interface CallBack {
        fun before(isNext: Boolean)
        fun update1(isNext: Boolean, value: Float)
        fun update2(isNext: Boolean, value: Float)
        fun end(isNext: Boolean)
        fun after(isNext: Boolean)
    }

    private fun runStep11(view: LearningChildBlueView, isNext: Boolean) {
        // Taken before any callback runs: true when nested topics remain, so going back lands on
        // the previous nested topic instead of the first level.
        val isMorePre = moreListTitle.isNotEmpty()
        viewList.forEach { v ->
            v.setEnabled(false)
            (view.tag as? MindMapItem)?.let {
                v.isOutSide = !it.isManual()
            }
            v.runStep1(view, isNext, isMorePre, object : CallBack {
                override fun before(isNext: Boolean) {
                    if (view == v) {
                        binding.llContent.isGone = true
                    }
                }

                override fun update1(isNext: Boolean, value: Float) {
                    if (view == v) {
                        if (isNext) {
                            // The step images cross-fade only while going from the first level to
                            // the first nested level; deeper nesting leaves them as they are.
                            if (moreListTitle.size < 2) {
                                binding.ivStep1.alpha = 1f - value
                            }
                        } else {
                            // Going back, the step images are restored only when returning to the
                            // first level.
                            if (!isMorePre) {
                                binding.ivStep1.alpha = value
                            }
                        }
                    }
                }

                override fun update2(isNext: Boolean, value: Float) {
                    if (view == v) {
                        if (isNext) {
                            if (moreListTitle.size < 2) {
                                binding.ivStep2.alpha = value
                            }
                        } else {
                            if (!isMorePre) {
                                binding.ivStep2.alpha = 1f - value
                            }
                        }
                    }
                }

                // Enabling the upper-level button here is what lets the next back action through.
                // Returning to the first level resets the center to the referral text and the blue
                // refresh icon.
                override fun end(isNext: Boolean) {
                    v.setEnabled(true)
                    if (view == v) {
                        binding.llUpperLevel.isEnabled = true
                        if (isNext) {
                            binding.llUpperLevel.isVisible = true
                        } else {
                            if (isMorePre) {
                                binding.llContent.isVisible = true
                            } else {
                                binding.llUpperLevel.isGone = true
                                clickBlueView = null
                                binding.llContent.isVisible = true
                                var text = context.getString(R.string.str_learning_referral)
                                binding.tvCenter.fromHtml(text)
                                binding.tvCenter.setTextColor(view.getBlueTextColor())
                                binding.ivCenter.setImageResource(R.mipmap.ic_learning_refresh)
                            }
                        }
                    }
                }

                // Going forward, the center view takes the tapped item, and the first page of
                // listChild fills the ring. This relies on setMindMapChildItem having set
                // listChild before it called runStep11.
                override fun after(isNext: Boolean) {
                    if (view == v) {
                        if (isNext) {
                            xloge("\u4e00\u7ea7>\u4e8c\u7ea7\u6570\u636e\u8d4b\u503c")
                            (view.tag as? MindMapItem)?.let {
                                binding.view.setMindMapItem(it)
                                binding.view.setBlueBackground()
                                binding.llContent.isVisible = true
                                binding.tvCenter.fromHtml(it.getTitleDisplay())
                                binding.tvCenter.setTextColor(view.getWhiteTextColor())
                                binding.ivCenter.setImageResource(R.mipmap.ic_learning_refresh_white)
                            }
                            setMindMapChildItem()
                        } else {
                            if (isMorePre) {
                                //返回上一层嵌套主题
                                binding.llUpperLevel.isVisible = true
                                binding.llContent.isVisible = true
                                // Restores the child list that was saved when the current nested
                                // topic was opened.
                                listChild = moreList[moreList.lastIndex]
                                moreList.removeAt(moreList.lastIndex)

                                val itemTemp = moreListTitle.last()
                                binding.view.setMindMapItem(itemTemp)
                                binding.view.setBlueBackground()
                                binding.llContent.isVisible = true
                                binding.tvCenter.fromHtml(itemTemp.getTitleDisplay())
                                binding.tvCenter.setTextColor(view.getWhiteTextColor())
                                binding.ivCenter.setImageResource(R.mipmap.ic_learning_refresh_white)
                                setMindMapChildItem()
                            } else {
                                // Back at the first level, the ring is refilled from list.
                                setMindMapItem()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Moves between the second level and the recycler. Going in, every ring view slides to x =
     * -childWidth, the left slot, and all but the tapped one fade. Going back, each returns to the
     * offsets stored by setTranslation.
     */
    private fun runStep12(view: LearningChildBlueView, isNext: Boolean) {
        viewList.forEach { v ->
            v.setEnabled(false)
            v.animate().setDuration(500).withEndAction {
                v.setEnabled(true)
            }.setUpdateListener {
            }
                .alpha(if (isNext && (v != view)) 1f - 3f else 1f)
                .translationX(if (isNext) -childWidth else v.xTranslation)
                .translationY(if (isNext) 0f else v.yTranslation).start()
        }

        // The update value is the animator fraction from 0 to 1. Going in, the recycler alpha 3v -
        // 1 is 0 at v = 1/3 and 1 at v = 2/3, so the list fades in over the middle third. Going
        // back, 1 - 3v hides it within the first third.
        binding.llContent
            .animate()
            .setDuration(800)
            .withStartAction {
                if (isNext) {
                    binding.recyclerView.isVisible = true
                    binding.recyclerView.alpha = 0f

                    xloge("\u4e8c\u7ea7>\u4e09\u7ea7\u6570\u636e\u8d4b\u503c")
                    (view.tag as? MindMapItem)?.let {
                        it.children?.let { listTmp ->
                            listTmp.forEach {
                                // Each child gets its parent's title before the adapter receives
                                // the list; this changes the shared item objects.
                                it.parentTitle = (view.tag as? MindMapItem)?.getTitleDisplay()
                            }
                            setDataAdapter(listTmp)
                        }
                    }
                    view.textView.setTextStyle(Typeface.BOLD)
                } else {
                    binding.llContent.isVisible = true
                    view.textView.setTextStyle(Typeface.NORMAL)
                }
            }
            .setUpdateListener {
                val value = it.animatedValue as? Float ?: return@setUpdateListener
                if (isNext) {
                    binding.recyclerView.alpha = (value * 3f) - 1f
                } else {
                    binding.recyclerView.alpha = 1f - (value * 3f)
                }
            }
            .withEndAction {
                // Going back clears clickWhiteView, so the upper-level button stops routing to
                // this step.
                if (isNext) {
                    binding.llContent.isGone = true
                } else {
                    binding.recyclerView.isGone = true
                    clickWhiteView = null
                }
                binding.llUpperLevel.isEnabled = true
            }
            .alpha(if (isNext) -1f else 1f).start()
    }

    /**
     * Entry point for first-level data; isRefresh fades the ring before swapping the items.
     */
    fun setMindMapItem(list: List<MindMapItem>, isRefresh: Boolean) {
        this.list = list
        if (isRefresh) {
            setMindMapItemAnimation()
        } else {
            setMindMapItem()
        }
    }

    fun setMindMapItem() {
        list?.let {
            setList(it)
            //检查按钮是否可显示或者置灰
            checkRefreshByList()
        }
    }

    /**
     * The first level enables refresh from six items up, because refresh asks the host for a new
     * batch. The child check below needs more than six, because paging there is local and needs a
     * second page.
     */
    fun checkRefreshByList() {
        list?.let {
            if (it.size < 6) {
                binding.llContent.isEnabled = false
                binding.ivCenter.isGone = true
            } else {
                binding.llContent.isEnabled = true
                binding.ivCenter.isVisible = true
            }
        }
    }

    fun checkRefreshByChildList() {
        listChild?.let {
            if (it.size > 6) {
                binding.llContent.isEnabled = true
                binding.ivCenter.isVisible = true
            } else {
                binding.llContent.isEnabled = false
                binding.ivCenter.isGone = true
            }
        }
    }

    /**
     * All seven views fade out over 300 ms. Only view2's end action swaps the data, so
     * setMindMapItem runs once per refresh, and then each view fades back in.
     */
    private fun setMindMapItemAnimation() {
        list?.let {
            viewList.forEach { view ->
                view.animate().setDuration(300).setUpdateListener {
                }.withStartAction {
                    view.setEnabled(false)
                }.withEndAction {
                    if (view == binding.view2) {
                        setMindMapItem()
                    }
                    view.animate().setDuration(300).alpha(1f).setUpdateListener {
                    }.withEndAction {
                        view.setEnabled(true)
                    }.start()
                }.alpha(0f).start()
            }
        }
    }

    /**
     * Page of listChild that setMindMapChildItem() shows next.
     */
    private var pageMindMapChild = 0
    /**
     * Playlist display types, or an empty type whose first item is a think item, go to the think
     * stack. Anything else becomes listChild and is shown by paging in place, or by descending
     * from clickBlueView. No descent happens when clickBlueView is null.
     */
    fun setMindMapChildItem(list: List<MindMapItem>, isRefresh: Boolean, displayType: String) {
        if (isPlayList(displayType) || (displayType.isEmpty() && list.isNotEmpty() && list[0].isThink())) {
            thinkList.add(list)
            runStep31(true)
        } else {
            listChild = list
            if (isRefresh) {
                setMindMapChildItemAnimation()
            } else {
                // A new list of children starts at its first page.
                pageMindMapChild = 0
                clickBlueView?.let {
                    runStep11(it, true)
                }
            }
        }
    }

    /**
     * With 14 children, pages start at 0, 6 and 12, and page 2 shows only items 12 and 13. The
     * next call computes 18, which is at least 14, so it wraps to 0 and sets the counter to 1 so
     * that the call after starts at 6.
     */
    internal fun setMindMapChildItem() {
        val index = pageMindMapChild * 6
        pageMindMapChild++
        if (listChild != null) {
            //检查按钮是否可显示或者置灰
            checkRefreshByChildList()
            listChild?.let {
                if (it.isNotEmpty()) {
                    var indexTmp = index % it.size
                    if (index >= it.size) {
                        pageMindMapChild = 1
                        indexTmp = 0
                    }
                    // Passes everything from the page start to the end; setList uses at most the
                    // first six, and toList copies out of the subList view.
                    val listTemp = it.subList(indexTmp, it.size)
                    setList(listTemp.toList())
                }
            }
        }
    }

    /**
     * Same fade-and-swap as the first-level refresh, but it advances the child page.
     */
    private fun setMindMapChildItemAnimation() {
        if (listChild != null) {
            viewList.forEach { view ->
                view.animate().setDuration(300).setUpdateListener {
                }.withStartAction {
                    view.setEnabled(false)
                }.withEndAction {
                    if (view == binding.view2) {
                        setMindMapChildItem()
                    }
                    view.animate().setDuration(300).alpha(1f).setUpdateListener {
                    }.withEndAction {
                        view.setEnabled(true)
                    }.start()
                }.alpha(0f).start()
            }
        }
    }

    /**
     * Null or empty input leaves every view unchanged. Smaller lists are spread over the ring: one
     * item goes left, two face each other across the ring, three alternate slots, and four and
     * five fill pairs or runs. A null item clears a slot.
     */
    private fun setList(listTemp: List<MindMapItem>?) {
        if (listTemp.isNullOrEmpty()) {
            return
        }

        when (listTemp.size) {
            1 -> {
                binding.view1.setMindMapItem(listTemp[0])
                binding.view2.setMindMapItem(null)
                binding.view3.setMindMapItem(null)
                binding.view4.setMindMapItem(null)
                binding.view5.setMindMapItem(null)
                binding.view6.setMindMapItem(null)
            }
            2 -> {
                binding.view1.setMindMapItem(null)
                binding.view2.setMindMapItem(listTemp[0])
                binding.view3.setMindMapItem(null)
                binding.view4.setMindMapItem(null)
                binding.view5.setMindMapItem(listTemp[1])
                binding.view6.setMindMapItem(null)
            }
            3 -> {
                binding.view1.setMindMapItem(null)
                binding.view2.setMindMapItem(listTemp[0])
                binding.view3.setMindMapItem(null)
                binding.view4.setMindMapItem(listTemp[1])
                binding.view5.setMindMapItem(null)
                binding.view6.setMindMapItem(listTemp[2])
            }
            4 -> {
                binding.view1.setMindMapItem(listTemp[0])
                binding.view2.setMindMapItem(listTemp[1])
                binding.view3.setMindMapItem(null)
                binding.view4.setMindMapItem(listTemp[2])
                binding.view5.setMindMapItem(listTemp[3])
                binding.view6.setMindMapItem(null)
            }
            5 -> {
                binding.view1.setMindMapItem(listTemp[0])
                binding.view2.setMindMapItem(listTemp[1])
                binding.view3.setMindMapItem(listTemp[2])
                binding.view4.setMindMapItem(listTemp[3])

                binding.view5.setMindMapItem(listTemp[4])
                binding.view6.setMindMapItem(null)
            }
            else -> {
                binding.view1.setMindMapItem(listTemp[0])
                binding.view2.setMindMapItem(listTemp[1])
                binding.view3.setMindMapItem(listTemp[2])
                binding.view4.setMindMapItem(listTemp[3])
                binding.view5.setMindMapItem(listTemp[4])
                binding.view6.setMindMapItem(listTemp[5])
            }
        }
    }

    /**
     * Host contract: clickChild loads a tapped item's children and may call back once it has them;
     * clickParentRefresh asks for new first-level items; clickRecyclerViewItem handles entry
     * items.
     */
    interface ClickRefresh {
        fun clickChild(mindMapItem: MindMapItem, callBack: (() -> Unit)? = null)
        fun clickParentRefresh()
        fun clickRecyclerViewItem(mindMapItem: MindMapItem)
    }

    /**
     * Pads the data with an empty header at each end, so 3 items give 5 positions: 0 and 4 are
     * headers and 1 to 3 show items[0] to items[2].
     */
    inner class MyAdapter : BaseQuickAdapter<MindMapItem, RecyclerView.ViewHolder>() {

        private var VIEW_HEADER = 0
        var headHeight = 0
        private val VIEW_CONTENT = 1

        override fun onCreateViewHolder(
            context: Context, parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            if (viewType == VIEW_HEADER) {
                // Headers are plain views; their height comes from headHeight when they are bound.
                return ViewHolderHead(parent, View(context))
            }
            return ViewHolder(parent)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder, position: Int, item: MindMapItem?
        ) {
            if (holder is ViewHolderHead) {
                holder.itemView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, headHeight
                )
            }
            if (holder is ViewHolder) {
                // Shifts past the leading header to get the item index.
                val i = position - 1
                if (i < items.size) {
                    holder.binding.tv.fromHtml(items[i].getTitleDisplay())
                }
                // Entries go straight to the host; any other row asks the host for its children,
                // and think rows are also pushed onto thinkList.
                holder.itemView.setDbClickListener {
                    if (items[i].isEntry()) {
                        clickRefresh?.clickRecyclerViewItem(items[i])
                    } else {
                        clickRefresh?.clickChild((items[i]))
                        if (items[i].isThink()) {
                            thinkList.add(listOf((items[i])))
                        }
                    }
                }
            }
        }

        override fun getItemViewType(position: Int, list: List<MindMapItem>): Int {
            // Both the first and last positions are headers; together with getItemCount's extra
            // two, every data row sits between them.
            if (position == 0 || position == itemCount - 1) {
                return VIEW_HEADER
            }
            return VIEW_CONTENT
        }

        override fun getItemCount(items: List<MindMapItem>): Int {
            return items.size + 2
        }
    }

    class ViewHolderHead(parent: ViewGroup, view: View) :
        RecyclerView.ViewHolder(view)

    /**
     * Inflated with the parent for layout params but not attached; RecyclerView attaches it.
     */
    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemCommenLearningBinding = ItemCommenLearningBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Moves the think stack in and out of the recycler. Forward, it fades out the hexagon area, or
     * else the current list, before showing the top entry. Back, with more than two entries it
     * drops the top two, the item and its list, and shows the pair beneath. Otherwise it clears
     * the stack and fades the hexagon area back in.
     */
    private fun runStep31(isNext: Boolean) {
        if (isNext) {
            if (binding.flParent1.isVisible) {
                binding.flParent1.animate().alpha(0f).setDuration(300).withStartAction {
                    setRecyclerData()
                }.withEndAction {
                    binding.llContent.isGone = true
                    setRecyclerShow()
                }.start()
            } else {
                setRecyclerHide {
                    setRecyclerData()
                    setRecyclerShow()
                }
            }
        } else {
            // For example, [A], [list A], [B], [list B] becomes [A], [list A]: list A is shown and
            // viewThink is labeled A.
            if (thinkList.size > 2) {
                setRecyclerHide {
                    thinkList.removeAt(thinkList.lastIndex)
                    thinkList.removeAt(thinkList.lastIndex)
                    binding.llUpperLevel.isVisible = thinkList.isNotEmpty()
                    binding.llUpperLevel.isEnabled = true
                    setRecyclerData()
                    setRecyclerShow()
                }
            } else {
                binding.llContent.isVisible = true
                setRecyclerHide {
                    thinkList.clear()
                    binding.llUpperLevel.isVisible = thinkList.isNotEmpty()
                    binding.llUpperLevel.isEnabled = true
                    binding.flParent1.isVisible = true
                    binding.flParent1.animate().alpha(1f).setDuration(300).start()
                }
            }
        }

    }

    /**
     * Starts the recycler at alpha 0 so that setRecyclerShow fades it in; the think label is only
     * set when there is an entry below the top.
     */
    val setRecyclerData: () -> Unit = {
        binding.recyclerView.alpha = 0f
        binding.recyclerView.isVisible = true
        if (thinkList.isNotEmpty()) {
            setDataAdapter(thinkList[thinkList.size - 1])
        }
        if (thinkList.size > 1) {
            binding.viewThink.setMindMapItem(thinkList[thinkList.size - 2][0])
        }
    }

    /**
     * Fades the list, second step image and think label in over 300 ms; the upper-level button is
     * shown only while the stack is non-empty, and enabled again at the end.
     */
    val setRecyclerShow: () -> Unit = {
        binding.recyclerView.isVisible = true
        binding.flParent1.isGone = true
        binding.viewThink.isVisible = true
        binding.recyclerView.animate().alpha(1f).setDuration(300).withEndAction {
            binding.llUpperLevel.isVisible = thinkList.isNotEmpty()
            binding.llUpperLevel.isEnabled = true
        }.start()
        binding.ivStep2.animate().alpha(1f).setDuration(300).start()
        binding.viewThink.animate().alpha(1f).setDuration(300).start()
    }

    /**
     * Makes the recycler and think label visible before fading them out, so the fade can be seen;
     * the given action runs once, when the recycler's fade ends.
     */
    val setRecyclerHide: (() -> Unit) -> Unit = { onAnimationEnd ->
        binding.recyclerView.isVisible = true
        binding.flParent1.isGone = true
        binding.viewThink.isVisible = true

        binding.recyclerView.animate().alpha(0f).setDuration(300).withEndAction {
            onAnimationEnd()
        }.start()
        binding.ivStep2.animate().alpha(0f).setDuration(300).start()
        binding.viewThink.animate().alpha(0f).setDuration(300).start()
    }

    /**
     * Exact, case-sensitive match; null or any other value is false.
     */
    fun isPlayList(displayType: String?) = displayType == "LIST"
}
