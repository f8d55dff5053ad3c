/*
 * Lists AI briefing reports one month at a time and opens AIBriefingActivity for a tapped report.
 * The selected year and month start at today's date and change through MonthSelectBottomSheet,
 * which calls back onMonthSelected. Each load turns them into a first/last-day range for
 * DiscoverModel.getAIBrief. Results arrive through aiBriefLiveData, where only status "1" items
 * are kept, given parsed date fields and shown in reversed order. The empty-state view then swaps
 * with the list.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.xloge
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.drarivel.quotation.dictionary.databinding.ActivityHistoryReportBinding
import com.drarivel.quotation.dictionary.entity.DateItem
import com.drarivel.quotation.dictionary.ui.adapter.HistoryReportAdapter
import com.drarivel.quotation.dictionary.ui.fragment.MonthSelectBottomSheet
import com.drarivel.quotation.dictionary.vm.DiscoverModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HistoryReportActivity : BaseModelActivity<DiscoverModel, ActivityHistoryReportBinding>(),
    MonthSelectBottomSheet.MonthSelectListener {
    private val adapter: HistoryReportAdapter by lazy {
        HistoryReportAdapter()
    }

    /**
     * Overwritten in initView with today's date before any load. The month is kept 1-based, since
     * getMonthFirstAndLastDay subtracts 1 before handing it to Calendar.
     */
    private var selectedYear: Int = 2024
    private var selectedMonth: Int = 1
    override fun initView(savedInstanceState: Bundle?) {
        val currentDate = DateEntity.today()
        selectedYear = currentDate.year
        selectedMonth = currentDate.month
        binding.tvMonth.text = "${selectedYear}年${selectedMonth}月"

        //点击事件监听
        binding.btnBack.setOnClickListener {
            finish()
        }
        binding.llBtnSelectMonth.setOnClickListener {
            val monthSelectBottomSheet =
                MonthSelectBottomSheet.newInstance(selectedYear, selectedMonth)
            monthSelectBottomSheet.setMonthSelectListener(this)
            monthSelectBottomSheet.show(supportFragmentManager, "MonthSelectBottomSheet")
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The first load calls the model directly; later month changes go through autoRefresh,
        // which triggers the refresh listener below.
        loadHistoryReportData(selectedYear, selectedMonth)
        binding.refreshHistoryReport.setOnRefreshListener {
            loadHistoryReportData(selectedYear, selectedMonth)
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, AIBriefingActivity::class.java).apply {
                // Forwards the tapped report's reportDateTime string under the "date" extra.
                putExtra("date", adapter.getItem(position).reportDateTime)
            }
            startActivity(intent)
        }
    }

    override fun onMonthSelected(year: Int, month: Int) {
        selectedYear = year
        selectedMonth = month
        binding.tvMonth.text = "${selectedYear}年${selectedMonth}月"
        // Only starts the refresh; the actual load happens in the refresh listener, which reads
        // the fields just set.
        binding.refreshHistoryReport.autoRefresh()
    }

    private fun loadHistoryReportData(sYear: Int, sMonth: Int) {
        val monthFirstAndLastDay = getMonthFirstAndLastDay(sYear, sMonth)
        // Arguments go last day first, then first day, e.g. March 2024 gives ("2024-03-31",
        // "2024-03-01").
        viewModel.getAIBrief(monthFirstAndLastDay.second, monthFirstAndLastDay.first)
    }

    override fun observeModel() {
        viewModel.aiBriefLiveData.observe(this) {
            // Stopped before any branch, so empty and non-empty results both end the refresh.
            finishRefreshOrLoadMore()
            if (it.isNotEmpty()) {
                //只保留status为1的数据
                val filterNotNull: List<DateItem> = it.filter {
                    // Kept items are also mutated here, so only status "1" items get year, month
                    // and day filled in.
                    if (it.status == "1") {
                        parseReportDateTime(it)
                        return@filter true
                    }
                    return@filter false
                }
                if (filterNotNull.isNotEmpty()) {
                    // Reverses the order the model delivered; no sorting is done.
                    adapter.submitList(filterNotNull.reversed())
                    showView(true)
                } else {
                    // The empty list is still submitted so rows from a previously shown month are
                    // cleared.
                    adapter.submitList(filterNotNull)
                    showView(false)
                }
            } else {
                // An empty response leaves the adapter's old rows in place; only the visibility
                // swap hides them.
                showView(false)
            }
        }
    }

    /**
     * Example: "2024-03-05" sets year 2024, month 3 (Calendar's 0-based 2 plus one) and day 5.
     */
    private fun parseReportDateTime(dateItem: DateItem) {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        //解析
        val parse = try { sdf.parse(dateItem.reportDateTime) } catch (e: ParseException) { null }
        // When parsing fails, the item's year, month and day stay as they were.
        if (parse != null) {
            val calendar = Calendar.getInstance()
            calendar.time = parse
            dateItem.year = calendar.get(Calendar.YEAR)
            dateItem.month = calendar.get(Calendar.MONTH) + 1
            dateItem.day = calendar.get(Calendar.DAY_OF_MONTH)
        }
    }

    private fun showView(dataBack: Boolean) {
        // After each call exactly one of the empty-state layout and the list's refresh layout is
        // visible.
        binding.llNoData.root.visibility = if (dataBack) View.GONE else View.VISIBLE
        binding.refreshHistoryReport.visibility = if (dataBack) View.VISIBLE else View.GONE
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
        // Errors only log and stop the refresh; the list contents and visibility stay as they
        // were.
        xloge("请求错误：{${type}}  错误信息：{${msg}}")
        finishRefreshOrLoadMore()

    }

    private fun finishRefreshOrLoadMore() {
        // Clears both the header and footer loading states; finishRefresh returns the layout,
        // which allows the chained call.
        binding.refreshHistoryReport.finishRefresh().finishLoadMore()
    }

    /**
     * Returns the month's first and last day as yyyy-MM-dd strings, e.g. year 2024, month 2 yields
     * ("2024-02-01", "2024-02-29"); getActualMaximum accounts for month length and leap years.
     */
    fun getMonthFirstAndLastDay(year: Int, month: Int): Pair<String, String> {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1) // 月从0开始计数
        // The day is set to 1 before any field is read, so starting from today's date (say the
        // 31st) cannot roll a shorter month forward.
        calendar.set(Calendar.DAY_OF_MONTH, 1)  // 设置为当月的第一天

        // 获取当月的第一天
        val firstDay = sdf.format(calendar.time)

        // 将日期设置为当月的最后一天
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        // 获取当月的最后一天
        val lastDay = sdf.format(calendar.time)

        return Pair(firstDay, lastDay)
    }
}
