/*
 * Runs a free-chat conversation with one AI role. It loads the role from the activity intent,
 * merges server history into the local ChatDao store under a per-role session key, and shows the
 * entries through ChatAdapter. A sent message is saved, a placeholder reply row is added, and
 * SseChatClient streams the answer. Chunks are buffered and typed into that row every 100 ms, and
 * once the buffer is drained and the stream has closed, the reply is saved and can be spoken. The
 * same buffer-and-type pattern drives per-entry grammar check, polish and translation and a
 * bottom-sheet translator; they all share the isTyping, streamFinished and isAnswering flags,
 * which is why the buttons refuse new work while isAnswering is set.
 */
package com.dalnora.pack.fragment.freechat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.ImageLoader;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.permission.PermissionRequest;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.dalnora.WxLoginActivity;
import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.binding.FragmentChatBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.database.ChatDao;
import com.dalnora.pack.database.SessionDao;
import com.dalnora.pack.fragment.chat.AIChatBean;
import com.dalnora.pack.fragment.chat.ChatEntry;
import com.dalnora.pack.fragment.chat.event.RefreshHistoryEvent;
import com.dalnora.pack.fragment.chat.event.StopStreamEvent;
import com.dalnora.pack.fragment.chat.event.StopVoiceEvent;
import com.dalnora.pack.fragment.freechat.chat.ChatAdapter;
import com.dalnora.pack.fragment.freechat.setting.ChatSettingActivity;
import com.dalnora.pack.fragment.freechat.setting.config.ChatSettings;
import com.dalnora.pack.fragment.freechat.vo.TalkHistoryResponseVo;
import com.dalnora.pack.fragment.member.helper.MemberLauncher;
import com.dalnora.pack.fragment.robotlist.listener.ChatItemListener;
import com.dalnora.pack.fragment.robotlist.listener.ConditionChecker;
import com.dalnora.pack.fragment.robotlist.vo.RoleDataResponseVo;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.KeyboardUtils;
import com.dalnora.pack.utils.NuiTtsManager;
import com.dalnora.pack.utils.ScreenUtils;
import com.dalnora.pack.utils.SseChatClient;
import com.dalnora.pack.utils.TtsSegmentPlayer;
import com.dalnora.pack.utils.VoiceUtil;
import com.g.is.NetworkUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Also registers as a UserAccountManager listener so rows can be redrawn when the login state
 * changes.
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener, UserAccountManager.AccountListener {

    /**
     * Host context from onAttach, used for DAOs, toasts, dialogs and the voice-input cast in
     * onInputTouch.
     */
    private Context context;
    private FragmentChatBinding binding;
    /**
     * Key that scopes ChatDao rows and SessionDao session ids. onCreateView appends the role id,
     * so role id 7 gives "chat7", and a logout event sets it back to plain "chat".
     */
    private String sessionKey = "chat";
    private RoleDataResponseVo.DataDTO.InfoDTO roleInfo;
    /**
     * Stream callbacks post their UI work here, and every 100 ms typing step is scheduled here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CountDownTimer useTimer;
    public boolean needsScroll = false;
    private boolean userVisible = false;
    /**
     * Latest chunk bean of the current chat reply; saveAndPlayAnswer reads its session id and
     * example flag, finishStream only completes while it is non-null, and resetAnswerState clears
     * it.
     */
    private AIChatBean lastAnswerBean;
    /**
     * Read position in answerChunks; chunks before it are already on screen.
     */
    private int chunkIndex = 0;
    /**
     * True while a 100 ms typing loop is scheduled. It is shared by the chat reply, the entry
     * tools and the translator, and a chunk that arrives while it is false starts a new loop.
     */
    private boolean isTyping = false;
    /**
     * Set by onClosed and cleared by every chunk. A typing loop that catches up finalizes only
     * when this is true; otherwise it stops and waits for the next chunk or the close.
     */
    private boolean streamFinished = false;
    private ArrayList<String> answerChunks = new ArrayList<>();
    private boolean isSoundPlaying;
    private TextView translateResultView;
    /**
     * Backs the adapter, so each index here is an adapter position, and every add or remove is
     * followed by the matching notify call.
     */
    private ArrayList<ChatEntry> chatEntries = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private ChatAdapter adapter;
    /**
     * Busy flag, set when a placeholder or request starts and cleared on completion, failure or
     * reset. The send, settings and tool buttons check it, and the adapter reads it through the
     * busy checker.
     */
    private boolean isAnswering = false;
    /**
     * Event source of the most recent chunk from any of the three streams, kept so
     * onStopStreamEvent can cancel it.
     */
    private okhttp3.sse.EventSource streamCall;
    // Comma-separated words to mask, delivered by the server with code 1003
    private String sensitiveWords = "";
    private NestedScrollView translateScrollView;
    /**
     * While true, scrollToBottomOnKeyboard leaves the chat list where it is.
     */
    private boolean translateDialogShowing;
    private static boolean viewActive;
    /**
     * Buffer and read position for grammar, polish or translate results typed into an existing
     * entry by appendResultChunk.
     */
    private ArrayList<String> resultChunks = new ArrayList<>();
    private int resultIndex;
    /**
     * Buffer and read position for the bottom-sheet translator text typed by typeNextChunk.
     */
    private ArrayList<String> typeChunks = new ArrayList<>();
    private int typeIndex;

    /**
     * Shows one buffered chunk in the row at index at, then schedules advanceStream 100 ms later,
     * so the reply appears piece by piece; three buffered chunks take about 300 ms. It needs
     * chunkIndex below answerChunks.size(), which advanceStream checks before each later step and
     * onChunk ensures by adding the chunk before the first step is posted.
     */
    private void showNextChunk(AIChatBean lastAnswerBean, int at) {
        // Once onDestroyView has nulled binding, the loop ends here and posts no further step.
        if (binding == null) {
            return;
        }
        String chunk = answerChunks.get(chunkIndex);
        chunkIndex++;
        appendStreamChunk(chunk, at, false, lastAnswerBean.isExample());
        mainHandler.postDelayed(() -> advanceStream(lastAnswerBean, at), 100);
    }

    /**
     * Streams a translation of the sheet's input using the role's getFromChinesePromptId prompt.
     * The result view shows the placeholder text until typeNextChunk replaces it with the first
     * chunk.
     */
    private void sendTranslateRequest(String sourceText) {
        translateResultView.setText("正在思考中……");
        isAnswering = true;
        HashMap<String, String> translateParams = new HashMap<>();
        translateParams.put("text", sourceText);
        String promptId = roleInfo.getFromChinesePromptId();
        HashMap<String, String> pageParams = getPageParams();
        pageParams.put("category", "free_chat");
        pageParams.put("promptId", promptId);
        PageTracker.trackEvent("u_gpt_use", pageParams);
        // Empty strings go in the session id, challenge id, action type and effect id slots,
        // unlike sendDialogue, which passes the stored session id for sessionKey.
        SseChatClient.streamDialogue(translateParams, roleInfo.getId(), "", roleInfo.getAType(), "", promptId, roleInfo.getRole(), "", "", new SseChatClient.SseChatCallback() {
            @Override
            public void onClosed() {
                // If the typer is already idle the request ends now; otherwise typeNextChunk sees
                // streamFinished when it drains the buffer and clears the state there.
                streamFinished = true;
                mainHandler.post(() -> {
                    if (!isTyping) {
                        isAnswering = false;
                        typeChunks.clear();
                        typeIndex = 0;
                    }
                });
            }

            @Override
            public void onConnectionFailed() {
                // Only the busy flag is cleared; the buffered chunks and the result view text are
                // left as they are.
                isAnswering = false;
                Logger.debug("debuginfo-isAnswerIng-1214", "" + isAnswering);
            }

            // Sends the user to WxLoginActivity and drops any buffered translation chunks.
            private void handleError() {
                WxLoginActivity.start(context, false);
                isAnswering = false;
                Logger.debug("debuginfo-isAnswerIng-1222", "" + isAnswering);
                typeChunks.clear();
                typeIndex = 0;
            }

            @Override
            public void onWarning(AIChatBean chatBean) {
            }

            @Override
            public void onSuccess(AIChatBean chatBean) {
                // A complete reply replaces the result text at once, without typing.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isAnswering = false;
                        Logger.debug("debuginfo-isAnswerIng-1184", "" + isAnswering);
                        translateResultView.setText(chatBean.getMsg());
                        typeChunks.clear();
                        typeIndex = 0;
                    }
                });
            }


            private void typeNext() {
                typeNextChunk();
            }

            @Override
            public void onChunk(AIChatBean chatBean, okhttp3.sse.EventSource call) {
                // Late chunks after the view is destroyed are ignored.
                if (binding == null) {
                    return;
                }
                streamFinished = false;
                isAnswering = true;
                streamCall = call;
                // Chunks are queued rather than drawn at once, so the typer shows them in arrival
                // order at a steady 100 ms pace.
                typeChunks.add(chatBean.getMsg());
                // Only one typing loop runs at a time; later chunks just extend typeChunks for the
                // running loop to pick up.
                if (!isTyping) {
                    isTyping = true;
                    mainHandler.post(this::typeNext);
                }
            }

            @Override
            public void onError() {
                mainHandler.post(() -> handleError());
            }

            // A server message opens the member page and puts its text in the result view, ending
            // the request.
            private void showTranslation(String text) {
                MemberLauncher.openMemberPage(context, pageName, "", 0, 0);
                isAnswering = false;
                translateResultView.setText(text);
                Logger.debug("debuginfo-isAnswerIng-1196", "" + isAnswering);
                typeChunks.clear();
                typeIndex = 0;
            }

            @Override
            public void onServerMessage(String text) {
                mainHandler.post(() -> showTranslation(text));
            }
        });

    }

    private static void ignoreFlag(boolean flag) {
    }

    /**
     * The large negative offset places the last row's top far above the viewport, and the layout
     * manager clamps at the end of the list, so the row's bottom stays visible even when the row
     * is taller than the screen.
     */
    private void scrollToLatest() {
        layoutManager.scrollToPositionWithOffset(chatEntries.size() - 1, -10000);
    }

    /**
     * One scheduled step of the reply typer: stop or finalize when caught up, otherwise show the
     * next chunk.
     */
    private void advanceStream(AIChatBean lastAnswerBean, int at) {
        if (finishStreamIfDone(lastAnswerBean, at)) {
            return;
        }
        showNextChunk(lastAnswerBean, at);
    }

    /**
     * Returns true once every buffered chunk is shown and always clears isTyping in that case, but
     * it saves, plays and resets only if the stream has closed. Example: with 3 chunks, index 3
     * and the stream still open, it returns true and saves nothing, so the next onChunk restarts
     * typing from index 3.
     */
    private boolean finishStreamIfDone(AIChatBean lastAnswerBean, int at) {
        if (chunkIndex >= answerChunks.size()) {
            isTyping = false;
            if (streamFinished) {
                saveAndPlayAnswer(lastAnswerBean, at);
                resetAnswerState();
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the translator bottom sheet and stores its result view and scroll view in fields so
     * the streaming callbacks and typeNextChunk can write to them. Touches outside do not close
     * it, and dismissing it clears translateDialogShowing.
     */
    private void showTranslateDialog() {
        final BottomSheetDialog translateBottomSheet = new BottomSheetDialog(
                context, R.style.BottomSheetDialog
        );
        final View view = getLayoutInflater().inflate(R.layout.bottom_tranlsate_dialog_layout, null);
        translateBottomSheet.setContentView(view);
        translateBottomSheet.setCanceledOnTouchOutside(false);
        translateBottomSheet.show();
        translateDialogShowing = true;
        // These fields are replaced each time the sheet opens, so callbacks write to the most
        // recently opened sheet.
        translateResultView = view.findViewById(R.id.tv_trans_result);
        translateScrollView = view.findViewById(R.id.trans_scroll_view);
        translateBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                translateDialogShowing = false;
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translateBottomSheet.dismiss();
            }
        });

        view.findViewById(R.id.tv_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.trackEvent("b_free_chat_help_translate_click", null);
                // A translation is refused while any chat, tool or translation request is running,
                // because they all share the typing flags.
                if (isAnswering) {
                    ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", 0);
                    return;
                }
                String inputStr = ((EditText) view.findViewById(R.id.et_input)).getText().toString();
                if (TextUtils.isEmpty(inputStr)) {
                    ToastUtils.show(context, "请输入要翻译的内容", 0);
                    return;
                }
                sendTranslateRequest(inputStr);
            }
        });

        // Sends the translated text as an ordinary user message. It is refused while a request
        // runs, so a partial or placeholder result is not posted.
        view.findViewById(R.id.tv_send_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.trackEvent("b_free_chat_help_translate_send", null);
                if (isAnswering) {
                    ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", 0);
                    return;
                }
                String translateResultText = translateResultView.getText().toString();
                if (TextUtils.isEmpty(translateResultText)) {
                    ToastUtils.show(context, "没有要发送的内容", 0);
                    return;
                }
                // The sheet closes before sending, which clears translateDialogShowing so keyboard
                // scrolling works again.
                translateBottomSheet.dismiss();
                sendUserMessage(translateResultText);
            }
        });

        LottieAnimationView lottieAnimationView = view.findViewById(R.id.play_sound);
        lottieAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while speaking stops TTS and parks the animation on its last frame instead
                // of starting new speech.
                if (isSoundPlaying) {
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setProgress(1.0f);
                    NuiTtsManager.getInstance().stop();
                    isSoundPlaying = false;
                    return;
                }
                String translateText = translateResultView.getText().toString();
                if (TextUtils.isEmpty(translateText)) {
                    return;
                }
                HashMap<String, String> ttsParams = new HashMap<>();
                ttsParams.put("category", "free_chat_translate");
                ttsParams.put("front_name", ChatSettings.getVoiceId());
                PageTracker.trackEvent("u_aliyun_tts", ttsParams);
                // isSoundPlaying and the animation change in the start and finish callbacks on the
                // main thread, so they follow the real playback state rather than the tap.
                TtsSegmentPlayer.speakText(translateText, new TtsSegmentPlayer.SpeakTextListener() {
                    @Override
                    public void onStarted() {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isSoundPlaying = true;
                                lottieAnimationView.playAnimation();
                            }
                        });
                    }

                    @Override
                    public void onFinished() {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isSoundPlaying = false;
                                lottieAnimationView.cancelAnimation();
                                lottieAnimationView.setProgress(1.0f);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Keeps the host context for the DAO, toast and dialog calls made later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            getActivity().finish();
        } else if (id == R.id.input_send) {
            String contentStr = binding.inputEdit.getText().toString();
            // Empty or whitespace-only text is rejected. The keyboard hides before the busy check,
            // so it closes even when sending is refused.
            if (!TextUtils.isEmpty(contentStr) && contentStr.trim().length() != 0) {
                KeyboardUtils.hideSoftInput(context, binding.inputEdit);
                if (isAnswering) {
                    ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", 0);
                    return;
                }
                binding.inputEdit.setText("");
                sendUserMessage(contentStr);
            } else {
                ToastUtils.show(context, "不能发送空白消息", 0);
            }
        } else if (id == R.id.iv_setting) {
            // Debounces repeated taps on the settings icon.
            if (ClickUtils.isFastClick(v.getId())) {
                return;
            }
            if (isAnswering) {
                ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", 0);
                return;
            }
            ChatSettingActivity.start(context);
        } else if (id == R.id.input_sound) {
            // The icon's tag holds the current mode. "text" switches to the hold-to-talk button,
            // and any other value switches back to the text field, where send reappears only if
            // the field already holds text.
            String inputType = (String) binding.inputSound.getTag();
            if ("text".equals(inputType)) {
                binding.inputSound.setImageResource(R.drawable.chat_bo_text_new);
                binding.inputEdit.setVisibility(View.GONE);
                binding.inputSend.setVisibility(View.GONE);
                binding.inputBtn.setVisibility(View.VISIBLE);
                KeyboardUtils.hideSoftInput(context, binding.inputEdit);
                binding.inputSound.setTag("sound");
            } else {
                binding.inputSound.setImageResource(R.drawable.chat_bot_sound_new);
                binding.inputEdit.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(binding.inputEdit.getText().toString())) {
                    binding.inputSend.setVisibility(View.VISIBLE);
                }
                binding.inputBtn.setVisibility(View.GONE);
                binding.inputSound.setTag("text");
            }
        }
    }

    /**
     * Reads the role from the activity intent extra "bean", then derives the per-role sessionKey
     * and voice before building the views. initViews reads roleInfo without a null check, so the
     * host activity must supply the role.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentChatBinding.inflate(getLayoutInflater());
        Intent activityIntent = getActivity().getIntent();
        if (activityIntent != null) {
            roleInfo = (RoleDataResponseVo.DataDTO.InfoDTO) activityIntent.getSerializableExtra("bean");
            if (roleInfo != null) {
                sessionKey += roleInfo.getId();
                // The role's voice id is stored in ChatSettings, where the TTS tracking events
                // read it back as front_name.
                ChatSettings.setVoiceId(roleInfo.getAliyunVoiceId());
                Logger.debug("pagetye", sessionKey);
            }
        }
        initViews();
        return binding.getRoot();
    }

    /**
     * Removes the EventBus subscription made in initViews and detaches the settings listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ChatSettings.clearListener();
    }

    /**
     * Nulling binding is what stops pending typing steps and late chunks, since those paths return
     * early when binding is null. The usage timer is cancelled and the account listener removed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        viewActive = false;
        if (useTimer != null) {
            useTimer.cancel();
            useTimer = null;
        }
        UserAccountManager.getInstance().removeListener(this);
        UserAccountManager.getInstance().getUserInfo(null);
    }

    /**
     * After logout the key drops the role id, so later ChatDao and SessionDao calls use plain
     * "chat".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message) {
        if (message.messageCode == MessageEvent.LOG_OUT) {
            sessionKey = "chat";
        }
    }

    /**
     * Stops speech and clears the playing flag on every row, redrawing only the rows that changed.
     */
    @Override
    public void onPause() {
        super.onPause();
        NuiTtsManager.getInstance().stop();
        if (chatEntries != null && adapter != null) {
            for (int i = 0; i < chatEntries.size(); i++) {
                ChatEntry item = chatEntries.get(i);
                if (item.isPlaying()) {
                    item.setPlaying(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 111 is passed to PermissionRequest.
        if (requestCode == 111) {
            PermissionRequest.handleResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts usage reporting and the history load only after onCreateView has built the views and
     * the adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startUseTimer();
        fetchChatHistory();
    }

    /**
     * When the page is hidden, playing indicators are reset as in onPause; speech itself is not
     * stopped here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("ChatFragment", "setUserVisibleHint: " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (!isVisibleToUser && chatEntries != null && adapter != null) {
            for (int i = 0; i < chatEntries.size(); i++) {
                ChatEntry item = chatEntries.get(i);
                if (item.isPlaying()) {
                    item.setPlaying(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Cancels the event source of whichever stream last delivered a chunk, if there is one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopStreamEvent(StopStreamEvent event) {
        if (streamCall != null) {
            streamCall.cancel();
        }
    }

    /**
     * Drops the rows in memory and rebuilds them from the server and local storage; loadHistory
     * only appends, so the clear must come first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHistoryEvent(RefreshHistoryEvent event) {
        chatEntries.clear();
        fetchChatHistory();
    }

    /**
     * Stops TTS and lets the adapter reset its playing row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopVoiceEvent(StopVoiceEvent event) {
        NuiTtsManager.getInstance().stop();
        adapter.stopPlaying();
    }

    /**
     * Public hook for keyboard opening; posts a smooth scroll to the last row unless the list is
     * empty or the translator sheet is open.
     */
    public void scrollToBottomOnKeyboard() {
        if (binding != null) {
            if (chatEntries != null && chatEntries.size() > 0 && !translateDialogShowing) {
                mainHandler.post(this::scrollToBottomSmooth);
            }
        }
    }

    /**
     * Redraws every row once the user is no longer a tourist.
     */
    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        if (!UserAccountManager.getInstance().isTourist()) {
            adapter.notifyItemRangeChanged(0, chatEntries.size());
        }
    }

    @Override
    public void onUserChanged() {
    }

    // Reports usage time to the server once a minute
    private void startUseTimer() {
        // 60000000 ms total with a 60000 ms interval gives at most 1000 ticks, about 16.7 hours of
        // minute reports, unless onDestroyView cancels the timer first.
        useTimer = new CountDownTimer(60000000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                HashMap<String, String> params = new HashMap<>();
                // Each tick sends the user id and the role's a-type, so roleInfo must be set.
                params.put("yid", UserAccountManager.getInstance().getYid());
                params.put("a_type", roleInfo.getAType());
                String encryptParamsStr;
                // The JSON body is AES-encrypted only when RemoteConfig.encryptEnabled is set;
                // either way it is sent in the business_data field.
                if (RemoteConfig.encryptEnabled) {
                    encryptParamsStr = AesUtils.encrypt(new Gson().toJson(params));
                } else {
                    encryptParamsStr = new Gson().toJson(params);
                }
                RetrofitHttpManager.post("http://api.app-backend.example/ai/use_time")
                        .params("business_data", encryptParamsStr)
                        .execute(new SimpleCallBack() {
                            @Override
                            public void onError(ApiException e) {

                            }

                            @Override
                            public void onSuccess(Object t) {
                                handleResponse((String) t);
                            }

                            // The response is handed to the base callback and otherwise ignored,
                            // and errors are dropped.
                            public void handleResponse(String jsonStr) {
                                super.onSuccess(jsonStr);
                            }
                        });
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Typing loop for the entry tools. It appends one chunk to the field chosen by requestType (0
     * grammar, 1 polish, 2 translate), replacing the placeholder text on the first chunk, redraws
     * the row and calls itself again after 100 ms. For types 0 and 1 the other field is blanked on
     * every step, so grammar and polish results never show together.
     */
    private void appendResultChunk(int position, int requestType) {
        if (binding == null) {
            return;
        }
        String curChunk = resultChunks.get(resultIndex);
        resultIndex++;
        ChatEntry chatEntry = chatEntries.get(position);
        if (requestType == 0) {
            chatEntry.setPolishResult("");
            chatEntry.setGrammarCheckResult("正在思考中……".equals(chatEntry.getGrammarCheckResult()) ? curChunk : chatEntry.getGrammarCheckResult() + curChunk);
        } else if (requestType == 1) {
            chatEntry.setGrammarCheckResult("");
            chatEntry.setPolishResult("正在思考中……".equals(chatEntry.getPolishResult()) ? curChunk : chatEntry.getPolishResult() + curChunk);
        } else if (requestType == 2) {
            chatEntry.setTranslateResult("正在思考中……".equals(chatEntry.getTranslateResult()) ? curChunk : chatEntry.getTranslateResult() + curChunk);
        }
        adapter.notifyItemChanged(position);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When caught up, typing stops. State is cleared only if onClosed already arrived;
                // otherwise the next chunk restarts the loop.
                if (resultIndex >= resultChunks.size()) {
                    isTyping = false;
                    if (streamFinished) {
                        isAnswering = false;
                        Logger.debug("ChatFragment.isAnswerIng-isAnswerIng-1092", "" + isAnswering);
                        resultChunks.clear();
                        resultIndex = 0;
                    }
                } else {
                    appendResultChunk(position, requestType);
                }
            }
        }, 100);
    }

    /**
     * Switches to voice input: sets the tag to "sound", hides the text field and the send button,
     * and shows the talk button with the given background and a left margin in dp. The enabled
     * case passes VISIBLE and 60 dp and the disabled case INVISIBLE and 0 dp; both end in voice
     * mode.
     */
    private void updateSoundInputUi(int editVisibility, int soundBtnResId, int leftMarginDp) {
        binding.inputSound.setTag("sound");
        binding.inputSound.setImageResource(R.drawable.chat_bo_text_new);
        binding.inputLl2.setVisibility(editVisibility);
        binding.inputBtn.setVisibility(View.VISIBLE);
        binding.inputBtn.setImageResource(soundBtnResId);
        ((RelativeLayout.LayoutParams) binding.inputBtn.getLayoutParams()).leftMargin = ScreenUtils.dipToPx(context, leftMarginDp);
        binding.inputEdit.setVisibility(View.GONE);
        binding.inputSend.setVisibility(View.GONE);
    }

    /**
     * Runs a grammar check (0), polish (1) or translation (2) on one entry's content with the
     * matching role prompt; any other type sends an empty prompt id. Streamed results go into
     * resultChunks and are typed by appendResultChunk at the position captured here.
     */
    private void requestEntryAction(int position, ChatEntry item, int actionType) {
        isAnswering = true;
        Logger.debug("isanswering-setvalue", "" + isAnswering);
        HashMap<String, String> params = new HashMap<>();
        params.put("text", item.getContent());
        String promptId = "";
        if (actionType == 0) {
            promptId = roleInfo.getSyntaxCheckPromptId();
        } else if (actionType == 1) {
            promptId = roleInfo.getPolishPromptId();
        } else if (actionType == 2) {
            promptId = roleInfo.getToChinesePromptId();
        }
        HashMap<String, String> pageParams = getPageParams();
        pageParams.put("category", "free_chat");
        pageParams.put("promptId", promptId);
        PageTracker.trackEvent("u_gpt_use", pageParams);
        SseChatClient.streamDialogue(params, roleInfo.getId(), "", roleInfo.getAType(), "", promptId, roleInfo.getRole(), "", "", new SseChatClient.SseChatCallback() {
            @Override
            public void onClosed() {
                // If no typing loop is running the request ends now; otherwise appendResultChunk
                // finishes it when its buffer drains.
                streamFinished = true;
                mainHandler.post(() -> {
                    if (!isTyping) {
                        isAnswering = false;
                        resultChunks.clear();
                        resultIndex = 0;
                    }
                });
            }

            @Override
            public void onConnectionFailed() {
                isAnswering = false;
                Logger.debug("ChatFragment.isAnswerIng-365", "" + isAnswering);
            }

            // Sends the user to WxLoginActivity and drops any buffered result chunks.
            private void handleError() {
                WxLoginActivity.start(context, false);
                isAnswering = false;
                Logger.debug("ChatFragment.isAnswerIng-379", "" + isAnswering);
                resultChunks.clear();
                resultIndex = 0;
            }

            @Override
            public void onWarning(AIChatBean chatBean) {
            }

            // A complete result sets the chosen field at once and ends the request.
            @Override
            public void onSuccess(AIChatBean chatBean) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (actionType == 0) {
                            item.setGrammarCheckResult(chatBean.getMsg());
                            adapter.notifyItemChanged(position);
                        } else if (actionType == 1) {
                            item.setPolishResult(chatBean.getMsg());
                            adapter.notifyItemChanged(position);
                        } else if (actionType == 2) {
                            item.setTranslateResult(chatBean.getMsg());
                            adapter.notifyItemChanged(position);
                        }
                        isAnswering = false;
                        Logger.debug("ChatFragment.isAnswerIng-351", "" + isAnswering);
                        resultChunks.clear();
                        resultIndex = 0;
                    }
                });
            }


            private void appendChunk(int entryPosition, int requestType) {
                appendResultChunk(entryPosition, requestType);
            }

            @Override
            public void onChunk(AIChatBean chatBean, okhttp3.sse.EventSource call) {
                // Chunks after the view is gone are ignored.
                if (binding == null) {
                    return;
                }
                streamFinished = false;
                isAnswering = true;
                streamCall = call;
                resultChunks.add(chatBean.getMsg());
                // Only the first chunk of a run starts the typer; later ones extend resultChunks.
                if (!isTyping) {
                    isTyping = true;
                    mainHandler.post(() -> appendChunk(position, actionType));
                }
            }

            @Override
            public void onError() {
                mainHandler.post(() -> handleError());
            }

            // Server-message path: shows the text as the result of the chosen type, opens the
            // member page and ends the request.
            private void applyResult(int requestType, ChatEntry chatEntry, String msg, int entryPosition) {
                if (requestType == 0) {
                    chatEntry.setGrammarCheckResult(msg);
                    adapter.notifyItemChanged(entryPosition);
                } else if (requestType == 1) {
                    chatEntry.setPolishResult(msg);
                    adapter.notifyItemChanged(entryPosition);
                } else if (requestType == 2) {
                    chatEntry.setTranslateResult(msg);
                    adapter.notifyItemChanged(entryPosition);
                }
                MemberLauncher.openMemberPage(context, pageName, "", 0, 0);
                isAnswering = false;
                Logger.debug("ChatFragment.isAnswerIng-355", "" + isAnswering);
                resultChunks.clear();
                resultIndex = 0;
            }

            @Override
            public void onServerMessage(String text) {
                mainHandler.post(() -> applyResult(actionType, item, text, position));
            }
        });
    }

    /**
     * Tapping the root view hides the keyboard.
     */
    private void onOutsideTap(View container) {
        KeyboardUtils.hideSoftInput(context, binding.getRoot());
    }

    /**
     * Puts a complete reply into whichever row is last (the loading placeholder when one was
     * added), clears its show-sound flag, redraws it and inserts it into ChatDao.
     */
    private void replaceLastEntry(AIChatBean chatBean) {
        int lastIndex = chatEntries.size() - 1;
        chatEntries.get(lastIndex).setContent(chatBean.getMsg());
        chatEntries.get(lastIndex).setShowSound(false);
        adapter.notifyItemChanged(lastIndex);
        new ChatDao(context).insertEntry(chatEntries.get(lastIndex), sessionKey);
    }

    /**
     * Finalizes a streamed reply at index at. It stores the session id under sessionKey, which
     * sendDialogue sends on the next request, persists the row unless it is an example, and
     * re-enables editing on every row. With auto-play on, it speaks the text and toggles the row's
     * playing state. An index past the end, for example after a refresh cleared the rows, aborts
     * before anything is saved.
     */
    private void saveAndPlayAnswer(AIChatBean chatBean, int at) {
        if (at > chatEntries.size() - 1) {
            return;
        }
        if (!TextUtils.isEmpty(chatBean.getSession_id())) {
            new SessionDao(context).saveSession(chatBean.getSession_id(), sessionKey);
        }
        ChatDao chatDao = new ChatDao(context);
        ChatEntry chatEntry = chatEntries.get(at);
        if (!chatBean.isExample()) {
            // The row id returned by the DAO becomes the entry id, narrowed to int.
            chatEntry.setId((int) chatDao.insertEntry(chatEntry, sessionKey));
            chatEntry.setCanEdit(true);
            chatEntry.setShowSound(false);
        }
        adapter.notifyItemChanged(at);
        isAnswering = false;
        Logger.debug("ChatFragment.isAnswerIng-671", "" + isAnswering);
        // Editing was disabled on every row by addLoadingEntry and is restored here, including on
        // example replies.
        for (int i = 0; i < chatEntries.size(); i++) {
            chatEntries.get(i).setCanEdit(true);
        }
        if (ChatSettings.isAutoPlayVoice() && !chatBean.isExample()) {
            HashMap<String, String> ttsParams = new HashMap<>();
            ttsParams.put("category", "free_chat");
            ttsParams.put("front_name", ChatSettings.getVoiceId());
            PageTracker.trackEvent("u_aliyun_tts", ttsParams);
            // The playing flag and the adapter's playing position follow the TTS callbacks, posted
            // to the main thread.
            TtsSegmentPlayer.speakText(chatEntry.getContent(), new TtsSegmentPlayer.SpeakTextListener() {
                @Override
                public void onFinished() {
                    mainHandler.post(() -> stopPlaying(chatEntry, at));
                }

                private void stopPlaying(ChatEntry chatEntry, int at) {
                    chatEntry.setPlaying(false);
                    adapter.notifyItemChanged(at);
                }

                @Override
                public void onStarted() {
                    mainHandler.post(() -> startPlaying(chatEntry, at));
                }

                private void startPlaying(ChatEntry chatEntry, int at) {
                    chatEntry.setPlaying(true);
                    adapter.setPlayingPosition(at);
                    adapter.notifyItemChanged(at);
                }
            });
        }
    }

    /**
     * Any row tap hides the keyboard.
     */
    private void onEntryTap(boolean playing) {
        KeyboardUtils.hideSoftInput(context, binding.getRoot());
    }

    /**
     * Appends the saved rows for sessionKey and scrolls to the end twice, once now and once after
     * layout through scrollToLatest, so a tall last row shows its bottom. With no saved rows it
     * drops the stored session and seeds the chat: a role default first text is added and saved
     * locally at once; otherwise the role's first text is sent to the server with action type "2"
     * and the current time as effect id.
     */
    private void loadHistory(ChatDao chatDao) {
        ArrayList<ChatEntry> savedEntries = chatDao.getEntries(sessionKey);
        chatEntries.addAll(savedEntries);
        adapter.notifyDataSetChanged();
        // Per-row tools are shown only for role type "1", the same rule that shows the bottom tool
        // bar.
        adapter.setShowTools("1".equals(roleInfo.getRoleType()));
        binding.chatRecyclerView.scrollToPosition(chatEntries.size() - 1);
        binding.chatRecyclerView.post(this::scrollToLatest);
        if (savedEntries == null || savedEntries.size() == 0) {
            new SessionDao(context).deleteSession(sessionKey);
            String defaultFirstText = roleInfo.getDefaultFirstText();
            if (!TextUtils.isEmpty(defaultFirstText)) {
                ChatEntry defaultEntry = new ChatEntry();
                defaultEntry.setType(0);
                defaultEntry.setExample(false);
                defaultEntry.setCanEdit(false);
                defaultEntry.setShowSound(true);
                defaultEntry.setIsGptActive(0);
                defaultEntry.setContent(defaultFirstText);
                chatEntries.add(defaultEntry);
                chatDao.insertEntry(defaultEntry, sessionKey);
                adapter.notifyItemChanged(0);
            } else {
                // The placeholder row is added only when online; the request is made either way.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    addLoadingEntry(false, false);
                }
                HashMap<String, String> firstMsgParams = new HashMap<>();
                firstMsgParams.put("text", roleInfo.getFirstText());
                sendDialogue(firstMsgParams, "", roleInfo.getPromptId(), roleInfo.getRole(), roleInfo.getId(), roleInfo.getAType(), "2", String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * Appends a chunk to the row at index at, replacing the placeholder on the first chunk, then
     * replaces each comma-separated word in sensitiveWords with "***" throughout the text. Masking
     * the whole text each time catches words split across chunks: with "foo", chunks "fo" and "o
     * bar" give "fo", then "*** bar". With shouldSave it also persists a non-example row and
     * re-enables editing.
     */
    private void appendStreamChunk(String chunk, int at, boolean shouldSave, boolean isExampleDialog) {
        if (at > chatEntries.size() - 1) {
            return;
        }
        ChatEntry chatEntry = chatEntries.get(at);
        chatEntry.setExample(isExampleDialog);
        // This method only ever sets the vague flag; it does not clear it.
        if (ChatSettings.isAutoVagueText()) {
            chatEntry.setVague(true);
        }
        String result;
        if ("正在思考中……".equals(chatEntry.getContent())) {
            result = chunk;
        } else {
            result = chatEntry.getContent() + chunk;
        }
        chatEntry.setContent(result);
        try {
            String content = chatEntry.getContent();
            if (!TextUtils.isEmpty(sensitiveWords) && !TextUtils.isEmpty(content)) {
                String[] sensitiveArr = sensitiveWords.split(",");
                for (int i = 0; i < sensitiveArr.length; i++) {
                    content = content.replace(sensitiveArr[i], "***");
                }
            }
            chatEntry.setContent(content);
        } catch (Exception e) {

        }
        adapter.notifyItemChanged(at);
        // The same large negative offset as scrollToLatest keeps the bottom of a growing row in
        // view.
        layoutManager.scrollToPositionWithOffset(at, -10000);
        if (shouldSave && !isExampleDialog) {
            chatEntry.setId((int) new ChatDao(context).insertEntry(chatEntry, sessionKey));
            chatEntry.setCanEdit(true);
            chatEntry.setShowSound(false);
            adapter.notifyItemChanged(at);
            isAnswering = false;
            for (int i = 0; i < chatEntries.size(); i++) {
                chatEntries.get(i).setCanEdit(true);
            }
        }
    }

    /**
     * Starts a streamed chat reply. lastIndex is fixed now, before any chunk arrives, so every
     * chunk and the final save go to the row that was last at call time, which is the loading
     * entry when the caller added one. The session id stored for sessionKey is sent with the
     * request.
     */
    private void sendDialogue(HashMap<String, String> params, String challengeId, String promptId, String promptTitle, String roleId, String characterName, String actionType, String effectId) {
        int lastIndex = chatEntries.size() - 1;
        SseChatClient.streamDialogue(params, roleId, new SessionDao(context).getSessionId(sessionKey), characterName, challengeId, promptId, promptTitle, actionType, effectId, new SseChatClient.SseChatCallback() {
            @Override
            public void onClosed() {
                // Marks the stream closed. If the typer is already idle it finalizes now;
                // otherwise advanceStream does so when it drains the buffer.
                streamFinished = true;
                mainHandler.post(() -> finishStream(lastIndex));
            }

            private void finishStream(int lastIndex) {
                // lastAnswerBean is null when no chunk arrived or after a reset, and then nothing
                // is saved here.
                if (!isTyping && lastAnswerBean != null) {
                    finishStreamIfDone(lastAnswerBean, lastIndex);
                }
            }

            @Override
            public void onConnectionFailed() {
                isAnswering = false;
            }

            // Sends the user to WxLoginActivity and clears the busy flag and the reply buffer.
            private void handleError() {
                WxLoginActivity.start(context, false);
                resetAnswerState();
            }

            @Override
            public void onWarning(AIChatBean chatBean) {
            }

            @Override
            public void onSuccess(AIChatBean chatBean) {
                mainHandler.post(() -> onBotReply(chatBean));
            }

            // Full-reply path: sets show-notice 1 on the row before the reply and updates it in
            // ChatDao, then fills and saves the last row.
            private void onBotReply(AIChatBean chatBean) {
                if (chatEntries.size() >= 2) {
                    chatEntries.get(chatEntries.size() - 2).setShowNotice(1);
                    adapter.notifyItemChanged(chatEntries.size() - 2);
                    new ChatDao(context).updateEntry(chatEntries.get(chatEntries.size() - 2), sessionKey);
                }
                replaceLastEntry(chatBean);
                resetAnswerState();
            }

            private void playChunk(AIChatBean anwser, int index) {
                showNextChunk(anwser, index);
            }

            @Override
            public void onChunk(AIChatBean anwser, okhttp3.sse.EventSource call) {
                if (binding == null) {
                    return;
                }
                // Each chunk refreshes the bean, so saveAndPlayAnswer uses the session id and
                // example flag of the last chunk.
                lastAnswerBean = anwser;
                streamCall = call;
                streamFinished = false;
                answerChunks.add(anwser.getMsg());
                // A code 1003 chunk carries the sensitive word list; it has already been queued
                // above and is typed like any other chunk.
                if (anwser.getCode() == 1003) {
                    sensitiveWords = anwser.getMsg();
                }
                if (!isTyping) {
                    isTyping = true;
                    mainHandler.post(() -> playChunk(anwser, lastIndex));
                }
            }

            @Override
            public void onError() {
                mainHandler.post(() -> handleError());
            }

            // Server-message path: opens the member page, flags the previous row like onBotReply,
            // then writes the text to the last row.
            private void showAnswer(String msg) {
                MemberLauncher.openMemberPage(context, pageName, "", 0, 0);
                if (chatEntries.size() >= 2) {
                    chatEntries.get(chatEntries.size() - 2).setShowNotice(1);
                    adapter.notifyItemChanged(chatEntries.size() - 2);
                    new ChatDao(context).updateEntry(chatEntries.get(chatEntries.size() - 2), sessionKey);
                }
                // The text is written to the current last row and saved at once, without going
                // through the typer.
                appendStreamChunk(msg, chatEntries.size() - 1, true, false);
                resetAnswerState();
            }

            @Override
            public void onServerMessage(String text) {
                mainHandler.post(() -> showAnswer(text));
            }
        });

    }

    /**
     * Adds the placeholder reply row and marks the chat busy. The previous row is redrawn only
     * when it sits above index 0, so with 2 rows the row at 0 is not redrawn. Every row leaves
     * edit mode and loses the right to edit until the reply is finalized.
     */
    private void addLoadingEntry(boolean addUseGptParam, boolean isExample) {
        isAnswering = true;
        ChatEntry loadingEntry = new ChatEntry();
        loadingEntry.setContent("正在思考中……");
        loadingEntry.setType(0);
        loadingEntry.setExample(isExample);
        loadingEntry.setCanEdit(false);
        loadingEntry.setShowSound(true);
        loadingEntry.setIsGptActive(addUseGptParam ? 1 : 0);
        chatEntries.add(loadingEntry);
        adapter.notifyItemInserted(chatEntries.size() - 1);
        if (chatEntries.size() - 2 > 0) {
            adapter.notifyItemChanged(chatEntries.size() - 2);
        }
        binding.chatRecyclerView.smoothScrollToPosition(chatEntries.size() - 1);
        for (int i = 0; i < chatEntries.size(); i++) {
            ChatEntry entry = chatEntries.get(i);
            if (entry.isEdit()) {
                entry.setEdit(false);
                adapter.notifyItemChanged(i);
            }
            entry.setCanEdit(false);
        }
    }

    /**
     * Touch handler of the hold-to-talk button; it consumes every event. When VoiceUtil reports a
     * denied permission it requests it; otherwise it forwards the event to the host with argument
     * 1, so the host must be a FreeChatActivity.
     */
    private boolean onInputTouch(View view, MotionEvent event) {
        if (VoiceUtil.hasDeniedPermission(context)) {
            VoiceUtil.requestPermission(this);
            return true;
        }
        ((FreeChatActivity) context).handleRecordEvent(event, 1);
        return true;
    }

    /**
     * Ends the chat reply: clears the busy flag, re-enables editing on every row and empties the
     * reply buffer. isTyping and streamFinished are left to the typer and the stream callbacks.
     */
    private void resetAnswerState() {
        isAnswering = false;
        Logger.debug("ChatFragment.isAnswerIng-894", "" + isAnswering);
        for (int i = 0; i < chatEntries.size(); i++) {
            chatEntries.get(i).setCanEdit(true);
        }
        answerChunks.clear();
        chunkIndex = 0;
        lastAnswerBean = null;
    }

    private void scrollToBottomSmooth() {
        binding.chatRecyclerView.smoothScrollToPosition(chatEntries.size() - 1);
    }

    /**
     * Wires listeners, the list and the adapter. It must run after roleInfo is set, since it reads
     * the role's icon and role type.
     */
    private void initViews() {
        // The guard avoids registering twice when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UserAccountManager.getInstance().addListener(this);
        VoiceUtil.initEngines(context);
        binding.ivBack.setOnClickListener(this);
        binding.inputSound.setOnClickListener(this);
        // Returning false leaves touches on the cover frame unconsumed, so they go on to the views
        // behind it.
        binding.coverFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        binding.inputBtn.setOnTouchListener((View view, MotionEvent event) -> onInputTouch(view, event));
        binding.inputSend.setOnClickListener(this);
        // Without an item animator, the frequent per-chunk notifyItemChanged calls redraw rows
        // with no change animation.
        binding.chatRecyclerView.setItemAnimator(null);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.chatRecyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(context, chatEntries, roleInfo.getIcon(), pageName, "", "", "");
        // Lets the adapter ask whether a request is running.
        adapter.setBusyChecker(new ConditionChecker() {
            @Override
            public boolean check() {
                Logger.debug("isanswering", "" + isAnswering);
                return isAnswering;
            }
        });
        adapter.setRobotListener(new ChatItemListener() {
            @Override
            public void onTranslateClick(int index, ChatEntry message) {
                if (message == null) {
                    return;
                }
                Logger.debug("debuginfo", "点击了翻译：" + index);
                requestEntryAction(index, message, 2);
            }

            @Override
            public void onRequestExampleClick(int index, ChatEntry message) {
                if (message == null) {
                    return;
                }
                if (isAnswering) {
                    ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", 0);
                    return;
                }
                binding.chatRecyclerView.smoothScrollToPosition(chatEntries.size() - 1);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    addLoadingEntry(false, true);
                }
                HashMap<String, String> pageParams = getPageParams();
                pageParams.put("category", "free_chat");
                pageParams.put("promptId", roleInfo.getPromptId());
                PageTracker.trackEvent("u_gpt_use", pageParams);
                HashMap<String, String> exampleParams = new HashMap<>();
                exampleParams.put("text", message.getContent());
                sendDialogue(exampleParams, "", roleInfo.getPromptId(), roleInfo.getRole(), roleInfo.getId(), roleInfo.getAType(), "1", "");
            }

            @Override
            public void onPolishClick(int index, ChatEntry message) {
                if (message == null) {
                    return;
                }
                Logger.debug("debuginfo", "点击了润色：" + index);
                requestEntryAction(index, message, 1);
            }

            @Override
            public void onSendExampleClick(int index, ChatEntry message) {
                if (message == null) {
                    return;
                }
                chatEntries.remove(index);
                adapter.notifyItemRemoved(index);
                Logger.debug("debuginfo", "点击了发送示例：" + message.getContent());
                sendUserMessage(message.getContent());
            }

            @Override
            public void onGrammarCheckClick(int index, ChatEntry message) {
                if (message == null) {
                    return;
                }
                Logger.debug("debuginfo", "点击了语法检测：" + index);
                requestEntryAction(index, message, 0);
            }
        });
        adapter.setItemClickListener((message) -> onEntryTap(message));
        adapter.setCallback(isError -> ignoreFlag(isError));
        binding.chatRecyclerView.setAdapter(adapter);
        binding.ivSetting.setOnClickListener(this);
        // Shows the send button and the filled background only while the field holds text.
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(binding.inputEdit.getText().toString())) {
                    binding.inputSend.setVisibility(View.GONE);
                    binding.inputEdit.setBackgroundResource(R.drawable.chat_et_bg_no_content);
                } else {
                    binding.inputSend.setVisibility(View.VISIBLE);
                    binding.inputEdit.setBackgroundResource(R.drawable.chat_et_bg_has_content);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.getRoot().setOnClickListener((View v) -> onOutsideTap(v));
        binding.tvTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> toolParams = new HashMap<>();
                toolParams.put("type", "帮我翻译");
                PageTracker.trackEvent("b_free_chat_tools_click", toolParams);
                if (isAnswering) {
                    ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", 0);
                    return;
                }
                showTranslateDialog();
            }
        });
        // Starts a new topic. The stored session for sessionKey is deleted before sendDialogue
        // reads it, and the role's first text is requested as on an empty history. The rows
        // already shown stay in place.
        binding.tvChangeTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> toolParams = new HashMap<>();
                toolParams.put("type", "切换话题");
                PageTracker.trackEvent("b_free_chat_tools_click", toolParams);
                if (isAnswering) {
                    ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", 0);
                    return;
                }
                if (chatEntries != null && chatEntries.size() > 0) {
                    binding.chatRecyclerView.smoothScrollToPosition(chatEntries.size() - 1);
                }
                if (NetworkUtils.isNetworkAvailable(context)) {
                    addLoadingEntry(false, false);
                }
                SessionDao sessionDao = new SessionDao(context);
                sessionDao.deleteSession(sessionKey);
                HashMap<String, String> pageParams = getPageParams();
                pageParams.put("category", "free_chat");
                pageParams.put("promptId", roleInfo.getPromptId());
                PageTracker.trackEvent("u_gpt_use", pageParams);
                HashMap<String, String> firstTopicParams = new HashMap<>();
                firstTopicParams.put("text", roleInfo.getFirstText());
                sendDialogue(firstTopicParams, "", roleInfo.getPromptId(), roleInfo.getRole(), roleInfo.getId(), roleInfo.getAType(), "2", String.valueOf(System.currentTimeMillis()));
            }
        });
        // Only the input-enabled change acts here; auto-vague and auto-play are read when used, in
        // appendStreamChunk and saveAndPlayAnswer.
        ChatSettings.setListener(new ChatSettings.SettingsListener() {

            @Override
            public void onAutoVagueTextChanged(boolean isOn) {

            }

            @Override
            public void onSpeechSpeedChanged(float speed) {

            }

            @Override
            public void onAutoPlayVoiceChanged(boolean isOn) {

            }

            @Override
            public void onInputEnabledChanged(boolean isEnabled) {
                if (isEnabled) {
                    updateSoundInputUi(View.VISIBLE, R.drawable.input_sound_bg, 60);
                } else {
                    updateSoundInputUi(View.INVISIBLE, R.drawable.input_sound_bg_long, 0);
                }
            }
        });
        // Applies the stored setting once at start; when input is enabled, the layout's default
        // text mode stays.
        boolean isInputEnabled = ChatSettings.isInputEnabled();
        if (!isInputEnabled) {
            updateSoundInputUi(View.INVISIBLE, R.drawable.input_sound_bg_long, 0);
        }
        if (roleInfo != null) {
            binding.tvLanguage.setText(roleInfo.getLanguage());
            ImageLoader.load(binding.ivRobotName, roleInfo.getTextIcon());
        }
        // The bottom tool bar (translate and change topic) appears only for role type "1".
        binding.rlBottomTools.setVisibility("1".equals(roleInfo.getRoleType()) ? View.VISIBLE : View.GONE);
    }

    // Types the buffered translation chunks into the result view, one every 100 ms
    private void typeNextChunk() {
        if (binding == null) {
            return;
        }
        String curChunk = typeChunks.get(typeIndex);
        String content;
        // The placeholder set by sendTranslateRequest is replaced by the first chunk, and later
        // chunks are appended.
        if ("正在思考中……".equals(translateResultView.getText().toString())) {
            content = curChunk;
        } else {
            content = translateResultView.getText().toString() + curChunk;
        }
        translateResultView.setText(content);
        // Keeps the newest text in view inside the sheet.
        translateScrollView.fullScroll(View.FOCUS_DOWN);
        typeIndex++;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When caught up, typing stops; the request is finished only if the stream has
                // closed, otherwise the next chunk restarts the loop.
                if (typeIndex >= typeChunks.size()) {
                    isTyping = false;
                    if (streamFinished) {
                        isAnswering = false;
                        Logger.debug("ChatFragment.isAnswerIng-isAnswerIng-1092", "" + isAnswering);
                        typeChunks.clear();
                        typeIndex = 0;
                    }
                } else {
                    typeNextChunk();
                }
            }
        }, 100);
    }

    /**
     * Syncs server history into ChatDao before showing it. It sends the local last timestamp as
     * talk_id, inserts each returned talk, and then loadHistory reads the whole store. Both the
     * error path and the success path, including parse failures, end in loadHistory, so local rows
     * are shown in either case.
     */
    private void fetchChatHistory() {
        ChatDao chatDao = new ChatDao(context);
        long lastRecordTime = chatDao.getLastStamp(sessionKey);
        Logger.debug("debuginfo,当前聊天最后一条记录的时间戳", "" + lastRecordTime);
        HashMap<String, String> params = new HashMap<>();
        params.put("yid", UserAccountManager.getInstance().getYid());
        params.put("talk_id", String.valueOf(lastRecordTime));
        params.put("item_id", roleInfo.getId());
        String encryptParamsStr;
        if (RemoteConfig.encryptEnabled) {
            encryptParamsStr = AesUtils.encrypt(new Gson().toJson(params));
        } else {
            encryptParamsStr = new Gson().toJson(params);
        }
        RetrofitHttpManager.post("http://api.app-backend.example/ai/get_talk_history")
                .params("business_data", encryptParamsStr)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onError(ApiException e) {
                        loadHistory(chatDao);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        parseHistory((String) t);
                    }

                    public void parseHistory(String jsonStr) {
                        super.onSuccess(jsonStr);
                        try {
                            JSONObject jsonData = new JSONObject(jsonStr);
                            // Only responses with code 0 are stored; any other code goes straight
                            // to loading local rows.
                            if (jsonData.optInt("code") == 0) {
                                TalkHistoryResponseVo responseVo = GsonUtils.getGson().fromJson(jsonStr, TalkHistoryResponseVo.class);
                                if (responseVo.getData() != null && responseVo.getData().getHistoryTalk() != null) {
                                    List<TalkHistoryResponseVo.DataDTO.HistoryTalkDTO> historyTalk = responseVo.getData().getHistoryTalk();
                                    for (int j = 0; j < historyTalk.size(); j++) {
                                        TalkHistoryResponseVo.DataDTO.HistoryTalkDTO talkHistory = historyTalk.get(j);
                                        ChatEntry item = new ChatEntry();
                                        item.setType(talkHistory.getTalkType());
                                        item.setContent(talkHistory.getContent());
                                        // Each row is inserted with the server's talk id passed
                                        // alongside it.
                                        chatDao.insertEntryAt(item, sessionKey, talkHistory.getTalkId());
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                        loadHistory(chatDao);
                    }
                });
    }

    @Override
    protected HashMap<String, String> getPageParams() {
        HashMap<String, String> pageParams = new HashMap<>();
        pageParams.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        return pageParams;
    }

    @Override
    protected String getPageName() {
        return "p_free_chat";
    }

    /**
     * Sends one user message. It refuses while busy, cuts the text to 900 characters (1200 in, the
     * first 900 kept), saves the row with a timestamp, adds the placeholder only when online, logs
     * usage events, and starts sendDialogue with the timestamp as effect id. When offline, the row
     * is still saved with show-notice 1 and the request is still made.
     */
    public void sendUserMessage(String contentStr) {
        if (isAnswering) {
            ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", 0);
            return;
        }
        if (contentStr.length() > 900) {
            contentStr = contentStr.substring(0, 900);
            Logger.debug("debuginfo，内容超过900字符了", "截取900个字符");
        }
        ChatDao chatDao = new ChatDao(context);
        ChatEntry userEntry = new ChatEntry();
        userEntry.setContent(contentStr);
        userEntry.setType(1);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, "似乎已断开与互联网的连接", 0);
            userEntry.setShowNotice(1);
        }
        userEntry.setStampTime(System.currentTimeMillis());
        userEntry.setId((int) chatDao.insertEntry(userEntry, sessionKey));
        chatEntries.add(userEntry);
        adapter.notifyItemInserted(chatEntries.size() - 1);
        // As in addLoadingEntry, the previous row is redrawn only when its index is above 0.
        if (chatEntries.size() - 2 > 0) {
            adapter.notifyItemChanged(chatEntries.size() - 2);
        }
        binding.chatRecyclerView.smoothScrollToPosition(chatEntries.size() - 1);
        if (NetworkUtils.isNetworkAvailable(context)) {
            addLoadingEntry(false, false);
        }
        HashMap<String, String> pageParams = getPageParams();
        pageParams.put("is_default", "false");
        pageParams.put("category", "free_chat");
        pageParams.put("promptId", roleInfo.getPromptId());
        PageTracker.trackEvent("u_gpt_use", pageParams);

        PageTracker.trackEvent("b_home_gpt", null);
        HashMap<String, String> msgParams = new HashMap<>();
        msgParams.put("text", contentStr);
        sendDialogue(msgParams, "", roleInfo.getPromptId(), roleInfo.getRole(), roleInfo.getId(), roleInfo.getAType(), "", String.valueOf(userEntry.getStampTime()));
    }

}
