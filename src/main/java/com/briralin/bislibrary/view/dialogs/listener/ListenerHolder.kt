package com.briralin.bislibrary.view.dialogs.listener

import androidx.fragment.app.DialogFragment

/**
 * 弹窗确认 / 取消按钮的回调
 */
class ListenerHolder(
    val aYesHandler: ((DialogFragment) -> Unit)?,
    val aNoHandler: ((DialogFragment) -> Unit)?
)
