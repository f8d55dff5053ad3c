/*
 * Carries one recommendation card, with optional category, key-point and vein fields, and
 * implements Parcelable so it can travel inside an Android Parcel. writeToParcel and the Parcel
 * constructor must handle all thirteen properties in the same order and with matching types, or
 * every later field reads shifted data; CREATOR rebuilds instances through that constructor.
 */
package com.drarivel.quotation.dictionary.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 推荐卡片实体类
 */
data class RecommendCardBean(
    val simiId: String = "",
    var simiUrl: String = "",
    val title: String = "",
    val summary: String = "",
    val referCount: Int,
    val createTime: String = "",
    val references: List<ReferenceInfo>,

    // 相似词分类标识
    val categoryName: String = "",
    val categoryColor: Int = 0,
    val isFirstInCategory: Boolean = false,

    //知识聚合字段：要点列表、合集标题
    val keyPoints: List<String> = emptyList(),
    val fromCollection: String = "",

    //情景词典字段：情景词典中脉络方面的判断
    val isShowVein: Boolean = false
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string or list becomes
     * an empty value, and each boolean comes back from a byte where any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.createTypedArrayList(ReferenceInfo.CREATOR) ?: emptyList(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.createStringArrayList() ?: emptyList(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(simiId)
        parcel.writeString(simiUrl)
        parcel.writeString(title)
        parcel.writeString(summary)
        parcel.writeInt(referCount)
        parcel.writeString(createTime)
        // Written as a typed list so the constructor can rebuild it with ReferenceInfo.CREATOR.
        parcel.writeTypedList(references)
        parcel.writeString(categoryName)
        parcel.writeInt(categoryColor)
        // Booleans are stored as one byte, 1 or 0, because the constructor reads them back with
        // readByte.
        parcel.writeByte(if (isFirstInCategory) 1 else 0)
        parcel.writeStringList(keyPoints)
        parcel.writeString(fromCollection)
        parcel.writeByte(if (isShowVein) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecommendCardBean> {
            override fun createFromParcel(parcel: Parcel): RecommendCardBean {
                return RecommendCardBean(parcel)
            }

            override fun newArray(size: Int): Array<RecommendCardBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
