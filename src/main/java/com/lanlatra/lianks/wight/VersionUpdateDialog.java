/*
 * Centered update dialog listing the changes of a new version from a VersionBean in a
 * RecyclerView. The update and close buttons report through OnUpdateListener; the dialog does not
 * dismiss itself, so the listener must.
 */
package com.lanlatra.lianks.wight;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlatra.common.widget.dialog.BaseNormalDialog;
import com.lanlatra.lianks.R;
import com.lanlatra.lianks.adapter.VersionUpdateAdapter;
import com.lanlatra.lianks.bean.VersionBean;

public class VersionUpdateDialog extends BaseNormalDialog implements View.OnClickListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    Button tv_update;
    ImageButton ib_close;
    private Context mContext;
    private OnUpdateListener onUpdateListener;
    private VersionUpdateAdapter mAdapter;

    public VersionUpdateDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Must run after the layout exists; it binds the views and sets up the list, then fills the
     * header and rows from bean.
     */
    public void setInitView(VersionBean bean, OnUpdateListener listener) {
        rv = findViewById(R.id.rv);
        tv_update = findViewById(R.id.tv_update);
        ib_close = findViewById(R.id.ib_close);
        TextView version_id = findViewById(R.id.version_id);

        tv_update.setOnClickListener(this);
        ib_close.setOnClickListener(this);
        this.onUpdateListener = listener;
        mAdapter = new VersionUpdateAdapter();
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(mAdapter);
        // The version string is appended after a fixed Chinese prefix that is not taken from
        // resources.
        version_id.setText("发现新版本" + bean.getVersion());
        mAdapter.setListData(bean.getContent());
    }

    /**
     * The tv_update case has no break, so an update click calls onUpdate and then also onFinish; a
     * close click calls only onFinish.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                onUpdateListener.onUpdate();
            case R.id.ib_close:
                onUpdateListener.onFinish();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_version_dialog;
    }

    @Override
    protected void initContent() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.bottom_dialog);
    }


    /**
     * Same fall-through as onClick: update leads to onUpdate followed by onFinish.
     */
    @OnClick({ R.id.tv_update, R.id.ib_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                onUpdateListener.onUpdate();
            case R.id.ib_close:
                onUpdateListener.onFinish();
                break;
        }
    }

    public interface OnUpdateListener {
        void onUpdate();

        void onFinish();
    }
}
