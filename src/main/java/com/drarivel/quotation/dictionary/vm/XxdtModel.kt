/*
 * Loads a three-level knowledge map from the remote API and publishes each level through its own
 * LiveData. Each method builds a parameter map, makes one API call inside launchYd, and posts the
 * response from the second block. A root page comes from apiMindMapQuery. A chosen item's subtree
 * comes from apiTreesSubtreeGet, and that item's entry fields come from apiEntriesFieldsGet.
 */
package com.drarivel.quotation.dictionary.vm

import androidx.lifecycle.MutableLiveData
import com.briralin.bislibrary.base.BaseViewModel
import com.drarivel.quotation.dictionary.entity.EntriesFieldsGet
import com.drarivel.quotation.dictionary.entity.MindMapEntity
import com.drarivel.quotation.dictionary.entity.MindMapItem
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.launchYd

class XxdtModel : BaseViewModel() {

    /**
     * 一级目录。
     */
    val mindMapItemLiveData = MutableLiveData<Pair<MindMapEntity, Boolean>>()

    /**
     * 二级目录。
     */
    val mindMapChildItemLiveData = MutableLiveData<Triple<List<MindMapItem>, Boolean, String>>()

    /**
     * 子项目。
     */
    val recyclerItemLiveData = MutableLiveData<Pair<String, EntriesFieldsGet>>()

    /**
     * 知识地图
     */
    fun apiMindMapQuery(page: Int, isRefresh: Boolean) {
        XxdtModel@ this.launchYd({
            val params = HashMap<String, Any>().apply {
                put("parentNId", "nid_ROOT")
                put("includeEdge", false)
                put("page", page)
                // The page size is fixed at six, so only page varies between calls. isRefresh is
                // not sent and is posted back unchanged with the result.
                put("size", 6)
            }
            YDCaller.api.apiMindMapQuery(params)
        }, {
            this@XxdtModel.mindMapItemLiveData.postValue(it to isRefresh)
        })
    }

    /**
     * 知识地图——二级目录。
     */
    fun apiTreesSubtreeGet(
        mindMapItem: MindMapItem, isRefresh: Boolean, callBack: (() -> Unit)? = null
    ) {
        this@XxdtModel.launchYd({
            val params = HashMap<String, Any>().apply {
                // When nId is null the key is left out of the map rather than sent with a null
                // value.
                mindMapItem.nId?.let { put("rootNId", it) }
                // The payload is excluded here, while apiEntriesFieldsGet asks for it with true.
                put("includeEntryPayload", false)
            }
            YDCaller.api.apiTreesSubtreeGet(params)
        }, {
            val tree = it.tree
            // Nothing happens, not even the callback, when the response has no tree
            if (tree != null) {
                // The callback runs before children is checked, so it still fires when children is
                // null and nothing is posted.
                callBack?.invoke()
                tree.children?.let { children ->
                    this@XxdtModel.mindMapChildItemLiveData.postValue(
                        Triple(
                            first = children,
                            second = isRefresh,
                            third = mindMapItem.displayType ?: ""
                        )
                    )
                }
            }
        })
    }

    /**
     * 知识地图——子目录。
     */
    fun apiEntriesFieldsGet(mindMapItem: MindMapItem) {
        this@XxdtModel.launchYd({
            val params = HashMap<String, Any>().apply {
                mindMapItem.nId?.let { put("nId", it) }
                put("includeEntryPayload", true)
            }
            YDCaller.api.apiEntriesFieldsGet(params)
        }, {
            // Greeting items are labelled by parentTitle and others by getTitleDisplay(). If the
            // chosen title is null, the response is dropped.
            if (mindMapItem.isGreeting()) {
                mindMapItem.parentTitle?.let { title ->
                    this@XxdtModel.recyclerItemLiveData.postValue(
                        title to it
                    )
                }
            } else {
                mindMapItem.getTitleDisplay()?.let { title ->
                    this@XxdtModel.recyclerItemLiveData.postValue(
                        title to it
                    )
                }
            }
        })
    }

}
