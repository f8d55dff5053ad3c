package com.brilavo.bisyinxun.imagePicker.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One picked image: its MediaStore id (or a file name), its content uri as text, its file path
 * (empty when only a uri is known) and its display name. isGif marks an entry that did not come
 * from the picker grid.
 *
 * Every constructor parameter has a default, so Gson can build an Image through the no-argument
 * constructor when it reads the picker's "imageJson" result back. isSelected is kept out of the
 * constructor, so equals and hashCode ignore it and an image stays findable in the selection list
 * while its check mark changes.
 */
data class Image(
    val id: String = "",
    val uri: String = "",
    val path: String = "",
    val name: String = "",
    val isGif: Boolean = false
) : Parcelable {

    var isSelected: Boolean = false

    /**
     * Reads in the order writeToParcel writes; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readInt() != 0
    ) {
        isSelected = parcel.readInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(uri)
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeInt(if (isGif) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel) = Image(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Image>(size)
        }
    }
}
