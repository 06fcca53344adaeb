/*
 * Base fragment that wires a model, view and presenter once its layout exists, registers for
 * EventBus, then calls initView. It also runs onFragmentFirstVisible exactly once, the first time
 * the fragment is both resumed and visible to the user. The presenter lives until onDestroy, while
 * the EventBus registration ends in onDestroyView.
 */
package com.lanlatra.lianks.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlatra.common.ui.contract.BaseModel;
import com.lanlatra.common.ui.present.BasePresenter;
import com.lanlatra.common.ui.view.BaseView;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 页面碎片的基类：与 BaseActivity 一样连接 model、view、presenter，布局建好后调用 initView，
 * 第一次对用户可见时调用一次 onFragmentFirstVisible（懒加载）
 */
public abstract class BaseFragment<M extends BaseModel, V extends BaseView, P extends BasePresenter<M, V>> extends RxFragment {

    private P presenter;
    /**
     * Never reset, so a recreated view does not trigger the first-visible callback again.
     */
    private boolean isFirstVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Model and view are registered before initView runs, so initView can already use
        // getPresenter.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(createView());
        }
        try {
            // EventBus throws EventBusException when the class has no @Subscribe methods; that
            // case is caught and skipped.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的碎片不需要注册
        }
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either onResume or setUserVisibleHint can happen last, so both check; whichever
        // completes the condition fires the callback.
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (isFirstVisible && isResumed() && getUserVisibleHint()) {
            // The flag is cleared before the callback, so a nested call cannot fire it twice.
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter outlives the view and is released only when the fragment itself is
            // destroyed.
            presenter.destroy();
        }
    }

    public P getPresenter() {
        return presenter;
    }

    protected void onFragmentFirstVisible() {
    }

    protected abstract M createModel();

    protected abstract V createView();

    protected abstract P createPresenter();

    protected abstract int getLayoutResId();

    protected abstract void initView();
}
