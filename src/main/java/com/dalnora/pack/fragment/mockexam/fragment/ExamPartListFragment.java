/*
 * Shows a vertical list of exam parts passed in as fragment arguments and sends a tapped part
 * either to the question screen or, for a locked part, to the member page. newInstance packs the
 * part list and the current exam type into a Bundle. onViewCreated reads both back and calls
 * setupPartList, which attaches the layout manager, adapter and click listener and then hands the
 * items to the adapter. The exam type is not used here except to pass it unchanged to
 * ExamQuestionActivity.start with each opened part.
 */
package com.dalnora.pack.fragment.mockexam.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melneza.baseutils.Logger;
import com.melneza.baseutils.ToastUtils;
import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.binding.FragmentExamPartListBinding;
import com.dalnora.pack.fragment.member.helper.MemberLauncher;
import com.dalnora.pack.fragment.mockexam.activity.ExamQuestionActivity;
import com.dalnora.pack.fragment.mockexam.adapter.PartAdapter;
import com.dalnora.pack.fragment.mockexam.listener.PartClickListener;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 考试的part列表
 */
public class ExamPartListFragment extends BaseFragment {

    private FragmentExamPartListBinding binding;
    private PartAdapter adapter = new PartAdapter();
    private ArrayList<PartListResponseVo.ItemVo> itemVos = new ArrayList<>();
    /**
     * Null until onViewCreated reads the arguments, and still null afterwards if the key is
     * missing.
     */
    private ExamTypeResponseVo.DataDTO.InfoDTO examTypeVo;

    @Override
    protected String getPageName() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentExamPartListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments setupPartList is never called, so the recycler view gets no adapter
        // and shows nothing.
        if (bundle != null) {
            Serializable param = bundle.getSerializable("param");
            // Keys must match those written in newInstance; a missing key makes itemVos null in
            // place of the initial empty list.
            itemVos = (ArrayList<PartListResponseVo.ItemVo>) param;
            Serializable currentExamtypeVo = bundle.getSerializable("current_exam_type_vo");
            examTypeVo = (ExamTypeResponseVo.DataDTO.InfoDTO) currentExamtypeVo;
            Logger.d("debuginfo-exampart-param", String.valueOf(itemVos != null ? itemVos.size() : 0));
            setupPartList();
        }
    }

    private void setupPartList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        adapter.setListener(new PartClickListener() {
            @Override
            public void onPartClick(PartListResponseVo.ItemVo itemVo) {
                PageTracker.trackEvent("b_exam_click_topic", null);
                // A part is locked only when the user is not superVip and the part's showFree is
                // 0. For example, showFree 1 opens for everyone, and showFree 0 opens for a
                // superVip user.
                if (getActivity() != null && (!UserAccountManager.getInstance().superVip) && itemVo.getShowFree() == 0) {
                    ToastUtils.show(getActivity(), "升级VIP解锁更多内容哦~", 0);
                    // The toast is shown first and the member page opens 200 ms later, on the
                    // looper of the thread that handled the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MemberLauncher.openMemberPage(getActivity(), "exam_part_list_click", "", 0, -1);
                        }
                    }, 200);
                    // Returning here keeps a locked part from reaching ExamQuestionActivity.
                    return;
                }

                ExamQuestionActivity.start(getActivity(), itemVo, examTypeVo);
            }
        });
        adapter.setItems(itemVos);
    }

    public static ExamPartListFragment newInstance(ExamTypeResponseVo.DataDTO.InfoDTO examTypeVo, ArrayList<PartListResponseVo.ItemVo> param) {
        Bundle args = new Bundle();
        args.putSerializable("param", param);
        args.putSerializable("current_exam_type_vo", examTypeVo);
        ExamPartListFragment fragment = new ExamPartListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
