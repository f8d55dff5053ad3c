/*
 * Keeps image lists in process memory between the picker and its preview screen. cacheImages
 * stores a list and its selection under a new random UUID key, and that key is passed along. The
 * receiver reads with getImages or getSelectedImagesFromCache, and removeCache must be called to
 * free the entry. A per-key modified flag can be set and checked alongside.
 */
package com.drarivel.quotation.dictionary.filesPicker

import com.brilavo.bisyinxun.imagePicker.entity.Image
import java.util.UUID

object ImagePickerDataHolder {
    private val imageListCache = mutableMapOf<String, ArrayList<Image>>()
    private val selectedListCache = mutableMapOf<String, ArrayList<Image>>()

    // 用于存储每个缓存的修改状态
    private val modifiedCacheKeys = mutableSetOf<String>()

    // 生成缓存键并存储数据
    fun cacheImages(images: ArrayList<Image>, selectedImages: ArrayList<Image>): String {
        // A fresh random key per call; clearing its flag below ensures a new entry never starts
        // out marked as modified.
        val cacheKey = UUID.randomUUID().toString()
        imageListCache[cacheKey] = images
        selectedListCache[cacheKey] = selectedImages
        // 存储数据时重置该缓存的修改状态
        modifiedCacheKeys.remove(cacheKey)
        return cacheKey
    }

    // 获取全部数据
    fun getImages(key: String): ArrayList<Image> {
        return imageListCache[key] ?: arrayListOf()
    }

    // 标记可修改的缓存被修改过
    fun markCacheModified(key: String) {
        modifiedCacheKeys.add(key)
    }

    // 检查可修改的缓存是否被修改过
    fun isCacheModified(key: String): Boolean {
        return modifiedCacheKeys.contains(key)
    }


    // 从缓存的全部数据中提取已选数据
    fun getSelectedImagesFromCache(key: String): ArrayList<Image> {
        val allImages = imageListCache[key] ?: return arrayListOf()
        return ArrayList(allImages.filter { it.isSelected })
    }

    // 清除时也清理缓存的修改状态
    fun removeCache(key: String) {
        imageListCache.remove(key)
        selectedListCache.remove(key)
        // 清除缓存时确保也清理其修改状态
        modifiedCacheKeys.remove(key)
    }
}
