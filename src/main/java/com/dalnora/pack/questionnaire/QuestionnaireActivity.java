/*
 * Runs a six-step questionnaire in a ViewPager and updates the surrounding controls from the
 * current position. initPages builds the page fragments into pages, and setupPager hands that list
 * to an adapter. On each selection, the page-change listener updates the progress bar, the back
 * and skip buttons and the next button's label. Next saves answers and advances; on the last page
 * it submits and saves the held pages, marks the questionnaire done and opens the loading screen,
 * while skip marks it done and opens a different screen. The four typed page fields must point at
 * the fragment instances the pager actually shows, and the adapter keeps them current.
 */
package com.dalnora.pack.questionnaire;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.questionnaire.listener.ButtonStateListener;
import com.dalnora.pack.questionnaire.page.AvailabilityPage;
import com.dalnora.pack.questionnaire.page.BasicInfoPage;
import com.dalnora.pack.questionnaire.page.GoalPage;
import com.dalnora.pack.questionnaire.page.InterestPage;
import com.dalnora.pack.questionnaire.page.PreferencePage;
import com.dalnora.pack.questionnaire.page.SummaryPage;
import com.dalnora.pack.databinding.QuestionnaireBinding;
import com.dalnora.pack.report.PageTracker;
import com.zalnodex.easytalk.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.HashMap;

public class QuestionnaireActivity extends AppBaseActivity implements ButtonStateListener {


    private QuestionnaireBinding binding;
    /**
     * Ordered page list shared with the adapter: an index is a pager position and getCount returns
     * its size, so it must be filled before setupPager runs.
     */
    private ArrayList<BaseFragment> pages = new ArrayList<>();
    /**
     * Typed handles to the pages whose answers are saved on Next; the adapter overwrites them with
     * the instances it attaches.
     */
    private BasicInfoPage firstPage;
    private PreferencePage thirdPage;
    private SummaryPage lastPage;
    private InterestPage fifthPage;

    /**
     * Page 0 shows skip instead of back, so the user can leave without answering; every later page
     * shows back.
     */
    private void updateBackVisibility(int position) {
        if (position == 0) {
            binding.backButton.setVisibility(View.GONE);
            binding.skipButton.setVisibility(View.VISIBLE);
        } else {
            binding.backButton.setVisibility(View.VISIBLE);
            binding.skipButton.setVisibility(View.GONE);
        }
    }


    private void goToNextPage() {
        int currentIndex = binding.viewPager.getCurrentItem();
        // Keeps the pager on the last page; that index is handled by the Next click's submit
        // branch instead.
        if (currentIndex < pages.size() - 1) {
            binding.viewPager.setCurrentItem(currentIndex + 1, true);
        }
    }

    private void bindListeners() {
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No lower-bound check here; it relies on updateBackVisibility hiding this button
                // on page 0.
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
            }
        });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Progress over the six pages, rounded to one decimal place
                String progressText = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format((double) (position + 1) / 6);
                // The divisor 6 assumes the six pages added in initPages, and Locale.US forces a
                // '.' separator so parseDouble can read the text back. Example: position 0 gives
                // 1/6 = 0.1667, formatted "0.2", so 20; position 3 gives 0.6667, "0.7", so 70;
                // position 5 gives 1.0, "1", so 100.
                animateProgress(binding.progressBar, (int) (Double.parseDouble(progressText) * 100));
                updateBackVisibility(position);

                // Index 5 is the last page, where Next turns into the submit action, matching the
                // index == pages.size() - 1 branch of the Next click.
                if (position == 5) {
                    binding.nextButton.setText("生成专属学习方案");
                } else {
                    binding.nextButton.setText("下一步");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping still marks the questionnaire done before leaving, and finish removes
                // this screen so back cannot return to it.
                PageTracker.trackEvent("questionnaire_skip_click", null);
                QuestionnaireFlags.markDone();
                OnlyPublicityActivity.start(QuestionnaireActivity.this);
                QuestionnaireActivity.this.finish();
            }
        });

        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = binding.viewPager.getCurrentItem();
                HashMap<String, String> map = new HashMap<>();
                // The step is reported 1-based, so the first page sends "1".
                map.put("currentstep", index + 1 + "");
                PageTracker.trackEvent("questionnaire_next_step_click", map);
                // Last page: submit the first page's answers, save the other held pages, mark
                // done, then replace this screen with the loading screen.
                if (index == pages.size() - 1) {
                    firstPage.submitAnswers();
                    thirdPage.saveAnswers();
                    fifthPage.saveAnswers();
                    lastPage.saveAnswers();
                    QuestionnaireFlags.markDone();
                    QuestionnaireActivity.this.startActivity(new Intent(QuestionnaireActivity.this, QuestionnaireLoadingActivity.class));
                    QuestionnaireActivity.this.finish();
                } else {
                    // Each earlier step saves only the first page's answers before advancing.
                    firstPage.saveAnswers();
                    goToNextPage();
                }
            }
        });
    }

    private void goToPreviousPage() {
        int currentIndex = binding.viewPager.getCurrentItem();
        if (currentIndex > 0) {
            binding.viewPager.setCurrentItem(currentIndex - 1, true);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, QuestionnaireActivity.class));
    }

    @Override
    protected String getPageName() {
        return "p_questionnaire";
    }

    /**
     * Back steps one page instead of closing; super is never called, so on page 0 the press does
     * nothing.
     */
    @Override
    public void onBackPressed() {
        goToPreviousPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QuestionnaireBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Listeners read pages only when they fire, so they can be bound first; setupPager must
        // follow initPages because the adapter and the offscreen limit read pages.size().
        bindListeners();
        initPages();
        setupPager();
    }

    private void animateProgress(ProgressBar progressBar, int progress) {
        // Animates from the bar's current value to the target over 100 ms, so going back animates
        // the bar downward as well.
        ValueAnimator animator = ValueAnimator.ofInt(progressBar.getProgress(), progress).setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setupPager() {
        final QuestionnairePagerAdapter pagerAdapter =
                new QuestionnairePagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page alive, so entries on visited pages stay
        // in place while paging.
        binding.viewPager.setOffscreenPageLimit(pages.size());
    }


    private void initPages() {
        firstPage = BasicInfoPage.create(this);
        pages.add(firstPage);
        pages.add(GoalPage.create(this));
        thirdPage = PreferencePage.create(this);
        pages.add(thirdPage);
        pages.add(AvailabilityPage.create(this));
        fifthPage = InterestPage.create(this);
        pages.add(fifthPage);
        lastPage = SummaryPage.create(this);
        pages.add(lastPage);
    }

    /**
     * Serves fragments by position from the shared pages list.
     */
    private class QuestionnairePagerAdapter extends FragmentPagerAdapter {

        public QuestionnairePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager can return a previously attached fragment
            // instead of the one from getItem. The list entry and the matching typed field are
            // replaced with that instance, so the saves on Next reach the page the user actually
            // edited.
            Object item = super.instantiateItem(container, position);
            pages.set(position, (BaseFragment) item);
            if (item instanceof BasicInfoPage) {
                firstPage = (BasicInfoPage) item;
            } else if (item instanceof PreferencePage) {
                thirdPage = (PreferencePage) item;
            } else if (item instanceof InterestPage) {
                fifthPage = (InterestPage) item;
            } else if (item instanceof SummaryPage) {
                lastPage = (SummaryPage) item;
            }
            return item;
        }
    }

    /**
     * ButtonStateListener callback that switches the enabled state and the background together, so
     * the button looks the way it behaves.
     */
    @Override
    public void setNextButtonEnabled(boolean enabled) {
        if (enabled) {
            binding.nextButton.setEnabled(true);
            binding.nextButton.setBackgroundResource(R.drawable.step_enable);
        } else {
            binding.nextButton.setEnabled(false);
            binding.nextButton.setBackgroundResource(R.drawable.step_unable);
        }
    }
}
