/*
 * Four lifecycle events that the guide fragments forward to an observer.
 */
package com.app.hubert.guide.lifecycle;

public interface LifecycleListener {
    void onStart();
    void onDestroy();
    void onStop();
    void onDestroyView();
}
