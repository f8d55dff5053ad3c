package com.brilavo.bisyinxun.imagePicker

import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.drarivel.quotation.dictionary.filesPicker.adapter.ImageNumAdapter

/**
 * The grid of the plain picker is the grid of the counted picker (ImagePickerNumActivity) without
 * a count limit, so it is the same adapter under this name; the function below builds one whose
 * limit is never reached, so no selection is ever evicted.
 */
typealias ImageAdapter = ImageNumAdapter

/**
 * The grid over images; checking and unchecking change selectedImages in place, in the order the
 * images were picked, and call onSelectionChanged. A tap on an image hands copies of the grid, its
 * position and copies of the selection to onItemClick, for the preview page.
 */
fun ImageAdapter(
    images: MutableList<Image>,
    selectedImages: MutableList<Image>,
    onSelectionChanged: () -> Unit,
    onItemClick: (images: ArrayList<Image>, position: Int, selectedImages: ArrayList<Image>) -> Unit
): ImageAdapter = ImageNumAdapter(images, selectedImages, Int.MAX_VALUE, onSelectionChanged, onItemClick)
