/*
 * Pages through a list of speaking items, one WithSpeakItemFragment per entry, starting at a
 * position passed in through the launch intent. The header's part and topic text follow the
 * selected page, and a tip view is hidden once the last item is reached. The next button and
 * onPause both post a StopPlaybackEvent on EventBus before anything else happens, to stop audio.
 * As a ButtonStateListener, the activity lets callers enable or disable the next button.
 */
package com.dalnora.pack.fragment.mockexam.withspeak;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.fragment.mockexam.withspeak.fragment.WithSpeakItemFragment;
import com.dalnora.pack.fragment.mockexam.withspeak.event.StopPlaybackEvent;
import com.dalnora.pack.fragment.mockexam.withspeak.vo.WithSpeakInfoVo;
import com.dalnora.pack.questionnaire.listener.ButtonStateListener;
import com.dalnora.pack.databinding.WithSpeakDetailBinding;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class WithSpeakDetailActivity extends AppBaseActivity implements ButtonStateListener {

    private WithSpeakDetailBinding binding;

    /**
     * Read from the intent extras and null if there were none; setupPager and the adapter use it
     * without a null check.
     */
    private ArrayList<WithSpeakInfoVo> speakList;

    /**
     * Start page; getInt returns 0 when the key is absent.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WithSpeakDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must run before bindListeners and setupPager, since both read speakList and
        // currentPosition.
        readIntentData();
        bindListeners();
        setupPager();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void bindListeners() {
        // Covers opening directly on the last item; onPageSelected handles reaching it later.
        if (speakList != null && currentPosition == speakList.size() - 1) {
            binding.tipView.setVisibility(View.GONE);
        }
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before the page changes, so the current page is told to stop playing
                // first.
                EventBus.getDefault().post(new StopPlaybackEvent());
                goToNextItem();
            }
        });
    }

    private void goToNextItem() {
        int currentItem = binding.viewPager.getCurrentItem();
        // On the last page this asks for index size, one past the end, which ViewPager clamps to
        // the last page, so nothing moves.
        if (currentItem <= speakList.size() - 1) {
            binding.viewPager.setCurrentItem(currentItem + 1, true);
        }
    }

    /**
     * Keys currentPos and data must match what readIntentData reads; the list travels as a
     * Serializable.
     */
    public static void launch(Context context, int currentPosition, ArrayList<WithSpeakInfoVo> list) {
        Intent intent = new Intent(context, WithSpeakDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("currentPos", currentPosition);
        bundle.putSerializable("data", list);

        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    private void setupPager() {
        SpeakPagerAdapter adapter = new SpeakPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(adapter);
        // A limit equal to the item count keeps every page's fragment created, so pages keep their
        // state while swiping.
        binding.viewPager.setOffscreenPageLimit(speakList.size());
        // Set before the listener is added, so onPageSelected does not run for the first page;
        // readIntentData has already filled the header for it.
        binding.viewPager.setCurrentItem(currentPosition);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the header from the list for whichever page is shown, whether it was
                // reached by swiping or by the next button.
                WithSpeakInfoVo item = speakList.get(position);
                binding.partText.setText(item.getPart());
                binding.topicText.setText(item.getTopic());
                if (position == speakList.size() - 1) {
                    binding.tipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void readIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            currentPosition = getIntent().getExtras().getInt("currentPos");
            speakList = (ArrayList<WithSpeakInfoVo>) (getIntent().getExtras().getSerializable("data"));
            // Fills the header only for an in-range start: with three items, position 2 passes (2
            // >= 2), while position 3 is skipped.
            if (speakList != null && speakList.size() - 1 >= currentPosition) {
                binding.partText.setText(speakList.get(currentPosition).getPart());
                binding.topicText.setText(speakList.get(currentPosition).getTopic());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground, not only when the next button
        // is tapped.
        EventBus.getDefault().post(new StopPlaybackEvent());
    }

    @Override
    public void setNextButtonEnabled(boolean isEnabled) {
        ImageView view;
        int resId;
        if (isEnabled) {
            binding.nextButton.setEnabled(true);
            view = binding.nextButton;
            resId = R.drawable.step_enable;
        } else {
            binding.nextButton.setEnabled(false);
            view = binding.nextButton;
            resId = R.drawable.step_unable;
        }
        view.setBackgroundResource(resId);
    }

    /**
     * Creates each fragment from speakList, so the list must be loaded before this adapter is set.
     */
    private class SpeakPagerAdapter extends FragmentPagerAdapter {

        public SpeakPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return speakList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The second argument is a 1-based item number, position + 1.
            return WithSpeakItemFragment.newInstance(speakList.get(position), position + 1);
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }
}
