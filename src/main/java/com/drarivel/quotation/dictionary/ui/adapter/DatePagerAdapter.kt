/*
 * Pages lists of DateItem through ViewPager2, with one DateFragment per inner list. The callbacks
 * from every fragment go through one shared callback object into the three constructor lambdas.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.drarivel.quotation.dictionary.entity.DateItem
import com.drarivel.quotation.dictionary.ui.fragment.DateFragment

class DatePagerAdapter(
    fa: FragmentActivity,
    private val dateLists: List<List<DateItem>>,
    private val dateClick: (DateItem) -> Unit,
    private val positionSelected: (Int) -> Unit,
    private val adapterCreated: (DateAdapter) -> Unit
) : FragmentStateAdapter(fa) {
    /**
     * One instance is shared by all pages, so the lambdas can only tell which page an event came
     * from by the item or position they receive.
     */
    private val callback = object : DateFragment.Callback {
        override fun onDateClick(item: DateItem) {
            dateClick(item)
        }

        override fun onPositionSelected(position: Int) {
            positionSelected(position)
        }

        override fun onAdapterCreated(adapter: DateAdapter) {
            adapterCreated(adapter)
        }
    }

    init {
        // Pages restored from saved state are not built by createFragment, so attach the callback here.
        fa.supportFragmentManager.fragments.filterIsInstance<DateFragment>().forEach { fragment ->
            fragment.setCallback(callback)
        }
    }

    override fun getItemCount(): Int = dateLists.size
    override fun createFragment(position: Int): Fragment {
        return DateFragment.newInstance(dateLists[position]).also { fragment ->
            fragment.setCallback(callback)
        }
    }

    /**
     * Ids are the same as positions, so with three pages ids 0, 1 and 2 are kept and id 3 is
     * dropped. A page whose list changes while its index stays the same keeps its existing
     * fragment.
     */
    override fun containsItem(itemId: Long): Boolean {
        return itemId in 0..<itemCount
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
