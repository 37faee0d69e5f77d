// Stands in for XUI's FocusShape (com.xuexiang.xui.widget.guidview).
package com.xuexiang.xui.widget.guidview;

public enum FocusShape { CIRCLE, ROUNDED_RECTANGLE }
