/*
 * Holds a link title and URL and implements Parcelable by hand so it can be written to an Android
 * Parcel; writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.drarivel.quotation.dictionary.entity

import android.os.Parcel
import android.os.Parcelable

data class LinkObject(
    var linkTitle: String = "",
    var linkUrl: String = ""
) : Parcelable {
    /**
     * Reads the title, then the URL, and turns a null string into an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(linkTitle)
        parcel.writeString(linkUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkObject> = object : Parcelable.Creator<LinkObject> {
            override fun createFromParcel(parcel: Parcel): LinkObject {
                return LinkObject(parcel)
            }

            override fun newArray(size: Int): Array<LinkObject?> {
                return arrayOfNulls(size)
            }
        }
    }

}
