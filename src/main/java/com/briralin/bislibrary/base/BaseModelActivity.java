/*
 * Builds the page's binding and view model by reflection, then routes the model's state events:
 * LOADING and LOADED open and close the shared loading dialog, and any other type goes to
 * onReceivedStateEvent. onCreate keeps a fixed order: skin factory, super.onCreate, binding and
 * content view, status-bar padding, view model, EventBus registration, then initView, observeModel
 * and initData; onDestroy undoes the registration and drops the skin items.
 */
package com.briralin.bislibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.briralin.bislibrary.bean.StateEvent;
import com.briralin.bislibrary.view.dialogs.WeDialog;
import com.briralin.library.R;
import com.briralin.library.entity.SkinChangeEvent;
import com.briralin.library.utils.SkinLayoutInflaterFactory;
import com.briralin.library.utils.SkinManager;
import com.briralin.library.utils.font.FontSizeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import unnamed.StatusBarUtils;

/**
 * 页面基类：与 BaseModelFragment 相同，VM 和 VB 从直接父类的泛型参数读取（VM 在 0，VB 在 1）。
 * 换肤的 LayoutInflater 工厂在 super.onCreate 之前安装，字号缩放在 attachBaseContext 中应用。
 */
public abstract class BaseModelActivity<VM extends BaseViewModel, VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding;

    protected VM viewModel;

    @NonNull
    public VB getBinding() {
        return binding;
    }

    @NonNull
    public VM getViewModel() {
        return viewModel;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(FontSizeManager.INSTANCE.updateConfiguration(newBase));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // AppCompat installs its own factory in super.onCreate, and a LayoutInflater takes only
        // one factory, so this one has to be set first to take effect.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new SkinLayoutInflaterFactory(this));
        super.onCreate(savedInstanceState);
        Type[] types = typeArguments();
        try {
            // Calls the binding class's static inflate(LayoutInflater, ViewGroup, boolean); a type
            // argument that is not a Class fails the cast with a ClassCastException, which this
            // catch does not wrap.
            binding = (VB) ((Class<?>) types[1])
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, getLayoutInflater(), null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ViewBinding inflate failed: " + types[1], e);
        }
        setContentView(binding.getRoot());

        // 状态栏占位（沉浸式）
        View statusBar = findViewById(R.id.status_bar_height_view);
        if (statusBar != null) {
            statusBar.setPadding(0, StatusBarUtils.INSTANCE.getStatusBarHeight(this), 0, 0);
        }

        // Unlike the binding, a view model argument that is not a Class falls back to
        // BaseViewModel instead of failing.
        Class<? extends BaseViewModel> vmClass = types[0] instanceof Class
                ? (Class<? extends BaseViewModel>) types[0] : BaseViewModel.class;
        viewModel = (VM) new ViewModelProvider(this).get(vmClass);
        viewModel.observeState(this, event -> {
            if (event.getType() == StateEvent.LOADING) {
                startLoading(event.getMsg());
            } else if (event.getType() == StateEvent.LOADED) {
                stopLoading();
            } else {
                // A null message is replaced by a fixed fallback text, so onReceivedStateEvent
                // never gets null.
                onReceivedStateEvent(event.getType(), event.getMsg() == null ? "未获取有效信息" : event.getMsg());
            }
            return kotlin.Unit.INSTANCE;
        });

        // Paired with the unregister in onDestroy; EventBus throws when the same object registers
        // twice.
        EventBus.getDefault().register(this);
        initView(savedInstanceState);
        observeModel();
        initData();
    }

    private Type[] typeArguments() {
        Type superClass = getClass().getGenericSuperclass();
        // Only the direct superclass is read, so a page extending another page subclass whose own
        // superclass is not parameterized fails here.
        if (!(superClass instanceof ParameterizedType)) {
            throw new IllegalArgumentException("未找到ViewBinding泛型类型，请检查泛型声明");
        }
        return ((ParameterizedType) superClass).getActualTypeArguments();
    }

    /** 显示加载弹窗 */
    public void startLoading(@Nullable String msg) {
        WeDialog.INSTANCE.loading(this, msg == null ? "" : msg);
    }

    /** 关闭加载弹窗 */
    public void stopLoading() {
        WeDialog.INSTANCE.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChange(@NonNull SkinChangeEvent event) {
        SkinManager.INSTANCE.applySkin(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SkinManager.INSTANCE.removeSkinItems(this);
    }

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void observeModel();

    protected void initData() {
    }

    /**
     * Receives every state type other than LOADING and LOADED, ERROR included.
     */
    protected abstract void onReceivedStateEvent(int type, @NonNull String msg);
}
