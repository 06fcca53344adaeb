/*
 * Base activity for MVP screens that sets the layout from getLayoutResId during onCreate. Creating
 * the model, view and presenter is left to subclasses through the abstract factories. Nothing here
 * calls those factories: the presenter is only stored and read through setPresenter and
 * getPresenter.
 */
package com.lanlatra.common.ui.view.activity;

import android.os.Bundle;

import com.lanlatra.common.ui.contract.BaseModel;
import com.lanlatra.common.ui.present.BasePresenter;
import com.lanlatra.common.ui.view.BaseView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * MVP Activity 基类：onCreate 中设置布局，子类创建 model、view 和 presenter。
 */
public abstract class BaseMvpActivity<M extends BaseModel, V extends BaseView, P extends BasePresenter<M, V>>
        extends RxAppCompatActivity {

    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 子类在 super.onCreate 之后就会查找 view，所以布局要在这里设置好
        setContentView(getLayoutResId());
    }

    public abstract int getLayoutResId();

    public abstract M createModel();

    public abstract V createView();

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }
}
