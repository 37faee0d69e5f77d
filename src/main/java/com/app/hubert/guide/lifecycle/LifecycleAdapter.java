/*
 * Implements every LifecycleListener callback as a no-op, so subclasses override only the events
 * they need.
 */
package com.app.hubert.guide.lifecycle;

public abstract class LifecycleAdapter implements LifecycleListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }
}
