package com.app.hubert.guide.callback;

import android.view.View;

import com.app.hubert.guide.model.GuideStep;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface LayoutInflatedListener {

    /**
     * 当用户自定义布局时， 在布局被加载后回调这个方法
     * @param view      加载的自定义布局，
     * @param guideStep 当前正在加载guide
     * */
    void onLayoutInflated(View view , GuideStep guideStep);
}
