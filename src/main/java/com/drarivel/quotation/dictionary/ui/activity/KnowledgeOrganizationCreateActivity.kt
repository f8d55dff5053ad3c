/*
 * Builds the screen for creating or editing an organization-type knowledge base: name,
 * description, cover image, visibility and the member list. Every branch splits on isEdit: create
 * mode keeps the values locally until createKnowledge is called, while edit mode sends each change
 * at once through setKnowledge or the view model. In edit mode the displayed state flows through
 * knowledgeLiveData, and observeModel redraws the form from it and, for restricted visibility,
 * reloads members through getMembers. Member changes arrive as EventBus events (Event,
 * SelectEvent) handled on the main thread once the activity is resumed, and imageUploadFinish
 * turns an uploaded cover URL into a save or create call.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityKnowledgeOrganizationCreateBinding
import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.entity.KnowledgeMemberItem
import com.drarivel.quotation.dictionary.entity.Type
import com.drarivel.quotation.dictionary.filesPicker.ImagePickerNumActivity
import com.drarivel.quotation.dictionary.listener.ItemClickPositionListener
import com.drarivel.quotation.dictionary.ui.adapter.KnowledgeMembersAdapter
import com.drarivel.quotation.dictionary.ui.dialog.EditBottomDialog
import com.drarivel.quotation.dictionary.ui.dialog.KnowledgeVisibilityConfigDialog
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import com.drarivel.quotation.dictionary.vm.KnowledgeModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KnowledgeOrganizationCreateActivity :
    KnowledgeCreateActivity<KnowledgeModel, ActivityKnowledgeOrganizationCreateBinding>() {

    /**
     * Assigned partway through initView; the click listeners set up before it read it only when
     * clicked, by which time it exists.
     */
    lateinit var adapter: KnowledgeMembersAdapter

    override fun initView(savedInstanceState: Bundle?) {
        binding.title.viewIvBack.setOnClickListener { finish() }
        // The dialog result is written into tvName and then passed straight to setKnowledge, in
        // create mode as well as in edit mode.
        binding.llName.setDbClickListener {
            EditBottomDialog(this@KnowledgeOrganizationCreateActivity).apply {
                setKnowledgeCreateName(binding.tvName)
                onResult = {
                    binding.tvName.text = it
                    setKnowledge(name = binding.tvName.text.toString())
                }
            }.show()
        }
        // The current name is read back from tvName and sent along with the new description.
        binding.llDec.setDbClickListener {
            EditBottomDialog(this@KnowledgeOrganizationCreateActivity).apply {
                setKnowledgeCreateDec(binding.tvDec)
                onResult = {
                    binding.tvDec.text = it
                    setKnowledge(
                        name = binding.tvName.text.toString(),
                        description = binding.tvDec.text.toString()
                    )
                }
            }.show()
        }
        // Create is offered only in create mode; delete and disable only in edit mode.
        binding.tvCreate.visibility = if (isEdit) View.GONE else View.VISIBLE
        binding.cardDelete.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding.cardDisable.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding.llCover.setDbClickListener {
            // Requests a single image; selectImageResult only previews it.
            ImagePickerNumActivity.start(this@KnowledgeOrganizationCreateActivity, 1, REQUEST_CODE)
        }
        if (isEdit) {
            binding.title.viewTvTitle.text = resources.getString(R.string.knowledge_base_set)
            binding.tvDelete.setDbClickListener {
                WeDialog.normal(this@KnowledgeOrganizationCreateActivity).setCancelableOutSide(true)
                    .setWidthRatio(0.8f)
                    .setTitle(getString(R.string.knowledge_base_delete_confirm)).show {
                        // The dialog is dismissed before the delete request starts.
                        it.dismiss()
                        deleteKnowledge()
                    }
            }
        } else {
            binding.title.viewTvTitle.text = resources.getString(R.string.knowledge_base_create)
            binding.tvCreate.setDbClickListener {
                // An empty name shows the field's hint as a toast and nothing is created.
                if (binding.tvName.length() == 0) {
                    ToastUtil.show(binding.tvName.hint)
                } else {
                    // Without a cover, the base is created at once with coverUrl null; otherwise
                    // creation continues in imageUploadFinish with the uploaded URL. The
                    // description text goes into the destination argument.
                    if (selectImage == null) {
                        createKnowledge(
                            Type.ORGANIZATION.code,
                            coverUrl = null,
                            name = binding.tvName.text.toString(),
                            destination = binding.tvDec.text.toString(),
                            visibility = visibility,
                            authorizedUserIds = adapter.items.mapNotNull { it.userSeqId })
                    } else
                        viewModel.getOSSInfo(selectImage!!)
                }
            }
        }
        // Flips the adapter to show every member and rebinds fully, which also makes the observer
        // below hide llAll.
        binding.llAll.setDbClickListener {
            adapter.isShowAll = true
            adapter.notifyDataSetChanged()
        }
        // Five members per row.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 5)
        // In edit mode the stored knowledgeBean is handed to the config screen, and nothing opens
        // if it is null; in create mode the local member list is passed. A negative position opens
        // it with false, a real item index with true.
        adapter = KnowledgeMembersAdapter(!isEdit, isEdit, object : ItemClickPositionListener {
            override fun onItemClick(position: Int) {
                if (isEdit)
                    knowledgeBean?.let {
                        if (position < 0)
                            KnowledgeMembersConfigActivity.startAct(
                                this@KnowledgeOrganizationCreateActivity, false, it
                            )
                        else
                            KnowledgeMembersConfigActivity.startAct(
                                this@KnowledgeOrganizationCreateActivity, true, it
                            )
                    }
                else {
                    if (position < 0)
                        KnowledgeMembersConfigActivity.startAct(
                            this@KnowledgeOrganizationCreateActivity, false,
                            adapter.items
                        )
                    else
                        KnowledgeMembersConfigActivity.startAct(
                            this@KnowledgeOrganizationCreateActivity, true,
                            adapter.items
                        )
                }
            }
        })
        // Only full-change notifications reach onChanged, so range notifications leave llAll and
        // the member count stale. With 9 members and isShowAll false, llAll shows; with 8 it
        // hides.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                binding.llAll.visibility = if (!adapter.isShowAll && adapter.items.size > 8)
                    View.VISIBLE
                else
                    View.GONE
                binding.tvMembers.text =
                    resources.getString(R.string.knowledge_base_member, adapter.items.size)
            }
        })
        // Runs the observer once so the count and llAll start out correct.
        adapter.notifyDataSetChanged()
        binding.recyclerView.adapter = adapter

        // Seeds the LiveData with the existing bean so observeModel fills the form; postValue
        // delivers it later on the main thread.
        knowledgeBean?.let {
            knowledgeLiveData.postValue(it)
        }
        binding.llVisibility.setDbClickListener {
            KnowledgeVisibilityConfigDialog(this@KnowledgeOrganizationCreateActivity) { newVisibility ->
                if (isEdit)
                    knowledgeBean?.let {
                        if (it.repoId != null && it.visibility != newVisibility)
                            viewModel.setKnowledgePermissions(it.repoId!!, newVisibility) {
                                knowledgeBean!!.visibility = newVisibility
                                knowledgeLiveData.postValue(knowledgeBean)
                                EventBus.getDefault().post(KnowledgeActivity.Event().apply {
                                    isConfig = true
                                })
                            }
                    }
                else {
                    visibility = newVisibility
                    setVisibilityCreateState()
                }
            }.show()
        }
        binding.cardDisable.setDbClickListener {
            knowledgeBean?.let { bean ->
                // Toggle the status between 1 and 2
                val state = if (bean.status == 1) 2 else 1
                if (bean.repoId != null) {
                    // The card stays disabled until the request's callback re-enables it,
                    // preventing overlapping toggles.
                    binding.cardDisable.isEnabled = false
                    viewModel.setKnowledgeOrgDisable(bean.repoId!!, state) {
                        bean.status = state
                        knowledgeLiveData.postValue(knowledgeBean)
                        binding.cardDisable.isEnabled = true
                    }
                }
            }
        }

        // Draws the label for the default visibility, since create mode never posts a bean.
        if (!isEdit)
            setVisibilityCreateState()
    }

    /**
     * Visibility 1 shows the "all" label and hides the member section; any other value shows the
     * "some" label and the members.
     */
    fun setVisibilityCreateState() {
        if (visibility == 1) {
            binding.tvVisible.text = getString(R.string.knowledge_base_visible_all)
            binding.llPermission.visibility = View.GONE
        } else {
            binding.tvVisible.text = getString(R.string.knowledge_base_visible_some)
            binding.llPermission.visibility = View.VISIBLE
        }
    }

    override fun observeModel() {
        // Redraws every field from the posted bean, so each edit-mode change has to go through
        // knowledgeLiveData to become visible.
        knowledgeLiveData.observe(this) { bean ->
            binding.tvName.text = bean.name
            binding.tvDec.text = bean.description
            Glide.with(this)
                .load(bean.coverUrl)
                .placeholder(R.mipmap.ic_knowledge_cover_def)
                .into(binding.ivCover)
            if (bean.visibility == 1) {
                binding.tvVisible.text =
                    resources.getString(R.string.knowledge_base_visible_all)
                binding.llPermission.visibility = View.GONE
                // Visible-to-all clears the member list.
                adapter.submitList(mutableListOf())
            } else {
                binding.tvVisible.text =
                    resources.getString(R.string.knowledge_base_visible_some)
                binding.llPermission.visibility = View.VISIBLE
                // Reads repoId from knowledgeBean, not from the emitted bean, and both must be
                // non-null or !! throws.
                getMembers(Event(knowledgeBean!!.repoId!!))
            }
            // Status 1 offers disabling in red; any other status offers enabling in blue.
            if (bean.status == 1) {
                binding.tvDisable.text = getString(R.string.knowledge_base_disable)
                binding.tvDisable.setTextColor(ContextCompat.getColor(this, R.color.txt_red))
            } else {
                binding.tvDisable.text = getString(R.string.knowledge_base_enable)
                binding.tvDisable.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.txt_blue_normal
                    )
                )
            }
        }
    }

    /**
     * Shared by initView, the visibility and disable callbacks and observeModel; every edit-mode
     * redraw starts from a post here.
     */
    private val knowledgeLiveData = MutableLiveData<KnowledgeBean>()

    /**
     * Shows the picked image locally; it is not uploaded here.
     */
    override fun selectImageResult() {
        selectImage?.let {
            Glide.with(this)
                .load(it.uri)
                .into(binding.ivCover)
        }
    }

    /**
     * Starts at 1, the visible-to-all case, and is changed only by the visibility dialog in create
     * mode.
     */
    private var visibility: Int = 1

    /**
     * Edit mode saves the current name with the new cover; create mode creates the base with every
     * collected field and the member user ids.
     */
    override fun imageUploadFinish(uploadUrl: String) {
        if (isEdit)
            setKnowledge(name = binding.tvName.text.toString(), coverUrl = uploadUrl)
        else
            createKnowledge(
                Type.ORGANIZATION.code,
                coverUrl = uploadUrl,
                name = binding.tvName.text.toString(),
                destination = binding.tvDec.text.toString(),
                visibility = visibility,
                authorizedUserIds = adapter.items.mapNotNull { it.userSeqId })
    }

    data class Event(val repoId: String)

    /**
     * Waits until the activity is resumed and ignores events for any other repository or when no
     * bean is loaded. It fetches with the arguments null, 1 and 100, replaces the member list, and
     * notifies the knowledge list screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMembers(event: Event) {
        lifecycleScope.launch {
            lifecycle.withResumed {
                knowledgeBean?.let {
                    if (it.repoId != null && it.repoId == event.repoId) {
                        viewModel.apiGetRepositoriesUsersAuthList(event.repoId, null, 1, 100) {
                            adapter.submitList(it)
                            EventBus.getDefault().post(KnowledgeActivity.Event().apply {
                                isConfig = true
                            })
                        }
                    }
                }
            }
        }
    }

    data class SelectEvent(val isAdd: Boolean, val list: List<KnowledgeMemberItem>?)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectMembers(event: SelectEvent) {
        lifecycleScope.launch {
            lifecycle.withResumed {
                if (event.list != null) {
                    if (event.isAdd)
                        adapter.addAll(event.list)
                    else {
                        adapter.submitList(adapter.items.filter { item ->
                            event.list.none { it.userSeqId == item.userSeqId }
                        })
                    }
                    adapter.items.forEach {
                        it.isSelect = false
                    }
                }
            }
        }
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }
}
