// Stands in for Meiqia's OnInitCallback (com.meiqia.core.callback).
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
