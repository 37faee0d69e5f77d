/*
 * Shows the mock-exam page: banner views, a one-time two-step usage guide and a list of exam types
 * fetched from the server. After the view is created, it wires the banner clicks and may show the
 * guide. It then posts a request, and when the JSON reply has code 1 the reply fills examTypes.
 * The flIelts click reads that list, so it does nothing until the request has succeeded with a
 * non-empty list. The guide highlights a study button first and then the first bottom-navigation
 * item of the host activity, shown in order through a queue.
 */
package com.dalnora.pack.fragment.mockexam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.SpUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.binding.MockExamFragmentBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.mockexam.activity.ExamPartSelectActivity;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;
import com.google.gson.Gson;
import com.zalnodex.easytalk.R;
import com.xuexiang.xui.widget.guidview.FocusShape;
import com.xuexiang.xui.widget.guidview.GuideCaseQueue;
import com.xuexiang.xui.widget.guidview.GuideCaseView;
import com.xuexiang.xui.widget.guidview.OnViewInflateListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MockExamFragment extends BaseFragment {
    /**
     * Kept from onAttach and later cast to HomeActivity in showUseGuide, so showing the guide
     * needs the fragment to be attached to that activity.
     */
    private Context host;
    private MockExamFragmentBinding binding;
    /**
     * Stays null until a successful reply arrives. An error, a code other than 1 or a reply that
     * will not parse leaves it unchanged.
     */
    private List<ExamTypeResponseVo.DataDTO.InfoDTO> examTypes;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MockExamFragmentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clicks are wired before the request is sent; the click handler copes with the list not
        // being loaded yet.
        initBanners();
        requestExamTypes();
    }

    @Override
    protected String getPageName() {
        return "p_mock_exam";
    }

    @Override
    protected HashMap<String, String> getPageParams() {
        HashMap<String, String> params = new HashMap<>();
        // The VIP flag is appended to an empty string to turn it into its string form for the
        // tracking parameters.
        params.put("is_vip", UserAccountManager.getInstance().superVip + "");
        return params;
    }

    private void requestExamTypes() {
        HashMap<String, String> businessData = new HashMap<>();
        businessData.put("page_type", "exams_type");
        String businessDataJson = new Gson().toJson(businessData);
        // When encryption is on, the JSON is replaced by its encrypted form. The else branch
        // rebuilds the same plain JSON, so the plain JSON is sent in that case.
        if (RemoteConfig.encryptEnabled) {
            businessDataJson = AesUtils.encrypt(businessDataJson);
        } else businessDataJson = new Gson().toJson(businessData);
        PostRequest request = RetrofitHttpManager.post("http://api.example/behaviors/tab_info");
        // The whole payload travels as the single form parameter business_data.
        request.params("business_data", businessDataJson)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The callback is typed Object, so the reply must arrive as a String for
                        // this cast to succeed.
                        parseResponse((String) response);
                    }

                    public void parseResponse(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only code 1 is treated as success. A missing code reads as 0 through
                            // optInt, and the reply is then ignored.
                            if (object.optInt("code") == 1)
                                parseData(response);
                        } catch (Exception e) {
                        }
                    }

                    private void parseData(String result) {
                        try {
                            // Parses the full reply a second time, this time into the typed
                            // response object. The list is taken only when every level down to
                            // info is non-null, so a partial reply keeps the previous value.
                            ExamTypeResponseVo responseVo = GsonUtils.getGson().fromJson(result, ExamTypeResponseVo.class);
                            if (responseVo != null && responseVo.getData() != null && responseVo.getData().getInfo() != null) {
                                examTypes = responseVo.getData().getInfo();
                            }

                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void initBanners() {
        binding.flIelts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.trackEvent("b_click_ielts_banner", null);
                // Opens the part selection with the first exam type, and only when the list has
                // loaded and the fragment is still attached to an activity.
                if (examTypes != null && !examTypes.isEmpty() && getActivity() != null) {
                    ExamTypeResponseVo.DataDTO.InfoDTO data = examTypes.get(0);
                    ExamPartSelectActivity.start(getActivity(), data);
                }
            }
        });

        binding.ivToefl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The shown-flag key includes the user ID, so each account gets the guide once. The flag
        // is saved straight after showUseGuide is called, so it is set even when that method
        // returns early without showing anything.
        if (!SpUtils.getBoolean("show_use_guide" + UserAccountManager.getInstance().getUserId(), false)) {
            showUseGuide();
            SpUtils.putBoolean("show_use_guide" + UserAccountManager.getInstance().getUserId(), true);
        }
    }

    /**
     * Held in fields so the button listeners inside each guide's custom layout can reach the built
     * view to hide it. Both are assigned before the queue shows anything.
     */
    private GuideCaseView guideStep1;
    private GuideCaseView guideStep2;

    private void showUseGuide() {
        if (binding == null) return;
        ImageView buttonView = binding.ivStartStudyIelts;
        HashMap<String, String> params = new HashMap<>();
        params.put("guide_id", "1");
        PageTracker.trackEvent("show_guide", params);
        // Built here but not shown. With closeOnTouch(false), only the next-step button in the
        // custom layout closes this step.
        guideStep1 = new GuideCaseView.Builder(getActivity())
                .fitSystemWindows(true)
                .disableFocusAnimation()
                .closeOnTouch(false)
                .backgroundColor(Color.parseColor("#B3000000"))//引导层背景色
                .focusShape(FocusShape.ROUNDED_RECTANGLE)//引导图的形状
                .customView(R.layout.use_guide_step_1, new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(View view) {
                        view.findViewById(R.id.iv_next_step).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing step 1 is followed by a show_guide event with guide_id
                                // 2, as the second step comes next.
                                guideStep1.hide();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("guide_id", "2");
                                PageTracker.trackEvent("show_guide", params);
                            }
                        });
                    }
                })//自定义展示的内容布局
                .focusOn(buttonView)//设置以哪个view为基准展示
                .build();//开始构建

        // The host is cast to HomeActivity to reach its bottom navigation. If the first navigation
        // child is missing, the method returns before the queue is built, so neither step is
        // shown.
        View homeNavBtn = ((HomeActivity) host).binding.bottomNavigation.getChildAt(0);
        if (homeNavBtn == null) return;
        guideStep2 = new GuideCaseView.Builder(getActivity())
                .fitSystemWindows(true)
                .closeOnTouch(false)
                .backgroundColor(Color.parseColor("#B3000000"))//引导层背景色
                .disableFocusAnimation()
                .focusShape(FocusShape.ROUNDED_RECTANGLE)//引导图的形状
                .customView(R.layout.use_guide_step_2, new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(View view) {
                        view.findViewById(R.id.iv_next_step).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guideStep2.hide();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("guide_id", "2");
                                PageTracker.trackEvent("finish_guide", params);
                            }
                        });
                    }
                })//自定义展示的内容布局
                .focusOn(homeNavBtn)//设置以哪个view为基准展示
                .build();//开始构建

        // Both steps are queued in order and shown only once both exist.
        GuideCaseQueue guide = new GuideCaseQueue()
                .add(guideStep1)
                .add(guideStep2);
        guide.show();
    }
}
