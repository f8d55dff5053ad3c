package com.drarivel.quotation.dictionary.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One "selected reading" article. Parcelable because H5WebActivity receives it as its data extra
 * for sharing. summary may be empty; the lists show it only when it is not.
 */
data class SelectedInHeartItem(
    var id: String = "",
    var showTitle: String = "",
    var summary: String = "",
    var sourceText: String = "",
    var publishUrlCommon: String = "",
    var publishTime: String = "",
    var titleImages: List<TitleImage> = emptyList()
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.createTypedArrayList(TitleImage.CREATOR) ?: emptyList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(showTitle)
        parcel.writeString(summary)
        parcel.writeString(sourceText)
        parcel.writeString(publishUrlCommon)
        parcel.writeString(publishTime)
        parcel.writeTypedList(titleImages)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectedInHeartItem> {
            override fun createFromParcel(parcel: Parcel) = SelectedInHeartItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SelectedInHeartItem>(size)
        }
    }
}
