/*
 * Supplies two lists of topic entries: hotTopics with eight entries and specialHotTopics with
 * four. Each list is built anew on every read, with texts resolved through the context from
 * Box.ctx(). Every entry pairs a tag constant with a string, a mipmap resource and an icon name,
 * and all of them carry an empty url.
 */
package com.drarivel.quotation.dictionary.data

import android.content.Context
import com.briralin.library.Box
import com.drarivel.quotation.dictionary.R

object HomeDataProvider {
    /**
     * Tags sit in the 1001 to 1013 range, apart from the 2001 to 2006 agent tags. Their
     * declaration order does not follow numeric order, so list order is set by the getters, not by
     * the tag values.
     */
    const val TAG_QUICK = 1001
    const val TAG_XYQD = 1004
    const val TAG_JRRC = 1006
    const val TAG_SZJX = 1005
    const val TAG_GNRD = 1007
    const val TAG_GJRD = 1008
    const val TAG_RSDT = 1009
    const val TAG_TYXW = 1012
    const val TAG_SDSK = 1002
    const val TAG_XYSY = 1003
    const val TAG_XXDT = 1010
    const val TAG_PWCZ = 1013
    /**
     * There are eight entries, in the order QUICK, XYQD, JRRC, SZJX, GNRD, GJRD, RSDT, TYXW. The
     * QUICK and XYQD entries share the icon_xyqd resource and icon name but use different title
     * strings.
     */
    val hotTopics: List<HotTopicBean>
        get() {
            // Strings are looked up on every access, so they follow the context's current
            // resources.
            val context: Context = Box.ctx()
            return listOf(
                HotTopicBean(
                    TAG_QUICK,
                    context.getString(R.string.str_thinking_quick),
                    R.mipmap.icon_xyqd,
                    "icon_xyqd",
                    ""
                ),
                HotTopicBean(
                    TAG_XYQD,
                    context.getString(R.string.str_common_xyqd),
                    R.mipmap.icon_xyqd,
                    "icon_xyqd",
                    ""
                ),
                HotTopicBean(
                    TAG_JRRC,
                    context.getString(R.string.str_common_jrrc),
                    R.mipmap.icon_jrrc,
                    "icon_jrrc",
                    ""
                ),
                HotTopicBean(
                    TAG_SZJX,
                    context.getString(R.string.str_common_szjx),
                    R.mipmap.icon_szjx,
                    "icon_szjx",
                    ""
                ),
                HotTopicBean(
                    TAG_GNRD,
                    context.getString(R.string.str_common_gnrd),
                    R.mipmap.icon_gnrd,
                    "icon_gnrd",
                    ""
                ),
                HotTopicBean(
                    TAG_GJRD,
                    context.getString(R.string.str_common_gjrd),
                    R.mipmap.icon_gjrd,
                    "icon_gjrd",
                    ""
                ),
                HotTopicBean(
                    TAG_RSDT,
                    context.getString(R.string.str_common_rsdt),
                    R.mipmap.icon_rsdt,
                    "icon_rsdt",
                    ""
                ),
                HotTopicBean(
                    TAG_TYXW,
                    context.getString(R.string.str_common_tyxw),
                    R.mipmap.icon_tyxw,
                    "icon_tyxw",
                    ""
                ),
            )
        }


    /**
     * There are four entries: XYQD, XYSY, XXDT and PWCZ. TAG_XYQD appears in both lists, so a tag
     * alone does not tell which list an entry came from.
     */
    val specialHotTopics: List<HotTopicBean>
        get() {
            val context: Context = Box.ctx()
            // A new list of new HotTopicBean objects is returned each time, so mIsSelect or
            // mIsShow changes on returned items are lost on the next read.
            return listOf(
                HotTopicBean(
                    TAG_XYQD,
                    context.getString(R.string.str_common_xyqd),
                    R.mipmap.icon_xyqd,
                    "icon_xyqd",
                    ""
                ),
                HotTopicBean(
                    TAG_XYSY,
                    context.getString(R.string.str_common_hjsy),
                    R.mipmap.icon_hjsy,
                    "icon_hjsy",
                    ""
                ),
                HotTopicBean(
                    TAG_XXDT,
                    context.getString(R.string.str_common_xxdt),
                    R.mipmap.icon_xxdt,
                    "icon_xxdt",
                    ""
                ),
                HotTopicBean(
                    TAG_PWCZ,
                    context.getString(R.string.str_common_pwcz),
                    R.mipmap.icon_in_pwcz,
                    "icon_pwcz",
                    ""
                ),
            )
        }
}
