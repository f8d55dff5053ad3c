/*
 * Builds the six agent entries on each read of agentFunctionList, resolving titles and subtitles
 * through the context from Box.ctx(). The first two entries are live and the other four are
 * flagged as coming soon.
 */
package com.drarivel.quotation.dictionary.data

import android.content.Context
import com.briralin.library.Box
import com.drarivel.quotation.dictionary.R

object AgentDataProvider {

    /**
     * Tags run from 2001 to 2006 in the same order the entries appear in the list.
     */
    const val TAG_XHJZ = 2001
    const val TAG_XHMB = 2002
    const val TAG_XHTZ = 2003
    const val TAG_GBSC = 2004
    const val TAG_ZCCB = 2005
    const val TAG_HYDC = 2006

    /**
     * The getter creates fresh AgentBean objects each time, so selection or visibility set on one
     * returned list is not seen in the next.
     */
    val agentFunctionList: List<AgentBean>
        get() {
            val context: Context = Box.ctx()
            return listOf(
                AgentBean(TAG_XHJZ, context.getString(R.string.str_common_znsj), context.getString(R.string.str_common_znsj_subtitle), R.mipmap.ic_znsj, "icon_znsj", false),
                AgentBean(TAG_XHMB, context.getString(R.string.str_common_xhmb), context.getString(R.string.str_common_xhmb_subtitle), R.mipmap.ic_xhmb, "icon_xhmb", false),
                AgentBean(TAG_XHTZ, context.getString(R.string.str_common_xhtz), context.getString(R.string.str_common_xhtz_subtitle), R.mipmap.ic_xhtz, "icon_xhtz",  true),
                AgentBean(TAG_GBSC, context.getString(R.string.str_common_gbsc), context.getString(R.string.str_common_gbsc_subtitle), R.mipmap.ic_gbsc, "icon_gbsc",  true),
                AgentBean(TAG_ZCCB, context.getString(R.string.str_common_zzcb), context.getString(R.string.str_common_zzcb_subtitle), R.mipmap.ic_zzcb, "icon_zccb",  true),
                AgentBean(TAG_HYDC, context.getString(R.string.str_common_hydc), context.getString(R.string.str_common_hydc_subtitle), R.mipmap.ic_hydc, "icon_hydc", true),
            )
        }
}
