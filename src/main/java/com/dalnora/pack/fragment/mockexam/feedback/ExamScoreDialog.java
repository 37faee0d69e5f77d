/*
 * Shows the score report for one mock exam as a dialog fragment. newInstance packs the four
 * sub-scores, the total, the exam type and the ids into the arguments bundle, and onCreate unpacks
 * them into fields. onViewCreated then fills the score labels, turns the total into a five-star
 * rating and starts a network request for written remarks. The remark panel leaves its loading
 * state only when a response with code 0 arrives. Closing posts a ScoreDialogClosedEvent on the
 * default EventBus and then dismisses.
 */
package com.dalnora.pack.fragment.mockexam.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melneza.baseutils.AesUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.dalnora.pack.binding.ExamEvaluateLayoutBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.mockexam.event.ScoreDialogClosedEvent;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.ScoreResponseVo;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.vo.RemarkResponseVoV2;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;
import com.g.is.DeviceInfo;
import com.google.gson.Gson;
import com.zalnodex.easytalk.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 评测报告
 */
public class ExamScoreDialog extends BaseDialogFragment {

    /**
     * Set in inflateView; onViewCreated and showRemark read it afterwards, so they depend on
     * inflateView having run first.
     */
    private ExamEvaluateLayoutBinding binding;

    /**
     * Score strings as built by String.valueOf in newInstance. The four sub-scores are shown
     * verbatim; only totalScore is parsed as a number, in showStars.
     */
    private String fluency;
    private String applicability;
    private String video;
    private String vocabulary;
    private String totalScore;
    private String sessionId;
    private String topic;
    private String examId;
    /**
     * Exam type sent with the remark request; it may be null, and then role and a_type go out as
     * empty strings.
     */
    private ExamTypeResponseVo.DataDTO.InfoDTO infoDto;


    /** The score report of one exam, with the arguments that onCreate reads. */
    public static ExamScoreDialog newInstance(ScoreResponseVo.DataDTO data, String sessionId,
                                              ExamTypeResponseVo.DataDTO.InfoDTO examType, String topic, String examId) {
        ExamScoreDialog dialog = new ExamScoreDialog();
        Bundle bundle = new Bundle();
        // Numbers become strings here; each key must match the one read in onCreate, including
        // total_socre.
        bundle.putString("fluency", String.valueOf(data.getFluency()));
        bundle.putString("applicability", String.valueOf(data.getApplicability()));
        bundle.putString("video", String.valueOf(data.getVideo()));
        bundle.putString("vocabulary", String.valueOf(data.getVocabulary()));
        bundle.putString("total_socre", String.valueOf(data.getAll()));
        bundle.putString("sessionid", sessionId);
        // The exam type travels as a Serializable and comes back through getSerializable with a
        // cast in onCreate.
        bundle.putSerializable("currentExamTypeVo", examType);
        bundle.putString("topic", topic);
        bundle.putString("examId", examId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null: the labels then read "null分" and showStars
        // returns early.
        if (getArguments() != null) {
            fluency = getArguments().getString("fluency");
            applicability = getArguments().getString("applicability");
            video = getArguments().getString("video");
            vocabulary = getArguments().getString("vocabulary");
            totalScore = getArguments().getString("total_socre");
            sessionId = getArguments().getString("sessionid");
            infoDto = (ExamTypeResponseVo.DataDTO.InfoDTO) getArguments().getSerializable("currentExamTypeVo");
            topic = getArguments().getString("topic");
            examId = getArguments().getString("examId");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PageTracker.trackEvent("p_exam_score_show", null);

        // Each sub-score is shown as given with the 分 suffix, e.g. "7.5" becomes "7.5分".
        binding.tvFluencyScore.setText(String.format("%s分", fluency));
        binding.tvApplicabilityScore.setText(String.format("%s分", applicability));
        binding.tvPronounceScore.setText(String.format("%s分", video));
        binding.tvVocabularyScore.setText(String.format("%s分", vocabulary));

        // The order matters because showStars fills stars from index 0 upward.
        ArrayList<ImageView> imageViews = new ArrayList<>();
        imageViews.add(binding.ivScore1);
        imageViews.add(binding.ivScore2);
        imageViews.add(binding.ivScore3);
        imageViews.add(binding.ivScore4);
        imageViews.add(binding.ivScore5);
        showStars(imageViews);

        // The event is posted before dismiss so subscribers hear of the close.
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ScoreDialogClosedEvent());
                dismiss();
            }
        });

        // The request starts after the scores and stars are set, so a failed or slow request still
        // leaves them visible beside the loading panel.
        fetchRemark();
    }


    @Nullable
    @Override
    protected View inflateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated against the container without attaching; the returned root becomes the dialog's
        // view.
        binding = ExamEvaluateLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    private void fetchRemark() {
        Map<String, String> params = new HashMap<>();
        params.put("yid", UserAccountManager.getInstance().getYid());
        params.put("device_id", DeviceInfo.getDeviceId());
        // A null exam type sends empty role and a_type values rather than leaving out the keys.
        params.put("role", infoDto == null ? "" : infoDto.getRole());
        params.put("a_type", infoDto == null ? "" : infoDto.getaType());
        params.put("exam_id", examId);
        // The whole map is serialized to JSON and sent as the single business_data form field,
        // passed through AesUtils.encrypt first when RemoteConfig.encryptEnabled is set.
        String businessData = RemoteConfig.encryptEnabled ? AesUtils.encrypt(new Gson().toJson(params)) : new Gson().toJson(params);
        RetrofitHttpManager.post("http://service.example/ai/result_score")
                .params("business_data", businessData)
                .execute(new SimpleCallBack<String>() {
                    // Errors are ignored, so the loading panel stays visible, since only
                    // showRemark hides it.
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String responseStr) {
                        parseRemark(responseStr);
                    }

                    // A plain JSONObject checks the code field first, and only then is the body
                    // mapped to RemarkResponseVoV2. A missing code reads as 0 through optInt and
                    // counts as success. Any parse exception is swallowed, which leaves the
                    // loading panel up.
                    public void parseRemark(String responseStr) {
                        super.onSuccess(responseStr);
                        try {
                            if (new JSONObject(responseStr).optInt("code") == 0) {
                                RemarkResponseVoV2 responseVo = GsonUtils.getGson().fromJson(responseStr, RemarkResponseVoV2.class);
                                if (responseVo != null && responseVo.getData() != null) {
                                    RemarkResponseVoV2.DataDTO data = responseVo.getData();
                                    if (data != null) {
                                        showRemark(data);
                                    }
                                }
                            }
                        } catch (Exception e) {


                        }
                    }
                });
    }

    /**
     * Swaps the loading panel for the remark panel and fills the four remark texts; the
     * pronunciation remark comes from the video field, just as the pronunciation score label shows
     * video.
     */
    private void showRemark(RemarkResponseVoV2.DataDTO data) {
        PageTracker.trackEvent("p_exam_remark_show", null);
        binding.llLoading.setVisibility(View.GONE);
        binding.llRemarkContent.setVisibility(View.VISIBLE);

        binding.tvFluencyRemark.setText(data.getFluency());
        binding.tvVocabularyRemark.setText(data.getVocabulary());
        binding.tvApplicabilityRemark.setText(data.getApplicability());
        binding.tvPronounceRemark.setText(data.getVideo());
    }

    /**
     * Turns the total into five star images. The total is divided by 1.8 and rounded to one
     * decimal. A whole number n fills n stars, and a value strictly between n and n+1 fills n
     * stars plus a half star. Anything below 1 shows one half star, and 5 or more fills all five.
     */
    private void showStars(ArrayList<ImageView> ivs) {
        if (TextUtils.isEmpty(totalScore)) {
            return;
        }
        // E.g. a total of "6.3" gives 3.5: three full stars, one half star and one empty star. A
        // non-numeric total makes parseDouble throw.
        double score = Double.parseDouble(totalScore) / 1.8;
        // Formatting with Locale.US keeps '.' as the separator, so parseDouble can read the value
        // back. The rounding also lets near-whole values hit the equality branches, e.g. 5.37 /
        // 1.8 = 2.983… becomes 3.0 and fills three stars.
        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        double starNum = Double.parseDouble(decimalFormat.format(score));
        // This covers zero and negative totals too: even a total of 0 shows the first star as
        // half.
        if (starNum < 1) {
            for (int i = 0; i < ivs.size(); i++) {
                ImageView imageView = ivs.get(i);

                if (i == 0) {
                    imageView.setImageResource(R.drawable.eva_star_half);
                } else {
                    imageView.setImageResource(R.drawable.eva_star_empty);
                }
            }

        } else if (starNum == 1f) {
            // The float literal 1f widens to exactly 1.0, so it matches the rounded value just
            // like the integer comparisons that follow.
            for (int i = 0; i < ivs.size(); i++) {
                ImageView imageView = ivs.get(i);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.eva_star_full);
                } else {
                    imageView.setImageResource(R.drawable.eva_star_empty);
                }
            }
        } else if (starNum > 1 && starNum < 2) {
            for (int i = 0; i < ivs.size(); i++) {
                ImageView imageView = ivs.get(i);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.eva_star_full);
                } else if (i == 1) {
                    imageView.setImageResource(R.drawable.eva_star_half);
                } else {
                    imageView.setImageResource(R.drawable.eva_star_empty);
                }
            }
        } else if (starNum == 2) {
            for (int i = 0; i < ivs.size(); i++) {
                ImageView imageView = ivs.get(i);
                if (i <= 1) {
                    imageView.setImageResource(R.drawable.eva_star_full);
                } else {
                    imageView.setImageResource(R.drawable.eva_star_empty);
                }
            }
        } else if (starNum > 2 && starNum < 3) {
            for (int i = 0; i < ivs.size(); i++) {
                ImageView imageView = ivs.get(i);
                if (i <= 1) {
                    imageView.setImageResource(R.drawable.eva_star_full);
                } else if (i == 2) {
                    imageView.setImageResource(R.drawable.eva_star_half);
                } else {
                    imageView.setImageResource(R.drawable.eva_star_empty);
                }
            }
        } else if (starNum == 3) {
            for (int i = 0; i < ivs.size(); i++) {
                ImageView imageView = ivs.get(i);
                if (i <= 2) {
                    imageView.setImageResource(R.drawable.eva_star_full);
                } else {
                    imageView.setImageResource(R.drawable.eva_star_empty);
                }
            }
        } else if (starNum > 3 && starNum < 4) {
            for (int i = 0; i < ivs.size(); i++) {
                ImageView imageView = ivs.get(i);
                if (i <= 2) {
                    imageView.setImageResource(R.drawable.eva_star_full);
                } else if (i == 3) {
                    imageView.setImageResource(R.drawable.eva_star_half);
                } else {
                    imageView.setImageResource(R.drawable.eva_star_empty);
                }
            }
        } else if (starNum == 4) {
            for (int i = 0; i < ivs.size(); i++) {
                ImageView imageView = ivs.get(i);
                if (i <= 3) {
                    imageView.setImageResource(R.drawable.eva_star_full);
                } else {
                    imageView.setImageResource(R.drawable.eva_star_empty);
                }
            }
        } else if (starNum > 4 && starNum < 5) {

            // Same pattern with four full stars and a half fifth star; the branches before it
            // cover every whole number and open interval below 5.
            for (int i = 0; i < ivs.size(); i++) {
                if (i <= 3) {
                    ivs.get(i).setImageResource(R.drawable.eva_star_full);
                } else if (i == 4) {
                    ivs.get(i).setImageResource(R.drawable.eva_star_half);
                } else {
                    ivs.get(i).setImageResource(R.drawable.eva_star_empty);
                }
            }
        } else {
            // Reached for 5 and above, e.g. a total of 9 gives 5.0 and fills every star.
            for (int i = 0; i < ivs.size(); i++) {
                ivs.get(i).setImageResource(R.drawable.eva_star_full);
            }
        }
    }
}
