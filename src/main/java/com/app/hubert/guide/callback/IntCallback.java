/*
 * Single-method callback that delivers an integer request code as its result.
 */
package com.app.hubert.guide.callback;

public interface IntCallback {
    void onResult(int requestCode);
}
