/*
 * Runs a step-by-step exam teaching session as a chat list. It fetches questions one at a time
 * through ExamQuestionApi and takes the user's answer as text, or as voice through the host
 * activity. Feedback and the translate, grammar and polish tools are streamed through
 * SseChatClient. Streamed chunks are queued and replayed into the list every 100 ms on the main
 * thread, and finished entries are stored with ChatDao under chatKey. isAnswering is shared by all
 * these paths and blocks new input until a reply ends. Each request expects addPendingEntry to
 * have appended a placeholder entry first, which the streamed text then fills.
 */
package com.dalnora.pack.fragment.mockexam.teach;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.SpUtils;
import com.melneza.baseutils.StatusBarUtil;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.networkchangeutils.NetWorkReceiver;
import com.melneza.baseutils.networkchangeutils.NetWorkEvent;
import com.melneza.baseutils.permission.PermissionRequest;
import com.dalnora.WxLoginActivity;
import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.databinding.ExamTeachBinding;
import com.dalnora.pack.database.ChatDao;
import com.dalnora.pack.database.SessionDao;
import com.dalnora.pack.dialog.VipDialogs;
import com.dalnora.pack.fragment.chat.AIChatBean;
import com.dalnora.pack.fragment.chat.ChatEntry;
import com.dalnora.pack.fragment.chat.event.RefreshHistoryEvent;
import com.dalnora.pack.fragment.chat.event.StopStreamEvent;
import com.dalnora.pack.fragment.chat.event.StopVoiceEvent;
import com.dalnora.pack.fragment.freechat.chat.ChatAdapter;
import com.dalnora.pack.fragment.freechat.setting.config.ChatSettings;
import com.dalnora.pack.fragment.member.helper.MemberLauncher;
import com.dalnora.pack.fragment.mockexam.api.ExamQuestionApi;
import com.dalnora.pack.fragment.mockexam.setting.config.ExamChatConfig;
import com.dalnora.pack.fragment.mockexam.teach.setting.ExamTeachSettingActivity;
import com.dalnora.pack.fragment.mockexam.teach.vo.TeachQuestionVo;
import com.dalnora.pack.fragment.mockexam.utils.VoiceScoreUtils;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;
import com.dalnora.pack.fragment.robotlist.listener.ChatItemListener;
import com.dalnora.pack.fragment.robotlist.listener.ConditionChecker;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.questionnaire.QuestionnaireFlags;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.KeyboardUtils;
import com.dalnora.pack.utils.NuiTtsManager;
import com.dalnora.pack.utils.ScreenUtils;
import com.dalnora.pack.utils.SseChatClient;
import com.dalnora.pack.utils.TtsSegmentPlayer;
import com.dalnora.pack.utils.VoiceUtil;
import com.g.is.NetworkUtils;
import com.zalnodex.easytalk.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.sse.EventSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the back, setting, send and input-mode buttons, and as an account
 * listener so the list is rebound when login state changes.
 */
public class ExamTeachFragment extends BaseFragment implements View.OnClickListener, UserAccountManager.AccountListener {

    private ExamTeachBinding binding;
    private ChatAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Passed to the ChatAdapter constructor; every edit to this list in the fragment is followed
     * by a notify call so the RecyclerView stays in step with it.
     */
    private ArrayList<ChatEntry> chatEntries = new ArrayList<>();
    /**
     * Stream and TTS callbacks hand their list and view work to the main thread through this
     * handler, and the 100 ms replay loops are scheduled on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Base key, extended with the exam id in onCreateView; it keys the rows written through
     * ChatDao and SessionDao, and a logout event sets it back to the base value.
     */
    private String chatKey = "exam_teach";

    private boolean isAnswering = false;//记录gpt是否响应完毕，响应完成之前禁止下一步操作
    /**
     * Set by onClosed and cleared by every chunk; the replay loops finish a reply only when this
     * is true and their queue is drained, so chunks arriving after a close reopen the reply.
     */
    private boolean streamFinished = false;

    public boolean keyboardShown = false;
    private NetWorkReceiver networkReceiver;
    /**
     * Read from the host activity's intent; its prompt ids, role, aType and voice ids configure
     * every request made here.
     */
    private ExamTypeResponseVo.DataDTO.InfoDTO examInfo;
    private String examRole;
    private String currentPartId; // 当前题目的part值
    private AIChatBean completeBean; // 流式返回中最近收到的一条消息

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ExamTeachBinding.inflate(getLayoutInflater());
        if (getActivity().getIntent() != null) {
            // The extras carry the exam type and the selected part; the part's topic is what
            // requestQuestion sends with every question fetch.
            examInfo = (ExamTypeResponseVo.DataDTO.InfoDTO) getActivity().getIntent().getSerializableExtra("current_exam_type_vo");
            examRole = examInfo.getRole();
            partItem = (PartListResponseVo.ItemVo) getActivity().getIntent().getSerializableExtra("current_part_item_vo");
            if (examInfo != null) {
                // For example, an exam id of 12 gives the key "exam_teach12", keeping each exam
                // type's stored chat apart.
                chatKey += examInfo.getId();
                // The exam type's two voices are stored for the user; reading aloud uses them.
                ExamChatConfig.setVoices(examInfo.getMaleAliyunVoiceId(), examInfo.getFemaleAliyunVoiceId());
                Logger.d("pagetye",chatKey);
            }
        }
        // Must run after examInfo is read, because initViews builds the adapter from examInfo's
        // icon.
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for DAOs, toasts and receivers, and cast to ExamTeachActivity elsewhere, so the
        // fragment must be hosted by that activity.
        this.context = context;
    }

    /**
     * Comma-separated list taken from a chunk with code 1003; appendEntryText replaces each listed
     * word with "***" in the entry being filled.
     */
    private String sensitiveWords = "";
    /**
     * Holds the latest non-empty question_id carried by a main-chat chunk.
     */
    private String currentQuestionId = "";

    private void initViews() {
        // Unregistered in onDestroy; the subscribers below handle logout, network loss, stopping
        // the stream, reloading and stopping voice.
        EventBus.getDefault().register(this);
        // Removed again in onDestroyView.
        UserAccountManager.getInstance().addListener(this);
        VoiceUtil.initEngines(context);

        StatusBarUtil.adjustForStatusBar(context, binding.tvProgress);
        binding.ivBack.setOnClickListener(this);
        binding.inputSound.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so it carries on to the views beneath the
        // blocker.
        binding.viewTouchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // onInputTouch always consumes the event, so the speak button's press and release both
        // reach the activity's recorder.
        binding.btnSpeak.setOnTouchListener((v, event) -> onInputTouch(v, event));
        binding.inputSend.setOnClickListener(this);
        binding.recyclerView.setItemAnimator(null); // 整个列表禁用动画
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The chat list shares chatEntries with the adapter, so entries added here are the ones
        // the adapter shows.
        adapter = new ChatAdapter(context, chatEntries, examInfo.getIcon(), pageName, "", "", "");
        // Lets the adapter ask whether a reply or tool request is still running before it reacts
        // to taps.
        adapter.setBusyChecker(new ConditionChecker() {
            @Override
            public boolean check() {
                return isAnswering;
            }
        });
        // The three tool buttons map to the operation types used by requestAiOperation: grammar
        // check is 0, polish is 1 and translate is 2.
        adapter.setRobotListener(new ChatItemListener() {
            @Override
            public void onTranslateClick(int index, ChatEntry entry) {
                if (entry == null) return;
                Logger.d("debuginfo", "点击了翻译：" + index);
                requestAiOperation(index, entry, 2);
            }

            @Override
            public void onGrammarCheckClick(int index, ChatEntry entry) {
                if (entry == null) return;
                Logger.d("debuginfo", "点击了语法检测：" + index);
                requestAiOperation(index, entry, 0);
            }

            @Override
            public void onPolishClick(int index, ChatEntry entry) {
                if (entry == null) return;
                Logger.d("debuginfo", "点击了润色：" + index);
                requestAiOperation(index, entry, 1);
            }

            @Override
            public void onSendExampleClick(int index, ChatEntry entry) {
                if (entry == null) return;
                // Only takes the tapped example off the list and out of the view; no request is
                // sent from here.
                chatEntries.remove(index);
                adapter.notifyItemRemoved(index);
                Logger.d("debuginfo", "点击了发送示例：" + entry.getContent());
            }

            @Override
            public void onRequestExampleClick(int index, ChatEntry entry) {
                if (entry == null) return;
                if (isAnswering) {
                    ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                    return;
                }
                if (chatEntries != null && chatEntries.size() > 0) {
                    binding.recyclerView.smoothScrollToPosition(chatEntries.size() - 1);
                }
                // The placeholder is added only when online, because the streamed reply is written
                // into the last list entry.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    addPendingEntry(false, false);
                }
                String promptId;
                // Only part "2" uses the second prompt; "1", "3", null or any other value takes
                // examplePromptId1or3. For example, partId "3" fails the first test but passes the
                // "not 2" test, so the first branch runs.
                if (TextUtils.equals(entry.getPartId(), "1") || !TextUtils.equals(entry.getPartId(), "2")) {
                    promptId = examInfo.getExamplePromptId1or3();
                } else {
                    promptId = examInfo.getExamplePromptId2();
                }
                HashMap<String, String> commonParams = getPageParams();
                commonParams.put("category", "exam_teach");
                commonParams.put("promptId", promptId);
                PageTracker.trackEvent("u_gpt_use", commonParams);
                HashMap<String, String> map = new HashMap<>();
                map.put("text", entry.getContent());
                // Goes through sendRequestWithParams with action type "1", so the session id saved
                // for chatKey is sent along with the entry's text.
                sendRequestWithParams(map, "", promptId, examInfo.getRole(), "", examInfo.getaType(), "1", "");
            }


        });
        // Any item tap hides the soft keyboard; the playing flag passed in is ignored.
        adapter.setItemClickListener(this::hideKeyboardOnEntry);
        // handleFlag has an empty body, so the adapter's callback has no effect here.
        adapter.setCallback(ExamTeachFragment::handleFlag);
        binding.recyclerView.setAdapter(adapter);
        binding.ivSetting.setOnClickListener(this);
        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button appears only while the field has text, and the field's
                // background switches to match.
                if (TextUtils.isEmpty(binding.etInput.getText().toString())) {
                    binding.inputSend.setVisibility(View.GONE);
                    binding.etInput.setBackgroundResource(R.drawable.chat_et_bg_no_content);
                } else {
                    binding.inputSend.setVisibility(View.VISIBLE);
                    binding.etInput.setBackgroundResource(R.drawable.chat_et_bg_has_content);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping empty space around the list hides the keyboard.
        binding.getRoot().setOnClickListener(v -> hideKeyboard(v));
        // Switches to the voice-only layout at start unless the chat settings enable text input.
        updateSoundInput();
        binding.btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("ChatFragment.isAnswerIng-513",""+isAnswering);
                // Retry, complete and send share this guard so a second request cannot start while
                // a reply is still streaming.
                if (isAnswering){
                    ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                    return;
                }
                Logger.d("ChatFragment.isAnswerIng-517",""+isAnswering);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    addPendingEntry(false, false);
                }
                // Asks the server to serve the current question again; questionId is the value
                // stored by the last applyQuestion.
                requestQuestion("retry", "" + questionId);
            }
        });
        binding.btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("ChatFragment.isAnswerIng-isAnswerIng-527",""+isAnswering);
                if (isAnswering){
                    ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                    return;
                }
                // On the last question, for example 7 of 7, the button closes the screen;
                // otherwise it asks for the next question after the current id.
                if (questionId == questionCount) {
                    getActivity().finish();
                } else {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        addPendingEntry(false, false);
                    }
                    requestQuestion("next", "" + questionId);
                }
            }
        });
    }

    /**
     * Empty callback handed to the adapter.
     */
    private static void handleFlag(boolean isTeachMode){
    }
    /**
     * 显示教学引导
     */
    private void showTeachGuide() {

        // The guide is shown once per user: the flag key ends with the user id and is set to true
        // when the fourth step is tapped.
        if (SpUtils.getBoolean("show_teach_guide" + UserAccountManager.getInstance().getUserId(), false)) {
            return;
        }

        binding.guideLayout.setVisibility(View.VISIBLE);
        // Giving the image a click listener makes it consume taps, so the chat under the guide
        // cannot be touched while the guide is shown.
        binding.guideImage.setOnClickListener(v -> ignoreView(v));
        binding.guideImage.setImageResource(R.drawable.teach_guide_step_1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.guideStep1.getLayoutParams();
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Places the first step a quarter of the screen above the bottom; on a 2400 px tall screen
        // the margin is 600 px.
        layoutParams.bottomMargin = screenHeight / 4;
        // Each step's tap swaps the guide image and reveals the next step, moving through four
        // steps in order.
        binding.guideStep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.guideImage.setImageResource(R.drawable.teach_guide_step_2);
                binding.guideStep1.setVisibility(View.GONE);
                binding.guideStep2.setVisibility(View.VISIBLE);
            }
        });
        binding.guideStep2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.guideImage.setImageResource(R.drawable.teach_guide_step_3);
                binding.guideStep2.setVisibility(View.GONE);
                binding.guideStep3.setVisibility(View.VISIBLE);
            }
        });
        binding.guideStep3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.guideImage.setImageResource(R.drawable.teach_guide_step_4);
                binding.guideStep3.setVisibility(View.GONE);
                binding.guideStep4.setVisibility(View.VISIBLE);

            }
        });
        // The last step hides the whole guide and stores the per-user flag, which also lets
        // applyQuestion start auto-playing questions.
        binding.guideStep4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.guideImage.setImageResource(R.drawable.teach_guide_step_4);
                binding.guideStep4.setVisibility(View.GONE);
                binding.guideLayout.setVisibility(View.GONE);
                SpUtils.putBoolean("show_teach_guide" + UserAccountManager.getInstance().getUserId(), true);

            }
        });
    }

    private void startCountdownTimer() {
        // A 60,000,000 ms timer with 60,000 ms ticks calls reportTime about once a minute for up
        // to 1000 minutes; onDestroyView cancels it.
        countdownTimer = new CountDownTimer(60000000L, 60000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                ExamQuestionApi.reportTime(UserAccountManager.getInstance().getYid(),
                        examInfo.getaType());
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Empty listener.
     */
    private static void ignoreView(View view) {
    }

    @Override
    protected String getPageName() {
        return "p_exam_teach";
    }

    @Override
    protected HashMap<String, String> getPageParams() {
        // Builds a fresh map on each call, so callers can add keys such as category and promptId
        // without changing other events.
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("is_vip", UserAccountManager.getInstance().superVip + "");
        commonParams.put("is_normal_vip", UserAccountManager.getInstance().vip + "");
        commonParams.put("exam_chat_role", examRole);
        return commonParams;
    }

    public void updateSoundInput() {
        if (binding == null) {
            return;
        }
        // When the setting returns true nothing is changed here, and the layout keeps its current
        // input mode.
        boolean textInputOnly = ChatSettings.isInputEnabled();
        if (!textInputOnly) {
            updateInputMode(View.INVISIBLE, R.drawable.input_sound_bg_long, 0);
        }

    }

    /**
     * Sets the voice-only layout; the "sound" tag makes the next tap on the mode button switch to
     * the text field.
     */
    private void updateInputMode(int layoutInputVisibility, int btnSpeakBgRes, int btnSpeakMarginDp) {
        binding.inputSound.setTag("sound");
        binding.inputSound.setImageResource(R.drawable.chat_bo_text_new);
        binding.layoutInput.setVisibility(layoutInputVisibility);
        binding.btnSpeak.setVisibility(View.VISIBLE);
        binding.btnSpeak.setImageResource(btnSpeakBgRes);
        ((RelativeLayout.LayoutParams)binding.btnSpeak.getLayoutParams()).leftMargin = ScreenUtils.dipToPx(context, btnSpeakMarginDp);
        binding.etInput.setVisibility(View.GONE);
        binding.inputSend.setVisibility(View.GONE);
    }

    private void smoothScrollToLast() {
        // Assumes the list is not empty; scrollToEndIfNotEmpty checks that before posting it.
        binding.recyclerView.smoothScrollToPosition(chatEntries.size() - 1);
    }

    public void scrollToEndIfNotEmpty() {
        if (binding != null && chatEntries != null && chatEntries.size() > 0) {
            // Posted so the scroll runs after the pending layout pass has measured the new items.
            mainHandler.post(this::smoothScrollToLast);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears any session saved under this chatKey before the first request of the visit.
        new SessionDao(context).deleteSession(chatKey);
        // registerNetworkReceiver also calls loadInitialChat, which requests the first question,
        // so it must follow the adapter setup done in onCreateView.
        startCountdownTimer();
        registerNetworkReceiver();
        showTeachGuide();
        // Back presses go through the same exit confirmation as the back icon.
        requireActivity().getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                confirmExit();
            }
        });
    }

    /**
     * Appends the user's answer, adds a placeholder for the reply, and sends the current question
     * together with the answer to the teaching prompt.
     */
    public void sendUserMessage(String content) {
        if (isAnswering){
            ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
            return;
        }
        // Hides both input layouts and shows loading until persistEntry or updateSoundInput
        // restores an input layout.
        binding.layoutInput.setVisibility(View.INVISIBLE);
        binding.layoutExample.setVisibility(View.INVISIBLE);
        binding.layoutLoading.setVisibility(View.VISIBLE);
        // Answers longer than 2500 characters are cut; a 3000-character answer keeps its first
        // 2500.
        if (content.length() > 2500) {
            content = content.substring(0, 2500);
            Logger.d("debuginfo，内容超过2500字符了", "截取2500个字符");
        }
        ChatDao dbManagerEntry = new ChatDao(context);
        //添加用户发送的消息
        ChatEntry entry = new ChatEntry();
        entry.setContent(content);
        entry.setType(1);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, "似乎已断开与互联网的连接", Toast.LENGTH_SHORT);
            // When offline the entry is still shown and stored, marked with showNotice 1, and no
            // placeholder is added for a reply.
            entry.setShowNotice(1);
        }
        entry.setStampTime(System.currentTimeMillis());
        // The row id returned by ChatDao becomes the entry's id, narrowed to int.
        entry.setId((int) dbManagerEntry.insertEntry(entry, chatKey));
        chatEntries.add(entry);
        adapter.notifyItemInserted(chatEntries.size() - 1);
        // Rebinds the entry before the new one; with two entries the result is 0, so index 0 is
        // never rebound here.
        if (chatEntries.size() - 2 > 0) {
            adapter.notifyItemChanged(chatEntries.size() - 2);
        }
        binding.recyclerView.smoothScrollToPosition(chatEntries.size() - 1);
        //添加等待回复数据
        if (NetworkUtils.isNetworkAvailable(context)) {
            addPendingEntry(false, false);
        }

        HashMap<String, String> commonParams = getPageParams();
        commonParams.put("is_default", "false");
        commonParams.put("category", "exam_teach");
        PageTracker.trackEvent("u_gpt_use", commonParams);
        PageTracker.trackEvent("b_home_gpt", null);

        HashMap<String, String> map = new HashMap<>();

        String prev = "";
        // Walks back from the newest entry to the latest AI entry that is not an example, not the
        // placeholder and not flagged sensitive; that text is the question the user just answered.
        for (int i = chatEntries.size() - 1; i >= 0; i--) {
            ChatEntry e = chatEntries.get(i);
            boolean isAI = e.getType() == 0;
            if (isAI && !e.isExample() && !TextUtils.equals("正在思考中……", e.getContent()) && !e.isSensitive()) {
                prev = e.getContent();
                break;
            }
        }

        // The request text joins the question and the answer behind two labels; with no AI entry
        // found, the question part is empty.
        map.put("text", "题目：" + prev + "用户回答：" + content);
        sendChatRequest(map,examInfo.getTeachExamPromptId());
    }

    /**
     * Streams the reply for a user answer into the entry that was last in the list when the call
     * was made.
     */
    private void sendChatRequest(HashMap<String, String> map, String promptId) {
        // Captured before streaming, so all chunks target this entry even if more entries are
        // appended later.
        final int lastIndex = chatEntries.size() - 1;
        HashMap<String, String> commonParams = getPageParams();
        commonParams.put("category", "exam_teach");
        commonParams.put("promptId", promptId);
        PageTracker.trackEvent("u_gpt_use", commonParams);
        SseChatClient.streamDialogue(map, examInfo.getId(), "", examInfo.getaType(), "", promptId, examInfo.getRole(), "", "", new SseChatClient.SseChatCallback() {
            @Override
            public void onError() {
                // Opens the login screen and resets the chat state.
                mainHandler.post(() -> {
                    WxLoginActivity.start(context, false);
                    resetChatState();
                });
            }

            @Override
            public void onWarning(AIChatBean partial) {

            }

            @Override
            public void onConnectionFailed() {
                // Cleared at once, before the posted cleanup runs.
                isAnswering = false;
                mainHandler.post(() -> {
                    if (chatEntries != null && chatEntries.size() > 0) {
                        ChatEntry lastEntry = chatEntries.get(chatEntries.size() - 1);
                        // Only a reply that never started is replaced; an entry that already holds
                        // streamed text keeps it.
                        if (TextUtils.equals("正在思考中……", lastEntry.getContent())) {
                            lastEntry.setContent("Sorry, can you explain more?");
                            adapter.notifyItemChanged(chatEntries.size() - 1);
                        }
                        Logger.d("isAnswerIngisAnswerIng", "1156 行调用了onChatClose start,isAnswerIng= " + isAnswering);
                        resetChatState();
                        Logger.d("isAnswerIngisAnswerIng", "1156 行调用了onChatClose end,isAnswerIng= " + isAnswering);
                    }
                });
            }

            @Override
            public void onClosed() {
                // If the replay loop is idle the reply is finished now; if it is still running,
                // finishIfDone finishes it once the queue drains.
                streamFinished = true;
                mainHandler.post(() -> {
                    if (!isChecking && completeBean != null) {
                        Logger.d("isAnswerIngisAnswerIng", "1138 checkIsCompleted start,isAnswerIng= " + isAnswering);
                        finishIfDone(completeBean, lastIndex);
                        Logger.d("isAnswerIngisAnswerIng", "1138 checkIsCompleted end,isAnswerIng= " + isAnswering);
                        Logger.d("isAnswerIngisAnswerIng", "1138 onClose checkIsCompleted: " + isAnswering);
                    }
                });
            }

            @Override
            public void onSuccess(AIChatBean bean) {
                mainHandler.post(() -> {
                    // Marks the user entry before the reply with showNotice 1 and stores the
                    // change, then writes the whole reply into the last entry.
                    if (chatEntries.size() >= 2) {
                        ChatEntry lastEntry1 = chatEntries.get(chatEntries.size() - 2);
                        lastEntry1.setShowNotice(1);
                        adapter.notifyItemChanged(chatEntries.size() - 2);
                        new ChatDao(context).updateEntry(lastEntry1, chatKey);
                    }
                    // Set before resetChatState, which clears isAnswering only when lastBean has a
                    // non-zero code.
                    lastBean = bean;
                    fillLastEntry(bean);
                    resetChatState();
                    // After 200 ms the input layout is restored and the activity's partial text is
                    // cleared.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateSoundInput();
                            ((ExamTeachActivity) context).setPartialText("");
                        }
                    }, 200L);
                });
            }

            @Override
            public void onChunk(AIChatBean bean, EventSource call) {
                if (binding == null) {
                    return;
                }
                if (!TextUtils.isEmpty(bean.getQuestion_id())) {
                    currentQuestionId = bean.getQuestion_id();
                }
                // Code 10 drops the last pronunciation score half a second later while the message
                // itself is still processed.
                if (bean.getCode() == 10) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VoiceScoreUtils.getInstance().removeUnqualifiedScore();
                        }
                    }, 500L);
                }
                // Code 11 chunks are dropped before they reach the queue, so they never change
                // completeBean or the shown text.
                if (bean.getCode() == 11) {
                    return;
                }
                // The most recent chunk is what onClosed passes to finishIfDone, so its session id
                // and part id are the ones saved.
                completeBean = bean;
                streamCall = call;
                streamFinished = false;
                // 首段有效内容出现之前的空行不显示
                String msg = "";
                // Blank chunks before content are queued as empty strings, which keeps the queue
                // one item per chunk. Once hasContent is true every later message passes, blank
                // ones too; chunks "\n", "Hi", "\n" queue "", "Hi", "\n".
                if (!"\n\n\n".equals(bean.getMsg()) && !"\n\n".equals(bean.getMsg()) && !"\n".equals(bean.getMsg()) && !"".equals(bean.getMsg())
                        || hasContent) {
                    hasContent = true;
                    msg = bean.getMsg();
                }
                pendingContents.add(msg);
                if (bean.getCode() == 1003) {
                    sensitiveWords = bean.getMsg();
                }
                // Only one replay loop runs at a time; isChecking stays true until finishIfDone
                // finds the queue drained, and later chunks just join the queue.
                if (!isChecking) {
                    isChecking = true;
                    mainHandler.post(() -> {
                        appendPendingContent(bean, lastIndex);
                    });
                }
            }

            @Override
            public void onServerMessage(String content) {
                // Server messages take the same path as a non-1003 error.
                onError(content, false);
            }

            public void onError(String content, boolean error1003) {
                // The cleanup runs 500 ms later on the main thread.
                mainHandler.postDelayed(() -> {
                    if (completeBean != null) {
                        // Code 995 on the last chunk stops persistEntry from auto-playing it if
                        // the stream later closes.
                        completeBean.setCode(995);
                    }
                    if (!QuestionnaireFlags.isShown()) {
                        QuestionnaireFlags.setShown(true);
                    }
                    // Opens the member page, then writes the message into the chat.
                    MemberLauncher.openMemberPage(context, pageName, "", 0, 1000);
                    if (chatEntries.size() >= 2) {
                        ChatEntry lastEntry1 = chatEntries.get(chatEntries.size() - 2);
                        lastEntry1.setShowNotice(1);
                        adapter.notifyItemChanged(chatEntries.size() - 2);
                        new ChatDao(context).updateEntry(lastEntry1, chatKey);
                    }
                    // For the 1003 case the last entry is taken off the list and the message is
                    // only shown as a toast; otherwise the message becomes the final text of the
                    // last entry and is stored.
                    if (error1003 && chatEntries.size() > 1) {
                        if (chatEntries.size() > 0) {
                            adapter.notifyItemRemoved(chatEntries.size() - 1);
                            chatEntries.remove(chatEntries.size() - 1);
                        }
                        ToastUtils.show(context, content, 0);
                    } else {
                        appendEntryText(content, chatEntries.size() - 1, true, false);
                    }
                    if (lastBean == null) {
                        lastBean = new AIChatBean();
                    }
                    // The non-zero code makes resetChatState clear isAnswering.
                    lastBean.setCode(995);
                    resetChatState();
                }, 500L);
            }
        });
    }

    /**
     * The latest stream's EventSource; a StopStreamEvent cancels it.
     */
    private EventSource streamCall;
    /**
     * Read by resetChatState to decide whether the answering state ends.
     */
    private AIChatBean lastBean;

    /**
     * The parameters are passed to SseChatClient.streamDialogue in a different order from
     * sendChatRequest. The session id comes from SessionDao for the current chatKey.
     */
    private void sendRequestWithParams(HashMap<String, String> map, String challengeId, String promptId, String role, String itemId, String aType, String actionType, String effectId) {
        // The entry last in the list at call time; chunks from this stream are written into it.
        final int lastIndex = chatEntries.size() - 1;

        // The session id saved for chatKey goes with this request, unlike sendChatRequest, which
        // sends an empty one.
        SseChatClient.streamDialogue(map, itemId, (new SessionDao(this.context)).getSessionId(this.chatKey),
                aType, challengeId, promptId, role, actionType, effectId, new SseChatClient.SseChatCallback() {

                    public void onServerMessage(String content) {
                        onError(content, false);
                    }

                    public void onError(String content, boolean error1003) {
                        ExamTeachFragment.this.mainHandler.post(() -> {
                            if (!QuestionnaireFlags.isShown()) {
                                QuestionnaireFlags.setShown(true);
                            }
                            MemberLauncher.openMemberPage(ExamTeachFragment.this.context,
                                    ExamTeachFragment.this.pageName, "", 0, 1000);
                            if (ExamTeachFragment.this.chatEntries.size() >= 2) {
                                ChatEntry lastEntry1 = ExamTeachFragment.this.chatEntries.get(ExamTeachFragment.this.chatEntries.size() - 2);
                                lastEntry1.setShowNotice(1);
                                ExamTeachFragment.this.adapter.notifyItemChanged(ExamTeachFragment.this.chatEntries.size() - 2);
                                new ChatDao(ExamTeachFragment.this.context).updateEntry(lastEntry1, ExamTeachFragment.this.chatKey);
                            }

                            if (error1003 && ExamTeachFragment.this.chatEntries.size() > 1) {
                                // A new local taken at the moment of the error, distinct from the
                                // captured lastIndex.
                                int lastIndex = ExamTeachFragment.this.chatEntries.size() - 1;
                                if (ExamTeachFragment.this.chatEntries.size() > 0) {
                                    ExamTeachFragment.this.adapter.notifyItemRemoved(lastIndex);
                                    ExamTeachFragment.this.chatEntries.remove(lastIndex);
                                }
                                ToastUtils.show(ExamTeachFragment.this.context, content, 0);

                            } else {
                                ExamTeachFragment.this.appendEntryText(content,
                                        ExamTeachFragment.this.chatEntries.size() - 1,
                                        true,
                                        false);
                            }
                            if (ExamTeachFragment.this.lastBean == null) {
                                ExamTeachFragment.this.lastBean = new AIChatBean();
                            }
                            ExamTeachFragment.this.lastBean.setCode(995);
                            ExamTeachFragment.this.resetChatState();
                        });
                    }

                    // 跳转登录并清理
                    public void onError() {
                        ExamTeachFragment.this.mainHandler.post(() -> {
                            WxLoginActivity.start(ExamTeachFragment.this.context, false);
                            ExamTeachFragment.this.resetChatState();
                        });
                    }

                    public void onClosed() {
                        ExamTeachFragment.this.streamFinished = true;
                        ExamTeachFragment.this.mainHandler.post(() -> {
                            if (!ExamTeachFragment.this.isChecking && ExamTeachFragment.this.completeBean != null) {
                                ExamTeachFragment.this.finishIfDone(ExamTeachFragment.this.completeBean, lastIndex);
                            }
                        });
                    }


                    // Only the flag is cleared here; the placeholder text and the replay queue
                    // stay as they were.
                    public void onConnectionFailed() {
                        ExamTeachFragment.this.isAnswering = false;
                    }

                    public void onSuccess(AIChatBean bean) {
                        ExamTeachFragment.this.mainHandler.post(() -> {
                            if (ExamTeachFragment.this.chatEntries.size() >= 2) {
                                ChatEntry lastEntry1 = ExamTeachFragment.this.chatEntries.get(ExamTeachFragment.this.chatEntries.size() - 2);
                                lastEntry1.setShowNotice(1);
                                ExamTeachFragment.this.adapter.notifyItemChanged(ExamTeachFragment.this.chatEntries.size() - 2);
                                new ChatDao(ExamTeachFragment.this.context).updateEntry(lastEntry1, ExamTeachFragment.this.chatKey);
                            }
                            // lastBean is not updated on this path, so resetChatState clears
                            // isAnswering only if the previous lastBean had a non-zero code.
                            fillLastEntry(bean);
                            resetChatState();
                        });
                    }

                    public void onWarning(AIChatBean bean) {
                        // no-op
                    }

                    @Override
                    public void onChunk(AIChatBean bean, EventSource call) {
                        if (binding == null) {
                            return;
                        }
                        // Unlike sendChatRequest, every message is queued as it comes, with no
                        // blank-line filtering and no special handling of codes 10 and 11.
                        completeBean = bean;
                        streamCall = call;
                        streamFinished = false;

                        pendingContents.add(bean.getMsg());
                        if (bean.getCode() == 1003) {
                            sensitiveWords = bean.getMsg();
                        }
                        if (!isChecking) {
                            isChecking = true;
                            mainHandler.post(() -> {
                                appendPendingContent(bean, lastIndex);
                            });
                        }
                    }
                });
    }


    /**
     * True while the tool-result replay loop in updateResult is scheduled.
     */
    private boolean isFlushing = false;
    /**
     * Main-chat chunks waiting to be shown, read in order from pendingIndex; resetChatState
     * empties it.
     */
    private ArrayList<String> pendingContents = new ArrayList<>();
    private int pendingIndex = 0;
    /**
     * True while appendPendingContent is scheduled; it keeps a second loop from starting.
     */
    private boolean isChecking = false;

    /**
     * Shows one queued piece every 100 ms until finishIfDone reports the queue drained. For
     * example, three queued chunks are shown over about 300 ms.
     */
    private void appendPendingContent(AIChatBean bean, int lastIndex) {
        if (binding == null) {
            return;
        }
        // A loop is started only after a chunk is queued, so pendingIndex points at an existing
        // item on each call.
        String msg = pendingContents.get(pendingIndex);
        pendingIndex++;
        // Passing false for isFromAi means a piece is not stored; the entry is saved once, in
        // persistEntry.
        appendEntryText(msg, lastIndex, false, bean.isExample());
        mainHandler.postDelayed(() -> {
            if (finishIfDone(bean, lastIndex)) {
                return;
            }
            appendPendingContent(bean, lastIndex);
        }, 100);
    }

    /**
     * Returns true when the queue is drained, which ends the loop. The reply is finished only if
     * the stream has also closed; otherwise onClosed finishes it later, or a new chunk starts a
     * fresh loop.
     */
    private boolean finishIfDone(AIChatBean bean, int lastIndex) {
        if (pendingIndex >= pendingContents.size()) {
            isChecking = false;
            if (streamFinished) {
                persistEntry(bean, lastIndex);
                Logger.d("isAnswerIngisAnswerIng", "994 行调用了onChatClose start,isAnswerIng= " + isAnswering);
                lastBean = bean;
                resetChatState();
                Logger.d("isAnswerIngisAnswerIng", "994 行调用了onChatClose end,isAnswerIng= " + isAnswering);
            }
            return true;
        }
        return false;
    }

    // operationType：0 语法检测，1 润色，2 翻译
    private void requestAiOperation(int index, ChatEntry entry, int operationType) {
        // Tool requests set the busy flag without adding a placeholder; the result streams into a
        // field of the chosen entry.
        isAnswering = true;
        Logger.d("ChatFragment.isAnswerIng-1415",""+isAnswering);
        Logger.d("isAnswerIngisAnswerIng", "getAiReturnByOperionButton开始 设置isAnswerIng: " + isAnswering);
        HashMap<String, String> map = new HashMap<>();
        map.put("text", entry.getContent());
        String promptId = "";
        // Each operation type picks its own prompt id; any other value leaves the id empty.
        if (operationType == 0) {
            promptId = examInfo.getSyntaxCheckPromptId();
        } else if (operationType == 1) {
            promptId = examInfo.getPolishPromptId();
        } else if (operationType == 2) {
            promptId = examInfo.getToChinesePromptId();
        }
        HashMap<String, String> commonParams = getPageParams();
        commonParams.put("category", "exam_teach");
        commonParams.put("promptId", promptId);
        PageTracker.trackEvent("u_gpt_use", commonParams);
        SseChatClient.streamDialogue(map, examInfo.getId(), "", examInfo.getaType(), "", promptId, examInfo.getRole(), "", "", new SseChatClient.SseChatCallback() {
            @Override
            public void onChunk(AIChatBean bean, EventSource call) {
                if (binding == null) {
                    return;
                }
                Logger.debug("operationResultList=" + bean.getMsg());
                streamFinished = false;
                isAnswering = true;
                streamCall = call;
                // Tool chunks queue here and are shown by updateResult one every 100 ms.
                resultTexts.add(bean.getMsg());
                if (!isFlushing) {
                    isFlushing = true;
                    mainHandler.post(() -> {
                        updateResult(index, operationType);
                    });
                }
            }

            @Override
            public void onClosed() {
                // Only marks the stream closed; updateResult clears the busy flag once its queue
                // is drained.
                streamFinished = true;
            }

            @Override
            public void onConnectionFailed() {
                isAnswering = false;
                Logger.d("ChatFragment.isAnswerIng-1505",""+isAnswering);
            }

            @Override
            public void onError() {
                mainHandler.post(() -> {
                    WxLoginActivity.start(context, false);
                    isAnswering = false;
                    Logger.d("ChatFragment.isAnswerIng-1513",""+isAnswering);
                    resultTexts.clear();
                    operationIndex = 0;
                });
            }

            @Override
            public void onSuccess(AIChatBean bean) {
                // The full result replaces whatever was streamed into the field and ends the busy
                // state.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (operationType == 0) {
                            entry.setGrammarCheckResult(bean.getMsg());
                            adapter.notifyItemChanged(index);
                        } else if (operationType == 1) {
                            entry.setPolishResult(bean.getMsg());
                            adapter.notifyItemChanged(index);
                        } else if (operationType == 2) {
                            entry.setTranslateResult(bean.getMsg());
                            adapter.notifyItemChanged(index);
                        }
                        isAnswering = false;
                        Logger.d("ChatFragment.isAnswerIng-1465",""+isAnswering);
                        resultTexts.clear();
                        operationIndex = 0;
                    }
                });
            }

            @Override
            public void onServerMessage(String msg) {
                // A server message opens the member page and is shown in the tool's result field
                // in place of a result.
                mainHandler.post(() -> {
                    if (!QuestionnaireFlags.isShown()) {
                        QuestionnaireFlags.setShown(true);
                    }
                    MemberLauncher.openMemberPage(context,
                            pageName, "", 0, 1000);
                    if (operationType == 0) {
                        entry.setGrammarCheckResult(msg);
                        adapter.notifyItemChanged(index);
                    } else if (operationType == 1) {
                        entry.setPolishResult(msg);
                        adapter.notifyItemChanged(index);
                    } else if (operationType == 2) {
                        entry.setTranslateResult(msg);
                        adapter.notifyItemChanged(index);
                    }
                    isAnswering = false;
                    Logger.d("ChatFragment.isAnswerIng-1487",""+isAnswering);
                    resultTexts.clear();
                    operationIndex = 0;
                });
            }

            @Override
            public void onWarning(AIChatBean partial) {

            }
        });

    }

    private ArrayList<String> resultTexts = new ArrayList<>();
    /**
     * Index of the next tool chunk to show; reset with resultTexts.
     */
    private int operationIndex = 0;

    /**
     * Appends the next tool chunk to the tapped entry's field and reschedules itself every 100 ms
     * until the queue is drained.
     */
    private void updateResult(int index, int operationType) {
        if (binding == null) {
            return;
        }
        Logger.debug("operationResultList=appendOperationResult");
        String msg = resultTexts.get(operationIndex);
        operationIndex++;
        ChatEntry entry = chatEntries.get(index);
        // A grammar result empties the polish field and a polish result empties the grammar field;
        // translation leaves both untouched.
        if (operationType == 0) {
            entry.setPolishResult("");
            String s = entry.getGrammarCheckResult();
            // The placeholder is replaced by the first chunk; later chunks are appended.
            if ("正在思考中……".equals(s)) {
                entry.setGrammarCheckResult(msg);
            } else {
                entry.setGrammarCheckResult(entry.getGrammarCheckResult() + msg);
            }
        } else if (operationType == 1) {
            entry.setGrammarCheckResult("");
            String polishResult = entry.getPolishResult();
            if ("正在思考中……".equals(polishResult)) {
                entry.setPolishResult(msg);
            } else {
                entry.setPolishResult(entry.getPolishResult() + msg);
            }
        } else if (operationType == 2) {
            String translateResult = entry.getTranslateResult();
            if ("正在思考中……".equals(translateResult)) {
                entry.setTranslateResult(msg);
            } else {
                entry.setTranslateResult(entry.getTranslateResult() + msg);
            }
        }

        adapter.notifyItemChanged(index);

        // Only when the entry is last in the list, the large negative offset scrolls as far as the
        // list allows, so the end of a tall item stays in view.
        if (index == chatEntries.size() - 1) {
            layoutManager.scrollToPositionWithOffset(index, -10000);
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the queue is drained the loop stops; the busy state ends only if the stream
                // has closed, otherwise a later chunk restarts the loop.
                if (operationIndex >= resultTexts.size()) {
                    isFlushing = false;
                    if (streamFinished) {
                        isAnswering = false;
                        Logger.d("isAnswerIngisAnswerIng", "getAiReturnByOperionButton结束 设置isAnswerIng: " + isAnswering);
                        Logger.d("ChatFragment.isAnswerIng-isAnswerIng-1393",""+isAnswering);
                        resultTexts.clear();
                        operationIndex = 0;
                    }
                    return;
                }
                updateResult(index, operationType);
            }
        }, 100);

    }

    /**
     * Always returns true, so the button consumes every touch whether or not recording starts.
     */
    private boolean onInputTouch(View v, MotionEvent event) {
        if (isAnswering){
            ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
            return true;
        }
        // When a voice permission has been denied the touch only starts the permission request and
        // no recording begins.
        if (VoiceUtil.hasDeniedPermission(context)) {
            VoiceUtil.static2dynamicPermissions(ExamTeachFragment.this);
            return true;
        }
        if (chatEntries != null && chatEntries.size() > 0) {
            ChatEntry lastEntry = chatEntries.get(chatEntries.size() - 1);
            boolean isExample = lastEntry.isExample();
            // When the last entry is an example, its text is passed to the activity before the
            // touch is handed on for recording.
            if (isExample) {
                ((ExamTeachActivity) context).setPartialText(lastEntry.getContent());
            }
        }
        ((ExamTeachActivity) context).handleRecordTouch(event, 1);
        return true;
    }

    /**
     * Listens for the Wi-Fi and connectivity broadcasts, then loads the session, so each call also
     * requests a new first question.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetWorkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, filter);
        loadInitialChat();
    }

    private void loadInitialChat() {
        // Rebinds all entries and turns on the tool buttons before the first question arrives.
        adapter.notifyItemRangeChanged(0, chatEntries.size());
        adapter.setShowTools(true);

        binding.recyclerView.scrollToPosition(chatEntries.size() - 1);
        // Posted so the bottom scroll runs after the list has laid out the rebound items.
        binding.recyclerView.post(this::scrollToBottom);

        if (NetworkUtils.isNetworkAvailable(context)) {
            // applyQuestion writes the fetched question into this placeholder.
            addPendingEntry(false, false);
        }
        startTime = String.valueOf(System.currentTimeMillis());
        // "start" with an empty id fetches the first question of the part.
        requestQuestion("start", "");
    }

    private void scrollToBottom() {
        layoutManager.scrollToPositionWithOffset(chatEntries.size() - 1, -10000);
    }

    /**
     * Starts a reply: sets the busy flag, appends the placeholder entry that streamed text will
     * fill, and stops editing on every entry until the reply ends.
     */
    private void addPendingEntry(boolean isVague, boolean isExample) {
        isAnswering = true;
        Logger.d("isAnswerIngisAnswerIng", "用户发送容，开始请求gpt对话 设置isAnswerIng: " + isAnswering);
        ChatEntry responseEntry = new ChatEntry();
        responseEntry.setContent("正在思考中……");
        responseEntry.setType(0);
        responseEntry.setExample(isExample);
        responseEntry.setCanEdit(false);
        responseEntry.setShowSound(true);
        responseEntry.setIsGptActive(isVague ? 1 : 0);
        chatEntries.add(responseEntry);
        adapter.notifyItemInserted(chatEntries.size() - 1);
        // Rebinds the entry before the placeholder; index 0 is skipped as in sendUserMessage.
        if (chatEntries.size() - 2 > 0) {
            adapter.notifyItemChanged(chatEntries.size() - 2);
        }
        binding.recyclerView.smoothScrollToPosition(chatEntries.size() - 1);
        //关闭所有条目的编辑状态和可编辑
        for (int i = 0; i < chatEntries.size(); i++) {
            ChatEntry entry = chatEntries.get(i);
            // Entries left in edit mode leave it and are rebound; all entries lose editability
            // until persistEntry or resetChatState restores it.
            if (entry.isEdit()) {
                entry.setEdit(false);
                adapter.notifyItemChanged(i);
            }
            entry.setCanEdit(false);
        }
    }


    /**
     * The playing flag is ignored; any item tap just hides the keyboard.
     */
    private void hideKeyboardOnEntry(boolean playing) {
        KeyboardUtils.hideKeyboard(context, binding.getRoot());
    }

    /**
     * Finalizes a streamed answer. lastIndex beyond the list is ignored. The session row named in
     * the bean is saved for this chat. Non-example answers are saved and made editable, and every entry
     * regains editability.
     */
    private void persistEntry(AIChatBean bean, int lastIndex) {
        // A lastIndex past the end, for example after the list was cleared, leaves everything as
        // it is.
        if (lastIndex > chatEntries.size() - 1) {
            return;
        }
        // An empty session id leaves the saved session unchanged.
        if (!TextUtils.isEmpty(bean.getSession_id())) {
            SessionDao dbManagerSession = new SessionDao(context);
            dbManagerSession.saveSession(bean.getSession_id(), chatKey);
        }
        ChatDao dbManagerEntry = new ChatDao(context);
        ChatEntry entry = chatEntries.get(lastIndex);
        entry.setFromTeach(true);
        entry.setPartId(bean.getPart_id());
        // Example answers stay on screen but are not stored or made editable.
        if (!bean.isExample()) {
            entry.setId((int) dbManagerEntry.insertEntry(entry, chatKey));
            entry.setCanEdit(true);
            entry.setShowSound(false);
        }
        adapter.notifyItemChanged(lastIndex);
        // Ends the busy state begun by addPendingEntry.
        isAnswering = false;
        Logger.d("isAnswerIngisAnswerIng", "aIReturnCompleted 设置isAnswerIng: " + isAnswering);
        //这里是收到AI返回结束后，将所有条目可编辑
        for (int i = 0; i < chatEntries.size(); i++) {
            ChatEntry oldEntries = chatEntries.get(i);
            oldEntries.setCanEdit(true);
        }
        // Auto-play happens only when the setting is on, the reply is not an example and its code
        // is not 995; the playing state is shown on lastIndex.
        if (ExamChatConfig.isAutoPlayVoice() && !bean.isExample() && bean.getCode() != 995) {
            HashMap<String, String> commonParams = getPageParams();
            commonParams.put("category", "exam_teach");
            commonParams.put("front_name", ExamChatConfig.getVoiceName());
            PageTracker.trackEvent("u_microsoft_tts", commonParams);
            TtsSegmentPlayer.speakText(entry.getContent(), new TtsSegmentPlayer.SpeakTextListener() {
                private void startPlaying(ChatEntry playingEntry, int position) {
                    playingEntry.setPlaying(true);
                    adapter.setPlayingPosition(position);
                    adapter.notifyItemChanged(position);
                }

                private void stopPlaying(ChatEntry playingEntry, int position) {
                    playingEntry.setPlaying(false);
                    adapter.notifyItemChanged(position);
                }

                @Override
                public void onStarted() {
                    mainHandler.post(() -> startPlaying(entry, lastIndex));
                }

                @Override
                public void onFinished() {
                    mainHandler.post(() -> stopPlaying(entry, lastIndex));
                }
            });
        }
        // Part id "0" does not replace the current part.
        if (!TextUtils.isEmpty(bean.getPart_id()) && !TextUtils.equals(bean.getPart_id(), "0")) {  // 更新当前part值
            currentPartId = bean.getPart_id();
        }
        // An example reply shows the example layout and hands its text to the activity; any other
        // reply restores the normal input layout.
        if (bean.isExample()) {
            binding.layoutInput.setVisibility(View.INVISIBLE);
            binding.layoutExample.setVisibility(View.VISIBLE);
            binding.layoutLoading.setVisibility(View.INVISIBLE);
            binding.btnSpeak.setImageResource(R.drawable.input_speak_with_bg);
            ((ExamTeachActivity) context).setPartialText(entry.getContent());
        } else {
            updateSoundInput();
        }
    }

    /**
     * Puts a complete reply into the last entry and stores it. The sensitive flag keeps it out of
     * the question search in sendUserMessage.
     */
    private void fillLastEntry(AIChatBean bean) {
        int lastIndex = this.chatEntries.size() - 1;
        this.chatEntries.get(lastIndex).setContent(bean.getMsg());
        this.chatEntries.get(lastIndex).setSensitive(true);
        this.chatEntries.get(lastIndex).setShowSound(false);
        adapter.notifyItemChanged(lastIndex);
        // Unlike the other insert calls, the returned id is not assigned to the entry.
        new ChatDao(this.context).insertEntry(this.chatEntries.get(lastIndex), chatKey);
    }

    /**
     * Clears the busy flag only when lastBean exists with a non-zero code, then restores editing
     * and empties the main replay queue. A lastBean with code 0 leaves isAnswering unchanged.
     */
    private void resetChatState() {
        if (lastBean != null && lastBean.getCode() != 0) {
            isAnswering = false;
        }
        Logger.d("isAnswerIngisAnswerIng", "onChatClose 设置isAnswerIng: " + isAnswering);
        for (int i = 0; i < chatEntries.size(); i++) {
            ChatEntry entry = chatEntries.get(i);
            entry.setCanEdit(true);
        }
        pendingContents.clear();
        pendingIndex = 0;
        // Lets the next reply start hiding blank lines again.
        hasContent = false;
    }

    /**
     * Set once a chunk with visible text arrives in sendChatRequest; later chunks are then queued
     * as they are.
     */
    private boolean hasContent = false;

    /**
     * Writes text into the entry at lastIndex. A final AI text also stores the entry, makes it
     * editable and ends the busy state.
     */
    private void appendEntryText(String msg, int lastIndex, boolean isFromAi, boolean isExample) {
        if (lastIndex > chatEntries.size() - 1) {
            return;
        }
        ChatEntry entry = chatEntries.get(lastIndex);
        entry.setExample(isExample);
        // When the vague-text setting is on, each filled entry is marked vague.
        if (ChatSettings.isAutoVagueText()) {
            entry.setVague(true);
        }
        // The placeholder is replaced, other content is extended: the placeholder plus "Hi" gives
        // "Hi", then "Hi" plus " there" gives "Hi there".
        entry.setContent("正在思考中……".equals(entry.getContent()) ? msg : entry.getContent() + msg);
        // If masking throws, the exception is dropped and the entry keeps the text set just above.
        try {
            String message = entry.getContent();

            // Masking runs over the whole content on every call: with the list "foo,bar", "foo and
            // bar" becomes "*** and ***".
            if (!TextUtils.isEmpty(sensitiveWords) && !TextUtils.isEmpty(message)) {
                String[] sensitiveWord = sensitiveWords.split(",");
                for (int i = 0; i < sensitiveWord.length; i++) {
                    message = message.replace(sensitiveWord[i], "***");
                }
            }
            entry.setContent(message);
        } catch (Exception e) {
        }

        adapter.notifyItemChanged(lastIndex);
        // Scrolls as far as the list allows so the end of the growing entry stays visible.
        layoutManager.scrollToPositionWithOffset(lastIndex, -10000);
        // Example text and streamed pieces are not stored here; final AI text such as a question
        // or an error message is.
        if (isFromAi && !isExample) {
            ChatDao dbManagerEntry = new ChatDao(context);
            entry.setId((int) dbManagerEntry.insertEntry(entry, chatKey));
            entry.setCanEdit(true);
            entry.setShowSound(false);
            adapter.notifyItemChanged(lastIndex);
            isAnswering = false;
            for (int i = 0; i < chatEntries.size(); i++) {
                ChatEntry oldEntries = chatEntries.get(i);
                oldEntries.setCanEdit(true);
            }
        }
    }

    private String startTime;

    /**
     * Stops any speech and playing state first, so audio from the old question does not overlap
     * the new one.
     */
    private void requestQuestion(String action, String currentId) {
        // 停止当前播放的 TTS
        NuiTtsManager.getInstance().stop();
        // 重置 Adapter 中的播放状态
        adapter.stopPlaying();
        ExamQuestionApi.fetchQuestion(partItem.getTopic(), action, currentId, this::applyQuestion);
    }

    /**
     * Position of the current question and the part's question count, set by applyQuestion; the
     * retry and complete buttons compare them.
     */
    private int questionId;
    private int questionCount;

    /**
     * Results after the view is destroyed, or a null result, are ignored.
     */
    private void applyQuestion(TeachQuestionVo vo) {
        if (vo == null || binding == null) return;
        // For question 2 of 3 the ratio is 0.666…, formatted as "0.7" and animated to 70.
        // Locale.US keeps a dot as the decimal mark so parseDouble can read the text back.
        double progress = (double) vo.getQuestionId() / (double) vo.getQuestionsCn();
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        String formatted = df.format(progress);
        questionId = vo.getQuestionId();
        questionCount = vo.getQuestionsCn();
        animateProgress(binding.progressBar, (int) (Double.parseDouble(formatted) * 100));
        // Shown as current/total, for example "2/3".
        binding.tvProgress.setText(String.format("%d/%d", vo.getQuestionId(), vo.getQuestionsCn()));

        // Only the image changes here; the complete button's handler finishes the activity when
        // questionId equals questionCount.
        if (questionId == questionCount) {
            binding.btnComplete.setImageResource(R.drawable.complete_question);
        }
        // A new question shows the example layout and hides the loading view.
        binding.layoutInput.setVisibility(View.INVISIBLE);
        binding.layoutExample.setVisibility(View.VISIBLE);
        binding.layoutLoading.setVisibility(View.INVISIBLE);
        // The question fills the placeholder as final AI text, so it is stored and the busy state
        // ends.
        appendEntryText(vo.getQuestion(), chatEntries.size() - 1, true, false);
        ChatEntry entry = chatEntries.get(chatEntries.size() - 1);
        if (ExamChatConfig.isAutoPlayVoice()) {
            // Questions are read aloud only after the user has finished the guide.
            if (SpUtils.getBoolean("show_teach_guide" + UserAccountManager.getInstance().getUserId(), false)) {
                HashMap<String, String> commonParams = getPageParams();
                commonParams.put("category", "exam_teach");
                commonParams.put("front_name", ExamChatConfig.getVoiceName());
                PageTracker.trackEvent("u_microsoft_tts", commonParams);
                TtsSegmentPlayer.speakText(entry.getContent(), new TtsSegmentPlayer.SpeakTextListener() {
                    @Override
                    public void onStarted() {
                        mainHandler.post(() -> startPlaying(entry));
                    }

                    @Override
                    public void onFinished() {
                        mainHandler.post(() -> stopPlaying(entry));
                    }
                });
            }

        }
        // With global translate on, the question gets a placeholder translation and a translate
        // request is started right away, setting the busy flag again.
        if (ExamChatConfig.isGlobalTranslate()){
            entry.setShowTranslate(true);
            entry.setTranslateResult("正在思考中……");
            adapter.notifyItemChanged(chatEntries.size() - 1);
            requestAiOperation(chatEntries.size() - 1, entry, 2);
        }
    }

    /**
     * Marks the last list position as playing, not the entry's own position, so it holds only
     * while the question stays last.
     */
    private void startPlaying(ChatEntry entry) {
        entry.setPlaying(true);
        adapter.setPlayingPosition(chatEntries.size() - 1);
        adapter.notifyItemChanged(chatEntries.size() - 1);
    }

    private void stopPlaying(ChatEntry entry) {
        entry.setPlaying(false);
        adapter.notifyItemChanged(chatEntries.size() - 1);
    }

    /**
     * Animates from the bar's current value to the new one over 200 ms.
     */
    private void animateProgress(ProgressBar progressBar, int newProgress) {
        ValueAnimator animator = ValueAnimator.ofInt(progressBar.getProgress(), newProgress).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress);
            }
        });
        animator.start();
    }

    private void hideKeyboard(View v) {
        KeyboardUtils.hideKeyboard(context, binding.getRoot());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_send:
                String content = binding.etInput.getText().toString();
                // Whitespace-only text is rejected. When busy, the keyboard is hidden but the
                // typed text stays in the field.
                if (!TextUtils.isEmpty(content) && content.trim().length() != 0) {
                    KeyboardUtils.hideKeyboard(context, binding.etInput);
                    if (isAnswering){
                        ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                        return;
                    }
                    binding.etInput.setText("");
                    sendUserMessage(content);
                } else {
                    ToastUtils.show(context, "不能发送空白消息", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.iv_back:
                confirmExit();
                break;
            case R.id.iv_setting:
                // A fast second tap on the setting icon is ignored.
                if (ClickUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                if (isAnswering){
                    ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                    return;
                }
                ExamTeachSettingActivity.launch(context);
                break;
            case R.id.input_sound:
                // The tag holds the current mode: "text" switches to voice input; any other value,
                // including null or "sound", switches to the text field.
                String tag = (String) binding.inputSound.getTag();
                if ("text".equals(tag)) {
                    binding.inputSound.setImageResource(R.drawable.chat_bo_text_new);
                    tag = "sound";
                    binding.etInput.setVisibility(View.GONE);
                    binding.inputSend.setVisibility(View.GONE);
                    binding.btnSpeak.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideKeyboard(context, binding.etInput);
                } else {
                    binding.inputSound.setImageResource(R.drawable.chat_bot_sound_new);
                    tag = "text";
                    binding.etInput.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(binding.etInput.getText().toString())) {
                        binding.inputSend.setVisibility(View.VISIBLE);
                    }
                    binding.btnSpeak.setVisibility(View.GONE);
                }
                binding.inputSound.setTag(tag);
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // After logout the key loses its exam id suffix, so rows written later use the base key.
        if (event.messageCode == MessageEvent.LOG_OUT) {
            chatKey = "exam_teach";
        }
    }

    private CountDownTimer countdownTimer;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops speech and clears any entry marked as playing.
        NuiTtsManager.getInstance().stop();
        if (chatEntries != null && adapter != null) {
            for (int i = 0; i < chatEntries.size(); i++) {
                ChatEntry entry = chatEntries.get(i);
                if (entry.isPlaying()) {
                    entry.setPlaying(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes hidden, playing flags are cleared without stopping the speech
        // engine.
        Log.e("ChatFragment", "setUserVisibleHint: " + isVisibleToUser);
        if (!isVisibleToUser && chatEntries != null && adapter != null) {
            for (int i = 0; i < chatEntries.size(); i++) {
                ChatEntry entry = chatEntries.get(i);
                if (entry.isPlaying()) {
                    entry.setPlaying(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetWorkEvent event) {
        // Type -1 shows a toast and resets the chat state.
        if (event.type == -1) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(context, "无网络，请检查您的网络连接。", Toast.LENGTH_SHORT);
                    resetChatState();
                }
            });
        }
    }

    @Override
    public void onLoginStateChanged(boolean isVip) {
        // The flag passed in is ignored; the list is rebound only when the account manager reports
        // a non-VIP user.
        if (!UserAccountManager.getInstance().vip) {
            adapter.notifyItemRangeChanged(0, chatEntries.size());
        }
    }

    @Override
    public void onUserChanged() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asynchronous callbacks check binding for null and do nothing once the view is gone.
        binding = null;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        UserAccountManager.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            // Receivers registered in registerNetworkReceiver are released here, together with the
            // event bus registration.
            context.unregisterReceiver(networkReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the part passed in the intent; its topic goes with every question fetch.
     */
    private PartListResponseVo.ItemVo partItem;   // 由上层传进来的大题项

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopStreamEvent(StopStreamEvent event) {
        // Cancelling the EventSource ends the current stream.
        if (streamCall != null) {
            streamCall.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHistoryEvent(RefreshHistoryEvent event) {
        // Clears the chat, then registers a receiver again, which starts a new session by fetching
        // the first question.
        this.chatEntries.clear();
        adapter.notifyDataSetChanged();
        this.registerNetworkReceiver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopVoiceEvent(StopVoiceEvent event) {
        // 停止当前播放的 TTS
        NuiTtsManager.getInstance().stop();
        // 重置 Adapter 中的播放状态
        adapter.stopPlaying();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 111 is passed on to PermissionRequest.
        if (requestCode == 111) {
            PermissionRequest.handleResult(this, requestCode, permissions, grantResults);
        }
    }

    private void confirmExit() {
        // While the guide is shown, back closes the screen without asking.
        if (binding != null && binding.guideLayout.getVisibility() == View.VISIBLE) {
            getActivity().finish();
            return;
        }
        // The left button ends the session and the right one keeps it; the dialog text warns that
        // teaching progress is not saved.
        VipDialogs.showLeftRightDialog(context,
                "提示",
                "确认退出当前教学吗？教学进度不会保存。",
                "退出教学",
                "继续练习",
                0,
                dialog -> {
                },
                new VipDialogs.OnChoiceListener() {
                    @Override
                    public void onCancel() { // the left button, 退出教学
                        // The exit is tracked before the activity finishes.
                        PageTracker.trackEvent("b_exit_exam_teach", null);
                        // 用户确认退出，结束 Activity
                        getActivity().finish();
                    }

                    @Override
                    public void onConfirm() {
                        // 用户取消，继续保持当前界面
                    }
                });
    }
}
