/*
 * Modal privacy dialog whose agree and refuse buttons report the user's choice through
 * OnAgreeClicker and then dismiss it. In initContent it builds one TextView from four string
 * resources. The second and fourth are tappable spans that open MyWebActivity with a page address
 * under Constant.DETAILURL. The dialog cannot be cancelled, so one of the two buttons must close
 * it.
 */
package com.lanlatra.lianks.wight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlatra.common.widget.dialog.BaseNormalDialog;
import com.lanlatra.lianks.R;
import com.lanlatra.lianks.config.Constant;
import com.lanlatra.lianks.ui.MyWebActivity;

public class PrivacyPolicyDialog extends BaseNormalDialog implements View.OnClickListener {
    @BindView(R.id.tv_protocol1)
    TextView mtv;
    private TextView tv_option_agree;
    private TextView tv_option_refuse;
    private Context ctx;
    public PrivacyPolicyDialog(Context context) {
        super(context);
    }

    /**
     * This constructor sets both ctx, which the spans use to start activities, and the callback
     * the buttons report to.
     */
    public PrivacyPolicyDialog(Context context, OnAgreeClicker onAgreeClicker) {
        super(context);
        this.ctx = context;
        this.onAgreeClicker = onAgreeClicker;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.widget_privacy_policy_dialog;
    }

    /**
     * Agree reports true and refuse reports false; both paths reach the final dismiss after the
     * switch.
     */
    @OnClick({R.id.tv_option_agree, R.id.tv_option_refuse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_option_agree:
                onAgreeClicker.onAgree(true);
                dismiss();
                break;
            case R.id.tv_option_refuse:
                onAgreeClicker.onAgree(false);
                break;
        }
        dismiss();
    }

    // 添加一个回调接口
    public interface OnAgreeClicker {
        void onAgree(boolean agree);
    }

    /**
     * Receives true on agree and false on refuse; it is called before the dialog is dismissed.
     */
    private OnAgreeClicker onAgreeClicker;

    /**
     * The buttons are wired by hand here as well, and both handlers share one switch, so either
     * route gives the same result.
     */
    @Override
    protected void initContent() {
        mtv = findViewById(R.id.tv_protocol1);
        tv_option_agree = findViewById(R.id.tv_option_agree);
        tv_option_refuse = findViewById(R.id.tv_option_refuse);
        tv_option_agree.setOnClickListener(this);
        tv_option_refuse.setOnClickListener(this);
        // With cancel off and outside touches ignored, neither the back key nor a tap beside the
        // dialog closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        //设置字符串
        SpannableString readText = new SpannableString(getContext().getString(R.string.privacy_policy_read));
        SpannableString agreementText = new SpannableString(getContext().getString(R.string.tv_protocol_two));
        //给第2个字符串添加点击事件
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(ctx, MyWebActivity.class);  //你要跳转的界面
                intent.putExtra(Constant.DETAILURL, "https://m.portal.example/Pact.html");
                ctx.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#8F6832"));//设置文字颜色
                ds.setUnderlineText(false);//不显示下划线
                ds.bgColor = Color.WHITE;//设置背景颜色
            }
        }, 0, agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The joining text carries no span, so only the second and fourth strings react to taps.
        SpannableString withText = new SpannableString(getContext().getString(R.string.with));
        SpannableString privacyText = new SpannableString(getContext().getString(R.string.tv_protocol_four));
        //给第4个字符串添加点击事件
        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(ctx, MyWebActivity.class);  //你要跳转的界面
                intent.putExtra(Constant.DETAILURL, "https://m.portal.example/Userprivacy.html");
                ctx.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#8F6832"));//设置文字颜色
                ds.setUnderlineText(false);//不显示下划线
                ds.bgColor = Color.WHITE;//设置背景颜色
            }
        }, 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //将四个字符串拼接到文本
        mtv.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is appended in reading order (intro, agreement link, joining word, privacy
        // link) onto whatever the view already holds.
        mtv.append(readText);
        mtv.append(agreementText);
        mtv.append(withText);
        mtv.append(privacyText);
    }

    /**
     * Listener for the buttons wired in initContent. It uses the same switch as onViewClicked, so
     * agree and refuse act the same whichever handler fires.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_option_agree:
                onAgreeClicker.onAgree(true);
                dismiss();
                break;
            case R.id.tv_option_refuse:
                onAgreeClicker.onAgree(false);
                break;
        }
        dismiss();
    }
}
