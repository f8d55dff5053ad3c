/*
 * Hosts the current events screen through BaseModelActivity with NoViewModel, adding no setup,
 * observers or state handling of its own.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.base.NoViewModel
import com.drarivel.quotation.dictionary.databinding.ActivityCurrentEventsBinding

class CurrentEventsActivity : BaseModelActivity<NoViewModel, ActivityCurrentEventsBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun observeModel() {
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }

}
