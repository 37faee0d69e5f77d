/*
 * Same relay as GuideFragment, built on the androidx Fragment: start, stop, view-destroy and
 * destroy are forwarded to one LifecycleListener after each super call. setListener must come
 * before onStart, since listener is used without a null check.
 */
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.log.GuideLog;

public class SupportGuideFragment extends Fragment {
    LifecycleListener listener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        GuideLog.logDebug("onDestroy: ");
        listener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        GuideLog.logDebug("onStart: ");
        listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        listener.onStop();
    }

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }
}
