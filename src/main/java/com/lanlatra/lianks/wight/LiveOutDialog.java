/*
 * Bottom-anchored, cancelable dialog whose close button dismisses it. Its views are looked up only
 * once setInitView is called, which also stores an update listener.
 */
package com.lanlatra.lianks.wight;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import butterknife.OnClick;

import com.lanlatra.common.widget.dialog.BaseNormalDialog;
import com.lanlatra.lianks.R;

public class LiveOutDialog extends BaseNormalDialog implements View.OnClickListener {


    private Context mContext;
    ImageButton ib_close;
    private OnUpdateListener onUpdateListener;

    public LiveOutDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Call this after the layout from getLayoutResId is in place, or findViewById finds no close
     * button. Calling it again rebinds the button and replaces the listener.
     */
    public void setInitView( OnUpdateListener listener) {
        ib_close =  findViewById(R.id.ib_close);

        ib_close.setOnClickListener(this);
        this.onUpdateListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_liveout_dialog;
    }

    @Override
    protected void initContent() {
        // The back key dismisses the dialog, but a touch outside does not; the window opens at the
        // bottom with the bottom_dialog animation.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.bottom_dialog);
    }



    /**
     * Both ids are bound, but only ib_close has a case, so a tv_update click passes through the
     * switch with no effect.
     */
    @OnClick({ R.id.tv_update,  R.id.ib_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
        }
    }

    public interface OnUpdateListener {
        void onUpdate(String url);

    }
}
