// Stands in for the Aliyun player's AliPlayer (com.aliyun.player, a native video player): it plays nothing.
// prepare() reports "prepared", start() "started" and stop() "stopped", on the main looper as the SDK does;
// no error, info or verify callback ever comes.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

public class AliPlayer implements IPlayer {
    public enum Status { Valid, Invalid, Pending }

    public interface OnVerifyTimeExpireCallback {
        Status onVerifySts(StsInfo stsInfo);

        Status onVerifyAuth(VidAuth vidAuth);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private OnPreparedListener preparedListener;
    private OnStateChangedListener stateListener;

    AliPlayer() {
    }

    /**
     * The source is dropped here, whereas the SDK loads it for prepare(); this prepare() reports
     * success whatever was set, even when no source was ever given.
     */
    public void setDataSource(UrlSource source) {
    }

    public void prepare() {
        main.post(() -> {
            state(prepared);
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
    }

    public void start() {
        main.post(() -> state(started));
    }

    public void stop() {
        main.post(() -> state(stopped));
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
        preparedListener = null;
        stateListener = null;
    }

    private void state(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public void setMute(boolean mute) {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setScaleMode(ScaleMode scaleMode) {
    }

    public void setTraceId(String traceId) {
    }

    public void setSurface(Surface surface) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void updateVidAuth(VidAuth vidAuth) {
    }

    public void updateStsInfo(StsInfo stsInfo) {
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        stateListener = l;
    }

    public void setOnVerifyTimeExpireCallback(OnVerifyTimeExpireCallback callback) {
    }
}
