/*
 * Hosts a KnowledgeFilesFragment for one knowledge base. start packs four optional strings into
 * the intent, and initView reads them back under the same keys and places the fragment in the
 * content container. No view model is used, so the model and state hooks are empty.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.base.NoViewModel
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityKnowledgeFilesBinding
import com.drarivel.quotation.dictionary.ui.fragment.KnowledgeFilesFragment

class KnowledgeFilesActivity :
    BaseModelActivity<NoViewModel, ActivityKnowledgeFilesBinding>() {
    companion object {
        /**
         * Any of the four values may be null; a null argument reaches the fragment as null.
         */
        fun start(context: Context, repoId:String?,wikiUrl:String?,name:String?,id:String?) {
            val intent = Intent(context, KnowledgeFilesActivity::class.java).apply {
                putExtra("repoId", repoId)
                putExtra("wikiUrl", wikiUrl)
                putExtra("name", name)
                putExtra("id", id)
            }
            context.startActivity(intent, null)
        }
    }
    override fun observeModel() {

    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val repoId = intent.getStringExtra("repoId")
        val wikiUrl = intent.getStringExtra("wikiUrl")
        val name = intent.getStringExtra("name")
        val id = intent.getStringExtra("id")
        val knowledgeFiles = KnowledgeFilesFragment.newInstance(repoId,wikiUrl,name,id)
        // replace removes any fragment already in fl_knowledge_files_content before adding this
        // one.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_knowledge_files_content,knowledgeFiles)
            .commit()

    }

}
