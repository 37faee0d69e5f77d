/*
 * Runs a spoken-exam conversation. Each answer goes to the exam stream, and the examiner's reply
 * streams into a placeholder row. One isAnswering flag covers both examiner turns and helper
 * streams (translate, grammar, polish, example, help translation), so only one request runs at a
 * time. sessionId, questionId and partId come back in stream chunks and go out with the next turn.
 * A closing turn is sent with isOver "1". When it ends, the exam is submitted and a score dialog
 * is shown. Closing that dialog posts an event so the hosting screens close. Every main-thread
 * update checks that the binding still exists.
 */
package com.dalnora.pack.fragment.mockexam.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.permission.PermissionRequest;
import com.dalnora.WxLoginActivity;
import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.binding.ExamChatFragmentBinding;
import com.dalnora.pack.fragment.chat.AIChatBean;
import com.dalnora.pack.fragment.chat.ChatEntry;
import com.dalnora.pack.fragment.member.helper.MemberLauncher;
import com.dalnora.pack.fragment.mockexam.adapter.ChatAdapter;
import com.dalnora.pack.fragment.mockexam.common.MockExamPlaceholder;
import com.dalnora.pack.fragment.mockexam.event.ScoreDialogClosedEvent;
import com.dalnora.pack.fragment.mockexam.api.ExamQuestionApi;
import com.dalnora.pack.fragment.mockexam.feedback.ExamScoreDialog;
import com.dalnora.pack.fragment.mockexam.setting.config.ExamChatConfig;
import com.dalnora.pack.fragment.mockexam.teach.setting.ExamTeachSettingActivity;
import com.dalnora.pack.fragment.mockexam.utils.VoiceScoreUtils;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;
import com.dalnora.pack.fragment.robotlist.listener.ChatItemListener;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.utils.ExamSseRequester;
import com.dalnora.pack.utils.KeyboardUtils;
import com.dalnora.pack.utils.NuiTtsManager;
import com.dalnora.pack.utils.SseChatClient;
import com.dalnora.pack.utils.TtsSegmentPlayer;
import com.dalnora.pack.utils.VoiceUtil;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.sse.EventSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The exam chat hosted by ExamChatActivity: the examiner's turns stream from /ai/exam, the user
 * answers by typing or through the activity's speak panel (scored by VoiceScoreUtils), and
 * "结束作答" asks for the examiner's closing, then the practice rate and the score report. Row tools
 * (translate, grammar, polish, example) and "帮我翻译" stream through the chat SSE with the exam's
 * prompt ids.
 */
public class ExamChatFragment extends BaseFragment implements View.OnClickListener, ChatItemListener {
    /**
     * Doubles as a marker: a row or result still equal to it has not received any text yet.
     */
    private static final String THINKING = "正在思考中……";
    private static final String BUSY = "当前操作正在进行中，请稍等完成后再进行下一步操作～";
    private Context context;
    private ExamChatFragmentBinding binding;
    private ExamTypeResponseVo.DataDTO.InfoDTO examInfo;
    private PartListResponseVo.ItemVo partItem;
    private final ArrayList<ChatEntry> chatEntries = new ArrayList<>();
    private ChatAdapter adapter;
    private LinearLayoutManager layoutManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fixed for this fragment instance. It is sent with every turn and with the submission.
     */
    private final String examId = String.valueOf(System.currentTimeMillis());
    /**
     * These start empty and are filled only by non-empty values from stream chunks. An expired
     * session clears sessionId.
     */
    private String sessionId = "";
    private String questionId = "";
    private String partId = "";
    /**
     * Blocks new answers, examples and help translation while any stream runs. The adapter reads
     * it through the busy checker.
     */
    private boolean isAnswering;
    /**
     * Set when the closing is requested so it is asked only once. It is cleared again when that
     * request fails or is refused.
     */
    private boolean examOver;
    /**
     * Only the most recent stream is kept, and only it is cancelled in onDestroy.
     */
    private EventSource streamCall;
    /** True while the soft keyboard is shown; set by ExamChatActivity. */
    public boolean keyboardShown = false;

    /**
     * Receives the helper text so far, each time replacing what was shown before.
     */
    private interface ResultView {
        void show(String text);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ExamChatFragmentBinding.inflate(inflater, container, false);
        // The exam and part arrive as serializable extras on the host activity's intent. examInfo
        // is used right away, so it must be present.
        Intent intent = requireActivity().getIntent();
        examInfo = (ExamTypeResponseVo.DataDTO.InfoDTO) intent.getSerializableExtra("current_exam_type_vo");
        partItem = (PartListResponseVo.ItemVo) intent.getSerializableExtra("current_part_item_vo");
        // Sets the voices before any turn can be read aloud.
        ExamChatConfig.setVoices(examInfo.getMaleAliyunVoiceId(), examInfo.getFemaleAliyunVoiceId());
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty input opens the exam: the examiner greets and asks the first question.
        askExaminer(new HashMap<>(), "");
    }

    private void initViews() {
        EventBus.getDefault().register(this);
        VoiceUtil.initEngines(context);
        // Every button listed here goes through onClick.
        for (View v : new View[]{binding.ivBack, binding.ivSetting, binding.inputSound, binding.inputSend, binding.tvExampleAnswer, binding.tvTranslate,
                binding.tvOverPart2, binding.helpTranslate.ivClose, binding.helpTranslate.tvTranslate, binding.helpTranslate.playSound}) {
            v.setOnClickListener(this);
        }
        binding.inputBtn.setOnTouchListener(this::onInputTouch);
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the send button only while there is text.
                boolean empty = TextUtils.isEmpty(s);
                binding.inputSend.setVisibility(empty ? View.GONE : View.VISIBLE);
                binding.inputEdit.setBackgroundResource(empty ? R.drawable.chat_et_bg_no_content : R.drawable.chat_et_bg_has_content);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        layoutManager = new LinearLayoutManager(context);
        // Without an item animator, each notifyItemChanged during streaming redraws the row with
        // no change animation.
        binding.chatRecyclerView.setItemAnimator(null);
        binding.chatRecyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(context, chatEntries, examInfo.getIcon(), pageName, "", "", "");
        adapter.setExamMode(true);
        adapter.setBusyChecker(() -> isAnswering);
        adapter.setRobotCallback(this);
        binding.chatRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivBack) {
            requireActivity().finish();
        } else if (v == binding.ivSetting) {
            ExamTeachSettingActivity.launch(context);
        } else if (v == binding.inputSend) {
            String content = binding.inputEdit.getText().toString();
            if (content.trim().length() == 0) {
                ToastUtils.show(context, "不能发送空白消息", 0);
                return;
            }
            KeyboardUtils.hideSoftInput(context, binding.inputEdit);
            // While busy, the text stays in the field, and sendMessage shows the busy toast, so
            // the answer can be sent later.
            if (!isAnswering) {
                binding.inputEdit.setText("");
            }
            sendMessage(content);
        } else if (v == binding.inputSound) {
            // The tag holds the current mode. "text" switches to voice. Any other tag, including
            // none, switches to typing and sets "text".
            boolean toVoice = "text".equals(binding.inputSound.getTag());
            binding.inputSound.setImageResource(toVoice ? R.drawable.chat_bo_text_new : R.drawable.chat_bot_sound_new);
            binding.inputEdit.setVisibility(toVoice ? View.GONE : View.VISIBLE);
            binding.inputSend.setVisibility(toVoice || TextUtils.isEmpty(binding.inputEdit.getText()) ? View.GONE : View.VISIBLE);
            binding.inputBtn.setVisibility(toVoice ? View.VISIBLE : View.GONE);
            if (toVoice) {
                KeyboardUtils.hideSoftInput(context, binding.inputEdit);
            }
            binding.inputSound.setTag(toVoice ? "sound" : "text");
        } else if (v == binding.tvExampleAnswer) {
            // The example answers the examiner's latest turn.
            for (int i = chatEntries.size() - 1; i >= 0; i--) {
                if (chatEntries.get(i).getType() == 0 && !chatEntries.get(i).isExample()) {
                    onRequestExampleClick(i, chatEntries.get(i));
                    return;
                }
            }
        } else if (v == binding.tvTranslate) {
            binding.helpTranslate.getRoot().setVisibility(View.VISIBLE);
        } else if (v == binding.helpTranslate.ivClose) {
            KeyboardUtils.hideSoftInput(context, binding.helpTranslate.etInput);
            binding.helpTranslate.getRoot().setVisibility(View.GONE);
        } else if (v == binding.helpTranslate.tvTranslate) {
            String input = binding.helpTranslate.etInput.getText().toString();
            if (TextUtils.isEmpty(input)) {
                ToastUtils.show(context, "请输入要翻译的内容", 0);
            } else if (isAnswering) {
                ToastUtils.show(context, BUSY, 0);
            } else {
                binding.helpTranslate.tvTransResult.setText(THINKING);
                // Uses the from-Chinese prompt. Each update overwrites the result with the text so
                // far.
                streamTool(input, examInfo.getFromChinesePromptId(), "", text -> binding.helpTranslate.tvTransResult.setText(text));
            }
        } else if (v == binding.helpTranslate.playSound) {
            String text = binding.helpTranslate.tvTransResult.getText().toString();
            // Only a real result is spoken, never the placeholder. The speaking callbacks post
            // their animation changes to the main thread.
            if (!TextUtils.isEmpty(text) && !THINKING.equals(text)) {
                TtsSegmentPlayer.speakText(text, new TtsSegmentPlayer.SpeakTextListener() {
                    @Override
                    public void onStarted() {
                        mainHandler.post(() -> binding.helpTranslate.playSound.playAnimation());
                    }

                    @Override
                    public void onFinished() {
                        mainHandler.post(() -> binding.helpTranslate.playSound.cancelAnimation());
                    }
                });
            }
        } else if (v == binding.tvOverPart2) {
            if (isAnswering) {
                ToastUtils.show(context, BUSY, 0);
            } else if (!examOver) {
                examOver = true;
                askExaminer(new HashMap<>(), "1");
            }
        }
    }

    private boolean onInputTouch(View view, MotionEvent event) {
        // With permission denied, the touch only asks for it and is consumed. Otherwise it goes to
        // the activity's record panel, so the host must be ExamChatActivity.
        if (VoiceUtil.hasDeniedPermission(context)) {
            VoiceUtil.static2dynamicPermissions(this);
            return true;
        }
        ((ExamChatActivity) context).updateRecordUi(event, 1);
        return true;
    }

    /**
     * The user's answer (typed, or recognised in the speak panel) goes into the list and to the
     * examiner.
     */
    public void sendMessage(String content) {
        // Refused while any stream runs or after the closing was requested.
        if (isAnswering || examOver) {
            ToastUtils.show(context, BUSY, 0);
            return;
        }
        ChatEntry entry = new ChatEntry();
        // Type 1 is the user's row and type 0 the examiner's.
        entry.setType(1);
        entry.setContent(content);
        entry.setStampTime(System.currentTimeMillis());
        addEntry(entry);
        HashMap<String, String> input = new HashMap<>();
        input.put("text", content);
        askExaminer(input, "");
    }

    /** Called after a spoken answer was sent and its scoring started: shows the newest row. */
    public void scrollToBottom() {
        if (binding != null && !chatEntries.isEmpty()) {
            // Posted so it runs after any pending layout of the new row.
            mainHandler.post(() -> binding.chatRecyclerView.smoothScrollToPosition(chatEntries.size() - 1));
        }
    }

    /** Called when the keyboard shows: keeps the newest row above it. */
    public void scrollToBottomOnKeyboard() {
        if (binding != null && keyboardShown && !chatEntries.isEmpty()) {
            // The large negative offset asks for the row's top far above the list. The list clamps
            // this, so the bottom of a long row stays in view.
            mainHandler.post(() -> layoutManager.scrollToPositionWithOffset(chatEntries.size() - 1, -10000));
        }
    }

    private void addEntry(ChatEntry entry) {
        chatEntries.add(entry);
        adapter.notifyItemInserted(chatEntries.size() - 1);
        binding.chatRecyclerView.smoothScrollToPosition(chatEntries.size() - 1);
    }

    private ChatEntry addPending(boolean example) {
        // Set before the row is added, so a second request is refused from this point on.
        isAnswering = true;
        ChatEntry entry = new ChatEntry();
        entry.setType(0);
        entry.setContent(THINKING);
        entry.setExample(example);
        entry.setShowSound(true);
        addEntry(entry);
        return entry;
    }

    /** One examiner turn; isOver "1" asks for the closing, after which the exam is scored. */
    private void askExaminer(HashMap<String, String> input, String isOver) {
        // The one-element array lets every callback share the flag that ends this turn only once.
        ChatEntry entry = addPending(false);
        final boolean[] done = {false};
        ExamSseRequester.postExamStream(input, sessionId, examInfo.getRole(), examInfo.getaType(), examId, partItem.getTopic(),
                questionId, partId, isOver, new ExamSseRequester.ExamSseListener() {
                    @Override
                    public void onChunk(AIChatBean chunk, EventSource eventSource) {
                        streamCall = eventSource;
                        mainHandler.post(() -> {
                            remember(chunk);
                            // The first chunk replaces the placeholder and later chunks append.
                            // For example, "Hello" then " there" gives "Hello there".
                            showText(entry, THINKING.equals(entry.getContent()) ? chunk.getMsg() : entry.getContent() + chunk.getMsg());
                        });
                    }

                    @Override
                    public void onResult(AIChatBean result) {
                        mainHandler.post(() -> {
                            remember(result);
                            // The final result replaces all streamed text.
                            showText(entry, result.getMsg());
                        });
                    }

                    @Override
                    public void onFinished(AIChatBean result) {
                        mainHandler.post(() -> finishTurn(entry, done, isOver));
                    }

                    @Override
                    public void onComplete() {
                        mainHandler.post(() -> finishTurn(entry, done, isOver));
                    }

                    @Override
                    public void onError() {
                        mainHandler.post(() -> {
                            // If no text has arrived, the row is dropped, and a failed closing can
                            // be asked again. A partly filled row stays. The isOver passed on is
                            // "", so no submission follows.
                            if (THINKING.equals(entry.getContent())) {
                                ToastUtils.show(context, "似乎已断开与互联网的连接", 0);
                                int at = chatEntries.indexOf(entry);
                                chatEntries.remove(at);
                                adapter.notifyItemRemoved(at);
                                if ("1".equals(isOver)) examOver = false;
                            }
                            finishTurn(entry, done, "");
                        });
                    }

                    @Override
                    public void onMessage(String toast) {
                        mainHandler.post(() -> {
                            // Shows the refusal in the row, opens the member page, and lets the
                            // closing be asked again.
                            showText(entry, toast);
                            MemberLauncher.openMemberPage(context, pageName, "", 0, 0);
                            if ("1".equals(isOver)) examOver = false;
                            finishTurn(entry, done, "");
                        });
                    }

                    @Override
                    public void onSessionExpired() {
                        mainHandler.post(() -> {
                            // The next turn starts without a session.
                            sessionId = "";
                            if ("1".equals(isOver)) examOver = false;
                            finishTurn(entry, done, "");
                        });
                    }
                });
    }

    private void remember(AIChatBean bean) {
        // An empty field keeps the value already held.
        if (!TextUtils.isEmpty(bean.getSession_id())) sessionId = bean.getSession_id();
        if (!TextUtils.isEmpty(bean.getQuestion_id())) questionId = bean.getQuestion_id();
        if (!TextUtils.isEmpty(bean.getPart_id())) partId = bean.getPart_id();
    }

    private void showText(ChatEntry entry, String text) {
        int at = chatEntries.indexOf(entry);
        // Skips rows already removed, a destroyed view and null text.
        if (binding == null || at < 0 || text == null) return;
        entry.setContent(text);
        adapter.notifyItemChanged(at);
        layoutManager.scrollToPositionWithOffset(at, -10000);
    }

    /**
     * Ends a turn once (the stream may report its end more than once), reads it aloud, translates it
     * when global translation is on, scores a closing.
     */
    private void finishTurn(ChatEntry entry, boolean[] done, String isOver) {
        if (done[0] || binding == null) return;
        done[0] = true;
        isAnswering = false;
        int at = chatEntries.indexOf(entry);
        // A removed row still clears the busy flag above, but nothing else happens.
        if (at < 0) return;
        entry.setShowSound(false);
        adapter.notifyItemChanged(at);
        if (ExamChatConfig.isAutoPlayVoice() && !THINKING.equals(entry.getContent())) {
            // Turns literal backslash-n sequences into real line breaks before speaking.
            TtsSegmentPlayer.speakText(entry.getContent().replace("\\n", "\n"), new TtsSegmentPlayer.SpeakTextListener() {
                @Override
                public void onStarted() {
                    mainHandler.post(() -> setPlaying(entry, true));
                }

                @Override
                public void onFinished() {
                    mainHandler.post(() -> setPlaying(entry, false));
                }
            });
        }
        if (ExamChatConfig.isGlobalTranslate() && !THINKING.equals(entry.getContent())) {
            // The automatic translation starts a helper stream, so isAnswering is set again until
            // that finishes.
            entry.setTranslateResult(THINKING);
            onTranslateClick(at, entry);
        }
        // Only the closing turn's normal end passes "1". The error paths pass "", so a failed
        // closing is never submitted.
        if ("1".equals(isOver)) {
            submitExam();
        }
    }

    private void setPlaying(ChatEntry entry, boolean playing) {
        int at = chatEntries.indexOf(entry);
        if (binding == null || at < 0) return;
        entry.setPlaying(playing);
        // Only the start moves the adapter's playing position; the end just clears the row flag.
        if (playing) adapter.setPlayingPosition(at);
        adapter.notifyItemChanged(at);
    }

    /** Streams one helper request through the chat SSE; show gets the text so far. */
    private void streamTool(String text, String promptId, String actionType, ResultView show) {
        // Cleared again on success, a server message, an error, a close or a failed connection.
        isAnswering = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("text", text);
        StringBuilder sb = new StringBuilder();
        SseChatClient.streamDialogue(params, examInfo.getId(), "", examInfo.getaType(), "", promptId, examInfo.getRole(), actionType, "",
                new SseChatClient.SseChatCallback() {
                    @Override
                    public void onChunk(AIChatBean chatBean, EventSource call) {
                        streamCall = call;
                        // The builder collects the chunks. Each post gets its own string snapshot,
                        // so later appends cannot change what an earlier post shows.
                        sb.append(chatBean.getMsg());
                        String now = sb.toString();
                        mainHandler.post(() -> show(show, now));
                    }

                    @Override
                    public void onSuccess(AIChatBean chatBean) {
                        mainHandler.post(() -> {
                            // The final message replaces the assembled chunks.
                            show(show, chatBean.getMsg());
                            isAnswering = false;
                        });
                    }

                    @Override
                    public void onWarning(AIChatBean chatBean) {
                    }

                    @Override
                    public void onServerMessage(String msg) {
                        mainHandler.post(() -> {
                            show(show, msg);
                            isAnswering = false;
                            MemberLauncher.openMemberPage(context, pageName, "", 0, 0);
                        });
                    }

                    @Override
                    public void onError() {
                        mainHandler.post(() -> {
                            isAnswering = false;
                            // An error opens the login screen.
                            WxLoginActivity.start(context, false);
                        });
                    }

                    @Override
                    public void onClosed() {
                        mainHandler.post(() -> isAnswering = false);
                    }

                    @Override
                    public void onConnectionFailed() {
                        isAnswering = false;
                    }
                });
    }

    private void show(ResultView view, String text) {
        // Drops text that arrives after the view is destroyed.
        if (binding != null) view.show(text);
    }

    @Override
    public void onTranslateClick(int pos, ChatEntry entry) {
        // Looks the row up again on each update because rows may have moved since the tap.
        streamTool(entry.getContent(), examInfo.getToChinesePromptId(), "", text -> {
            entry.setTranslateResult(text);
            adapter.notifyItemChanged(chatEntries.indexOf(entry));
        });
    }

    @Override
    public void onGrammarCheckClick(int pos, ChatEntry entry) {
        streamTool(entry.getContent(), examInfo.getSyntaxCheckPromptId(), "", text -> {
            entry.setGrammarCheckResult(text);
            adapter.notifyItemChanged(chatEntries.indexOf(entry));
        });
    }

    @Override
    public void onPolishClick(int pos, ChatEntry entry) {
        streamTool(entry.getContent(), examInfo.getPolishPromptId(), "", text -> {
            entry.setPolishResult(text);
            adapter.notifyItemChanged(chatEntries.indexOf(entry));
        });
    }

    @Override
    public void onRequestExampleClick(int pos, ChatEntry entry) {
        // Refused while any stream runs or after the closing.
        if (isAnswering || examOver) {
            ToastUtils.show(context, BUSY, 0);
            return;
        }
        ChatEntry example = addPending(true);
        // Part 2 has its own example prompt; parts 1 and 3 share another.
        String promptId = partItem.getPart() == 2 ? examInfo.getExamplePromptId2() : examInfo.getExamplePromptId1or3();
        // Sends action type "1" and fills the pending example row created above.
        streamTool(entry.getContent(), promptId, "1", text -> showText(example, text));
    }

    @Override
    public void onSendExampleClick(int pos, ChatEntry entry) {
        // Drops the example row by its position, then sends its text as the user's own answer.
        chatEntries.remove(pos);
        adapter.notifyItemRemoved(pos);
        sendMessage(entry.getContent());
    }

    /** Hands in the exam: the average pronunciation score goes with it, the report shows the rates. */
    private void submitExam() {
        // The report dialog is shown only if the view still exists when the result arrives.
        ExamQuestionApi.submitExam(context, sessionId, examInfo, partItem.getTopic(), examId, data -> {
            if (binding != null) {
                ExamScoreDialog.newInstance(data, sessionId, examInfo, partItem.getTopic(), examId)
                        .show(getChildFragmentManager(), "examEvaluateDialog");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScoreDialogClosed(ScoreDialogClosedEvent event) {
        // Closes the exam chat and the question list behind it.
        EventBus.getDefault().post(new MockExamPlaceholder());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 111 is handed to PermissionRequest.
        if (requestCode == 111) {
            PermissionRequest.handleResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops both the speech engine and the row playback.
        NuiTtsManager.getInstance().stop();
        adapter.stopPlaying();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so late stream callbacks see null and skip their view updates.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels only the last stream recorded.
        if (streamCall != null) {
            streamCall.cancel();
        }
    }

    @Override
    protected String getPageName() {
        return "p_exam_chat";
    }

    @Override
    protected HashMap<String, String> getPageParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        return params;
    }
}
