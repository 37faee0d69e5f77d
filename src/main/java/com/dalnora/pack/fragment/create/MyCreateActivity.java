/*
 * Lists the user's creations, opens each one in CreateResultActivity, and deletes selected ones in
 * an edit mode. onCreate builds the views and adapter in initViews, then fetches the list once.
 * Selection lives in each bean's choice flag. selectedCount caches how many flags are set and
 * drives the delete button. Deletes from this screen remove chosen rows locally after the server
 * confirms. Deletes done on the detail page come back through onActivityResult as a row position.
 */
package com.dalnora.pack.fragment.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.ToastUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.ActivityCreateBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.create.detail.CreationListAdapter;
import com.dalnora.pack.fragment.create.vo.MyCreateBean;
import com.g.is.NetworkUtils;
import com.google.gson.Gson;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyCreateActivity extends AppBaseActivity implements View.OnClickListener {
    public ActivityCreateBinding binding;
    private Context context;
    private CreationListAdapter adapter;
    /**
     * Passed to the adapter's constructor. Every change to it here is followed by a notify call on
     * the adapter.
     */
    private ArrayList<MyCreateBean.DataDTO.CreationListDTO> creations = new ArrayList<>();
    /**
     * While true, a tap toggles an item's choice instead of opening its detail page. Only
     * toggleEditMode changes it.
     */
    private boolean editMode = false;
    /**
     * Recomputed only by updateDeleteCount. The delete button reads it to skip deletes with
     * nothing chosen, so it must be refreshed after every selection change.
     */
    private int selectedCount = 0;

    private void requestCreations() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            setLoading(true);
            return;
        }
        // A GET with no parameters. The response is parsed in handleResponse below.
        RetrofitHttpManager.get("http://creation.example/creation/creation").execute(new SimpleCallBack() {
            @Override
            public void onError(ApiException e) {
                setLoading(true);
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String s) {
                super.onSuccess(s);
                Logger.d("task", "task list=" + s);
                try {
                    JSONObject res = new JSONObject(s);
                    int code = res.optInt("code");
                    setLoading(false);
                    // Code 1 means success. Any other code toasts the server message when there is
                    // one.
                    if (code == 1) {
                        MyCreateBean info = GsonUtils.getGson().fromJson(s, MyCreateBean.class);
                        List<MyCreateBean.DataDTO.CreationListDTO> list = info.getData();
                        // A null or empty list shows the empty view and hides both the list and
                        // the manage button.
                        if (list == null || list.size() == 0) {
                            binding.noRecord.setVisibility(View.VISIBLE);
                            binding.recyclerView.setVisibility(View.GONE);
                            binding.createEditTv.setVisibility(View.GONE);
                            return;
                        }
                        binding.noRecord.setVisibility(View.GONE);
                        binding.recyclerView.setVisibility(View.VISIBLE);
                        binding.createEditTv.setVisibility(View.VISIBLE);

                        // Appends to the current list, so the fetch relies on creations starting
                        // empty; requestCreations is called only from onCreate.
                        creations.addAll(list);
                        // initViews has already attached the adapter, so in the normal flow the
                        // else branch runs. It redraws rows 0 to size-1.
                        if (binding.recyclerView.getAdapter() == null) {
                            binding.recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyItemRangeChanged(0, creations.size());
                        }


                    } else {
                        String message = res.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    setLoading(true);
                }

            }

        });

    }

    /**
     * Collects the ids of every chosen creation, in list order, and sends them in the same
     * business_data form that CreateResultActivity uses.
     */
    private void deleteSelected() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            setLoading(true);
            return;
        }
        ArrayList cs = new ArrayList();
        for (int i = 0; i < creations.size(); i++) {
            MyCreateBean.DataDTO.CreationListDTO bean = creations.get(i);
            if (bean.isChoice()) {
                cs.add(bean.getId());
            }
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("creation_ids", cs.toArray());
        String js;
        js = new Gson().toJson(param);
        if (RemoteConfig.encryptEnabled) {
            js = AesUtils.encrypt(js);
        }
        PostRequest request = RetrofitHttpManager.post("http://creation.example/creation/creation_delete")
                .params("business_data", js);
        request.execute(new SimpleCallBack() {

            @Override
            public void onError(ApiException e) {
                setLoading(true);
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String s) {
                super.onSuccess(s);
                Logger.d("task", "task list=" + s);
                try {
                    JSONObject res = new JSONObject(s);
                    int code = res.optInt("code");
                    String message = res.optString("message");
                    setLoading(false);
                    if (code == 1) {
                        // Walks backwards so removals do not shift rows not yet visited. Going
                        // forwards with choices at 1 and 2, removing row 1 would move row 2 into
                        // slot 1 and skip it.
                        for (int i = creations.size() - 1; i >= 0; i--) {
                            MyCreateBean.DataDTO.CreationListDTO bean = creations.get(i);
                            if (bean.isChoice()) {
                                creations.remove(i);
                            }
                        }
                        boolean hasItem = creations.size() != 0;
                        // Recounts the choices, which is now 0, and flips editMode. Turning
                        // editing off clears choices and resets the button label.
                        setContentVisible(hasItem);
                        updateDeleteCount();
                        toggleEditMode();
                        adapter.notifyDataSetChanged();
                    } else {
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                    }
                    // Reached on success, and on failure only when the message is non-empty.
                    ToastUtils.show(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    setLoading(true);
                }

            }

        });
    }

    /**
     * Hides the bottom bar only when the list is empty. When items remain, bottomRl is left as it
     * is.
     */
    private void setContentVisible(boolean hasItem) {
        if (!hasItem) {
            binding.bottomRl.setVisibility(View.GONE);
            binding.noRecord.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.createEditTv.setVisibility(View.GONE);
        } else {
            binding.noRecord.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.createEditTv.setVisibility(View.VISIBLE);
        }
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, MyCreateActivity.class);
        context.startActivity(intent);
    }

    /**
     * position indexes creations directly. Outside edit mode, repeat taps on the same view id are
     * dropped.
     */
    private void onItemClick(View view, int position) {
        if (editMode) {
            MyCreateBean.DataDTO.CreationListDTO item = creations.get(position);
            item.setChoice(!item.isChoice());
            adapter.notifyItemChanged(position);
            updateDeleteCount();
        } else {
            if (ClickUtils.isFastDoubleClick(view.getId())) { //防止手抖
                return;
            }

            // Request code 100 is the value onActivityResult checks for.
            CreateResultActivity.open(this, 100, position, creations.get(position));

        }
    }

    private void setLoading(boolean connect) {

    }

    private void initViews() {
        binding.backIv.setOnClickListener(this);

        // Without an item animator, notifyItemChanged redraws a row in place with no change
        // animation.
        binding.recyclerView.setItemAnimator(null); //去除条目动画

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = new CreationListAdapter(context, creations);
        adapter.setOnItemClickListener((view, position) -> onItemClick(view, position));
        binding.recyclerView.setAdapter(adapter);
        binding.emptyCreateTv.setOnClickListener(this);
        binding.createEditTv.setOnClickListener(this);
        binding.bottomAll.setOnClickListener(this);
        binding.bottomDel.setOnClickListener(this);


    }

    /**
     * Counts every chosen item and stores the total in selectedCount. The label gets the count
     * appended when it is non-zero, for example 3 chosen gives "删除(3)".
     */
    private void updateDeleteCount() {
        selectedCount = 0;
        for (MyCreateBean.DataDTO.CreationListDTO item : creations) {
            if (item.isChoice()) {
                selectedCount++;
            }
        }
        String text = selectedCount == 0 ? "删除" : "删除(" + selectedCount + ")";
        binding.bottomDel.setText(text);
    }

    private void clearSelection() {
        for (MyCreateBean.DataDTO.CreationListDTO item : creations) {
            item.setChoice(false);
        }
        // Every row is redrawn so each checkbox matches its cleared flag.
        adapter.notifyItemRangeChanged(0, creations.size());
    }

    private void selectAll() {
        for (MyCreateBean.DataDTO.CreationListDTO item : creations) {
            item.setChoice(true);
        }
        adapter.notifyItemRangeChanged(0, creations.size());
    }

    /**
     * Turning editing off clears all choices and the count, so stale selections do not carry into
     * the next edit session. The adapter is told the new mode either way.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            binding.createEditTv.setText("取消");
            binding.bottomRl.setVisibility(View.VISIBLE);
        } else {
            binding.createEditTv.setText("管理");
            binding.bottomRl.setVisibility(View.GONE);
            clearSelection();
            updateDeleteCount();
        }
        adapter.setMultipleChoice(editMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 100 carries a deleted row's position.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            // The index this screen passed to CreateResultActivity.open, returned unchanged.
            int from = data.getIntExtra("position", -1);
            adapter.notifyItemRemoved(from);
            adapter.notifyItemChanged(creations.size() - 1);
            creations.remove(from);
            setContentVisible(creations.size() != 0);
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // The back icon and the empty-state button both close the screen.
        if (vId == R.id.back_iv||vId== R.id.empty_create_tv) {
            finish();
        } else if (vId == R.id.create_edit_tv) {
            toggleEditMode();
        } else if (vId == R.id.bottom_all) {
            //全选
            selectAll();
            // selectAll does not recount, so this call is needed to update selectedCount and the
            // button label.
            updateDeleteCount();
        } else if (vId == R.id.bottom_del) {
            // Relies on the cached count, so a tap with nothing chosen sends no request.
            if (selectedCount == 0) {
                return;
            }
            deleteSelected();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = ActivityCreateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initViews must run first: it creates the adapter that the fetch callback attaches or
        // notifies.
        initViews();
        requestCreations();
    }

    @Override
    protected String getPageName() {
        return "p_my_create";
    }
}
