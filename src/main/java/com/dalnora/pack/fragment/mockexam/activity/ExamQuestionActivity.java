/*
 * Shows the question list for one exam part and opens an analysis dialog for any question. start()
 * packs the part item and exam type into the intent, and onCreate reads them back. initViews then
 * wires the adapters and fires requestQuestions, whose reply fills the question and score lists
 * and reveals the start button. Tapping a question, or the first question of part 2 shown on its
 * own, calls showAnalysis, which posts to the same endpoint and either shows a QuestionDialog or
 * opens the member page. The start button hands both extras on to ExamChatActivity, and a
 * MockExamPlaceholder event on the bus closes the screen.
 */
package com.dalnora.pack.fragment.mockexam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.melneza.baseutils.AesUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.ExamQuestionBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.member.helper.MemberLauncher;
import com.dalnora.pack.fragment.mockexam.LoadingDialog;
import com.dalnora.pack.fragment.mockexam.adapter.QuestionAdapter;
import com.dalnora.pack.fragment.mockexam.adapter.ScoreAdapter;
import com.dalnora.pack.fragment.mockexam.chat.ExamChatActivity;
import com.dalnora.pack.fragment.mockexam.common.MockExamPlaceholder;
import com.dalnora.pack.fragment.mockexam.feedback.QuestionDialog;
import com.dalnora.pack.fragment.mockexam.listener.QuestionClickListener;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.QuestionAnalyzeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.QuestionResponseVo;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.ScreenUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ExamQuestionActivity extends AppBaseActivity {

    /**
     * Read from the intent in onCreate and only passed through to ExamChatActivity; it stays null
     * if the intent carried no extras.
     */
    private ExamTypeResponseVo.DataDTO.InfoDTO examTypeInfo;
    private ExamQuestionBinding binding;
    /**
     * Supplies the topic for requestQuestions, so it must be non-null by then: getTopic() is
     * called outside that method's try block.
     */
    private PartListResponseVo.ItemVo partItem;
    private QuestionAdapter questionAdapter;
    private ScoreAdapter scoreAdapter;
    private boolean firstResume = true;

    /**
     * Called once from onCreate after the binding exists. It sets the adapters before requestQuestions,
     * because the request callback fills them and would hit null adapters otherwise.
     */
    private void initViews() {
        questionAdapter = new QuestionAdapter();
        scoreAdapter = new ScoreAdapter();
        binding.rvQuestion.setAdapter(questionAdapter);
        binding.rvMyPractise.setAdapter(scoreAdapter);

        // Adapter positions are passed on unchanged, so in part 2 position 0 is the second fetched
        // question, because the first one sits in its own header row.
        questionAdapter.setListener(new QuestionClickListener() {
            @Override
            public void onQuestionClick(int position, QuestionResponseVo.DataDTO.InfoDTO questionBean) {
                PageTracker.trackEvent("b_exam_click_question", null);
                showAnalysis(position,questionBean);
            }
        });

        binding.ivStartExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageTracker.trackEvent("b_exam_click_start", null);
                ExamChatActivity.start(ExamQuestionActivity.this, partItem,examTypeInfo);
            }
        });

        requestQuestions();
    }

    /**
     * Fetches the analysis for one question and shows it in a QuestionDialog. The position is
     * zero-based and is shown as position+1, so 0 becomes "1". A null bean returns before any
     * dialog or request.
     */
    private void showAnalysis(int position, QuestionResponseVo.DataDTO.InfoDTO questionBean) {
        if(questionBean==null){
            return;
        }
        // Non-cancelable loading dialog; the error callback and the success callback each dismiss
        // it before doing anything else.
        LoadingDialog loadingDialog=new LoadingDialog(this,"加载中...",false);
        loadingDialog.show();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page_type", "analysis");
        paramsMap.put("item_id", questionBean.getId());
        // Same endpoint as requestQuestions. Only page_type "analysis" and item_id tell the two requests
        // apart.
        final String PAGE_QUESTION_URL="http://api.example/behaviors/tab_info";
        String json = new Gson().toJson(paramsMap);
        // The JSON body is AES-encrypted only while RemoteConfig.encryptEnabled is set; either way
        // it is sent as the business_data form field.
        if (RemoteConfig.encryptEnabled) {
            json = AesUtils.encrypt(json);
        }
        PostRequest postReq=RetrofitHttpManager.post(PAGE_QUESTION_URL)
                .params("business_data", json);
        postReq.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                loadingDialog.dismiss();
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                loadingDialog.dismiss();
                try {
                    JSONObject query = new JSONObject(content);
                    // The code is read with optInt, so a missing code counts as 0 and nothing
                    // happens. Only 1 shows the dialog and 995 opens the member page; every other
                    // code is ignored.
                    if (query.optInt("code") == 1) {
                        // The same content is parsed a second time, now into the typed response
                        // object, only after the code check has passed.
                        QuestionAnalyzeResponseVo analyzeData = GsonUtils.getGson().fromJson(content, QuestionAnalyzeResponseVo.class);
                        if (analyzeData != null && analyzeData.getData() != null) {
                            QuestionAnalyzeResponseVo.AnalysisData data=analyzeData.getData();
                            QuestionDialog dialog=new QuestionDialog();
                            Bundle args=new Bundle();
                            args.putString("index",String.valueOf(position+1));
                            args.putString("question",questionBean.getText());
                            args.putString("translate",data.getToChinese());
                            args.putString("thinking",data.getAnalysis());
                            args.putString("corpus",data.getExample());
                            dialog.setArguments(args);
                            dialog.show(getSupportFragmentManager(),"analyzeDialog");
                        }
                    }else if (query.optInt("code") == 995) {
                        MemberLauncher.openMemberPage(ExamQuestionActivity.this,"exam_question_click_analyze","",0,2);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Both values go in as Serializable extras under the keys onCreate reads back, so a key change
     * has to be made in both places.
     */
    public static void start(Context context, PartListResponseVo.ItemVo itemVo, ExamTypeResponseVo.DataDTO.InfoDTO examTypeInfo) {
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        intent.putExtra("current_part_item_vo", itemVo);
        intent.putExtra("current_exam_type_vo",examTypeInfo);
        context.startActivity(intent);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Binds the first part-2 question to its own header row. Its analysis uses position 0, so the
     * dialog labels it "1".
     */
    private void bindFirstQuestion(QuestionResponseVo.DataDTO.InfoDTO questionBean) {
        binding.tvPart2Title.setText(questionBean.getText());
        binding.llAnalyzePart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnalysis(0,questionBean);
            }
        });
    }

    /**
     * Posts page_type "question" with the part's topic and lays out the screen from the reply.
     * onError does nothing, so after a failure the lists stay empty and the start button stays
     * hidden.
     */
    private void requestQuestions() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page_type", "question");
        paramsMap.put("topic", partItem.getTopic());
        final String PAGE_QUESTION_URL="http://api.example/behaviors/tab_info";
        String json = new Gson().toJson(paramsMap);
        if (RemoteConfig.encryptEnabled) {
            json = AesUtils.encrypt(json);
        }
        PostRequest postReq=RetrofitHttpManager.post(PAGE_QUESTION_URL)
                .params("business_data", json);
        postReq.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject query = new JSONObject(content);
                    if (query.optInt("code") == 1) {
                        QuestionResponseVo responseVo = GsonUtils.getGson().fromJson(content, QuestionResponseVo.class);
                        if (responseVo != null && responseVo.getData() != null) {
                            List<QuestionResponseVo.DataDTO.InfoDTO> info = responseVo.getData().getInfo();
                            List<QuestionResponseVo.DataDTO.ScoreListDTO> scoreList = responseVo.getData().getScoreList();
                            // An empty or null info list throws here; the catch prints the
                            // exception and the start button is not shown.
                            QuestionResponseVo.DataDTO.InfoDTO firstQuestion=info.get(0);
                            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) binding.rvQuestion.getLayoutParams();
                            // part 2 shows its first question separately above the list
                            if(firstQuestion.getPart_section()==2){
                                // With the part-2 block visible, the list is pulled up 5dp under
                                // it; otherwise it sits 10dp down. For example, with 4 questions
                                // info[0] goes to the header and info[1..3] go to the adapter,
                                // whose analyses are labelled "1" to "3".
                                layoutParams.topMargin =-ScreenUtils.dipToPx(binding.rvQuestion.getContext(), 5);
                                binding.tvPart3.setVisibility(View.VISIBLE);
                                binding.llPart2.setVisibility(View.VISIBLE);
                                bindFirstQuestion(firstQuestion);
                                ArrayList<QuestionResponseVo.DataDTO.InfoDTO> questionList = new ArrayList<>(info.subList(1, info.size()));
                                questionAdapter.setItems(questionList);
                            }else{
                                layoutParams.topMargin =ScreenUtils.dipToPx(binding.rvQuestion.getContext(), 10);
                                binding.tvPart3.setVisibility(View.GONE);
                                binding.llPart2.setVisibility(View.GONE);
                                questionAdapter.setItems((ArrayList<QuestionResponseVo.DataDTO.InfoDTO>) info);
                            }
                            // scoreList is handed to the adapter even when it is null or empty;
                            // the practise block is shown only when the list has at least one
                            // entry.
                            scoreAdapter.setItems((ArrayList<QuestionResponseVo.DataDTO.ScoreListDTO>) scoreList);
                            if (scoreList != null&&scoreList.size()>0) {
                                binding.llPractise.setVisibility(View.VISIBLE);
                            } else {
                                binding.llPractise.setVisibility(View.GONE);
                            }
                        }
                        // Reached for any code-1 reply, even one with no data, so the start button
                        // can appear above empty lists.
                        binding.ivStartExam.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void bindListeners() {
        binding.ivBack.setOnClickListener(this::onBackClick);
    }

    /**
     * Registers on the event bus first so that MockExamPlaceholder can close this screen. The
     * extras are read before initViews because requestQuestions needs partItem.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        binding = ExamQuestionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getIntent() != null && getIntent().getExtras() != null) {
            partItem = (PartListResponseVo.ItemVo) getIntent().getExtras().getSerializable("current_part_item_vo");
            examTypeInfo= (ExamTypeResponseVo.DataDTO.InfoDTO) getIntent().getSerializableExtra("current_exam_type_vo");
        }
        bindListeners();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MockExamPlaceholder event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        }
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        return params;
    }

    @Override
    protected String getPageName() {
        return "p_exam_question";
    }
}
