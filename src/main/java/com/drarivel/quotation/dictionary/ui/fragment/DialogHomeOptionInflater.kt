/*
 * Singleton function object that inflates a DialogHomeOptionBinding from the given LayoutInflater.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.view.LayoutInflater
import com.drarivel.quotation.dictionary.databinding.DialogHomeOptionBinding

internal object DialogHomeOptionInflater : (LayoutInflater) -> DialogHomeOptionBinding {
    override fun invoke(p1: LayoutInflater): DialogHomeOptionBinding {
        return DialogHomeOptionBinding.inflate(p1)
    }
}
