/*
 * Runs the screen that creates or edits a personal knowledge base. Name and description are typed
 * in a bottom dialog. Each confirmed result is written into the form and passed straight to
 * setKnowledge. In create mode the Create button checks the name first. If no cover was picked, it
 * calls createKnowledge at once. Otherwise it asks the view model for upload info, and creation
 * waits until imageUploadFinish supplies the uploaded URL. In edit mode that same callback updates
 * the existing base instead.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityKnowledgePersonalCreateBinding
import com.drarivel.quotation.dictionary.entity.Type
import com.drarivel.quotation.dictionary.filesPicker.ImagePickerNumActivity
import com.drarivel.quotation.dictionary.ui.dialog.EditBottomDialog
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import com.drarivel.quotation.dictionary.vm.KnowledgeModel

/**
 * 个人知识库创建
 */
class KnowledgePersonalCreateActivity: KnowledgeCreateActivity<KnowledgeModel,ActivityKnowledgePersonalCreateBinding>() {

    override fun initView(savedInstanceState: Bundle?) = binding.run {
        title.viewIvBack.setOnClickListener { finish() }
        llName.setDbClickListener {
            val dialog = EditBottomDialog(this@KnowledgePersonalCreateActivity)
            dialog.setKnowledgeCreateName(tvName)
            // Each confirmed name is copied into tvName, and that field's text is then handed to
            // setKnowledge, so the saved name always matches what is shown.
            dialog.onResult = {
                binding.tvName.text = it
                setKnowledge(binding.tvName.text.toString())
            }
            dialog.show()
        }
        llDec.setDbClickListener {
            val dialog = EditBottomDialog(this@KnowledgePersonalCreateActivity)
            dialog.setKnowledgeCreateDec(tvDec)
            // The description result is sent together with the current name: the name goes
            // positionally and the description as a named argument.
            dialog.onResult = {
                binding.tvDec.text = it
                setKnowledge(binding.tvName.text.toString(), description = binding.tvDec.text.toString())
            }
            dialog.show()
        }
        // Create and Delete never appear together: a new base shows only Create, and an existing
        // one (isEdit) shows only Delete.
        tvCreate.visibility = if (!isEdit) View.VISIBLE else View.GONE
        tvDelete.visibility = if (!isEdit) View.GONE else View.VISIBLE
        // When a knowledgeBean is present, its name, description and cover fill the form, with the
        // default cover mipmap shown while coverUrl loads.
        knowledgeBean?.run {
            tvName.text = name
            tvDec.text = description
            Glide.with(this@KnowledgePersonalCreateActivity)
                .load(coverUrl)
                .placeholder(R.mipmap.ic_knowledge_cover_def)
                .into(ivCover)
        }
        llCover.setDbClickListener {
            // Opens the image picker limited to a single image, with REQUEST_CODE as the request
            // code.
            ImagePickerNumActivity.start(this@KnowledgePersonalCreateActivity,1,REQUEST_CODE)
        }
        if(isEdit){
            title.viewTvTitle.text= resources.getString(R.string.knowledge_base_set)
            tvDelete.setDbClickListener{
                WeDialog.normal(this@KnowledgePersonalCreateActivity)
                    .setCancelableOutSide(true)
                    .setWidthRatio(0.8f)
                    .setTitle(getString(R.string.knowledge_base_delete_confirm))
                    .show {
                        // The confirm dialog is dismissed before deleteKnowledge runs.
                        it.dismiss()
                        deleteKnowledge()
                    }
            }
        }else{
            title.viewTvTitle.text= resources.getString(R.string.knowledge_base_create)
            tvCreate.setDbClickListener{
                // An empty name stops creation and shows the field's hint as the toast text.
                if(binding.tvName.length()==0){
                    ToastUtil.show(binding.tvName.hint)
                    return@setDbClickListener
                }
                // With no picked cover the base is created with a null cover URL; otherwise
                // getOSSInfo is asked about selectImage first.
                if(selectImage==null){
                    createKnowledge(Type.PERSONAL.code,null,binding.tvName.text.toString(),binding.tvDec.text.toString())
                }else{
                    viewModel.getOSSInfo(selectImage!!)
                }
            }
        }
    }
    override fun onReceivedStateEvent(type: Int, msg: String) {
    }

    override fun observeModel() {
    }

    
    override fun selectImageResult() {
        // Previews the picked image's uri in the cover view; nothing happens while selectImage is
        // null.
        selectImage?.run {
            Glide.with(this@KnowledgePersonalCreateActivity)
                .load(uri)
                .into(binding.ivCover)
        }

    }

    override fun imageUploadFinish(uploadUrl: String) {
        // Edit mode updates the base with the current name and the new cover URL, while create
        // mode builds a personal base from that URL plus the typed name and description.
        if(isEdit){
            setKnowledge(binding.tvName.text.toString(), uploadUrl)
        }else{
            createKnowledge(Type.PERSONAL.code,uploadUrl,binding.tvName.text.toString(),binding.tvDec.text.toString())
        }
    }

}
