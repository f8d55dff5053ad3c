package com.briralin.library.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.briralin.bislibrary.base.BaseViewModel
import com.briralin.bislibrary.bean.StateEvent
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.briralin.library.R
import com.briralin.library.entity.SkinChangeEvent
import com.briralin.library.utils.SkinManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.StatusBarUtils

/**
 * Type arguments are read from the immediate superclass, VM at index 0 and VB at index 1. A
 * subclass must name both concrete types directly.
 */
abstract class BaseModelFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {

    // VB：当前界面的 ViewBinding（通过泛型反射自动创建）
    lateinit var binding: VB
        protected set

    // VM：当前界面的 ViewModel（通过泛型推断自动获取）
    lateinit var viewModel: VM
        protected set

    // 宿主 Activity（用于 Dialog、状态栏、换肤等）
    val hostActivity: FragmentActivity by lazy { requireActivity() }

    /**
     * Fragment 生命周期：创建 View 时调用
     * 用于初始化 ViewBinding
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is only set from here on. Reading it before onCreateView throws
        // UninitializedPropertyAccessException.
        binding = initViewBinding(inflater, container)
        return binding.root
    }

    /**
     * Order matters here. viewModel must exist before the state observer, initView and
     * observeModel use it. EventBus is registered before initView and initData, so events posted
     * during them are received.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 状态栏占位（沉浸式）
        // 给占位 View 设置顶部内边距为状态栏高度
        view.findViewById<View>(R.id.status_bar_height_view)?.run {
            // hostActivity is lazy and calls requireActivity on first use. That call throws if the
            // fragment is not attached.
            setPadding(0, StatusBarUtils.getStatusBarHeight(hostActivity), 0, 0)
        }

        // 初始化 ViewModel
        viewModel = createViewModel()

        // 监听全局状态（加载中、加载完成、其他状态）
        observeStateEvent()

        //开启 EventBus 接收事件
        EventBus.getDefault().register(this)

        // 子 Fragment 初始化 View（点击事件、UI 初始化等）
        initView(view, savedInstanceState)

        // 子 Fragment 监听 LiveData / StateFlow 网络/数据结果
        observeModel()

        // 初始化数据（请求接口、加载列表等）
        initData()

        // 【神策埋点】 Fragment 视图创建完成
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    //=============================ViewModel======================================

    /**
     * 通过反射 + 泛型，自动初始化当前 Binding
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB {
        // 获取泛型父类
        val superClass = javaClass.genericSuperclass
        if (superClass !is ParameterizedType) {
            // This is thrown when the class extends this one through a non-generic intermediate
            // class.
            throw IllegalArgumentException("未找到ViewBinding泛型类型，请检查泛型声明")
        }

        // 取第二个泛型（VB 对应 ViewBinding 的 Class）
        val clazz = superClass.actualTypeArguments[1] as Class<*>

        // 反射调用 ViewBinding 的静态 inflate 方法
        val method = clazz.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )

        // attachToParent is false because the fragment's view is added to the container by the
        // FragmentManager. Passing true would attach it twice.
        return method.invoke(null, inflater, container, false) as VB
    }

    /**
     * 【泛型自动获取 ViewModel】
     * 子 Fragment 只要写 BaseModelFragment<XxxViewModel, XxxBinding>
     * 这里就会自动拿到对应的 ViewModel，无需任何手动 new / by viewModels()
     * 取不到具体类型时退回 BaseViewModel
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun createViewModel(): VM {
        val superClass = javaClass.genericSuperclass
        if (superClass !is ParameterizedType) {
            throw IllegalArgumentException("未找到ViewModel泛型类型，请检查泛型声明")
        }

        // Unlike the binding, a type argument that is not a plain Class falls back to
        // BaseViewModel here instead of failing.
        val vmClass = superClass.actualTypeArguments[0] as? Class<*> ?: BaseViewModel::class.java

        // 使用 Fragment 的 ViewModelProvider 绑定作用域
        // 生命周期安全：界面销毁 → ViewModel 自动销毁
        viewModel = ViewModelProvider(this)[vmClass as Class<ViewModel>] as VM

        // The provider is scoped to the fragment, so when the view is recreated the same ViewModel
        // instance comes back.
        return viewModel
    }

    /**
     * 监听 BaseViewModel 全局状态事件
     * 统一处理：加载中、加载完成，其余状态交给 onReceivedStateEvent
     */
    private fun observeStateEvent() {
        // Using viewLifecycleOwner drops this observer when the view is destroyed, so re-running
        // onViewCreated does not stack observers.
        viewModel.observeState(viewLifecycleOwner) {
            when (it.type) {
                StateEvent.LOADING -> startLoading(it.msg)
                StateEvent.LOADED -> stopLoading()
                // 子类实现 onReceivedStateEvent 处理其他状态
                else -> onReceivedStateEvent(it.type, it.msg ?: "未获取有效信息")
            }
        }
    }

    /** 显示加载弹窗 */
    protected fun startLoading(msg: String?) {
        // A null message shows an empty loading text.
        WeDialog.loading(hostActivity, msg ?: "")
    }

    /** 关闭加载弹窗 */
    protected fun stopLoading() {
        WeDialog.dismiss()
    }

    /// 换皮功能中 eventBus 部分
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSkinChange(event: SkinChangeEvent) {
        // This applies the skin to the whole host activity, not just this fragment's view.
        SkinManager.applySkin(hostActivity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register call in onViewCreated. EventBus throws if an already
        // registered subscriber is registered again.
        EventBus.getDefault().unregister(this)
    }

    /**
     * With EventBus event inheritance on, which is its default, a subscriber for Any receives
     * every posted event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun fromEventbus(any: Any) {
    }

    /// 换皮功能中 eventBus 部分 end

    //===============================子类实现================================

    /**
     * 子 Fragment 初始化 View、点击事件等
     */
    protected abstract fun initView(view: View, savedInstanceState: Bundle?)

    /**
     * 子 Fragment 监听 LiveData / StateFlow 网络返回
     */
    protected abstract fun observeModel()

    /**
     * 子 Fragment 初始化数据（请求接口、加载数据等）
     */
    protected open fun initData() {}

    /**
     * 接收加载中、加载完成以外的全局状态事件
     */
    protected abstract fun onReceivedStateEvent(type: Int, msg: String)

    //========================================================================

    /**
     * 【可见性回调】 显示/隐藏 Fragment（ViewPager 使用）
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //神策埋点
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * 【界面显示】 Fragment 可以交互
     */
    override fun onResume() {
        super.onResume()
        //神策埋点
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * 【可见性回调】 Fragment 隐藏状态改变
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //神策埋点
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * 【界面不显示】 Fragment 被暂停
     */
    override fun onPause() {
        super.onPause()
        //神策埋点
        FragmentTrackHelper.trackFragmentPause(this)
    }
}
