/*
 * Wraps one Aliyun player, created when the view is inflated, and gives it a surface to draw on. A
 * caller adds the surface with setSurfaceType, sets listeners, config and scale mode, then sets a
 * URL source and calls prepare and start. destroy stops and releases the player. After that, this
 * view cannot play again, because the player field is final and never replaced.
 */
package com.dalnora.pack.fragment.mockexam.examdigalhuman.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

/**
 * The examiner's video: an Aliyun player drawn on a surface inside this view. Calls go through to the player.
 */
public class AliyunRenderView extends FrameLayout {
    public enum SurfaceType { SURFACE_VIEW }

    private final AliPlayer aliPlayer;

    public AliyunRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The application context keeps the native player from holding on to the activity that
        // inflated the view.
        aliPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
    }

    public AliPlayer getAliPlayer() {
        return aliPlayer;
    }

    /** Adds the surface the player draws on; the player follows the surface as it comes and goes. */
    public void setSurfaceType(SurfaceType type) {
        // Each call builds a new SurfaceView and removes any earlier child, so only one surface is
        // attached at a time.
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                aliPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Detaching on destroy stops the player from drawing into a surface that no longer
                // exists. A new surface, for example after the view is shown again, is attached in
                // surfaceCreated.
                aliPlayer.setDisplay(null);
            }
        });
        removeAllViews();
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PlayerConfig getPlayerConfig() {
        return aliPlayer.getConfig();
    }

    public void setPlayerConfig(PlayerConfig config) {
        aliPlayer.setConfig(config);
    }

    public void setScaleModel(IPlayer.ScaleMode scaleMode) {
        aliPlayer.setScaleMode(scaleMode);
    }

    public void setOnInfoListener(IPlayer.OnInfoListener l) {
        aliPlayer.setOnInfoListener(l);
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        aliPlayer.setOnErrorListener(l);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        aliPlayer.setOnPreparedListener(l);
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener l) {
        aliPlayer.setOnStateChangedListener(l);
    }

    public void setOnVerifyTimeExpireCallback(AliPlayer.OnVerifyTimeExpireCallback callback) {
        aliPlayer.setOnVerifyTimeExpireCallback(callback);
    }

    /** Renews an expired play auth; the player goes on with the new one. */
    public AliPlayer.Status verifyAuth(VidAuth vidAuth) {
        // The result is Valid whatever the new auth holds, and verifySts does the same.
        aliPlayer.updateVidAuth(vidAuth);
        return AliPlayer.Status.Valid;
    }

    public AliPlayer.Status verifySts(StsInfo stsInfo) {
        aliPlayer.updateStsInfo(stsInfo);
        return AliPlayer.Status.Valid;
    }

    public void setDataSource(UrlSource source) {
        aliPlayer.setDataSource(source);
    }

    public void prepare() {
        aliPlayer.prepare();
    }

    public void start() {
        aliPlayer.start();
    }

    public void stop() {
        aliPlayer.stop();
    }

    public void setMute(boolean mute) {
        aliPlayer.setMute(mute);
    }

    public void destroy() {
        // Stop comes before release. Once released, the player is not recreated, so destroy
        // belongs at the very end of the view's use.
        aliPlayer.stop();
        aliPlayer.release();
    }
}
