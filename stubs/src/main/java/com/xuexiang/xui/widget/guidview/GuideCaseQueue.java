// Stands in for XUI's GuideCaseQueue (com.xuexiang.xui.widget.guidview): shows its guide views one after another,
// each when the one before it is hidden.
package com.xuexiang.xui.widget.guidview;

import java.util.LinkedList;
import java.util.Queue;

public class GuideCaseQueue {
    private final Queue<GuideCaseView> queue = new LinkedList<>();

    public GuideCaseQueue add(GuideCaseView view) {
        queue.add(view);
        return this;
    }

    public void show() {
        GuideCaseView next = queue.poll();
        if (next != null) {
            next.onHidden = this::show;
            next.show();
        }
    }
}
