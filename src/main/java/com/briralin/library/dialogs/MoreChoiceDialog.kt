package com.briralin.library.dialogs

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.briralin.library.R
import com.briralin.library.databinding.DialogMoreChoiceBinding
import com.briralin.library.ext.clickWithLimit

/**
 * Bottom sheet that asks where to take content from: the camera (ll_camera), the album
 * (ll_album) or a file (ll_content). Any choice closes the sheet before the listener hears of it;
 * cancel only closes it.
 *
 * The listener is a plain field, so a sheet recreated by the system after a configuration change
 * has none and its choices only close it.
 */
class MoreChoiceDialog : DialogFragment() {

    interface OnChoiceClickListener {
        fun onCameraClick()
        fun onAlbumClick()
        fun onFileUploadClick()
    }

    companion object {
        fun newInstance(): MoreChoiceDialog = MoreChoiceDialog()
    }

    private var mListener: OnChoiceClickListener? = null

    fun setOnChoiceClickListener(listener: OnChoiceClickListener) {
        mListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogMoreChoiceBinding.inflate(layoutInflater)
        binding.llCamera.clickWithLimit {
            dismissAllowingStateLoss()
            mListener?.onCameraClick()
        }
        binding.llAlbum.clickWithLimit {
            dismissAllowingStateLoss()
            mListener?.onAlbumClick()
        }
        binding.llContent.clickWithLimit {
            dismissAllowingStateLoss()
            mListener?.onFileUploadClick()
        }
        binding.tvCancel.clickWithLimit { dismissAllowingStateLoss() }

        return Dialog(requireActivity(), R.style.we_dialog_default_style).apply {
            setContentView(binding.root)
            setCanceledOnTouchOutside(true)
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                decorView.setBackgroundColor(Color.TRANSPARENT)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.BOTTOM)
            }
        }
    }
}
