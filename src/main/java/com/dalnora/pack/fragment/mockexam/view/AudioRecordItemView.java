/*
 * Compound row that inflates audio_record_item_view into itself: a play icon whose taps go to an
 * optional OnPlayClickListener, and a progress bar that callers fetch and update themselves. The
 * icon image can be swapped with setIcon, so callers can show a different image for each playback
 * state.
 */
package com.dalnora.pack.fragment.mockexam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalnodex.easytalk.R;

public class AudioRecordItemView extends LinearLayout {
    private ImageView playIcon;
    private ProgressBar progressBar;
    private OnPlayClickListener playListener;

    public AudioRecordItemView(Context context) {
        this(context, null);
    }

    public AudioRecordItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout's children directly to this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.audio_record_item_view, this);
        playIcon = view.findViewById(R.id.iv_play);
        progressBar = view.findViewById(R.id.progress);
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setOnClickPlay has been called, or after null was set, is ignored.
                if (playListener != null) {
                    playListener.onPlay();
                }
            }
        });
    }

    /**
     * Exposed so the owner drives progress directly; the view itself never updates it.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setIcon(int resID){
        playIcon.setImageResource(resID);
    }

    public void setOnClickPlay(OnPlayClickListener listener) {
        playListener = listener;
    }

    public interface OnPlayClickListener {
        void onPlay();
    }
}
