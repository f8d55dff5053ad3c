/*
 * Shows sentiment cards one per row, with back and next arrows so a host can page through them.
 * All taps go to one optional OnItemActionListener, which decides what paging or navigation means.
 * The adapter itself only works out arrow visibility from the position and reads dates from
 * publishTime. parseDate builds the date and weekday labels, and parseDateToYearMonthDay builds
 * the numbers sent with the other-day tap. If the listener is never set, every tap does nothing.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.databinding.LayoutCardPublicSentimentBinding
import com.drarivel.quotation.dictionary.entity.PublicSentimentItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 舆情分析列表适配器
 *
 * - 使用 layout_card_public_sentiment.xml 布局
 * - 负责分页逻辑（prev/next按钮）
 * - 负责"查看详情"点击事件
 * - 负责"今天"和"其它日"按钮的点击事件
 */
class PublicSentimentAdapter :
    BaseQuickAdapter<PublicSentimentItem, PublicSentimentAdapter.ViewHolder>() {

    /**
     * Read at tap time rather than at bind time, so a listener set after binding still gets taps
     * from rows already on screen.
     */
    private var listener: OnItemActionListener? = null

    /**
     * 设置列表项操作监听器
     */
    fun setOnItemActionListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: PublicSentimentItem?) {
        val binding = holder.binding

        // 配置分页按钮显示状态
        val isLastItem = position == itemCount - 1
        val isFirstItem = position == 0

        // With three items, position 0 hides back, position 2 hides next, and position 1 shows
        // both; a single item hides both arrows.
        binding.apply {
            // 配置上一页/下一页按钮显示
            imgBtnNextOne.visibility = if (isLastItem) View.GONE else View.VISIBLE
            imgBtnBackOne.visibility = if (isFirstItem) View.GONE else View.VISIBLE

            // 上一页按钮点击
            imgBtnBackOne.setOnClickListener {
                // Sends the position of the card that was tapped, not the target page; the
                // listener works out where to go.
                listener?.onBackClick(position)
            }

            // 下一页按钮点击
            imgBtnNextOne.setOnClickListener {
                listener?.onNextClick(position)
            }

            // "今天"按钮点击
            llGoToday.setOnClickListener {
                listener?.onGoTodayClick()
            }

            // "其它日"按钮点击
            llGoOtherDay.setOnClickListener {
                item?.let {
                    // The date is parsed at tap time; if parsing fails, the listener gets (0, 0,
                    // 0).
                    val (year, month, day) = parseDateToYearMonthDay(it.publishTime)
                    listener?.onGoOtherDayClick(year, month, day)
                }
            }

            // "查看详情"按钮点击
            imgBtnGoLookOver.setOnClickListener {
                // The detail button, abstract, date and weekday views all open the same detail
                // callback.
                item?.let { listener?.onViewDetail(it) }
            }
            txtAbstract.setOnClickListener {
                item?.let { listener?.onViewDetail(it) }
            }

            // 日期区域点击
            txtAbstractDate.setOnClickListener {
                item?.let { listener?.onViewDetail(it) }
            }

            // 星期信息点击
            txtAbstractWeek.setOnClickListener {
                item?.let { listener?.onViewDetail(it) }
            }

            // 设置日期和星期（如果 item 不为 null）
            item?.let {
                // Both labels come from one parse; if it fails, they are set to empty strings.
                val (date, week) = parseDate(it.publishTime)
                txtAbstractDate.text = date
                txtAbstractWeek.text = week
            }
        }
    }

    /**
     * 解析发布时间
     * 输入格式: "yyyy-MM-dd'T'HH:mm:ss"
     * 返回: Pair<"月/日"(如"1/29"), 星期(如"(星期四)")>，解析失败时返回空字符串
     */
    private fun parseDate(dateStr: String): Pair<String, String> {
        // A new SimpleDateFormat is built on each call. A string that does not match the pattern
        // throws ParseException, which the catch turns into two empty strings.
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val date = inputFormat.parse(dateStr)

            if (date != null) {
                // 提取日期数字（如 "29"）
                val dateFormat = SimpleDateFormat("d", Locale.getDefault())
                // The "d" and "M" patterns have no leading zeros, so month 1 and day 29 give
                // "1/29", not "01/29".
                val dateNumber = dateFormat.format(date)

                // 提取月份数字（如 "1"）
                val monthFormat = SimpleDateFormat("M", Locale.getDefault())
                val monthNumber = monthFormat.format(date)

                // 计算星期
                val calendar = Calendar.getInstance().apply { time = date }
                val weekDay = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SUNDAY -> "星期日"
                    Calendar.MONDAY -> "星期一"
                    Calendar.TUESDAY -> "星期二"
                    Calendar.WEDNESDAY -> "星期三"
                    Calendar.THURSDAY -> "星期四"
                    Calendar.FRIDAY -> "星期五"
                    Calendar.SATURDAY -> "星期六"
                    else -> ""
                }

                // 日期显示为 "月/日" 格式（如 "1/29"）
                val displayDate = "$monthNumber/$dateNumber"
                // Only a successful parse adds the parentheses; the failure paths return "" with
                // no parentheses.
                Pair(displayDate, "($weekDay)")
            } else {
                Pair("", "")
            }
        } catch (e: Exception) {
            Pair("", "")
        }
    }

    /**
     * 解析发布时间获取年月日
     * 输入格式: "yyyy-MM-dd'T'HH:mm:ss"
     * 返回: Triple<年, 月, 日>，解析失败时返回 (0, 0, 0)
     */
    private fun parseDateToYearMonthDay(dateStr: String): Triple<Int, Int, Int> {
        // The parse and Calendar both use the default time zone, so the fields match the digits in
        // the string.
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val date = inputFormat.parse(dateStr)

            if (date != null) {
                val calendar = Calendar.getInstance().apply { time = date }
                Triple(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, // Calendar.MONTH 从0开始
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            } else {
                // (0, 0, 0) is not a real date, so listeners can check for it to detect a failed
                // parse.
                Triple(0, 0, 0)
            }
        } catch (e: Exception) {
            Triple(0, 0, 0)
        }
    }

    /**
     * 列表项操作监听器
     */
    interface OnItemActionListener {
        fun onViewDetail(item: PublicSentimentItem)
        /**
         * The position given here and in onNextClick is that of the current card.
         */
        fun onBackClick(position: Int)
        fun onNextClick(position: Int)
        fun onGoTodayClick()
        /**
         * The month is 1-based; all three values are zero when publishTime could not be parsed.
         */
        fun onGoOtherDayClick(year: Int, month: Int, day: Int)
    }

    /**
     * The binding is inflated without attaching it to the parent; RecyclerView attaches the root
     * view itself.
     */
    class ViewHolder(
        parent: ViewGroup,
        val binding: LayoutCardPublicSentimentBinding = LayoutCardPublicSentimentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
