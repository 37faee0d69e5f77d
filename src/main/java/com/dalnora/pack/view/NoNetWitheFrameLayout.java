/*
 * Frame layout that holds a hidden placeholder and, on request, shows a no-network error panel
 * over its other children. The constructors add a ViewStub. The first call to set404Visiable(true)
 * inflates it, keeps the panel's views and wires the back and retry buttons to whichever listeners
 * are set at click time. Later calls only show or hide that same panel. setMarginTopDimen and
 * setbackVisiable act only after that first inflation, so they must be called afterwards to have
 * any effect.
 */
package com.dalnora.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.Logger;
import com.zalnodex.easytalk.R;

public class NoNetWitheFrameLayout extends FrameLayout {

    private ViewStub stubView;
    private View errorView;
    private LinearLayout emptyLayout;//no net empty
    private TextView retryButton;//retry
    private TextView errorText;
    private ImageView backButton;

    private Context context;

    public NoNetWitheFrameLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NoNetWitheFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NoNetWitheFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        Logger.log("appdev", "NoNetFrameLayout init");
        LayoutInflater inflater = LayoutInflater.from(context);
        // The cast requires the layout's root to be a ViewStub. Adding the stub as a child is what
        // gives it the parent it needs to inflate into.
        stubView = (ViewStub) inflater.inflate(R.layout.layout_no_net_white, null, false);
        addView(stubView);
    }


    public void set404Visiable(boolean visiable) {
        if (visiable) {
            // A ViewStub inflates only once, so the inflated panel is kept here and reused on
            // every later show or hide.
            if (errorView == null) {
                errorView = stubView.inflate();
                emptyLayout = errorView.findViewById(R.id.layout_net_empty);
                retryButton = errorView.findViewById(R.id.btn_try);
                errorText = errorView.findViewById(R.id.tv_load_error);
                backButton = (ImageView) errorView.findViewById(R.id.net_error_back);
                backButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read when the click happens, so a listener set after
                        // inflation still gets the call.
                        if (backListener != null) {
                            backListener.onBackClick();
                        }
                    }
                });
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
            errorView.setVisibility(View.VISIBLE);
            // Bringing the panel to front makes it draw over children added after the stub.
            bringChildToFront(errorView);

        } else {
            // Hiding before the panel has ever been inflated does nothing.
            if (errorView != null && errorView.getVisibility() != View.GONE) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置emptyimg的main的 margintopdimen
     */
    public void setMarginTopDimen(int marginTopDimen) {
        // Before the first set404Visiable(true) this returns without effect, and the margin is not
        // remembered for later.
        if (emptyLayout == null) {
            return;
        }
        // setMargins takes pixels, so a dimension value must already be converted. These new
        // params replace the ones from the layout file.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, marginTopDimen, 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emptyLayout.setLayoutParams(lp);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private OnRefreshListener refreshListener;

    private OnBackClickListener backListener;

    public void setbackListener(OnBackClickListener backListener) {
        this.backListener = backListener;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setbackVisiable(boolean visiable) {
        // Like the margin setter, this has no effect until the panel has been inflated.
        if (backButton == null) {
            return;
        }
        backButton.setVisibility(visiable ? VISIBLE : GONE);
    }


}
