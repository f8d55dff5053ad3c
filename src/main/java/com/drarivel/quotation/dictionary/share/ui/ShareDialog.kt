/*
 * Bottom-sheet form of the share picker. The caller supplies the click listener and the three
 * enable flags, which are passed straight to the ShareRecyclerView. After the layout is inflated
 * in onCreate, the window is stretched to match its parent in both directions.
 */
package com.drarivel.quotation.dictionary.share.ui

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drarivel.quotation.dictionary.share.R
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView

class ShareDialog(
    context: Context,
    val clickListener: ShareRecyclerView.ItemClickListener,
    val isCopyContent: Boolean? = null,
    val isShareImage: Boolean? = null,
    val isShareContent: Boolean? = null
) : BottomSheetDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        val shareView = findViewById<ShareRecyclerView>(R.id.share_view)
        // Each flag defaults to null. How null is treated is up to setShareEnable.
        shareView?.setShareEnable(
            isCopyContent,
            isShareImage,
            isShareContent
        )
        shareView?.setItemClickListener(clickListener)

        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
