/*
 * Base presenter that pairs nucleus's view handling with a model reference of its own. Callers
 * register the model and the view, and destroy clears both after nucleus has run its own teardown.
 */
package com.lanlatra.common.ui.present;

import com.lanlatra.common.ui.contract.BaseModel;
import com.lanlatra.common.ui.view.BaseView;

import nucleus.presenter.Presenter;

/**
 * Presenter 基类：持有 model，view 由 nucleus 的 Presenter 持有（getView()）。
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> extends Presenter<V> {

    private M model;

    public M getModel() {
        return model;
    }

    public void registerModel(M model) {
        this.model = model;
    }

    public void registerView(V view) {
        takeView(view);
    }

    /**
     * 页面销毁时调用，释放 model 和 view
     */
    @Override
    public void destroy() {
        super.destroy();
        model = null;
        dropView();
    }
}
