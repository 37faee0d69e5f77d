// Stands in for iFlytek MSC's InitListener (com.iflytek.cloud).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
