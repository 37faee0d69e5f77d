/*
 * Shows a form for one creation template, passed in by the launching intent, and hands the answers
 * to CreateDescActivity. onCreate builds the views, then posts the template key to the server. A
 * successful reply is parsed into CreateDetailBean entries and appended to infoList, which the
 * adapter shares, with default choices filled in from each entry. The bottom button checks lengths
 * and required fields, then turns each entry into a "title：answer" line for CreateDescActivity.
 * The example button fills sample answers into bound rows and opens the description after timed
 * posts, while a keyboard watcher adjusts padding and scroll for the focused field.
 */
package com.dalnora.pack.fragment.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.SpUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.CreateDetailBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.dialog.VipDialogs;
import com.dalnora.pack.fragment.create.detail.ChoiceButtonAdapter;
import com.dalnora.pack.fragment.create.detail.CreateDetailAdapter;
import com.dalnora.pack.fragment.create.vo.CreateDetailBean;
import com.dalnora.pack.fragment.create.vo.CreateListBean;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.KeyboardUtils;
import com.dalnora.pack.utils.ScreenUtils;
import com.dalnora.pack.utils.SoftKeyboardWatcher;
import com.g.is.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CreateDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Main-thread handler for the delayed posts in fillExamples; onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    public CreateDetailBinding binding;
    /**
     * The same list instance is given to CreateDetailAdapter in initViews, so entries appended in
     * fillDetails and choiceTxt values set on entries show up in the adapter once it is notified.
     */
    private List<CreateDetailBean.DataDTO.InfoDTO> infoList = new ArrayList<>();
    /**
     * Template chosen on the previous screen; it supplies the title, prompt id and request key
     * used throughout.
     */
    private CreateListBean.DataDTO.InfoDTO.ListDTO listItem;
    private CreateDetailAdapter adapter;

    private Context context;
    /**
     * Kept as a field because the keyboard listener and focusItem need scrollToPositionWithOffset,
     * which RecyclerView itself lacks.
     */
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "bean" extra is read before super.onCreate, and initViews and requestDetails both
        // dereference listItem without a null check.
        Intent intent = getIntent();
        listItem = (CreateListBean.DataDTO.InfoDTO.ListDTO) intent.getSerializableExtra("bean");
        super.onCreate(savedInstanceState);
        context = this;
        binding = CreateDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // Only bound rows are checked, because findViewHolderForAdapterPosition returns
                // null for rows off screen. The first row whose EditText has focus decides the
                // padding, and the method returns there.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    RecyclerView.ViewHolder viewHolder = binding.detailRecyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        if (viewHolder instanceof CreateDetailAdapter.TextInputHolder) {
                            EditText editText = ((CreateDetailAdapter.TextInputHolder) viewHolder).binding.createEdit;
                            if (editText.hasFocus()) {
                                // The focused field in the last row gets no bottom padding. Any
                                // other row gets x100 of bottom padding.
                                if (i == adapter.getItemCount() - 1) {
                                    binding.detailRecyclerView.setPadding(0, 0, 0, 0);
                                } else {
                                    binding.detailRecyclerView.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.x100));
                                }
                                return;
                            }
                        } else if (viewHolder instanceof CreateDetailAdapter.CustomChoiceHolder) {
                            EditText editText = ((CreateDetailAdapter.CustomChoiceHolder) viewHolder).binding.createEdit;
                            if (editText.hasFocus()) {
                                if (i == adapter.getItemCount() - 1) {
                                    binding.detailRecyclerView.setPadding(0, 0, 0, 0);
                                } else {
                                    binding.detailRecyclerView.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.x100));
                                }
                                int position = i;
                                // Posted so the scroll runs after the padding change has been laid
                                // out.
                                binding.detailRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String btnArray = infoList.get(position).getBtnArray();
                                        ArrayList<String> tips = GsonUtils.getGson().fromJson(btnArray, new TypeToken<ArrayList<String>>() {
                                        }.getType());
                                        // Rounds the button count up to rows of four. For example,
                                        // 6 buttons give 6 % 4 = 2, so count = 6 / 4 + 1 = 2 and
                                        // the offset is minus x20. With 8 buttons, count = 2
                                        // exactly.
                                        int mod = tips.size() % 4;
                                        int count = 0;
                                        if (mod == 0) {
                                            count = tips.size() / 4;
                                        } else {
                                            count = tips.size() / 4 + 1;
                                        }
                                        int w = ScreenUtils.getScreenWidth(context);
                                        // Offsets apply only when the screen width is below 2000
                                        // px. A count of 0 or more than 3 leaves the scroll
                                        // unchanged.
                                        if (w < 2000) {
                                            if (count == 1) {
                                                layoutManager.scrollToPositionWithOffset(position, context.getResources().getDimensionPixelOffset(R.dimen.x10));
                                            } else if (count == 2) {
                                                layoutManager.scrollToPositionWithOffset(position, -context.getResources().getDimensionPixelOffset(R.dimen.x20));
                                            } else if (count == 3) {
                                                layoutManager.scrollToPositionWithOffset(position, -context.getResources().getDimensionPixelOffset(R.dimen.x70));
                                            }
                                        }
                                    }
                                });

                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onKeyboardHidden() {
                // Any padding added in onKeyboardShown is removed when the keyboard hides.
                binding.detailRecyclerView.setPadding(0, 0, 0, 0);
            }
        });
        // initViews must run first. It creates the adapter and the layout manager that fillDetails
        // and the keyboard listener rely on.
        initViews();
        requestDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv: {
                finish();
                break;
            }
            case R.id.bottom_bt: {
                if (listItem == null) {
                    return;
                }
                // Both the bottom and example buttons pass their own view id, so fast-click checks
                // are made per button.
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                // Any answer over 400 characters stops submission at once with a toast naming that
                // field. Otherwise the titles of required entries (getRequired() == 1) with empty
                // answers are collected, each followed by "、".
                for (int i = 0; i < infoList.size(); i++) {
                    CreateDetailBean.DataDTO.InfoDTO infoDTO = infoList.get(i);
                    String text = infoDTO.getChoiceTxt();
                    if (text.length() > 400) {
                        ToastUtils.show(context, infoDTO.getTitle_3() + "输入文本过长 请重新输入", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(text) && infoDTO.getRequired() == 1) {
                        builder.append(infoDTO.getTitle_3()).append("、");
                    }
                }
                if (!TextUtils.isEmpty(builder)) {
                    // Drops the trailing "、". For example, two missing fields A and B give "A、B".
                    builder.delete(builder.length() - 1, builder.length());
                    VipDialogs.showNoticeNoDialog(context, builder.toString(), new VipDialogs.OnChoiceListener() {
                        @Override
                        public void onConfirm() {
                            try {
                                // Only the first required empty entry is handled. Its row is
                                // scrolled into view, and focusing waits 100 ms so the row can be
                                // bound before its holder is looked up.
                                for (int i = 0; i < infoList.size(); i++) {
                                    CreateDetailBean.DataDTO.InfoDTO infoDTO = infoList.get(i);
                                    String text = infoDTO.getChoiceTxt();
                                    if (TextUtils.isEmpty(text) && infoDTO.getRequired() == 1) {
                                        binding.detailRecyclerView.scrollToPosition(i);
                                        int position = i;
                                        binding.detailRecyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                focusPosition(position);
                                            }
                                        }, 100);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        private void focusPosition(int position) {
                            // A null holder means the row was still not bound after the delay, and
                            // nothing is focused. Grid-choice rows have no EditText and are
                            // skipped as well.
                            RecyclerView.ViewHolder viewHolder = binding.detailRecyclerView.findViewHolderForAdapterPosition(position);
                            if (viewHolder != null) {
                                EditText target = null;
                                if (viewHolder instanceof CreateDetailAdapter.TextInputHolder) {
                                    target = ((CreateDetailAdapter.TextInputHolder) viewHolder).binding.createEdit;
                                } else if (viewHolder instanceof CreateDetailAdapter.CustomChoiceHolder) {
                                    target = ((CreateDetailAdapter.CustomChoiceHolder) viewHolder).binding.createEdit;
                                }
                                if (target != null) {
                                    EditText finalTarget = target;
                                    // Posting to the EditText defers focus until its own pending
                                    // layout work has run.
                                    target.post(() -> focusAndShowKeyboard(finalTarget));
                                }
                            }
                        }

                        private void focusAndShowKeyboard(EditText target) {
                            target.requestFocus();
                            KeyboardUtils.showKeyboard(context, target);
                        }
                    });
                    return;
                }
                ArrayList<String> bodyList = new ArrayList<>();
                // Entries with getIf_num() == 1 are inserted at the front, so they end up in
                // reverse order ahead of the rest. For example, A(0), B(1), C(1) yield [C, B, A].
                for (int i = 0; i < infoList.size(); i++) {
                    CreateDetailBean.DataDTO.InfoDTO infoDTO = infoList.get(i);
                    String text = infoDTO.getChoiceTxt();
                    if (infoDTO.getIf_num() == 1) {
                        bodyList.add(0, infoDTO.getTitle_3() + "：" + text);
                    } else {
                        bodyList.add(infoDTO.getTitle_3() + "：" + text);
                    }
                }
                KeyboardUtils.hideSoftInput(context, binding.getRoot());
                PageTracker.trackEvent("u_home_create_num", buildPageParams());
                // Same body as showDescription, except that the flag passed to
                // CreateDescActivity.start is false instead of true.
                CreateDescActivity.start(context, listItem.getTitle_2(), bodyList, listItem.getPrompt_id(), false, listItem.getKey());
                break;
            }
            case R.id.create_example_ll: {
                if (infoList == null || infoList.size() == 0) {
                    return;
                }
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                KeyboardUtils.hideSoftInput(context, binding.getRoot());
                // The first tap on the example button hides the hint hand for good. This stores
                // false under the same page-and-prompt key that initViews reads.
                if (binding.exampleHandIv.getVisibility() == View.VISIBLE) {
                    // The animation is cleared first because setFillAfter in initViews would
                    // otherwise keep its last frame on the view.
                    binding.exampleHandIv.clearAnimation();
                    binding.exampleHandIv.setVisibility(View.GONE);
                    SpUtils.putBoolean(getPageName() + "_" + listItem.getPrompt_id(), false);
                }
                VipDialogs.showNoticeRecordDialog(context, new VipDialogs.OnChoiceListener() {
                    @Override
                    public void onConfirm() {
                        // Sample answers are filled only after the dialog is confirmed. Cancelling
                        // leaves the form as it was.
                        fillExamples();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears the delayed showDescription and hideCoverView posts, so they do not run
        // after binding is nulled.
        handler.removeCallbacksAndMessages(null);
        binding = null;
    }

    private void requestDetails() {
        // With no network the request is skipped entirely, so infoList stays empty.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            setLoading(true);
            return;
        }
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("type", 2);
        // The request carries type 2 and the template key. When RemoteConfig.encryptEnabled is
        // set, the JSON string is passed through AesUtils.encrypt before it is sent as
        // business_data.
        postMap.put("key", listItem.getKey());
        String bean;
        if (RemoteConfig.encryptEnabled) {
            bean = AesUtils.encrypt(new Gson().toJson(postMap));
        } else {
            bean = new Gson().toJson(postMap);
        }
        RetrofitHttpManager.post("http://creation-api.example/behaviors/creation_page")
                .params("business_data", bean)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        setLoading(true);
                    }

                    @Override
                    public void onSuccess(String s) {
                        parseResponse(s);
                    }

                    public void parseResponse(String s) {
                        super.onSuccess(s);
                        Logger.d("task", "task list=" + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // Loading is set to false as soon as the body parses as JSON, before
                            // the code is checked.
                            setLoading(false);
                            // Only code 1 fills the form. Any other code shows the server message,
                            // if it has one, and leaves the list empty.
                            if (object.optInt("code") == 1) {
                                CreateDetailBean createDetailBean = GsonUtils.getGson().fromJson(s, CreateDetailBean.class);
                                fillDetails(createDetailBean);
                            } else {
                                String message = object.optString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtils.show(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
                                }
                            }
                        } catch (Exception e) {
                            // Reached on malformed JSON and also on anything thrown inside
                            // fillDetails, such as a non-numeric Last_2.
                            setLoading(true);
                        }
                    }
                });
    }

    /**
     * Runs 500 ms after fillExamples, so it reads the choiceTxt values that the simulated clicks
     * and setText calls have stored by then.
     */
    private void showDescription() {
        ArrayList<String> bodyList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            CreateDetailBean.DataDTO.InfoDTO infoDTO = infoList.get(i);
            String text = infoDTO.getChoiceTxt();
            if (infoDTO.getIf_num() == 1) {
                bodyList.add(0, infoDTO.getTitle_3() + "：" + text);
            } else {
                bodyList.add(infoDTO.getTitle_3() + "：" + text);
            }
        }
        CreateDescActivity.start(context, listItem.getTitle_2(), bodyList, listItem.getPrompt_id(), true, listItem.getKey());
    }

    /**
     * Runs 1000 ms after fillExamples, which keeps the cover shown for 500 ms after the
     * description screen is started.
     */
    private void hideCoverView() {
        binding.coverView.setVisibility(View.GONE);
    }

    private void initViews() {
        binding.backIv.setOnClickListener(this);
        binding.titleTv.setText(listItem.getTitle_2());
        // Touching the top area hides the keyboard.
        binding.topLl.setOnTouchListener((v, event) -> hideKeyboardOnTouch(v, event));
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.detailRecyclerView.setLayoutManager(layoutManager);
        adapter = new CreateDetailAdapter(context, infoList);
        // View types 1 and 2 keep no recycled holders. A row of those types that scrolls away is
        // dropped instead of being reused for another position.
        binding.detailRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
        binding.detailRecyclerView.getRecycledViewPool().setMaxRecycledViews(2, 0);
        // The adapter calls this when a row wants its EditText focused and the keyboard shown.
        adapter.setSoftShowListener((position, editText) -> focusItem(position, editText));
        binding.detailRecyclerView.setAdapter(adapter);
        // The hand hint defaults to shown and hides only once the example button has stored false
        // under "p_creator_generation_" plus the prompt id.
        if (SpUtils.getBoolean(getPageName() + "_" + listItem.getPrompt_id(), true)) {
            binding.exampleHandIv.setVisibility(View.VISIBLE);
            Animation a = AnimationUtils.loadAnimation(context, R.anim.create_animation);
            a.setFillAfter(true);
            binding.exampleHandIv.startAnimation(a);
        } else {
            binding.exampleHandIv.setVisibility(View.GONE);
        }
        binding.bottomBt.setOnClickListener(this);
        binding.createExampleLl.setOnClickListener(this);
        binding.coverView.setOnClickListener(this);
    }

    private void focusItem(int position, EditText editText) {
        binding.detailRecyclerView.scrollToPosition(position);
        // For the last row, the large negative offset scrolls as far down as the list allows, so
        // the whole row sits above the keyboard. Focusing waits 100 ms for that scroll to settle.
        if (position == infoList.size() - 1) {
            layoutManager.scrollToPositionWithOffset(infoList.size() - 1, -10000);
        }
        binding.detailRecyclerView.postDelayed(() -> focusEditText(editText), 100);
    }

    private void focusEditText(EditText editText) {
        editText.requestFocus();
        KeyboardUtils.showKeyboard(context, editText);
    }

    private void setLoading(boolean hasError) {
    }

    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        KeyboardUtils.hideSoftInput(context, binding.getRoot());
        // Returns false so the touch is not consumed and the view's normal handling still runs.
        return false;
    }

    private void fillDetails(CreateDetailBean createDetailBean) {
        if (createDetailBean == null) {
            return;
        }
        CreateDetailBean.DataDTO dataDTO = createDetailBean.getData();
        if (dataDTO == null) {
            return;
        }
        // Entries are appended, not replaced, so the list grows with every successful response.
        infoList.addAll(dataDTO.getInfo());
        for (int i = 0; i < infoList.size(); i++) {
            CreateDetailBean.DataDTO.InfoDTO createDetailBean1 = infoList.get(i);
            int type = createDetailBean1.getType();
            // Only choice entries (type other than 1) get defaults. Their btnArray is a JSON
            // string array.
            if (type != 1) {
                String btnArray = createDetailBean1.getBtnArray();
                ArrayList<String> tips = GsonUtils.getGson().fromJson(btnArray, new TypeToken<ArrayList<String>>() {
                }.getType());
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < tips.size(); j++) {
                    // Last_2 is a 1-based index into the tips. For example, Last_2 "2" with tips
                    // ["A","B","C"] sets choiceTxt to "B". An index out of range leaves the
                    // builder empty and choiceTxt unchanged.
                    if (j == Integer.parseInt(createDetailBean1.getLast_2()) - 1) {
                        builder.append(tips.get(j)).append("、");
                    }
                }
                if (!TextUtils.isEmpty(builder)) {
                    builder.delete(builder.length() - 1, builder.length());
                    createDetailBean1.setChoiceTxt(builder.toString());
                }
            }
        }
        // Rebinds every row so the adapter shows the new entries and their preselected choices.
        adapter.notifyItemRangeChanged(0, infoList.size());
    }

    private void fillExamples() {
        try {
            for (int i = 0; i < infoList.size(); i++) {
                CreateDetailBean.DataDTO.InfoDTO infoDTO = infoList.get(i);
                RecyclerView.ViewHolder viewHolder = binding.detailRecyclerView.findViewHolderForAdapterPosition(i);
                // Only rows currently bound on screen are filled. Rows off screen keep their
                // current answers.
                if (viewHolder != null) {
                    if (infoDTO.getType() == 1) {
                        CreateDetailAdapter.TextInputHolder holder = (CreateDetailAdapter.TextInputHolder) viewHolder;
                        // Last_3 holds the sample text with literal backslash-n sequences, which
                        // become real line breaks.
                        holder.binding.createEdit.setText(infoList.get(i).getLast_3().replace("\\n", "\n"));
                    } else {
                        // For choice rows, Last_3 is instead a 1-based button position. Clicking
                        // that button's content view selects it through the button adapter's own
                        // listener.
                        RecyclerView buttons = viewHolder instanceof CreateDetailAdapter.GridChoiceHolder ? ((CreateDetailAdapter.GridChoiceHolder) viewHolder).binding.createRecycler : ((CreateDetailAdapter.CustomChoiceHolder) viewHolder).binding.createRecycler;
                        ChoiceButtonAdapter.ButtonViewHolder buttonViewHolder = (ChoiceButtonAdapter.ButtonViewHolder)
                                buttons.findViewHolderForAdapterPosition(Integer.parseInt(infoList.get(i).getLast_3()) - 1);
                        if (buttonViewHolder != null) {
                            buttonViewHolder.binding.contentTv.performClick();
                        }
                    }
                }
            }
            // The cover is shown over the form while the timed posts run.
            binding.coverView.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDescription();
                }
            }, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideCoverView();
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> map = new HashMap<>();
        // Sent with the u_home_create_num event when the form is submitted.
        map.put("prompt_id", listItem.getPrompt_id());
        // Concatenation turns the superVip field into its string form.
        map.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        return map;
    }

    @Override
    protected String getPageName() {
        // Also used as the prefix of the preference key that records whether the example hint is
        // still shown.
        return "p_creator_generation";
    }
}
