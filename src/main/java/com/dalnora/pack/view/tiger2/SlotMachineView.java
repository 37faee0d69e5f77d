/*
 * Shows four digit wheels from an inflated binding, each starting at index 5, set cyclic and
 * disabled, and filled by an inner adapter that shows the digits 0 to 9. Only the third wheel
 * carries the listener that reports results: when its scroll finishes, it clears the scrolling
 * flag, reads the current item of each wheel in the row, and passes those digits to the registered
 * OnScrollFinishedListener. The first wheel's listener sets the scrolling flag when that wheel's
 * scroll ends. The bingo flag is only stored and returned.
 */
package com.dalnora.pack.view.tiger2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnora.pack.binding.LayoutSlotMachineBinding;
import com.dalnora.pack.view.tiger2.adapter.AbstractWheelAdapter;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;
import java.util.List;

public class SlotMachineView extends LinearLayout {
    /**
     * Maps an adapter index to its shown digit; index and value match here, so a wheel resting on
     * index 7 reports 7.
     */
    private final int[] items = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Its length sets how many wheels the stop listener reads. The same array is refilled and
     * handed out on every stop, so a listener that keeps the reference will see later values.
     */
    private int[] result = new int[4];
    private LayoutSlotMachineBinding binding;
    private long scrollDuration = 200;
    private boolean scrolling, bingo;
    private int[] stopDelays = {3000, 3200, 3400, 3600};
    private int cycleLength = items.length * 200;

    private SlotMachineView.OnScrollFinishedListener scrollListener;

    private WheelScrollListener startListener = new WheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            scrolling = true;
        }
    };

    private WheelScrollListener idleListener = new WheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

        }
    };

    private WheelScrollListener ignoreListener = new WheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
        }
    };


    // Reports the digits the wheels stopped on to the registered listener
    private WheelScrollListener stopListener = new WheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            scrolling = false;
            // The row is looked up on each stop, and each child is cast to WheelView, so it must
            // hold at least result.length wheels in slot order.
            LinearLayout wheels = findViewById(R.id.slot_machine_top_ll);
            for (int i = 0; i < result.length; i++) {
                result[i] = items[((WheelView) wheels.getChildAt(i)).getCurrentItem()];
            }
            if (scrollListener != null) {
                scrollListener.onScrollFinished(result);
            }
        }
    };


    public SlotMachineView(Context context) {
        super(context);
        initDefaults();
        setupWheels();
    }

    public SlotMachineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        setupWheels();
    }

    public SlotMachineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
        setupWheels();
    }

    public SlotMachineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDefaults();
        setupWheels();
    }

    private void setupWheels() {
        // Attaching to this makes the inflated wheels children of this layout; the binding must
        // exist before the listeners and adapters below can be set on its fields.
        binding = LayoutSlotMachineBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.slot1.addScrollingListener(startListener);
        binding.slot2.addScrollingListener(idleListener);
        binding.slot3.addScrollingListener(ignoreListener);
        // The report fires only when the third wheel stops, and it records whatever the other
        // wheels show at that moment.
        binding.slot3.addScrollingListener(stopListener);
        configureWheel(binding.slot1, 5);
        configureWheel(binding.slot2, 5);
        configureWheel(binding.slot3, 5);
        configureWheel(binding.slot4, 5);
    }
    private void initDefaults() {

    }
    /**
     * Each wheel gets its own adapter, and cyclic mode lets scrolling past index 9 wrap back to 0.
     */
    private void configureWheel(WheelView wheel, int initialPosition) {
        wheel.setViewAdapter(new SlotAdapter(getContext()));
        wheel.setCurrentItem(initialPosition);
        wheel.setCyclic(true);
        wheel.setEnabled(false);
    }

    public boolean getBingo() {
        return bingo;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The binding is built only in the constructors, so after detaching, this reference stays
        // null even if the view is attached again.
        binding = null;
    }

    public void setBingo(boolean bingo) {
        this.bingo = bingo;
    }


    private class SlotAdapter extends AbstractWheelAdapter {
        private List<Integer> values;
        private Context context;

        public SlotAdapter(Context context) {
            this.context = context;
            values = new ArrayList<>(items.length);
            for (int item : items) {
                values.add(item);
            }
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public View getItemView(int index, View container1, ViewGroup parent) {
            // A recycled container is reused when one is passed in; otherwise a new one is
            // inflated without a parent.
            LinearLayout container = (LinearLayout) container1;
            if (container == null) {
                container = (LinearLayout) inflate(context, R.layout.layout_slot_machine_item, null);
            }

            // The parameters are reset on every call: -1 (match parent) for width and a fixed
            // dimension for height, so recycled items keep the same size.
            container.setLayoutParams(new LayoutParams(-1, context.getResources().getDimensionPixelSize(R.dimen.x100)));
            TextView textView = container.findViewById(R.id.sm_tv);
            textView.setText(String.valueOf(values.get(index)));
            return container;
        }
    }

    public interface OnScrollFinishedListener {
        void onScrollFinished(int[] result);
    }

    /**
     * Only one listener is kept; a new call replaces it, and null turns reporting off.
     */
    public void setOnScrollListener(OnScrollFinishedListener listener) {
        this.scrollListener = listener;
    }
}
