/*
 * Shows generated text for a title and a tag list. The text is either streamed from the server
 * over SSE, or, in guide mode, fetched once as an example and typed out one character at a time;
 * the "is_guide" extra picks the path in onCreate and again on restart. In stream mode,
 * SseChatClient callbacks post to a main-looper handler, which queues chunks and drains them every
 * 100 ms through appendNextChunk and continueStream. finishStream empties the queue and, through
 * setLoading(false), shows the character count. onDestroy cancels the EventSource, drops all
 * handler posts and nulls the binding, which is why most steps check binding for null first.
 */
package com.dalnora.pack.fragment.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ToastUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.dalnora.WxLoginActivity;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.CreateDescBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.dialog.VipDialogs;
import com.dalnora.pack.fragment.chat.AIChatBean;
import com.dalnora.pack.fragment.create.vo.CreateDetailBean;
import com.dalnora.pack.fragment.create.vo.CreateExampleBean;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.utils.KeyboardUtils;
import com.dalnora.pack.utils.SoftKeyboardWatcher;
import com.dalnora.pack.utils.SseChatClient;
import com.g.is.NetworkUtils;
import com.google.gson.Gson;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.sse.EventSource;

import org.json.JSONObject;

public class CreateDescActivity extends AppBaseActivity implements View.OnClickListener {

    public CreateDescBinding binding;
    private Context context;
    private EventSource call; // 持有连接，退出时取消

    /**
     * Every UI update and typing delay goes through this handler, so
     * removeCallbacksAndMessages(null) in onDestroy stops them all at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from setLoading(true) until setLoading(false) or onConnectionFailed; while it is true,
     * restart_tv only shows a wait toast.
     */
    private boolean isRunning = false;
    /**
     * Set by onClosed and reset by each new chunk; continueStream ends the stream only when the
     * queue is drained and this flag is true.
     */
    private boolean isFinished = false;

    /**
     * When loading ends, the count is the TextView text length, newlines included: "abc" gives
     * "共3字".
     */
    private void setLoading(boolean isLoading) {
        isRunning = isLoading;
        if (isLoading) {
            binding.progress.setVisibility(View.VISIBLE);
            binding.createNumTv.setText("");
        } else {
            binding.progress.setVisibility(View.GONE);
            binding.createNumTv.setText("共" + binding.createDetailTv.getText().length() + "字");
        }
    }

    private List<CreateDetailBean.DataDTO.InfoDTO> infoList = new ArrayList<>();

    public static void start(Context context, String mTitle, ArrayList<String> tags, String promptId, boolean isGuide, int key) {
        Intent intent = new Intent(context, CreateDescActivity.class);
        intent.putExtra("title", mTitle);
        intent.putExtra("list", tags);
        // The key is spelled "promot_id" and must match the read in onCreate.
        intent.putExtra("promot_id", promptId);
        intent.putExtra("is_guide", isGuide);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    private void startTyping(String result) {
        // Turns the two-character sequence backslash-n into a real newline; fullText is kept so a
        // guide-mode restart can replay it without a new request.
        fullText = result.replace("\\n", "\n");
        charIndex = 0;
        binding.progress.setVisibility(View.GONE);
        typeNextChar();
    }

    private int charIndex = 0;
    private String fullText = "";

    private void typeNextChar() {
        if (binding == null) return;
        // For an empty fullText this yields "", charIndex stays 0, and since 0 < 0 is false,
        // loading ends at once.
        String nextChar = fullText.substring(charIndex, Math.min(charIndex + 1, fullText.length()));
        binding.createDetailTv.append(nextChar);
        binding.scrollView.fullScroll(View.FOCUS_DOWN);

        // Clamped so the index never passes the end; substring then never goes out of range.
        charIndex = Math.min(charIndex + 1, fullText.length());
        if (charIndex < fullText.length()) {
            // One character per 100 ms, so a 50-character text takes about 5 seconds.
            handler.postDelayed(this::typeNextChar, 100);
        } else {
            setLoading(false); // 全部字都生成完，loading动画消失
        }
    }

    private String promptId;
    /**
     * Set when onSuccess has put the full reply in the view; continueStream then stops draining
     * chunks.
     */
    private boolean gotReply = false;

    private void requestStream() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            setErrorState(true);
            return;
        }
        setLoading(true);

        // 请求服务器，获取section的数据，添加到列表中
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        String summary = getIntent().getStringExtra("title");
        SseChatClient.streamDialogueList(list, "", promptId, summary,
                "creation", "","", new SseChatClient.SseChatCallback() {
                    @Override
                    public void onChunk(AIChatBean sectionBean, EventSource call) {
                        // Checked before posting and again inside the post, because the binding
                        // may be cleared in between.
                        if (binding == null) return;
                        CreateDescActivity.this.call = call; // 持有连接用来取消
                        handler.post(() -> {
                            if (binding == null) return;
                            // A new chunk means the stream is still live, so both end markers are
                            // reset.
                            isFinished = false;
                            gotReply = false;
                            chunks.add(sectionBean.getMsg());
                            // isTyping keeps to one drain loop at a time; without it, each chunk
                            // would start another postDelayed chain and chunks would be shown
                            // twice.
                            if (!isTyping) {
                                isTyping = true;
                                appendNextChunk();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        handler.post(() -> {
                            WxLoginActivity.start(context, false);
                            // Runs on the handler, so the queue is cleared in step with the typing loop.
                            finishStream(); // 标记结束
                        });
                    }

                    @Override
                    public void onWarning(AIChatBean content) {
                    }

                    @Override
                    public void onServerMessage(String message) {
                        if (binding == null) return;
                        handler.post(() -> {
                            binding.progress.setVisibility(View.GONE);
                            // A server message ends the stream and shows the VIP dialog instead of
                            // text.
                            VipDialogs.showNeedVipDialog(context, getPageName(), promptId);
                            finishStream();
                        });
                    }

                    @Override
                    public void onSuccess(AIChatBean replyBean) {
                        if (binding == null) return;
                        handler.post(() -> {
                            gotReply = true;
                            // The full reply replaces whatever chunks were already typed.
                            binding.createDetailTv.setText(replyBean.getMsg());
                            binding.progress.setVisibility(View.GONE);
                            finishStream();
                        });

                    }

                    @Override
                    public void onClosed() {
                        // Posted, so the flag changes on the main thread after the chunk posts
                        // already queued.
                        handler.post(() -> isFinished = true);
                    }

                    @Override
                    public void onConnectionFailed() {
                        // Only the running flag is cleared, directly and without a post, so a
                        // restart is accepted again.
                        isRunning = false;
                    }
                });
    }


    private boolean isTyping = false; // 标记是否正在“打字”
    /**
     * Chunks stay in the list and chunkIndex is the read position; both are reset only by
     * finishStream.
     */
    private ArrayList<String> chunks = new ArrayList<>(); // onChunk 一次吐出的数据，分别append
    private int chunkIndex = 0; // 当前展示到的索引

    /**
     * Needs chunkIndex < chunks.size(); onChunk adds a chunk before starting the loop, and
     * continueStream checks the bound before calling again.
     */
    private void appendNextChunk() {
        if (binding == null) return;
        String chunk = chunks.get(chunkIndex);
        chunkIndex++;

        // 追加到 TextView
        binding.createDetailTv.append(chunk);

        binding.scrollView.fullScroll(View.FOCUS_DOWN);

        // 延迟续连下一次
        handler.postDelayed(this::continueStream, 100);
    }

    /**
     * Example: with 3 chunks queued, append and continue alternate three times at 100 ms apart;
     * the loop then idles until a new chunk arrives, or it ends if onClosed has already set
     * isFinished.
     */
    private void continueStream() {
        if (gotReply) {
            isTyping = false;
            return;
        }
        if (chunkIndex >= chunks.size()) { // 全部展示完成
            isTyping = false;
            if (isFinished) { // SSE 结束 + 展示完成 -> 结束
                finishStream();
            }
            return;
        }
        appendNextChunk(); // 续连逻辑
    }

    private void finishStream() {
        if (binding == null) return;
        isRunning = false;
        // Posted, not called, so the loading state and count update after tasks already in the
        // queue.
        handler.post(this::hideLoading);
        // 清空数据
        chunks.clear();
        // A drain loop still scheduled then sees index 0 ≥ size 0 and stops without touching the
        // view.
        chunkIndex = 0;
    }

    private void hideLoading() {
        setLoading(false);
    }

    /**
     * 引导模式：请求示例内容并逐字展示
     */
    private void requestGuideExample() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            setErrorState(true);
            return;
        }
        setLoading(true);

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 3);
        params.put("key", getIntent().getIntExtra("key", 0));

        String businessData;
        // The params JSON is sent as business_data, AES-encrypted when RemoteConfig.encryptEnabled
        // is set and plain otherwise.
        if (RemoteConfig.encryptEnabled) {
            businessData = AesUtils.encrypt(new Gson().toJson(params));
        } else {
            businessData = new Gson().toJson(params);
        }
        RetrofitHttpManager.post("http://api.example/behaviors/creation_page").params("business_data", businessData).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                setErrorState(true);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Logger.d("task", "task list=" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    setErrorState(false);
                    // Only code 1 starts typing; any other code shows the server message as a
                    // toast when it is non-empty.
                    if (jsonObject.optInt("code") == 1) {
                        CreateExampleBean bean = GsonUtils.getGson().fromJson(s, CreateExampleBean.class);
                        // A null anywhere in this chain throws and is caught below as an error.
                        startTyping(bean.getData().getInfo().getResult());
                    } else {
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    setErrorState(true);
                }
            }

        });
    }


    private void setErrorState(boolean show) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same id is sent to the VIP dialog and to the page params.
        promptId = getIntent().getStringExtra("promot_id");
        super.onCreate(savedInstanceState);
        this.context = this;
        binding = CreateDescBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SoftKeyboardWatcher.attach(this, null);
        initView();
        // 开始获取数据及播放动画
        if (getIntent().getBooleanExtra("is_guide", false)) {
            requestGuideExample();
        } else {
            requestStream();
        }
    }

    @Override
    public void onClick(View v) {
        // Both back_iv and edit_tag_tv only close the screen and return to the previous one.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_tag_tv:
                // 返回编辑界面
                finish();
                break;
            case R.id.create_copy:
                // 将生成的内容写入剪贴板
                KeyboardUtils.copyText(binding.createDetailTv.getText().toString().replace("\\n", "\n"));
                ToastUtils.show(context, "复制成功", Toast.LENGTH_SHORT);
                break;
            case R.id.restart_tv:
                // Fast repeated taps on this view are ignored.
                if (ClickUtils.isFastClick(v.getId())) return;
                if (isRunning) {
                    ToastUtils.show(context, "我正在努力创作中，请稍等", Toast.LENGTH_SHORT);
                    return;
                }

                binding.createDetailTv.setText("");
                if (getIntent().getBooleanExtra("is_guide", false)) {
                    // Sets isRunning so a second restart is refused while the replay is still
                    // typing; startTyping hides the spinner right away.
                    setLoading(true);
                    startTyping(fullText);
                } else {
                    requestStream();
                }

                break;
        }
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        binding.backIv.setOnClickListener(this);
        binding.backTv.setText(title);
        binding.createCopy.setOnClickListener(this);
        binding.restartTv.setOnClickListener(this);
        binding.editTagTv.setOnClickListener(this);
        binding.createDateTv.setText(KeyboardUtils.getToday());
        // 输入标签
        ArrayList<String> tags = getIntent().getStringArrayListExtra("list");
        if (tags != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("输入的标签：").append("\n");
            for (String str : tags) {
                // Newlines in a tag become spaces; a tag longer than 20 characters shows its first
                // 20 and "… ", and shorter ones end with "；".
                String label = str.replace("\n", " ");
                if (label.length() > 20) {
                    sb.append(label.substring(0, 20)).append("… ");
                } else {
                    sb.append(label).append("；");
                }
            }
            binding.createDetailTopTv.setText(sb.toString());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // call is null if no chunk ever arrived, so there is nothing to cancel.
        if (call != null) {
            call.cancel();
        }
        // Removes pending typing and drain posts so none of them runs against the nulled binding.
        handler.removeCallbacksAndMessages(null);

        this.binding = null;
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> params = new HashMap<>();
        // promptId may be null if the extra was absent.
        params.put("prompt_id", promptId);
        params.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        return params;
    }

    @Override
    protected String getPageName() {
        return "p_create_desc";
    }
}
