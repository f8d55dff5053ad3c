/*
 * Describes a cited source and sends it through Android Parcels. writeToParcel writes the six
 * strings in declaration order, and the Parcel constructor, used by CREATOR, reads them back in
 * that order. Every field defaults to an empty string.
 */
package com.drarivel.quotation.dictionary.entity

import android.os.Parcel
import android.os.Parcelable

data class ReferenceInfo(
    val url: String = "",
    val pubtime: String = "",
    val id: String = "",
    val title: String = "",
    val website: String = "",
    val fromInfo: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReferenceInfo> = object : Parcelable.Creator<ReferenceInfo> {
            override fun createFromParcel(parcel: Parcel): ReferenceInfo {
                return ReferenceInfo(parcel)
            }

            override fun newArray(size: Int): Array<ReferenceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A null read becomes an empty string, so a round trip never yields null fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(pubtime)
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(website)
        parcel.writeString(fromInfo)
    }

    override fun describeContents(): Int {
        return 0
    }
}
