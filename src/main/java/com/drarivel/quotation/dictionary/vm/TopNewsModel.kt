/*
 * Builds a seven-day date strip and loads one category of top news for a chosen day.
 * generateWeekData builds the strip, marks today as selected and stores it in datebean. Each of
 * the three category loaders first calls calculateTimeRange: a refresh resets page to 1, and each
 * later call moves one day further back from the bean passed in. The loader sends that day's start
 * and end times to YDCaller.api.getTopNews and posts the response, or null on error, to
 * topNewsInLiveData. A non-refresh load reads topDataInLiveData, so generateWeekData must have
 * posted its list first.
 */
package com.drarivel.quotation.dictionary.vm

import androidx.lifecycle.MutableLiveData
import com.briralin.bislibrary.base.BaseViewModel
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.launchYd
import com.drarivel.quotation.dictionary.entity.TopNewsResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TopNewsModel : BaseViewModel() {
    /**
     * Holds each loaded page, or null when a load fails, so observers must treat null as the
     * failure case.
     */
    val topNewsInLiveData = MutableLiveData<TopNewsResponse>()
    /**
     * The strip from generateWeekData, oldest day first and today last.
     */
    val topDataInLiveData = MutableLiveData<List<DateBean>>()
    val pageSize = 10
    /**
     * Set to the bean passed in on each refresh, and to today's bean by generateWeekData.
     */
    var datebean: DateBean? = null
    /**
     * Is 1 after a refresh; every non-refresh call raises it by one before the lookup, even when
     * that lookup then throws.
     */
    var page = 1

    /**
     * index counts days back from today (0 is today, 6 is six days ago); startTime and endTime are
     * "yyyy-MM-dd HH:mm:ss" bounds for that day, left blank for today.
     */
    data class DateBean(
        val day: String,
        val week: String,
        var startTime: String,
        var endTime: String,
        val index: Int,
        var isSelected: Boolean = false
    )


    /**
     * 计算时间范围
     */
    private fun calculateTimeRange(currentDateBean: DateBean?, isRefresh: Boolean): DateBean? {
        if (isRefresh) {
            page = 1
            datebean = currentDateBean
            return currentDateBean
        } else {
            page = page.plus(1)

            val listDateBean = topDataInLiveData.value ?: return throw IndexOutOfBoundsException(
                "No find data"
            )
            currentDateBean ?: return throw IndexOutOfBoundsException(
                "No find data"
            )
            // Starting from today (index 0) with page now 2, index is 1, which is yesterday.
            // Starting from index 5 at page 3, index is 7, which is past the seven entries.
            val index = currentDateBean.index + (page - 1)

            if (index >= listDateBean.size) {
                // 边界判断，index越界时抛出异常
                throw IndexOutOfBoundsException("No more data")
            }
            // The bean is matched on its index field, not its list position, because the list runs
            // oldest first: position 0 holds index 6.
            val findDateBean = listDateBean.find { it.index == index }
            return findDateBean ?: throw IndexOutOfBoundsException(
                "No find data"
            )
        }
    }

    /**
     * 国内热点
     */
    fun getDomesticHotNews(
        datebean: DateBean?,
        refresh: Boolean = false
    ) {
        // A null bean sends empty start and end strings and tags the response with index 0;
        // today's bean also carries empty times.
        launchYd(
            block = {
                val bean = calculateTimeRange(datebean, refresh)
                val response = YDCaller.api.getTopNews(
                    configType = "domesticHot",
                    starttime = bean?.startTime ?: "",
                    endtime = bean?.endTime ?: ""
                )
                response.data.index = bean?.index ?: 0
                response
            },
            onSuccess = { response: TopNewsResponse ->
                response.data?.let { list ->
                    list.forEach { listItem ->
                        listItem.position = response.index ?: 0
                    }
                }
                topNewsInLiveData.postValue(response)
            },
            onError = { code, msg ->
                topNewsInLiveData.postValue(null)
            }
        )
    }

    /**
     * 国际热点
     */
    fun getGlobalHotNews(datebean: DateBean?, refresh: Boolean = false) {
        // Same flow as getDomesticHotNews; only the configType sent to getTopNews differs.
        launchYd(
            block = {
                val bean = calculateTimeRange(datebean, refresh)
                val response = YDCaller.api.getTopNews(
                    configType = "internationalHot",
                    starttime = bean?.startTime ?: "",
                    endtime = bean?.endTime ?: ""
                )
                response.data.index = bean?.index ?: 0
                response
            },
            onSuccess = { response: TopNewsResponse ->
                response.data?.let { list ->
                    list.forEach { listItem ->
                        listItem.position = response.index ?: 0
                    }
                }
                topNewsInLiveData.postValue(response)
            },
            onError = { code, msg ->
                topNewsInLiveData.postValue(null)
            }
        )
    }

    /**
     * 体育新闻
     */
    fun getSportsNews(datebean: DateBean?, refresh: Boolean = false) {
        // Same flow as getDomesticHotNews, using the sports configType.
        launchYd(
            block = {
                val bean = calculateTimeRange(datebean, refresh)
                val response = YDCaller.api.getTopNews(
                    configType = "sportsNews",
                    starttime = bean?.startTime ?: "",
                    endtime = bean?.endTime ?: ""
                )
                response.data.index = bean?.index ?: 0
                response
            },
            onSuccess = { response: TopNewsResponse ->
                response.data?.let { list ->
                    list.forEach { listItem ->
                        listItem.position = response.index ?: 0
                    }
                }
                topNewsInLiveData.postValue(response)
            },
            onError = { code, msg ->
                topNewsInLiveData.postValue(null)
            }
        )
    }

    // 生成近一周的数据
    fun generateWeekData() {
        val weekData = mutableListOf<DateBean>()
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("dd", Locale.getDefault())
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

        // 生成倒序
        for (i in 6 downTo 0) {
            // Each day works on a clone, so the base calendar stays at the current moment for
            // every pass.
            val cal = calendar.clone() as Calendar
            cal.add(Calendar.DATE, -i)

            val day = dateFormat.format(cal.time)
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array, which
            // starts with Sunday.
            val week = weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1]

            val startCal = cal.clone() as Calendar
            startCal.set(Calendar.HOUR_OF_DAY, 0)
            startCal.set(Calendar.MINUTE, 0)
            startCal.set(Calendar.SECOND, 0)
            startCal.set(Calendar.MILLISECOND, 0)
            val startTime = timeFormat.format(startCal.time)

            // The end bound is 23:59:59.999, but the format has no milliseconds, so it prints as
            // 23:59:59.
            val endCal = cal.clone() as Calendar
            endCal.set(Calendar.HOUR_OF_DAY, 23)
            endCal.set(Calendar.MINUTE, 59)
            endCal.set(Calendar.SECOND, 59)
            endCal.set(Calendar.MILLISECOND, 999)
            val endTime = timeFormat.format(endCal.time)

            weekData.add(
                DateBean(
                    day = day,
                    week = week,
                    startTime = startTime,
                    endTime = endTime,
                    index = i,
                    false
                )
            )

        }
        // The loop always adds seven entries; the last one is today (i = 0).
        if (weekData.isNotEmpty()) {
            val index = weekData.size - 1
            weekData[index].isSelected = true
            // Today's range is blanked, so the loaders send empty times for it.
            weekData[index].startTime = ""
            weekData[index].endTime = ""
            datebean = weekData[index]
        }
        // postValue sets the value later on the main thread, so topDataInLiveData.value may not
        // show the list straight after this call.
        topDataInLiveData.postValue(weekData)
    }
}
