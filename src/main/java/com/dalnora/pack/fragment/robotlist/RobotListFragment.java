/*
 * Shows a vertical list of chat roles fetched from the server and opens a free-chat screen when
 * one is picked. onViewCreated builds the RecyclerView and its RoleListAdapter first, then posts
 * the role-list request. The success callback parses the reply and hands the role entries to that
 * adapter, so the adapter has to exist before the request is sent. Tapping a role's start button
 * comes back here through RoleClickListener, which launches FreeChatActivity and logs a click
 * event carrying the role's prompt id.
 */
package com.dalnora.pack.fragment.robotlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ToastUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.binding.FragmentRobotListBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.freechat.FreeChatActivity;
import com.dalnora.pack.fragment.robotlist.adapter.RoleListAdapter;
import com.dalnora.pack.fragment.robotlist.listener.RoleClickListener;
import com.dalnora.pack.fragment.robotlist.vo.RoleDataResponseVo;
import com.dalnora.pack.report.PageTracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RobotListFragment extends BaseFragment {

    private FragmentRobotListBinding binding;
    /**
     * Context kept from onAttach; used to build the layout manager and to launch FreeChatActivity
     * from a click.
     */
    private Context mContext;
    private RoleListAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentRobotListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRoleList();
        requestRoleList();
    }

    @Override
    protected String getPageName() {
        return "p_robot_list";
    }

    private void initRoleList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rvRobotList.setLayoutManager(layoutManager);
        adapter = new RoleListAdapter();
        adapter.setListener(new RoleClickListener() {
            @Override
            public void onRoleClick(RoleDataResponseVo.DataDTO.InfoDTO info) {
                FreeChatActivity.start(mContext, info);
                // The activity is started whatever the value, but the tracking event needs a
                // non-null entry to read its prompt id.
                if (info != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("prompt_id", info.getPromptId());
                    PageTracker.trackEvent("b_click_free_chat", params);
                }
            }
        });
        binding.rvRobotList.setAdapter(adapter);
    }

    private void requestRoleList() {
        String roleListUrl = "http://api.example/behaviors/tab_info";
        // The body is the JSON object {"page_type":"role_list"}, encrypted when the remote flag is
        // on, and sent as one form field named business_data.
        HashMap<String, String> params = new HashMap<>();
        params.put("page_type", "role_list");
        String requestBody;
        if (RemoteConfig.encryptEnabled) {
            //true则加密
            requestBody = AesUtils.encrypt(new Gson().toJson(params));
        } else {
            requestBody = new Gson().toJson(params);
        }
        // params adds business_data to the POST; execute delivers the reply to the SimpleCallBack
        // below.
        PostRequest postRequest = RetrofitHttpManager.post(roleListUrl).params("business_data", requestBody);
        postRequest.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The success result arrives as Object and is cast to the raw response string
                // before either JSON parse.
                String response = (String) result;
                super.onSuccess(response);
                try {
                    // The raw string is parsed with JSONObject only to read code and message;
                    // optInt gives 0 when code is missing or not a number, so such a reply falls
                    // to the message branch.
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    // Only a code of 1 counts as success; the same string is then mapped onto
                    // RoleDataResponseVo with Gson.
                    if (code == 1) {
                        RoleDataResponseVo roleDataResponseVo = GsonUtils.getGson().fromJson(response, RoleDataResponseVo.class);
                        // If the body, data or info is null, the adapter keeps its current list
                        // instead of being cleared.
                        if (roleDataResponseVo != null && roleDataResponseVo.getData() != null && roleDataResponseVo.getData().getInfo() != null) {
                            ArrayList<RoleDataResponseVo.DataDTO.InfoDTO> dataList = (ArrayList<RoleDataResponseVo.DataDTO.InfoDTO>) roleDataResponseVo.getData().getInfo();
                            adapter.setItems(dataList);
                        }
                    }else {
                        // optString returns an empty string for a missing message, which the
                        // isEmpty check turns into no toast.
                        String message = obj.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(AppContextHolder.getContext(),message,0);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

}
