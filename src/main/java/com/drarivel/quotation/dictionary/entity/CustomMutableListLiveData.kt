/*
 * Holds a list in LiveData and edits it in place: each mutator changes the stored list, then
 * reassigns the same list so that observers receive the update.
 */
package com.drarivel.quotation.dictionary.entity

import androidx.lifecycle.MutableLiveData

class CustomMutableListLiveData<T> : MutableLiveData<List<T>>() {

    init {
        value = mutableListOf() // 初始化列表
    }

    fun add(item: T) {
        value?.let {
            // This cast works only while the stored list is mutable, as it is after init.
            it as MutableList  // 转换为可变列表
            it.add(item)      // 添加元素
        }
        value = value         // 触发更新
    }

    fun addAll(items: List<T>) {
        value?.let {
            it as MutableList
            it.addAll(items)
        }
        value = value
    }

    fun remove(item: T) {
        value?.let {
            it as MutableList
            it.remove(item)
        }
        value = value
    }

    fun clear() {
        value?.let {
            it as MutableList
            it.clear()
        }
        value = value
    }
}
