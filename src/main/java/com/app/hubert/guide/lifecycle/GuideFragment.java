/*
 * Fragment that relays its start, stop, view-destroy and destroy callbacks to one
 * LifecycleListener, so other code can follow the host's lifecycle. Each relay runs after the
 * super call, and setListener must be called before onStart because listener is never
 * null-checked.
 */
package com.app.hubert.guide.lifecycle;

import android.app.Fragment;

import com.app.hubert.guide.log.GuideLog;

public class GuideFragment extends Fragment {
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
