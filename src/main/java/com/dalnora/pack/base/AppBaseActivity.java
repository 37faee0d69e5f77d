/*
 * Base activity that registers each instance with UserAccountManager from onCreate until onDestroy
 * and reports the page lifecycle. onResume stores the class name in a static field, stamps the
 * resume time and reports entry with the page params; onPause reports leave with the time since
 * that stamp. Subclasses override getPageName and buildPageParams to name the page and fill its
 * params, and the empty hooks for their own setup.
 */
package com.dalnora.pack.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.EventReporter;
import com.dalnora.pack.report.PageTracker;

import java.util.HashMap;

/**
 * Base of the app's activities: keeps the account manager's activity list, the resumed
 * activity's name, and reports page entry and leave.
 */
public class AppBaseActivity extends AppCompatActivity {
    /**
     * Static and shared by all activities, so it holds whichever one resumed last; it is not
     * cleared on pause.
     */
    public static String currentActivityName = "";
    /**
     * Set in each onResume and read in onPause; a resume at 1000 ms followed by a pause at 4500 ms
     * reports 3500 ms.
     */
    private long resumeTime;
    /** This page's name as the from of the pages that it opens. */
    protected String pageFrom = getPageName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserAccountManager.getInstance().addActivity(this);
        initImmersionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivityName = getClass().getName();
        resumeTime = System.currentTimeMillis();
        HashMap<String, String> params = buildPageParams();
        // The hook receives the same map later passed to onPageEntry, so a subclass can add params
        // before entry is reported.
        onPageStateChanged(false, params);
        PageTracker.onPageEntry(getPageName(), params);
        EventReporter.reportEntryPage(getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // buildPageParams is called again here, so leave gets a fresh map, not the one the hook
        // may have filled at entry.
        PageTracker.onPageLeave(getPageName(), buildPageParams());
        EventReporter.reportLeavePage(getPageName(), System.currentTimeMillis() - resumeTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserAccountManager.getInstance().removeActivity(this);
    }

    protected String getPageName() {
        return "";
    }

    protected HashMap<String, String> buildPageParams() {
        return new HashMap<>();
    }

    public void initImmersionBar() {
    }

    public void onPageStateChanged(boolean isCustomTitle, HashMap<String, String> pageParams) {
    }
}
