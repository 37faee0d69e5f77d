// Stands in for XUI's GuideCaseView (com.xuexiang.xui.widget.guidview): an overlay over the whole window, dimmed
// but for a hole around the focused view, with a custom layout on top.
package com.xuexiang.xui.widget.guidview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GuideCaseView extends FrameLayout {
    private final Activity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] focusAt = new int[2];
    private final int[] ownAt = new int[2];
    private int backgroundColor = Color.parseColor("#CC000000");
    private FocusShape focusShape = FocusShape.CIRCLE;
    private View focusView;
    private boolean closeOnTouch = true;
    Runnable onHidden;

    private GuideCaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setOnClickListener(v -> {
            if (closeOnTouch) {
                hide();
            }
        });
    }

    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (onHidden != null) {
            onHidden.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusView != null && focusView.isAttachedToWindow()) {
            focusView.getLocationInWindow(focusAt);
            getLocationInWindow(ownAt);
            RectF r = new RectF(focusAt[0] - ownAt[0], focusAt[1] - ownAt[1], 0, 0);
            r.right = r.left + focusView.getWidth();
            r.bottom = r.top + focusView.getHeight();
            if (focusShape == FocusShape.CIRCLE) {
                path.addCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, Path.Direction.CW);
            } else {
                float radius = 15 * getResources().getDisplayMetrics().density;
                path.addRoundRect(r, radius, radius, Path.Direction.CW);
            }
        }
        paint.setColor(backgroundColor);
        canvas.drawPath(path, paint);
    }

    public static class Builder {
        private final GuideCaseView view;

        public Builder(Activity activity) {
            view = new GuideCaseView(activity);
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            view.closeOnTouch = closeOnTouch;
            return this;
        }

        public Builder fitSystemWindows(boolean fitSystemWindows) {
            view.setFitsSystemWindows(fitSystemWindows);
            return this;
        }

        /** The focus hole is drawn still; there is no animation to turn off. */
        public Builder disableFocusAnimation() {
            return this;
        }

        public Builder backgroundColor(int color) {
            view.backgroundColor = color;
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            view.focusShape = shape;
            return this;
        }

        public Builder customView(int layoutResource, OnViewInflateListener listener) {
            View custom = LayoutInflater.from(view.activity).inflate(layoutResource, view, false);
            view.addView(custom);
            if (listener != null) {
                listener.onViewInflated(custom);
            }
            return this;
        }

        public Builder focusOn(View focusView) {
            view.focusView = focusView;
            return this;
        }

        public GuideCaseView build() {
            return view;
        }
    }
}
