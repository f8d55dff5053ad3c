/*
 * Holds the state and requests behind the knowledge-repository screens: public repository lists,
 * files inside a repository, repository settings and permissions, member lookups, downloads and
 * OSS upload info. Each public method passes a request lambda and a success handler to launchYd,
 * and most handlers hand the result to the caller's callback. Results are published in two ways:
 * list data goes into the LiveData fields, while OSS info is exposed through a SharedFlow. Two Job
 * fields keep only the latest search and the latest file refresh running, and onCleared cancels
 * both.
 */
package com.drarivel.quotation.dictionary.vm

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.briralin.bislibrary.base.BaseViewModel
import com.drarivel.quotation.dictionary.entity.KnowLedgeFileItem
import com.drarivel.quotation.dictionary.entity.KnowLedgeFileUpload
import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.entity.KnowledgeDownloadData
import com.drarivel.quotation.dictionary.entity.KnowledgeMemberItem
import com.drarivel.quotation.dictionary.entity.OSSInitInfo
import com.drarivel.quotation.dictionary.net.launchYd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Callers observe knowledgeData, knowledgeFilesData and resultFlow, and trigger loads through the
 * methods below.
 */
class KnowledgeModel : BaseViewModel() {
    /**
     * Starts as an empty list so observers never see null, and each successful loadData replaces
     * the whole list with the page's records.
     */
    val knowledgeData = MutableLiveData<List<KnowledgeBean>>(mutableListOf())
    /**
     * Holds the pending debounced search so that a newer keyword can cancel it before its delay
     * ends.
     */
    private var searchJob: Job? = null
    private val debounceMillis = 500L // 防抖延迟500ms

    /**加载公共知识库*/
    fun loadData(current: Int,
                 size: Int,
                 type: Int,
                 keyword:String?){
        // The fully qualified name picks the package-level loadData request function rather than
        // this member.
        launchYd(
            { com.drarivel.quotation.dictionary.vm.loadData(current,size,type,keyword) },
            onSuccess = {
                knowledgeData.value = it.records
            })
    }

    /**带防抖的搜索方法*/
    fun searchWithDebounce(current: Int,
                           size: Int,
                           type: Int,
                           keyword: String?) {
        // 取消之前的搜索任务
        searchJob?.cancel()

        // A null keyword only cancels the pending search and starts nothing, while an empty string
        // still schedules a load. For example, typing "a" and then "ab" within 500 ms cancels the
        // first job during its delay, so only "ab" is requested.
        if (keyword != null) {
            // 关键词不为空时启动新的防抖任务
            searchJob = viewModelScope.launch {
                // delay is cancellable, so a cancel that arrives during this wait stops the job
                // before loadData runs.
                delay(debounceMillis) // 等待防抖时间
                loadData(current, size, type, keyword)
            }
        }
    }
    //取消上一次的协程

    /**刷新文件列表*/
    private var filesRefreshJob: Job? = null
    /**
     * Cancels any earlier refresh first, so repeated calls within delayMillis leave only the last
     * repoId and parentId to be refreshed. The ViewModel itself is passed to the helper.
     */
    fun loadFilesFilesRefresh(delayMillis:Long,
                              repoId:String,
                              parentId: String? = null){
        filesRefreshJob?.cancel()
        filesRefreshJob = this.viewModelScope.launch {
            refreshFilesAfterDelay(delayMillis, this@KnowledgeModel,repoId,parentId)
        }
    }

    /**
     * viewModelScope is already cancelled when the ViewModel is cleared, and these explicit
     * cancels stop the two tracked jobs as well.
     */
    override fun onCleared() {
        super.onCleared()
        searchJob?.cancel()
        filesRefreshJob?.cancel()
    }

    /**加载知识内文件列表*/
    val knowledgeFilesData = MutableLiveData<List<KnowLedgeFileItem>>(mutableListOf())
    /**
     * A response whose items is null leaves the previous file list in place rather than clearing
     * it.
     */
    fun loadFilesByKnowledgeRepoId(repoId:String,
                 parentId: String? = null){
        launchYd(
            { fetchFilesByKnowledgeRepoId(repoId,parentId) },
            onSuccess = {
                it.items?.let {items->
                    knowledgeFilesData.value = items
                }
            })
    }

    fun createFolderByKnowledgeRepoId(repoId:String,
                                      name: String,
                                      parentId: String?,
                                      callBack:()->Unit
    ){
        // The second lambda is the success handler, so callBack runs only after the folder request
        // succeeds.
        launchYd(
            { createFolderRequest(parentId, name, repoId) },
            { createFolderDone(callBack) }
            )
    }
    /**批量粘贴或添加链接*/
    fun createLinkByKnowledgeRepoId(
        repoId: String,
        links: List<String>,
        parentId: String?,
        callBack:()-> Unit
    ){
        launchYd(
            { createLinkByKnowledgeRepoId(repoId, parentId, links) },
            { createLinkByKnowledgeRepoIdCallback(it, callBack) }
        )
    }
    /**新增文件到知识库*/
    fun createFilesByKnowledgeRepoId(
        repoId: String,
        ossUrlList:List<KnowLedgeFileUpload>,
        parentId: String?,
        callBack:()-> Unit
    ){
        launchYd(
            { createFilesRequest(repoId, parentId, ossUrlList) },
            { createFilesDone(callBack) }
        )
    }

    /**1创建知识库
     * 2-设置知识库
     * */
    fun createKnowledge(
        createType: Int,
        name: String,
        coverUrl: String? = null,
        description: String? = null,
        visibility: Int? = 1,
        authorizedUserIds: List<String>? = null,
        callBack: () -> Unit){
        // This is the only call in the class that passes loading = true.
        launchYd(
            { createKnowledgeRequest(createType, name, coverUrl, description, visibility, authorizedUserIds) },
            { createKnowledgeDone(callBack) },
            loading = true
        )
    }
    /**
     * The one-argument getKnowledge inside the lambda is a different function from this
     * two-argument member, and the fetched bean is passed to callBack.
     */
    fun getKnowledge(
        repoId: String,
        callBack: (KnowledgeBean) -> Unit
    ){
        launchYd(
            { getKnowledge(repoId) },
            { getKnowledgeCallback(it, callBack) },
        )
    }

    fun deleteKnowledge(
        repoId: String,
        callBack: () -> Unit
    ){
        launchYd(
            { deleteKnowledge(repoId) },
            { deleteKnowledgeCallback(it, callBack) },
        )
    }

    /**更新-编辑知识库*/
    fun setKnowledge(
        repoId: String,
        name: String,
        coverUrl: String? = null,
        description: String? = null,
        callBack: () -> Unit
    ){
        launchYd(
            { setKnowledge(name, coverUrl, description, repoId) },
            { runSetKnowledgeCallback(callBack) },
        )
    }
    /**可见性设置和授权*/
    fun setKnowledgePermissions(
        repoId: String,
        visibility: Int,
        authorizedUserIds: List<String>? = null,
        revokeAuthorizationUserIds: List<String>? = null,
        callBack: () -> Unit
    ){
        launchYd(
            { setKnowledgePermissions(visibility, authorizedUserIds, revokeAuthorizationUserIds, repoId) },
            { runSetKnowledgePermissionsCallback(callBack) },
        )
    }

    /**禁用/启用知识库*/
    fun setKnowledgeOrgDisable(
        repoId: String,
        status: Int,
        callBack: () -> Unit
    ){
        launchYd(
            { setKnowledgeOrgDisable(status, repoId) },
            { runSetKnowledgeOrgDisableCallback(callBack) },
        )
    }
    /**获取ossImage 返回oss链接 */
    fun getOSSInfo(image: Image){
        // Runs on the IO dispatcher. The ViewModel is passed in so the helper can reach
        // _resultFlow.
        viewModelScope.launch(Dispatchers.IO) {
            getOSSInfo(image, this@KnowledgeModel)
        }
    }

    /**
     * Works like the Image overload, but reads the file from a content Uri under the given
     * fileName.
     */
    fun getOSSInfo(context: Context,
                   fileName:String,
                   uri: Uri){
        viewModelScope.launch(Dispatchers.IO) {
            getOSSInfoFromUri(fileName, context, uri, this@KnowledgeModel)
        }
    }
    /**
     * With replay = 0, a collector that subscribes late gets no earlier results.
     * extraBufferCapacity = 50 lets up to 50 results wait for slow collectors before emit suspends
     * or tryEmit fails.
     */
    internal val _resultFlow = MutableSharedFlow<OSSInitInfo>(
        replay = 0,
        extraBufferCapacity = 50
    )
    /**
     * A read-only view, so code outside the module can collect results but cannot emit them.
     */
    val resultFlow = _resultFlow.asSharedFlow()

    //查询有权限的用户
    fun apiGetRepositoriesUsersAuthList(
        repoId:String,
        userName:String?= null,
        current: Int,
        size: Int,
        callBack: (List<KnowledgeMemberItem>)-> Unit
    ){
        // Lists the users who already have access to repoId. userName narrows the list, and
        // current and size select the page.
        launchYd(
            { apiGetRepositoriesUsersAuthList(repoId, current, size, userName) },
            { repositoriesUsersAuthListCallback(it, callBack) }
        )
    }

//    查询无权限用户
    fun apiGetRepositoriesUsersUnAuthList(
        repoId:String,
       userName:String?,
        current: Int,
        size: Int,
        callBack: (List<KnowledgeMemberItem>)-> Unit
    ){
        // The counterpart of the authorized list, for users without access, used when choosing
        // whom to authorize.
        launchYd(
            { apiGetRepositoriesUsersUnAuthList(repoId, current, size, userName) },
            { usersUnAuthListLoaded(it, callBack) }
        )
    }

//    查询所有员工
    fun apiGetRepositoriesUsers(
                                keyword: String?,
                                current: Int,
                                size: Int,
                                callBack: (List<KnowledgeMemberItem>)-> Unit
                                ){
        // Queries all employees without reference to a repository, so no repoId is needed.
        launchYd(
            { apiGetRepositoriesUsers(current, size, keyword) },
            { repositoriesUsersCallback(it, callBack) }
        )
    }

//    下载文件接口
    fun apiGetKnowledgeDownloadData(itemId: String,
                                    callBack: (KnowledgeDownloadData)-> Unit){
        // Takes only itemId and hands the resulting download data to callBack.
        launchYd(
            { apiGetKnowledgeDownloadData(itemId) },
            { knowledgeDownloadDataCallback(it, callBack) }
        )
    }

//删除文件
    fun apiDeleteFileItems(repoId:String,
                           targetParentId: String?,
                           itemIdList:List<String>,
                           callBack: ()-> Unit){
        // Deletes every id in itemIdList with a single request, then runs callBack once.
        launchYd(
            { apiDeleteFileItems(repoId, targetParentId, itemIdList) },
            { deleteFileItemsCallback(callBack) }
        )
    }

    //重命名文件/文件夹
    fun apiRenameFileItems(repoId:String,
                           targetParentId: String?,
                           itemId:String,
                           newName:String,
                            callBack: ()-> Unit){
        // The request function takes its arguments in a different order from this method, with
        // repoId last.
        launchYd(
            { renameFileItemsRequest(targetParentId, itemId, newName, repoId) },
            { renameFileItemsDone(callBack) }
        )
    }
}
