/*
 * Shows a chat as a RecyclerView list, with AI entries in left-side rows and user entries in
 * right-side rows, all taken from one shared list of ChatEntry objects. onBindViewHolder rebuilds
 * each row from its entry's flags and results (example, greet, translation, blur, playing, grammar
 * and polish results). Recycled views therefore take their look from the data and not from the
 * previous row. Click handlers set up in the view holders change those flags, update the visible
 * row at once, and pass requests to the ChatItemListener. Most then call notifyItemChanged so the
 * next bind redraws the row. A ConditionChecker, when set, blocks every tool tap except the
 * speaker while it reports busy. Speech playback is tracked through playingPosition together with
 * each entry's playing flag.
 */
package com.dalnora.pack.fragment.mockexam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.baseutils.ImageLoader;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.ToastUtils;
import com.dalnora.pack.binding.ChatLeftItemBinding;
import com.dalnora.pack.binding.ChatRightItemBinding;
import com.dalnora.pack.fragment.chat.ChatEntry;
import com.dalnora.pack.fragment.mockexam.setting.config.ExamChatConfig;
import com.dalnora.pack.fragment.robotlist.listener.ChatItemListener;
import com.dalnora.pack.fragment.robotlist.listener.ConditionChecker;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.BitmapBlurUtil;
import com.dalnora.pack.utils.NuiTtsManager;
import com.dalnora.pack.utils.ScreenUtils;
import com.dalnora.pack.utils.TtsSegmentPlayer;
import com.zalnodex.easytalk.R;

import java.util.HashMap;
import java.util.List;

/**
 * AI聊天消息列表Adapter
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null when constructed; onCreateViewHolder then takes it from the parent, so it is set
     * before any bind uses it.
     */
    private Context context;
    /**
     * The caller's list is used as is. The adapter changes entry flags and results in place but
     * never adds or removes entries, so the owner must notify the adapter after structural
     * changes.
     */
    private List<ChatEntry> chatEntries;//列表数据源
    /**
     * An empty value skips avatar loading for AI rows, so the head view keeps whatever image its
     * layout gives it.
     */
    private String aiAvatarUrl = "";
    private String aiNickname = "";
    private String aiDescription = "";
    private String userAvatarUrl = "";
    private String userNickname = "";
    /**
     * Index of the row last started by the speaker button, or -1 for none. It is not reset when
     * speech ends, so every check pairs it with that entry's playing flag before treating the row
     * as playing.
     */
    private int playingPosition = -1;
    private ItemClickListener itemClickListener;
    private ChatCallback chatListener;
    /**
     * When set and check() returns true, tool taps show the "please wait" toast and do nothing
     * else.
     */
    private ConditionChecker busyChecker;
    /**
     * Receives the translate, example-request, send-example, grammar and polish requests. When it
     * is null those taps only change the local display.
     */
    private ChatItemListener robotCallback;
    /**
     * False until setExamMode is called. It controls the bottom tool bars on both row kinds and
     * whether stored blur is drawn at bind.
     */
    private boolean examMode;

    public ChatAdapter(Context context,
                       List<ChatEntry> chatEntries,
                       String aiAvatarUrl,
                       String aiNickname,
                       String aiDescription,
                       String userAvatarUrl,
                       String userNickname) {
        this.context = context;
        this.chatEntries = chatEntries;
        this.aiNickname = aiNickname;
        this.aiAvatarUrl = aiAvatarUrl;
        this.aiDescription = aiDescription;
        this.userAvatarUrl = userAvatarUrl;
        this.userNickname = userNickname;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty chat.
        return chatEntries == null ? 0 : chatEntries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value 100 is only returned for an empty list, and with zero items RecyclerView asks
        // for no rows. onCreateViewHolder would map it to a user row anyway.
        if (chatEntries == null || chatEntries.size() == 0) {
            return 100;
        }
        // Only type 0 counts as an AI entry; every other type value is drawn as a user message.
        if (chatEntries.get(position).getType() == 0) {
            //AI消息
            return 0;
        } else {
            //用户消息
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A negative position or an empty list makes the bind a no-op, which leaves whatever the
        // recycled view last showed.
        if (chatEntries == null || chatEntries.size() == 0 || position < 0) {
            return;
        }
        int type = getItemViewType(position);
        ChatEntry entry = chatEntries.get(position);
        if (type == 0) {
            //AI消息
            AiViewHolder aiViewHolder = (AiViewHolder) holder;
            Logger.debug("debuginfo-isExample", entry.isExample() + "");
            // Example answers show no tools and no divider. The avatar is made INVISIBLE rather
            // than GONE so it still takes up its space and the bubble stays lined up with normal
            // AI rows.
            if (entry.isExample()) {
                //AI示例答案
                aiViewHolder.binding.vLine.setVisibility(View.GONE);
                aiViewHolder.binding.headIv.setVisibility(View.INVISIBLE);
                aiViewHolder.binding.llBottomTools.setVisibility(View.GONE);
                aiViewHolder.binding.contentRl.setBackgroundResource(R.drawable.chat_left_example_pop);
                RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) aiViewHolder.binding.flContent.getLayoutParams();
                // Both branches write the right margin to zero, so a recycled view always starts
                // from the same margin whichever kind of AI row it showed before.
                leftLayoutParams.rightMargin = ScreenUtils.dipToPx(context, 0);
                //AI示例答案的padding需要为0，帮助控件呈现出所要求的样式。
                aiViewHolder.binding.contentRl.setPadding(0, 0, 0, 0);
            } else {
                //AI普通回答
                if (examMode && !entry.isGreet()) {
                    // The divider and tool bar appear only in exam mode and only for non-greeting
                    // answers. The else branch hides them, so greetings and non-exam chats never
                    // show translate or blur tools.
                    aiViewHolder.binding.vLine.setVisibility(View.VISIBLE);
                    aiViewHolder.binding.llBottomTools.setVisibility(View.VISIBLE);
                } else {
                    aiViewHolder.binding.vLine.setVisibility(View.GONE);
                    aiViewHolder.binding.llBottomTools.setVisibility(View.GONE);
                }
                // A normal answer always hides the send-example button. An example row leaves it
                // as the layout or an earlier bind set it.
                aiViewHolder.binding.btnSendExample.setVisibility(View.GONE);
                aiViewHolder.binding.headIv.setVisibility(View.VISIBLE);
                aiViewHolder.binding.contentRl.setBackgroundResource(R.drawable.chat_left_pop);
                //恢复正常布局
                RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) aiViewHolder.binding.flContent.getLayoutParams();
                leftLayoutParams.rightMargin = ScreenUtils.dipToPx(context, 0);
                //AI普通回答需要底部padding，保证可以展示聊天气泡的圆角效果。
                aiViewHolder.binding.contentRl.setPadding(0, 0, 0, ScreenUtils.dipToPx(context, 6));
            }
            // The content may hold the two characters backslash and n. They are turned into real
            // line breaks, so "Hi\\nthere" shows on two lines. The speaker button applies the same
            // replacement before speaking.
            String string = entry.getContent().replace("\\n", "\n");
            // Only this exact out-of-free-uses notice is drawn underlined in the link colour. The
            // else branch resets the paint flags and colour so a recycled row does not keep the
            // underline.
            if (string.equals("免费次数已用完，请开通会员")) {//无免费次数
                aiViewHolder.binding.contentTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                aiViewHolder.binding.contentTv.setTextColor(Color.parseColor("#0077FF"));
            } else {
                aiViewHolder.binding.contentTv.getPaint().setFlags(0);
                aiViewHolder.binding.contentTv.setTextColor(Color.parseColor("#090A29"));
            }
            aiViewHolder.binding.contentTv.setText(string);
            //区分是否展示了翻译结果
            if (!TextUtils.isEmpty(entry.getTranslateResult())) {
                //展示了翻译结果
                entry.setShowTranslate(true);
                // The translation panel's open state is taken from whether a translate result is
                // stored, and showTranslate is rewritten to match. After any rebind the panel
                // therefore follows the stored result, not the last toggle.
                aiViewHolder.binding.ivIconTrans.setImageResource(R.drawable.translate_s);
                aiViewHolder.binding.tvTranslate.setTextColor(Color.parseColor("#2F57E4"));
                aiViewHolder.binding.llTranslate.setBackgroundResource(R.drawable.chat_item_tools_bg);
                aiViewHolder.binding.vLeftLine2.setVisibility(View.VISIBLE);
                aiViewHolder.binding.tvLeftOperationResult.setVisibility(View.VISIBLE);
                // This is either the real translation or the placeholder that onTranslateClick
                // stores while a request is pending.
                aiViewHolder.binding.tvLeftOperationResult.setText(entry.getTranslateResult());
            } else {
                //未展示翻译结果
                entry.setShowTranslate(false);
                // Clearing the background resource to 0 removes the highlighted pill so a recycled
                // row does not keep it.
                aiViewHolder.binding.ivIconTrans.setImageResource(R.drawable.translate_d);
                aiViewHolder.binding.tvTranslate.setTextColor(Color.parseColor("#303236"));
                aiViewHolder.binding.llTranslate.setBackgroundResource(0);
                aiViewHolder.binding.vLeftLine2.setVisibility(View.GONE);
                aiViewHolder.binding.tvLeftOperationResult.setVisibility(View.GONE);
            }
            // When the entry's showSound flag is false the speaker icon is visible. When it is
            // true the icon is INVISIBLE, so it keeps its space and the bubble does not shift.
            if (!entry.isShowSound()) {
                //显示语音按钮
                aiViewHolder.binding.leftSound.setVisibility(View.VISIBLE);
            } else {
                //隐藏语音按钮
                aiViewHolder.binding.leftSound.setVisibility(View.INVISIBLE);
            }
            // Only the last row gets the bottom margin from dimen x20, leaving room below the
            // final message. Every other row resets it to zero because the view may have been the
            // last row before.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) aiViewHolder.binding.getRootView().getLayoutParams();
            if (position == chatEntries.size() - 1) {
                layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            } else {
                layoutParams.bottomMargin = 0;
            }
            // Setting the progress to 1.0 leaves the speaker animation on its last frame as the
            // idle look. A playing entry starts the animation through post, so it begins after
            // this bind returns.
            if (!entry.isPlaying()) {
                aiViewHolder.binding.leftSound.cancelAnimation();
                aiViewHolder.binding.leftSound.setProgress(1.0f);
            } else {
                aiViewHolder.binding.leftSound.post(new Runnable() {
                    @Override
                    public void run() {
                        aiViewHolder.binding.leftSound.playAnimation();
                    }
                });
            }
            // The avatar is fetched only while the head view has no tag, and the tag is set to the
            // URL afterwards. Each holder therefore loads the AI avatar once, and later binds of
            // the same view skip the image request.
            if (!TextUtils.isEmpty(aiAvatarUrl)) {
                String avatarTag = (String) aiViewHolder.binding.headIv.getTag();
                if (avatarTag == null) {
                    ImageLoader.load(aiViewHolder.binding.headIv, aiAvatarUrl, R.drawable.ai_chat_logo);
                }
                aiViewHolder.binding.headIv.setTag(aiAvatarUrl);
            }
            //展示了模糊结果
            if (entry.isVague() && !entry.isExample() && examMode) {
                // Blur is drawn only for non-example answers in exam mode. The 100 ms delay lets
                // the TextView lay out the text just set before its drawing cache is captured.
                aiViewHolder.binding.contentTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // During the delay the holder may have been recycled to another entry, or
                        // the list may have shrunk. The identity check against the captured entry
                        // stops a blur from being drawn over the wrong message.
                        int boundPosition = aiViewHolder.getAdapterPosition();
                        if (boundPosition == RecyclerView.NO_POSITION || boundPosition >= chatEntries.size()
                                || chatEntries.get(boundPosition) != entry) {
                            return;
                        }
                        //对文字进行模糊化处理
                        aiViewHolder.binding.contentTv.setVisibility(View.INVISIBLE);
                        aiViewHolder.binding.contentTv.setDrawingCacheEnabled(true);
                        // When the cache is null, for example for a view with no size yet, no new
                        // bitmap is made. ivVague is still shown with whatever image it already
                        // holds.
                        Bitmap drawingCache = aiViewHolder.binding.contentTv.getDrawingCache();
                        if (drawingCache != null) {
                            //将文字转成Bitmap
                            drawingCache = Bitmap.createBitmap(aiViewHolder.binding.contentTv.getDrawingCache());
                            aiViewHolder.binding.contentTv.setDrawingCacheEnabled(false);
                            //对Bitmap进行模糊处理
                            drawingCache = BitmapBlurUtil.blurBitmap(context, drawingCache, 23);
                            //将模糊Bitmap设置给ivVague展示
                            aiViewHolder.binding.ivVague.setImageBitmap(drawingCache);
                        }
                        aiViewHolder.binding.ivVague.setVisibility(View.VISIBLE);
                        aiViewHolder.binding.ivIconVague.setImageResource(R.drawable.vague_s);
                        aiViewHolder.binding.tvVague.setTextColor(Color.parseColor("#2F57E4"));
                        aiViewHolder.binding.llVague.setBackgroundResource(R.drawable.chat_item_tools_bg);
                    }
                }, 100);
            } else {
                //未展示模糊结果
                aiViewHolder.binding.contentTv.setVisibility(View.VISIBLE);
                aiViewHolder.binding.ivVague.setVisibility(View.GONE);
                aiViewHolder.binding.ivIconVague.setImageResource(R.drawable.vague_d);
                aiViewHolder.binding.tvVague.setTextColor(Color.parseColor("#303236"));
                aiViewHolder.binding.llVague.setBackgroundResource(0);
            }
            //隐藏示例按钮
            aiViewHolder.binding.llExample.setVisibility(View.GONE);
        } else if (type == 1) {
            //用户消息
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Same newline conversion and notice styling as AI rows, except normal user text is
            // drawn in white.
            String string = entry.getContent().replace("\\n", "\n");
            if (string.equals("免费次数已用完，请开通会员")) {//无免费次数
                userViewHolder.binding.contentTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                userViewHolder.binding.contentTv.setTextColor(Color.parseColor("#0077FF"));
            } else {
                userViewHolder.binding.contentTv.getPaint().setFlags(0);
                userViewHolder.binding.contentTv.setTextColor(Color.parseColor("#FFFFFF"));
            }
            userViewHolder.binding.contentTv.setText(string);
            // The result line and its divider appear when either a grammar result or a polish
            // result is stored. Which text fills it is decided by the two blocks below.
            if (TextUtils.isEmpty(entry.getGrammarCheckResult()) && TextUtils.isEmpty(entry.getPolishResult())) {
                userViewHolder.binding.tvOperationResult.setVisibility(View.GONE);
                userViewHolder.binding.vLine2.setVisibility(View.GONE);
            } else {
                userViewHolder.binding.tvOperationResult.setVisibility(View.VISIBLE);
                userViewHolder.binding.vLine2.setVisibility(View.VISIBLE);
            }
            //展示了语法检测结果
            if (!TextUtils.isEmpty(entry.getGrammarCheckResult())) {
                //展示语法结果
                userViewHolder.binding.llPolish.setBackgroundResource(0);
                // Highlights the grammar pill and clears the polish pill, so only one tool looks
                // selected.
                userViewHolder.binding.llGrammarCheck.setBackgroundResource(R.drawable.chat_right_tools_bg);
                userViewHolder.binding.tvOperationResult.setText(entry.getGrammarCheckResult());
            } else {
                //不展示语法结果
                userViewHolder.binding.llGrammarCheck.setBackgroundResource(0);
            }
            //展示了润色结果
            if (!TextUtils.isEmpty(entry.getPolishResult())) {
                // This block runs after the grammar block, so polish wins when both results are
                // stored. For example, grammar "A" with polish "B" shows "B" with only the polish
                // pill highlighted.
                userViewHolder.binding.llGrammarCheck.setBackgroundResource(0);
                userViewHolder.binding.llPolish.setBackgroundResource(R.drawable.chat_right_tools_bg);
                userViewHolder.binding.tvOperationResult.setText(entry.getPolishResult());
            } else {
                //不展示润色结果
                userViewHolder.binding.llPolish.setBackgroundResource(0);
            }
            // The last user row uses the larger dimen x50 bottom margin. Every other user row
            // resets it to zero.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) userViewHolder.binding.getRoot().getLayoutParams();
            if (position == chatEntries.size() - 1) {
                layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x50);
            } else {
                layoutParams.bottomMargin = 0;
            }
            // Same load-once-per-view tag rule as the AI avatar, but with the signed-in account's
            // head image URL read on every bind. Default art is used while it loads.
            String avatarTag = (String) userViewHolder.binding.headIv.getTag();
            if (avatarTag == null) {
                ImageLoader.load(userViewHolder.binding.headIv, UserAccountManager.getInstance().getHeadImgUrl(), R.drawable.user_avatar_default);
            }
            userViewHolder.binding.headIv.setTag(UserAccountManager.getInstance().getHeadImgUrl());
            // isShowNotice is an int flag; only the value 1 shows the notice icon, and any other
            // value hides it.
            if (entry.isShowNotice() == 1) {
                userViewHolder.binding.rightNotice.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.binding.rightNotice.setVisibility(View.GONE);
            }
            // Outside exam mode the divider is INVISIBLE, not GONE, so it still takes up its space
            // while the tool bar is removed.
            if (examMode) {
                userViewHolder.binding.vLine.setVisibility(View.VISIBLE);
                userViewHolder.binding.llBottomTools.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.binding.vLine.setVisibility(View.INVISIBLE);
                userViewHolder.binding.llBottomTools.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Covers an adapter built with a null context, so the inflation and the context uses in
        // binds and handlers get a real one.
        if (context == null) {
            context = parent.getContext();
        }
        // View type 0 inflates the left AI layout. Any other type, including the empty-list value
        // 100, inflates the right user layout.
        if (viewType == 0) {
            //AI消息
            ChatLeftItemBinding binding = ChatLeftItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new AiViewHolder(binding.getRootView(), binding);
        } else {
            //用户消息
            ChatRightItemBinding binding = ChatRightItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new UserViewHolder(binding.getRoot(), binding);
        }
    }

    /**
     * Ai ViewHolder
     */
    public final class AiViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so bind code and click handlers reach the row's views without further lookups.
         */
        public ChatLeftItemBinding binding;

        /**
         * Listeners are attached once per holder. Each handler reads getAdapterPosition at tap
         * time, so after recycling it acts on whatever entry the view currently shows.
         */
        public AiViewHolder(@NonNull View itemView, ChatLeftItemBinding binding) {
            super(itemView);
            this.binding = binding;
            binding.llVague.setOnClickListener(view -> onVagueClick(binding, view));
            binding.llTranslate.setOnClickListener(view -> onTranslateClick(binding, view));
            binding.llExample.setOnClickListener(this::onAnswerClick);
            binding.btnSendExample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The busy check comes before the position lookup, so a blocked tap only shows
                    // the toast. A valid tap hands the row's position and entry to robotCallback,
                    // and no local state changes.
                    if (busyChecker != null && busyChecker.check()) {
                        ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                        return;
                    }
                    //如果当前回答有示例答案，则点击回答区域，可直接发送示例答案
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ChatEntry entry = chatEntries.get(position);
                    if (robotCallback != null) {
                        robotCallback.onSendExampleClick(position, entry);
                    }
                }
            });
            binding.leftSound.setOnClickListener(view -> onVoiceClick(binding, view));
        }

        /**
         * The tracking event is sent before the busy and position checks, so it is recorded even
         * for taps that are then blocked.
         */
        private void onTranslateClick(ChatLeftItemBinding binding, View view) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "翻译");
            PageTracker.trackEvent("b_exam_chat_tools_click", map);
            if (busyChecker != null && busyChecker.check()) {
                ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                return;
            }
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ChatEntry entry = chatEntries.get(position);
            // The tap toggles showTranslate and redraws the panel at once, without waiting for a
            // rebind.
            if (entry.isShowTranslate()) {
                //当前展示了翻译结果，再次点击会隐藏翻译结果
                entry.setShowTranslate(false);
                binding.ivIconTrans.setImageResource(R.drawable.translate_d);
                binding.tvTranslate.setTextColor(Color.parseColor("#303236"));
                binding.llTranslate.setBackgroundResource(0);
                binding.vLeftLine2.setVisibility(View.GONE);
                binding.tvLeftOperationResult.setVisibility(View.GONE);
            } else {
                //展示翻译结果
                entry.setShowTranslate(true);
                binding.ivIconTrans.setImageResource(R.drawable.translate_s);
                binding.tvTranslate.setTextColor(Color.parseColor("#2F57E4"));
                binding.llTranslate.setBackgroundResource(R.drawable.chat_item_tools_bg);
                binding.vLeftLine2.setVisibility(View.VISIBLE);
                binding.tvLeftOperationResult.setVisibility(View.VISIBLE);
                //判断当前是否已经有翻译结果，有，直接展示；没有则请求翻译结果
                if (!TextUtils.isEmpty(entry.getTranslateResult())) {
                    binding.tvLeftOperationResult.setText(entry.getTranslateResult());
                } else {
                    //请求翻译结果
                    if (robotCallback != null) {
                        robotCallback.onTranslateClick(position, entry);
                        entry.setTranslateResult("正在思考中……");
                        notifyItemChanged(position);
                    }
                }
            }
        }

        /**
         * Tracking is sent before the busy check, as in onTranslateClick. This toggle is not
         * limited to exam mode, though the tool bar that holds it only shows in exam mode.
         */
        private void onVagueClick(ChatLeftItemBinding binding, View view) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "模糊");
            PageTracker.trackEvent("b_exam_chat_tools_click", map);
            if (busyChecker != null && busyChecker.check()) {
                ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                return;
            }
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ChatEntry entry = chatEntries.get(position);
            if (entry.isVague()) {
                //当前展示模糊样式，再次点击则切换到正常样式
                entry.setVague(false);
                binding.contentTv.setVisibility(View.VISIBLE);
                // Hiding uses INVISIBLE, not GONE, so a following blur tap skips the capture below
                // and reuses the bitmap already in ivVague.
                binding.ivVague.setVisibility(View.INVISIBLE);
                binding.ivIconVague.setImageResource(R.drawable.vague_d);
                binding.tvVague.setTextColor(Color.parseColor("#303236"));
                binding.llVague.setBackgroundResource(0);
            } else {
                //当前展示正常，则切换到模糊样式
                entry.setVague(true);
                binding.contentTv.setVisibility(View.INVISIBLE);
                // A bitmap is captured only when ivVague is GONE, which happens after a bind
                // reset. Otherwise the earlier blurred image is shown again.
                if (binding.ivVague.getVisibility() == View.GONE) {
                    //将Bitmap展示到iv_vague中
                    binding.contentTv.setDrawingCacheEnabled(true);
                    //获取View的缓存
                    Bitmap drawingCache = binding.contentTv.getDrawingCache();
                    // When the cache is null nothing is captured, but the code below still shows
                    // ivVague and hides the text.
                    if (drawingCache != null) {
                        //将View的缓存转为Bitmap
                        drawingCache = Bitmap.createBitmap(binding.contentTv.getDrawingCache());
                        binding.contentTv.setDrawingCacheEnabled(false);
                        //模糊化处理Bitmap
                        drawingCache = BitmapBlurUtil.blurBitmap(context, drawingCache, 23);
                        //将模糊的Bitmap设置给iv_vague
                        binding.ivVague.setImageBitmap(drawingCache);
                    }
                }
                binding.ivVague.setVisibility(View.VISIBLE);
                binding.ivIconVague.setImageResource(R.drawable.vague_s);
                binding.tvVague.setTextColor(Color.parseColor("#2F57E4"));
                binding.llVague.setBackgroundResource(R.drawable.chat_item_tools_bg);
            }
        }

        /**
         * Busy and position checks only; the example itself is produced by robotCallback, and no
         * entry state changes here.
         */
        private void onAnswerClick(View view) {
            if (busyChecker != null && busyChecker.check()) {
                ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                return;
            }
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ChatEntry entry = chatEntries.get(position);
            if (robotCallback != null) {
                robotCallback.onRequestExampleClick(position, entry);
            }
        }

        /**
         * itemClickListener is told of the tap with false before anything else, even when the row
         * has no valid position. This button has no busy check.
         */
        private void onVoiceClick(ChatLeftItemBinding binding, View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(false);
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("is_vip", UserAccountManager.getInstance().superVip + "");
            maps.put("category", "home_chat");
            PageTracker.trackEvent("u_voice_tts", maps);
            // A holder that is no longer bound stops the tap here, after the listener call and
            // tracking have already happened.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            //当前点击的item播放的内容
            if (playingPosition == getAdapterPosition() &&
                    chatEntries.get(playingPosition).isPlaying()) {
                //点击播放内容是否和正在播放的内容是同一个
                //是同一个取消播放
                chatEntries.get(playingPosition).setPlaying(false);
                // Tapping the row that is already playing stops it. The flag is cleared, the
                // engine stopped, the animation reset to its idle last frame, and the row rebound.
                // playingPosition keeps its value.
                NuiTtsManager.getInstance().stop();
                binding.leftSound.cancelAnimation();
                binding.leftSound.setProgress(1.0f);
                notifyItemChanged(playingPosition);
                return;
            }
            // The bounds check guards a list that shrank since playback began. Only a
            // still-playing entry is stopped before the new row starts.
            if (playingPosition != -1 && playingPosition < chatEntries.size() &&
                    chatEntries.get(playingPosition).isPlaying()) {
                NuiTtsManager.getInstance().stop();
                chatEntries.get(playingPosition).setPlaying(false);
                notifyItemChanged(playingPosition);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("category", "exam_chat");
            // The chosen voice name from ExamChatConfig is recorded with each speech event.
            map.put("front_name", ExamChatConfig.getVoiceName());
            PageTracker.trackEvent("u_aliyun_tts", map);
            // playingPosition is updated before speaking starts, so a later tap knows which row is
            // playing.
            playingPosition = getAdapterPosition();
            // The entry object is captured so the callbacks below clear the entry that began this
            // speech, even if rows shift afterwards.
            ChatEntry entry = chatEntries.get(getAdapterPosition());
            entry.setPlaying(true);
            // Each callback is posted to leftSound, so its view changes run on the UI thread
            // whichever thread TtsSegmentPlayer calls the listener from.
            TtsSegmentPlayer.speakText(entry.getContent().replace("\\n", "\n"), new TtsSegmentPlayer.SpeakTextListener() {
                @Override
                public void onFinished() {
                    binding.leftSound.post(new Runnable() {
                        @Override
                        public void run() {
                            // The entry that started this speech is the one cleared, even if
                            // another row has begun playing since then.
                            entry.setPlaying(false);
                            // These reset the animation on this binding, which by then may be
                            // bound to another row if the view was recycled.
                            binding.leftSound.cancelAnimation();
                            binding.leftSound.setProgress(1.0f);
                        }
                    });
                }

                @Override
                public void onStarted() {
                    binding.leftSound.post(new Runnable() {
                        @Override
                        public void run() {
                            // The animation starts when speech actually begins, not when the row
                            // is tapped.
                            binding.leftSound.playAnimation();
                        }
                    });
                }
            });
        }
    }

    /**
     * 用户ViewHolder
     */
    public final class UserViewHolder extends RecyclerView.ViewHolder {
        public ChatRightItemBinding binding;

        /**
         * Grammar and polish are the only tools on user rows, and both work on the entry at the
         * current adapter position.
         */
        public UserViewHolder(@NonNull View itemView, ChatRightItemBinding binding) {
            super(itemView);
            this.binding = binding;
            binding.llGrammarCheck.setOnClickListener(view -> onGrammarClick(binding, view));
            binding.llPolish.setOnClickListener(view -> onPolishClick(binding, view));
        }

        /**
         * The repeat-tap check comes before the busy check, so tapping an already active grammar
         * check does nothing at all, not even a toast.
         */
        private void onGrammarClick(ChatRightItemBinding binding, View view) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "语法检测");
            PageTracker.trackEvent("b_exam_chat_tools_click", map);
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ChatEntry entry = chatEntries.get(position);
            if (entry.isGrammarCheck()) {
                //当前展示了语法检测结果了，再次点击不处理
                Logger.debug("debuginfo--", "当前展示语法检测结果了，再次点击不处理");
                return;
            }
            if (busyChecker != null && busyChecker.check()) {
                ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                return;
            }
            //点击语法检测，如果原来已经点击过润色结果，则取消润色结果显示，页面刷新
            if (robotCallback != null) {
                // getAdapterPosition gives the same value as the position read above, since
                // nothing has changed in between.
                robotCallback.onGrammarCheckClick(getAdapterPosition(), chatEntries.get(getAdapterPosition()));
            }
            //隐藏之前展示的润色结果
            entry.setPolish(false);
            entry.setPolishResult("");
            binding.llPolish.setBackgroundResource(0);
            //展示语法检测结果
            entry.setGrammarCheck(true);
            // The placeholder keeps the result line visible through the rebind until the real
            // grammar text is stored in the entry.
            entry.setGrammarCheckResult("正在思考中……");
            binding.llGrammarCheck.setBackgroundResource(R.drawable.chat_right_tools_bg);
            binding.tvOperationResult.setVisibility(View.VISIBLE);
            binding.vLine2.setVisibility(View.VISIBLE);
            // The rebind redraws from the updated entry. Because the polish result is now empty,
            // the grammar placeholder is the text shown.
            notifyItemChanged(position);
        }

        /**
         * This mirrors onGrammarClick with the roles swapped, including ignoring a repeat tap
         * while polish is active.
         */
        private void onPolishClick(ChatRightItemBinding binding, View view) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "润色");
            PageTracker.trackEvent("b_exam_chat_tools_click", map);
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ChatEntry entry = chatEntries.get(position);
            if (entry.isPolish()) {
                //当前展示了润色结果，再次点击不处理
                Logger.debug("debuginfo--", "当前展示润色结果，再次点击润色不处理");
                return;
            }
            if (busyChecker != null && busyChecker.check()) {
                ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                return;
            }
            //点击润色，如果原来已经点击过语法检测结果，则取消语法检测结果显示，页面刷新
            if (robotCallback != null) {
                robotCallback.onPolishClick(getAdapterPosition(), chatEntries.get(getAdapterPosition()));
            }
            //隐藏之前展示的语法检测结果
            entry.setGrammarCheck(false);
            // Clearing the grammar result is required. Otherwise a later bind would still show the
            // grammar pill highlighted next to the polish one.
            entry.setGrammarCheckResult("");
            binding.llGrammarCheck.setBackgroundResource(0);
            //展示润色结果
            entry.setPolish(true);
            entry.setPolishResult("正在思考中……");
            binding.llPolish.setBackgroundResource(R.drawable.chat_right_tools_bg);
            binding.tvOperationResult.setVisibility(View.VISIBLE);
            binding.vLine2.setVisibility(View.VISIBLE);
            // The rebind shows the polish placeholder, since polish is applied last in
            // onBindViewHolder.
            notifyItemChanged(position);
        }
    }

    /**
     * 停止正在播放的语音
     */
    public void stopPlaying() {
        // This only clears the entry's playing flag and rebinds the row; speech is not stopped
        // here. playingPosition is left as it is, and the bounds check covers a list that shrank.
        if (playingPosition != -1 && playingPosition < chatEntries.size()) {
            ChatEntry entry = chatEntries.get(playingPosition);
            entry.setPlaying(false);
            notifyItemChanged(playingPosition);
        }
    }

    /**
     * 设置正在播放的位置
     *
     * @param playingPosition
     */
    public void setPlayingPosition(int playingPosition) {
        // The value is stored without a bounds check, and no entry flags change. Passing -1 makes
        // stopPlaying and the voice tap treat nothing as playing.
        this.playingPosition = playingPosition;
    }

    /**
     * ItemClickListener
     */
    public interface ItemClickListener {
        /**
         * The speaker tap is the only caller in this file, and it always passes false.
         */
        void onItemClick(boolean resultBack);
    }

    /**
     * 设置ItemClickListener
     *
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * ChatCallback
     */
    public interface ChatCallback {
    }

    /**
     * 设置ChatCallback
     *
     * @param chatListener
     */
    public void setChatListener(ChatCallback chatListener) {
        this.chatListener = chatListener;
    }

    /**
     * 设置ConditionChecker
     *
     * @param checker
     */
    public void setBusyChecker(ConditionChecker checker) {
        // With null, no tool tap is ever blocked.
        this.busyChecker = checker;
    }

    /**
     * 设置ChatItem的Callback
     *
     * @param listener
     */
    public void setRobotCallback(ChatItemListener listener) {
        // With null, taps still change the local display, but translation, example, grammar and
        // polish requests are not sent.
        this.robotCallback = listener;
    }

    /**
     * 设置是否是考试聊天模式
     *
     * @param isExam
     */
    public void setExamMode(boolean isExam) {
        // Existing rows are not refreshed by this setter; the new mode shows on each row's next
        // bind.
        this.examMode = isExam;
    }
}
