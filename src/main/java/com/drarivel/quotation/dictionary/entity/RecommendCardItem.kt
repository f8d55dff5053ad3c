/*
 * Holds one recommendation card and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The nested RecommendCardBean list is rebuilt
 * through that type's own CREATOR.
 */
package com.drarivel.quotation.dictionary.entity

import android.os.Parcel
import android.os.Parcelable

class RecommendCardItem(
    val simiId: String,
    val cardType: Int,
    val referCount: Int,
    val title: String = "",
    val summary: String = "",
    var keyPoints: List<String> = emptyList(),
    var simiUrl: String = "",
    var data: List<RecommendCardBean> = emptyList(),
    var whichOne: Int = -1,
    val fromCollection: String
) : Parcelable {

    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2

        @JvmField
        val CREATOR: Parcelable.Creator<RecommendCardItem> = object : Parcelable.Creator<RecommendCardItem> {
            override fun createFromParcel(parcel: Parcel): RecommendCardItem {
                return RecommendCardItem(parcel)
            }

            override fun newArray(size: Int): Array<RecommendCardItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads must match writeToParcel field for field, since a Parcel has no field names. A null
     * string or list becomes an empty value, so a missing fromCollection comes back as an empty
     * string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createStringArrayList() ?: emptyList(),
        parcel.readString() ?: "",
        parcel.createTypedArrayList(RecommendCardBean.CREATOR) ?: emptyList(),
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(simiId)
        parcel.writeInt(cardType)
        parcel.writeInt(referCount)
        parcel.writeString(title)
        parcel.writeString(summary)
        parcel.writeStringList(keyPoints)
        parcel.writeString(simiUrl)
        parcel.writeTypedList(data)
        parcel.writeInt(whichOne)
        parcel.writeString(fromCollection)
    }

    override fun describeContents(): Int {
        return 0
    }
}
