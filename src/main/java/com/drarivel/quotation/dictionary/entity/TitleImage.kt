/*
 * Stores two strings and copies them to and from an Android Parcel in a fixed order, so the Parcel
 * constructor must read them in the same order that writeToParcel writes them.
 */
package com.drarivel.quotation.dictionary.entity

import android.os.Parcel
import android.os.Parcelable

data class TitleImage(
    /**
     * 是否为主图
     */
    var isPrimary: String = "",
    /**
     * 图片地址
     */
    var imageUrl: String = "",
) : Parcelable {

    /**
     * Null reads become empty strings to fit the non-null properties.
     */
    constructor(parcel: Parcel) : this (
        parcel.readString().orEmpty(), parcel.readString().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(isPrimary)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TitleImage> {
            override fun createFromParcel(parcel: Parcel) = TitleImage(parcel)
            override fun newArray(size: Int) = arrayOfNulls<TitleImage>(size)
        }
    }

}
