// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video): a player
// view. There is no video decoder or renderer here: it inflates getLayoutId() (or, when that is 0,
// builds its own black screen with a "播放" button), keeps its url and play state and reports to
// its VideoAllCallBack as a player does: startPlayLogic → onStartPrepared, then (on the main
// looper) onPrepared; a tap → onClickStartIcon / onClickStartError and start, onClickStop (pause)
// or onClickResume. Only one player plays at a time: starting one releases the previous one.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_ERROR = 7;

    /** the player the shared media player is playing for */
    private static StandardGSYVideoPlayer current;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ifCurrentIsFullscreen;
    private String url;
    private String title;
    private int state = STATE_NORMAL;
    private int playPosition = -1;
    private VideoAllCallBack videoAllCallBack;
    /** the start button of the built-in screen (null with the layout of getLayoutId()) */
    private TextView startButton;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        ifCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        } else {
            setBackgroundColor(Color.BLACK);
            startButton = new TextView(context);
            startButton.setText("播放");
            startButton.setTextColor(Color.WHITE);
            addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Here a tap anywhere on the player starts, pauses or resumes it. In GSYVideoPlayer a tap
        // on the picture only shows or hides the controls and reports onClickBlank, and only the
        // start button starts or pauses.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
    }

    /** the player's layout; 0 builds the plain screen in code */
    public int getLayoutId() {
        // Always 0 in this stub; the library's StandardGSYVideoPlayer returns its own standard
        // layout resource here.
        return 0;
    }

    /** sets the video to play on the next start */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // cacheWithPlay, cachePath and mapHeadData are ignored in this stub; the library uses them
        // to cache the video while it plays and to send HTTP headers with the request.
        if (current == this) current = null;
        this.url = url;
        this.title = title;
        setState(STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (current != null && current != this) current.setState(STATE_NORMAL);
        current = this;
        if (url == null || url.isEmpty()) {
            setState(STATE_ERROR);
            if (videoAllCallBack != null) videoAllCallBack.onPlayError(url, title, this);
            return;
        }
        setState(STATE_PREPARING);
        if (videoAllCallBack != null) videoAllCallBack.onStartPrepared(url, title, this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != StandardGSYVideoPlayer.this || state != STATE_PREPARING) return;
                setState(STATE_PLAYING);
                if (videoAllCallBack != null) videoAllCallBack.onPrepared(url, title, StandardGSYVideoPlayer.this);
            }
        });
    }

    private void clickStart() {
        switch (state) {
            case STATE_PLAYING:
                setState(STATE_PAUSE);
                if (videoAllCallBack != null) videoAllCallBack.onClickStop(url, title, this);
                break;
            case STATE_PAUSE:
                setState(STATE_PLAYING);
                if (videoAllCallBack != null) videoAllCallBack.onClickResume(url, title, this);
                break;
            case STATE_PREPARING:
                break;
            default:
                if (videoAllCallBack != null) {
                    if (state == STATE_ERROR) {
                        videoAllCallBack.onClickStartError(url, title, this);
                    } else {
                        videoAllCallBack.onClickStartIcon(url, title, this);
                    }
                }
                startPlayLogic();
        }
    }

    private void setState(int state) {
        this.state = state;
        if (startButton != null) {
            startButton.setVisibility(state == STATE_PLAYING || state == STATE_PREPARING ? GONE : VISIBLE);
            startButton.setText(state == STATE_ERROR ? "播放失败" : "播放");
        }
    }

    /** the player on screen: this one (there is no separate full-screen player here) */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    /** the list position the player belongs to */
    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /** stops whatever is playing */
    public static void releaseAllVideos() {
        if (current != null) {
            current.setState(STATE_NORMAL);
            current = null;
        }
    }
}
