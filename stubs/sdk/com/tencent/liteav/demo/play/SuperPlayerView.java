// Stand-in for SuperPlayerView of Tencent's liteav demo player module (com.tencent.liteav.demo.play):
// a VOD player view. There is no video decoder here: it shows a black screen with the title and
// its two controls ("返回", "全屏"), keeps the model it plays and its play state, and tells its
// OnSuperPlayerViewCallback when the user enters or leaves full screen or taps back. While it plays
// it reports its progress every second as the player module does, by the broadcast "putms" with the
// position in ms as "Progress". It has no floating window, so the float-window callbacks never fire.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperPlayerView extends FrameLayout {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    private OnSuperPlayerViewCallback callback;
    private SuperPlayerModel model;
    private boolean playing;
    private boolean fullScreen;
    /** play position in ms */
    private int position;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            position += 1000;
            getContext().sendBroadcast(new Intent("putms").setPackage(getContext().getPackageName()).putExtra("Progress", position));
            postDelayed(this, 1000);
        }
    };
    private TextView title;
    private TextView fullScreenButton;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        TextView back = control("返回", Gravity.TOP | Gravity.START);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    setFullScreen(false);
                } else if (callback != null) {
                    callback.onClickSmallReturnBtn();
                }
            }
        });
        title = control("", Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        fullScreenButton = control("全屏", Gravity.BOTTOM | Gravity.END);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(!fullScreen);
            }
        });
    }

    private TextView control(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        fullScreenButton.setText(fullScreen ? "退出全屏" : "全屏");
        if (callback == null) return;
        if (fullScreen) {
            callback.onStartFullScreenPlay();
        } else {
            callback.onStopFullScreenPlay();
        }
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    /** plays the model's url from model.ms */
    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        position = model.ms;
        playing = model.url != null && !model.url.isEmpty();
        title.setText(model.title);
        removeCallbacks(progress);
        if (playing) postDelayed(progress, 1000);
    }

    /** stops playing and drops the model */
    public void resetPlayer() {
        removeCallbacks(progress);
        playing = false;
        model = null;
        position = 0;
        title.setText("");
    }
}
