/*
 * Subclass dialogs get the normal_dialog style and a bound layout before initContent runs. All of
 * this happens in the superclass constructor, so subclass field initialisers have not run yet when
 * getLayoutResId and initContent are called.
 */
package com.lanlatra.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.lanlatra.common.R;

import butterknife.ButterKnife;

/**
 * 弹窗基类：构造时设置布局、绑定 ButterKnife 注解的 view，再交给子类 initContent
 */
public abstract class BaseNormalDialog extends Dialog {

    public BaseNormalDialog(Context context) {
        super(context, R.style.normal_dialog);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initContent();
    }

    protected abstract int getLayoutResId();

    protected abstract void initContent();
}
