/*
 * Reusable dialog built through a Builder, with string resource ids for its title, message and
 * button texts. It can also have a checkbox row whose state goes to the confirm callback. The view
 * setup runs in onCreate, on first show, and replaces any text whose id is non-zero. Both buttons
 * only call their listeners and never dismiss the dialog, so callers must do that.
 */
package com.lanlatra.lianks.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatra.lianks.R;

/*
 * 自定义通用dialog
 */
public class UsualDialogger extends Dialog {

    /**
     * Resource ids stay 0 when the Builder was never given them, which keeps the layout's own
     * text.
     */
    private final int TITLE;
    private final int MESSAGE;
    private final int CONFIRMTEXT;
    private final int CANCELTEXT;
    private final String type;
    private final onConfirmClickListener ONCONFIRMCLICKLISTENER;
    private final onCancelClickListener ONCANCELCLICKLISTENER;
    /**
     * Starts as checked and flips on each tap of the check row; confirm receives the value current
     * at the moment of the click.
     */
    private boolean checked=true;
    /**
     * Only reachable through Builder.build, so each field comes from the builder.
     */
    private UsualDialogger(Context context, String type, int title, int message, int confirmText, int cancelText,
                           onConfirmClickListener onConfirmClickListener, onCancelClickListener onCancelClickListener) {
        super(context, R.style.MyUsualDialog);
        TITLE = title;
        MESSAGE = message;
        CONFIRMTEXT = confirmText;
        CANCELTEXT = cancelText;
        ONCONFIRMCLICKLISTENER = onConfirmClickListener;
        ONCANCELCLICKLISTENER = onCancelClickListener;
        this.type=type;
    }

    /**
     * The content view must be set before initView looks up its children;
     * setCanceledOnTouchOutside(false) leaves only the back key and the buttons able to close it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ios_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }


    public interface onConfirmClickListener {
        void onClick(View view,Boolean checked);
    }

    public interface onCancelClickListener {
        void onClick(View view);
    }

    /**
     * Collects optional settings, each setter returning the same builder so calls chain; anything
     * not set stays 0 or null.
     */
    public static class Builder {
        private Context mContext;
        private int mTitle;
        private int mMessage;
        private int mConfirmText;
        private int mCancelText;
        private String mType;
        private onConfirmClickListener mOnConfirmClickListener;
        private onCancelClickListener mOnCcancelClickListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int message) {
            mMessage = message;
            return this;
        }

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        /**
         * Sets the confirm button text and its listener together; a confirm tap with no listener
         * throws.
         */
        public Builder setOnConfirmClickListener(int text, onConfirmClickListener clickListener) {
            mConfirmText = text;
            mOnConfirmClickListener = clickListener;
            return this;
        }

        public Builder setOnCancelClickListener(int text, onCancelClickListener clickListener) {
            mCancelText = text;
            mOnCcancelClickListener = clickListener;
            return this;
        }

        public UsualDialogger build() {
            return new UsualDialogger(mContext, mType,mTitle, mMessage, mConfirmText, mCancelText, mOnConfirmClickListener, mOnCcancelClickListener);
        }
    }

    /**
     * Entry point for callers, since the Builder constructor is private, as in
     * UsualDialogger.Builder(ctx).setTitle(...).build().
     */
    public static Builder Builder(Context context) {
        return new Builder(context);
    }

    /**
     * Type must be set, since equals is called on it; 0 ids leave the layout's defaults unchanged.
     */
    private void initView() {

        Button confirm = this.findViewById(R.id.btn_confirm);
        Button cancel = this.findViewById(R.id.btn_cancel);
        LinearLayout check_layout = this.findViewById(R.id.ios_check_ll);
        ImageView check_image = this.findViewById(R.id.ios_check);
        TextView title_text = this.findViewById(R.id.tv_title);
        TextView message_text = this.findViewById(R.id.tv_message);
        // Only the exact type "fangkai" hides the check row; any other value leaves it visible.
        if (type.equals("fangkai")){
            check_layout.setVisibility(View.GONE);
        }
        // The title is made visible only when an id is given, so a dialog without one keeps the
        // layout's default visibility.
        if (TITLE != 0) {
            title_text.setText(TITLE);
            title_text.setVisibility(View.VISIBLE);
        }
        if (MESSAGE != 0)
            message_text.setText(MESSAGE);
        if (CONFIRMTEXT != 0)
            confirm.setText(CONFIRMTEXT);
        if (CANCELTEXT != 0)
            cancel.setText(CANCELTEXT);
        // The image swaps between the chosen and not-chosen mipmaps to match the new state of
        // checked.
        check_layout.setOnClickListener(v -> {
            checked=!checked;
            if (checked){
                check_image.setImageResource(R.mipmap.checkbox_choose);
            }else {
                check_image.setImageResource(R.mipmap.checkbox_nochoose);
            }

        });
        // A missing listener ends in a NullPointerException rather than a silent no-op, so every
        // button shown needs a listener.
        confirm.setOnClickListener(v -> {
            if (ONCONFIRMCLICKLISTENER != null)
                ONCONFIRMCLICKLISTENER.onClick(v,checked);
            else
                throw new NullPointerException("clicklistener is not null");
        });
        cancel.setOnClickListener(v -> {
            if (ONCANCELCLICKLISTENER != null)
                ONCANCELCLICKLISTENER.onClick(v);
            else
                throw new NullPointerException("clicklistener is not null");
        });
    }

    /**
     * Shows the dialog, which triggers onCreate the first time, and returns it so creation and
     * display fit in one expression.
     */
    public UsualDialogger shown() {
        this.show();
        return this;
    }
}
