// Stands in for XUI's OnViewInflateListener (com.xuexiang.xui.widget.guidview).
package com.xuexiang.xui.widget.guidview;

import android.view.View;

public interface OnViewInflateListener {
    void onViewInflated(View view);
}
