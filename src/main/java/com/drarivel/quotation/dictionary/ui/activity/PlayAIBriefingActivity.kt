/*
 * Screen typed on DiscoverModel and the AI briefing layout binding. Its view setup, model
 * observation and state-event overrides all have empty bodies, so it adds nothing beyond its base
 * class.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import com.briralin.bislibrary.base.BaseModelActivity
import com.drarivel.quotation.dictionary.databinding.ActivityPlayAibriefingBinding
import com.drarivel.quotation.dictionary.vm.DiscoverModel

class PlayAIBriefingActivity :  BaseModelActivity<DiscoverModel, ActivityPlayAibriefingBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun observeModel() {

    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }
}
