// Plain stand-in for ijkplayer (tv.danmaku.ijk.media:ijkplayer-java), which is not served: the real
// player is ffmpeg in native code. This one decodes and draws nothing; it only keeps the player
// state (prepareAsync posts onPrepared on the main looper, then start/pause/stop/seekTo move a
// position clock). Duration and video size are unknown without a demuxer, so they read 0.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_END = 7;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mState = STATE_IDLE;
    private boolean mStartOnPrepared = true; // player option "start-on-prepared", 1 by default
    private Surface mSurface;
    private long mPositionMs;  // position when the clock last stopped running
    private long mStartedAtMs; // uptime when the clock last started running

    private final Runnable mPrepared = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PREPARING) return;
            mState = STATE_PREPARED;
            if (mStartOnPrepared) start();
            notifyOnPrepared();
        }
    };

    public IjkMediaPlayer() {
    }

    /** Options tune the native ffmpeg core; only "start-on-prepared" changes what this one does. */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && "start-on-prepared".equals(name)) mStartOnPrepared = value != 0;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mSurface = sh == null ? null : sh.getSurface();
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    @Override
    public void setDataSource(String path) {
        mState = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        mState = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        mState = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        mState = STATE_INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        mState = STATE_PREPARING;
        mMainHandler.post(mPrepared);
    }

    @Override
    public void start() {
        if (mState == STATE_PREPARED || mState == STATE_PAUSED) {
            mStartedAtMs = SystemClock.uptimeMillis();
            mState = STATE_STARTED;
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_STARTED) {
            mPositionMs = getCurrentPosition();
            mState = STATE_PAUSED;
        }
    }

    @Override
    public void stop() {
        mPositionMs = getCurrentPosition();
        mMainHandler.removeCallbacks(mPrepared);
        mState = STATE_STOPPED;
    }

    /** Back to idle; as in the real player the options return to their defaults. */
    @Override
    public void reset() {
        mMainHandler.removeCallbacks(mPrepared);
        mState = STATE_IDLE;
        mStartOnPrepared = true;
        mPositionMs = 0;
    }

    @Override
    public void release() {
        reset();
        mState = STATE_END;
        mSurface = null;
        resetListeners();
    }

    @Override
    public void seekTo(long msec) {
        mPositionMs = msec;
        mStartedAtMs = SystemClock.uptimeMillis();
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    @Override
    public long getCurrentPosition() {
        return mState == STATE_STARTED ? mPositionMs + SystemClock.uptimeMillis() - mStartedAtMs : mPositionMs;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }
}
