/*
 * Shows a list of ChatEntry messages as two kinds of bubble. Entries whose getType() is 0 use the
 * left layout, which has translate, blur, example and speech controls. All other entries use the
 * right layout, which has grammar-check and polish controls. onBindViewHolder redraws each bubble
 * from the flags and result strings stored on its entry. The holders' click handlers change those
 * same fields, draw the new state at once, and pass the request to the ChatItemListener. Speech
 * playback is tracked by playingPosition together with each entry's playing flag, so starting one
 * message stops the one playing before it.
 */
package com.dalnora.pack.fragment.freechat.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.baseutils.ImageLoader;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.ToastUtils;
import com.dalnora.pack.binding.ChatLeftItemBinding;
import com.dalnora.pack.binding.ChatRightItemBinding;
import com.dalnora.pack.fragment.chat.ChatEntry;
import com.dalnora.pack.fragment.freechat.setting.config.ChatSettings;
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

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the adapter reads and changes the entries' flags and results in place.
     * A null list counts as empty in getItemCount and onBindViewHolder.
     */
    private List<ChatEntry> entries;
    /**
     * Applied to left-bubble avatars only when non-empty; when empty, onBindViewHolder leaves the
     * left avatar untouched.
     */
    private String avatarUrl = ""; //头部头像的地址
    private String robotName = ""; //机器人的名字
    private String subtitle = ""; //机器人的subTitle
    private String footerText = ""; //ui数据
    private String tipText = ""; //ui数据

    /**
     * -1 means nothing is tracked. After entries shrink it can point past the end of the list,
     * which is why stopPlaying and onPlayClick range-check it before indexing.
     */
    private int playingPosition = -1; // 当前正在播放的item

    private Context context;
    private ItemClickListener itemClickListener;

    private ChatCallback callback;

    /**
     * When present and reporting true, tool taps show a toast and return. A null checker never
     * blocks, and onPlayClick does not consult it at all.
     */
    private ConditionChecker busyChecker; //是否正在操作中

    /**
     * Receives the translate, example, send-example, grammar-check and polish requests. When it is
     * null, a tool tap only changes local state and no request is made.
     */
    private ChatItemListener robotListener;

    /**
     * Read at bind time, so a change shows only on bubbles bound afterwards. It also gates the
     * delayed blur in onBindViewHolder.
     */
    private boolean showTools; //是否展示底部的工具栏

    /**
     * context may be null here; onCreateViewHolder then takes the parent's context instead.
     */
    public ChatAdapter(Context context, List<ChatEntry> list, String headUrl, String robotName, String subTitle, String footerText, String tipText) {
        this.context = context;
        this.entries = list;
        this.robotName = robotName;
        avatarUrl = headUrl;
        this.subtitle = subTitle;
        this.footerText = footerText;
        this.tipText = tipText;
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }

    /**
     * Entry type 0 maps to view type 0 (left bubble) and any other type maps to 1 (right bubble).
     * onCreateViewHolder builds a right holder for every non-zero view type, 100 included.
     */
    @Override
    public int getItemViewType(int position) {
        if (entries != null && entries.size() != 0) {
            if (entries.get(position).getType() == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 100;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A null or empty list, or a negative position, binds nothing and leaves the holder as it
        // was.
        if (entries == null || entries.size() == 0 || position < 0) {
            return;
        }
        int type = getItemViewType(position);
        final ChatEntry entry = entries.get(position);

        if (type == 0) {
            Logger.d("debuginfo-isExample", "" + entry.isExample());
            LeftViewHolder vh = (LeftViewHolder) holder;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.binding.flContent.getLayoutParams();
            // Example bubbles get a 58dp right margin and an INVISIBLE avatar, so the avatar's
            // space is kept. Normal bubbles reset the margin to 0 because recycled holders keep
            // the old params.
            if (entry.isExample()) {
                vh.binding.btnSendExample.setVisibility(View.VISIBLE);
                vh.binding.vLine.setVisibility(View.GONE);
                vh.binding.headIv.setVisibility(View.INVISIBLE);
                vh.binding.llBottomTools.setVisibility(View.GONE);
                vh.binding.contentRl.setBackgroundResource(R.drawable.chat_left_example_pop);
                layoutParams.rightMargin = ScreenUtils.dipToPx(context, 58);
            } else {
                // The tool bar and its divider follow showTools only for non-example entries;
                // example entries always hide both.
                if (showTools) {
                    vh.binding.vLine.setVisibility(View.VISIBLE);
                    vh.binding.llBottomTools.setVisibility(View.VISIBLE);
                } else {
                    vh.binding.vLine.setVisibility(View.GONE);
                    vh.binding.llBottomTools.setVisibility(View.GONE);
                }

                vh.binding.btnSendExample.setVisibility(View.GONE);
                vh.binding.headIv.setVisibility(View.VISIBLE);
                vh.binding.contentRl.setBackgroundResource(R.drawable.chat_left_pop);
                layoutParams.rightMargin = ScreenUtils.dipToPx(context, 0);
            }

            // Stored content carries a backslash followed by n as a two-character sequence; these
            // are turned into real line breaks before display.
            String content = entry.getContent().replace("\\n", "\n");

            // The quota-exhausted notice is drawn underlined in a link colour. setFlags(0) in the
            // other branch removes that underline when the holder is reused for normal text.
            if(content.equals("免费次数已用完，请开通会员")){
                vh.binding.contentTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                vh.binding.contentTv.setTextColor(Color.parseColor("#0077FF"));
            }else{
                vh.binding.contentTv.getPaint().setFlags(0);
                vh.binding.contentTv.setTextColor(Color.parseColor("#090A29"));
            }


            vh.binding.contentTv.setText(content);


            // A stored translation result forces showTranslate back to true on every bind. So a
            // panel collapsed by tap reopens if the item is rebound while the result is non-empty.
            if (!TextUtils.isEmpty(entry.getTranslateResult())) {
                entry.setShowTranslate(true);
                vh.binding.ivIconTrans.setImageResource(R.drawable.translate_s);
                vh.binding.tvTranslate.setTextColor(Color.parseColor("#2F57E4"));
                vh.binding.llTranslate.setBackgroundResource(R.drawable.chat_item_tools_bg);
                vh.binding.vLeftLine2.setVisibility(View.VISIBLE);
                vh.binding.tvLeftOperationResult.setVisibility(View.VISIBLE);
                vh.binding.tvLeftOperationResult.setText(entry.getTranslateResult());
            } else {
                entry.setShowTranslate(false);
                vh.binding.ivIconTrans.setImageResource(R.drawable.translate_d);
                vh.binding.tvTranslate.setTextColor(Color.parseColor("#303236"));
                vh.binding.llTranslate.setBackgroundResource(0);
                vh.binding.vLeftLine2.setVisibility(View.GONE);
                vh.binding.tvLeftOperationResult.setVisibility(View.GONE);
            }

            // The speaker icon is hidden as INVISIBLE, keeping its space, when the entry's
            // showSound flag is set.
            if (!entry.isShowSound()) {
                vh.binding.leftSound.setVisibility(View.VISIBLE);
            } else {
                vh.binding.leftSound.setVisibility(View.INVISIBLE);
            }

            RecyclerView.LayoutParams mParam = (RecyclerView.LayoutParams) vh.binding.getRootView().getLayoutParams();

            // Only the last item gets a bottom margin, of the x20 dimension; every other item
            // resets it to 0 because params survive recycling.
            if (position == entries.size() - 1) {
                mParam.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            } else {
                mParam.bottomMargin = 0;
            }

            // A non-playing entry shows the animation stopped at its final frame (progress 1.0). A
            // playing entry restarts it in a posted runnable, which runs after this bind has
            // returned.
            if (!entry.isPlaying()) {
                vh.binding.leftSound.cancelAnimation();
                vh.binding.leftSound.setProgress(1.0f);
            } else {
                vh.binding.leftSound.post(new Runnable() {
                    @Override
                    public void run() {
                        vh.binding.leftSound.playAnimation();
                    }
                });
            }

            // The tag marks that the avatar was already requested. Once the tag is set,
            // ImageLoader.load is skipped, so a view requests the image once and not on every
            // rebind.
            if (!TextUtils.isEmpty(avatarUrl)) {
                String tag = (String) vh.binding.headIv.getTag();
                if (tag == null) {
                    ImageLoader.load(vh.binding.headIv, avatarUrl, R.drawable.ai_chat_logo);
                }
                vh.binding.headIv.setTag(avatarUrl);
            }


            // A blurred entry is drawn 100 ms after the bind. The TextView's drawing cache is
            // copied into a new bitmap, blurred, and shown in ivVague over the now-invisible text.
            // If the cache is null, ivVague is shown with whatever bitmap it already held.
            if (entry.isVague() && !entry.isExample() && showTools) {
                vh.binding.contentTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vh.binding.contentTv.setVisibility(View.INVISIBLE);
                        vh.binding.contentTv.setDrawingCacheEnabled(true);
                        if (vh.binding.contentTv.getDrawingCache() != null) {
                            // The cache is copied before caching is turned off, because disabling
                            // the drawing cache releases the cached bitmap.
                            Bitmap bg = Bitmap.createBitmap(vh.binding.contentTv.getDrawingCache());
                            vh.binding.contentTv.setDrawingCacheEnabled(false);
                            Bitmap bm = BitmapBlurUtil.blurBitmap(context, bg, 23);
                            vh.binding.ivVague.setImageBitmap(bm);
                        }
                        vh.binding.ivVague.setVisibility(View.VISIBLE);
                        vh.binding.ivIconVague.setImageResource(R.drawable.vague_s);
                        vh.binding.tvVague.setTextColor(Color.parseColor("#2F57E4"));
                        vh.binding.llVague.setBackgroundResource(R.drawable.chat_item_tools_bg);

                    }
                }, 100);
            } else {
                // Resets every blur-related view, since a recycled holder may still show the
                // overlay from a blurred entry.
                vh.binding.contentTv.setVisibility(View.VISIBLE);
                vh.binding.ivVague.setVisibility(View.GONE);
                vh.binding.ivIconVague.setImageResource(R.drawable.vague_d);
                vh.binding.tvVague.setTextColor(Color.parseColor("#303236"));
                vh.binding.llVague.setBackgroundResource(0);
            }
        } else if (type == 1) {
            final RightViewHolder vh = (RightViewHolder) holder;

            String content = entry.getContent().replace("\\n", "\n");

            // On the right bubble the normal text colour is white, and the notice text gets the
            // same underline and link colour as on the left.
            if(content.equals("免费次数已用完，请开通会员")){
                vh.binding.contentTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                vh.binding.contentTv.setTextColor(Color.parseColor("#0077FF"));
            }else{
                vh.binding.contentTv.getPaint().setFlags(0);
                vh.binding.contentTv.setTextColor(Color.parseColor("#FFFFFF"));
            }

            vh.binding.contentTv.setText(content);
            //是否展示操作条结果
            if (TextUtils.isEmpty(entry.getGrammarCheckResult()) && TextUtils.isEmpty(entry.getPolishResult())) {
                vh.binding.tvOperationResult.setVisibility(View.GONE);
                vh.binding.vLine2.setVisibility(View.GONE);
            } else {
                vh.binding.tvOperationResult.setVisibility(View.VISIBLE);
                vh.binding.vLine2.setVisibility(View.VISIBLE);
            }

            // Grammar is applied first and polish second, so if both results were non-empty the
            // polish text and highlight would win. The click handlers clear the other result, so
            // normally only one is set.
            if (!TextUtils.isEmpty(entry.getGrammarCheckResult())) {
                vh.binding.llPolish.setBackgroundResource(0);
                vh.binding.llGrammarCheck.setBackgroundResource(R.drawable.chat_right_tools_bg);
                vh.binding.tvOperationResult.setText(entry.getGrammarCheckResult());
            } else {
                vh.binding.llGrammarCheck.setBackgroundResource(0);
            }

            if (!TextUtils.isEmpty(entry.getPolishResult())) {
                vh.binding.llGrammarCheck.setBackgroundResource(0);
                vh.binding.llPolish.setBackgroundResource(R.drawable.chat_right_tools_bg);
                vh.binding.tvOperationResult.setText(entry.getPolishResult());
            } else {
                vh.binding.llPolish.setBackgroundResource(0);
            }

            RecyclerView.LayoutParams mParam = (RecyclerView.LayoutParams) vh.binding.getRoot().getLayoutParams();

            // Only the last right bubble gets the larger x50 bottom margin; other items reset it
            // to 0.
            if (position == entries.size() - 1) {
                mParam.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x50);
            } else {
                mParam.bottomMargin = 0;
            }

            //头像的逻辑
            String tag = (String) vh.binding.headIv.getTag();
            // This is the same once-per-view tag guard as the left avatar, here using the
            // signed-in user's head image URL. The tag is rewritten on every bind.
            if (tag == null) {
                ImageLoader.load(vh.binding.headIv, UserAccountManager.getInstance().getHeadImgUrl(), R.drawable.user_avatar_default);
            }
            vh.binding.headIv.setTag(UserAccountManager.getInstance().getHeadImgUrl());

            // isShowNotice is an int flag here, and only the value 1 shows the notice view.
            if (entry.isShowNotice() == 1) {
                vh.binding.rightNotice.setVisibility(View.VISIBLE);
            } else {
                vh.binding.rightNotice.setVisibility(View.GONE);
            }

            // With tools hidden, vLine becomes INVISIBLE on the right bubble, so it keeps its
            // space, whereas the left bubble uses GONE.
            if (showTools) {
                vh.binding.vLine.setVisibility(View.VISIBLE);
                vh.binding.llBottomTools.setVisibility(View.VISIBLE);
            } else {
                vh.binding.vLine.setVisibility(View.INVISIBLE);
                vh.binding.llBottomTools.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent's context is used only when the constructor was given null. After that, the
        // stored value is used for all binding, dimensions and toasts.
        if (context == null) {
            context = parent.getContext();
        }

        // Any view type other than 0 inflates the right-bubble layout.
        if (viewType == 0) {
            ChatLeftItemBinding dataBinding = ChatLeftItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new LeftViewHolder(dataBinding.getRootView(), dataBinding);
        } else {
            ChatRightItemBinding dataBinding = ChatRightItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new RightViewHolder(dataBinding.getRoot(), dataBinding);

        }
    }

    /**
     * Clears the tracked entry's playing flag and rebinds it, so onBindViewHolder resets the
     * animation. It does not stop NuiTtsManager, and it leaves playingPosition unchanged.
     */
    public void stopPlaying() {
        if (playingPosition == -1 || playingPosition >= entries.size()) {
            return;
        }
        entries.get(playingPosition).setPlaying(false);
        notifyItemChanged(playingPosition);
    }

    /**
     * Only sets the index and changes no entry's flag. stopPlaying and onPlayClick use the index
     * only while it is within the list.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }


    /**
     * Listeners are attached once, when the holder is created. They look up the entry through
     * getAdapterPosition at tap time, so a recycled holder acts on the entry it currently shows.
     */
    public final class LeftViewHolder extends RecyclerView.ViewHolder {
        public ChatLeftItemBinding binding;

        public LeftViewHolder(View view, ChatLeftItemBinding dataBinding) {
            super(view);
            binding = dataBinding;

            binding.llVague.setOnClickListener(v -> onVagueClick(dataBinding, v));
            binding.llTranslate.setOnClickListener(v -> onTranslateClick(dataBinding, v));
            binding.llExample.setOnClickListener(v -> onExampleClick(v));
            // This button appears only on example bubbles. Unlike the other tools, it sends no
            // tracking event before the busy check.
            binding.btnSendExample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (busyChecker != null && busyChecker.check()) {
                        ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                        return;
                    }
                    // getAdapterPosition can be NO_POSITION (-1) during layout changes; such taps
                    // are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ChatEntry chatEntry = entries.get(position);
                    if (robotListener != null) {
                        robotListener.onSendExampleClick(position, chatEntry);
                    }
                }
            });
            binding.leftSound.setOnClickListener(v -> onPlayClick(dataBinding, v));

        }

        /**
         * The tracking event is sent before the busy check, so blocked taps are still counted.
         * Expanding the panel with a cached result shows that result directly. Without a cached
         * result, it asks robotListener, stores a placeholder as the result, and rebinds. Because
         * onBindViewHolder expands the panel whenever the result is non-empty, the placeholder
         * then appears in it.
         */
        private void onTranslateClick(ChatLeftItemBinding dataBinding, View v) {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "翻译");
            PageTracker.trackEvent("b_free_chat_tools_click", hashMap);

            if (busyChecker != null && busyChecker.check()) {
                ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                return;
            }

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ChatEntry chatEntry = entries.get(position);

            if (chatEntry.isShowTranslate()) {
                //点击收起
                chatEntry.setShowTranslate(false);
                dataBinding.ivIconTrans.setImageResource(R.drawable.translate_d);
                dataBinding.tvTranslate.setTextColor(Color.parseColor("#303236"));
                dataBinding.llTranslate.setBackgroundResource(0);
                dataBinding.vLeftLine2.setVisibility(View.GONE);
                dataBinding.tvLeftOperationResult.setVisibility(View.GONE);

            } else {
                chatEntry.setShowTranslate(true);
                dataBinding.ivIconTrans.setImageResource(R.drawable.translate_s);
                dataBinding.tvTranslate.setTextColor(Color.parseColor("#2F57E4"));
                dataBinding.llTranslate.setBackgroundResource(R.drawable.chat_item_tools_bg);
                dataBinding.vLeftLine2.setVisibility(View.VISIBLE);
                dataBinding.tvLeftOperationResult.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(chatEntry.getTranslateResult())) {
                    //有结果，直接展示
                    dataBinding.tvLeftOperationResult.setText(chatEntry.getTranslateResult());
                } else {
                    if (robotListener != null) {
                        robotListener.onTranslateClick(position, chatEntry);
                        // The placeholder makes the result non-empty. A second tap before the
                        // answer therefore takes the collapse path instead of sending another
                        // request.
                        chatEntry.setTranslateResult("正在思考中……");
                        notifyItemChanged(position);
                    }
                }

            }
        }

        /**
         * Toggles the blur overlay and records the state in the entry's vague flag, which
         * rebinding uses to restore it. A new blurred bitmap is built only when ivVague is GONE,
         * which is its state after an un-blurred bind. Un-blurring by tap sets it INVISIBLE, so
         * blurring again reuses the earlier bitmap.
         */
        private void onVagueClick(ChatLeftItemBinding dataBinding, View v) {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "模糊");
            PageTracker.trackEvent("b_free_chat_tools_click", hashMap);

            if (busyChecker != null && busyChecker.check()) {
                ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                return;
            }
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ChatEntry chatEntry = entries.get(position);

            if (chatEntry.isVague()) {
                chatEntry.setVague(false);
                dataBinding.contentTv.setVisibility(View.VISIBLE);
                dataBinding.ivVague.setVisibility(View.INVISIBLE);
                dataBinding.ivIconVague.setImageResource(R.drawable.vague_d);
                dataBinding.tvVague.setTextColor(Color.parseColor("#303236"));
                dataBinding.llVague.setBackgroundResource(0);
            } else {
                chatEntry.setVague(true);
                // INVISIBLE instead of GONE keeps the text's layout size, so the bubble does not
                // shrink under the overlay.
                dataBinding.contentTv.setVisibility(View.INVISIBLE);

                if (dataBinding.ivVague.getVisibility() == View.GONE) {
                    dataBinding.contentTv.setDrawingCacheEnabled(true);
                    if (dataBinding.contentTv.getDrawingCache() != null) {
                        Bitmap bg = Bitmap.createBitmap(dataBinding.contentTv.getDrawingCache());
                        dataBinding.contentTv.setDrawingCacheEnabled(false);
                        Bitmap bm = BitmapBlurUtil.blurBitmap(context, bg, 23);
                        dataBinding.ivVague.setImageBitmap(bm);
                    }
                }

                dataBinding.ivVague.setVisibility(View.VISIBLE);
                dataBinding.ivIconVague.setImageResource(R.drawable.vague_s);
                dataBinding.tvVague.setTextColor(Color.parseColor("#2F57E4"));
                dataBinding.llVague.setBackgroundResource(R.drawable.chat_item_tools_bg);
            }
        }

        // 点击示例
        private void onExampleClick(View v) {

            // Only reports the request, with position and entry, to robotListener; the bubble
            // itself is not changed here.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "示例");
            PageTracker.trackEvent("b_free_chat_tools_click", hashMap);

            if (busyChecker != null && busyChecker.check()) {
                ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                return;
            }

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ChatEntry chatEntry = entries.get(position);

            if (robotListener != null) {
                robotListener.onRequestExampleClick(position, chatEntry);
            }
        }

        /**
         * Plays the entry's text through TtsSegmentPlayer, or stops it if this same entry is
         * already playing. itemClickListener gets false and both tracking maps are built before
         * the position check, so taps during layout changes still notify and report.
         */
        private void onPlayClick(ChatLeftItemBinding dataBinding, View v) {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(false);
            }
            HashMap<String, String> map = new HashMap();
            map.put("is_vip", "" + UserAccountManager.getInstance().superVip);
            map.put("category", "home_chat");
            PageTracker.trackEvent("u_voice_tts", map);

            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            //如果点击的是正在播放的，就停止掉
            if (playingPosition == getAdapterPosition() && entries.get(playingPosition).isPlaying()) {
                entries.get(playingPosition).setPlaying(false);
                NuiTtsManager.getInstance().stop();
                dataBinding.leftSound.cancelAnimation();
                dataBinding.leftSound.setProgress(1.0f);
                notifyItemChanged(playingPosition);
                return;
            }

            //如果不是之前的正在播放，那么之前播放的显示不对需要手动停掉之前的 UI态
            if (playingPosition != -1 && playingPosition < entries.size()) {
                // The range check covers an index left behind after entries were removed. The
                // isPlaying check skips an entry that has already finished.
                ChatEntry pe = entries.get(playingPosition);
                if (pe.isPlaying()) {
                    NuiTtsManager.getInstance().stop();
                    pe.setPlaying(false);
                    notifyItemChanged(playingPosition);
                }
            }

            //统计上报
            HashMap<String, String> params = new HashMap<>();
            // Reports which voice id from ChatSettings is used, only on the path that starts new
            // playback.
            params.put("category", "free_chat");
            params.put("front_name", ChatSettings.getVoiceId());
            PageTracker.trackEvent("u_aliyun_tts", params);

            //开始走播放逻辑
            playingPosition = getAdapterPosition();
            ChatEntry chatEntry = entries.get(getAdapterPosition());
            chatEntry.setPlaying(true);
            String speakText = chatEntry.getContent().replace("\\n", "\n");
            // Both callbacks post to leftSound, so their UI changes run on the thread that owns
            // the view. onFinished clears the flag and resets the animation without calling
            // notifyItemChanged.
            TtsSegmentPlayer.speakText(speakText, new TtsSegmentPlayer.SpeakTextListener() {
                @Override
                public void onStarted() {
                    dataBinding.leftSound.post(new Runnable() {
                        @Override
                        public void run() {
                            dataBinding.leftSound.playAnimation();
                        }
                    });
                }

                @Override
                public void onFinished() {
                    dataBinding.leftSound.post(new Runnable() {
                        @Override
                        public void run() {
                            // playingPosition keeps pointing here after playback ends. The
                            // isPlaying checks in onPlayClick decide what a later tap does.
                            chatEntry.setPlaying(false);
                            dataBinding.leftSound.cancelAnimation();
                            dataBinding.leftSound.setProgress(1.0f);
                        }
                    });

                }
            });
        }
    }

    /**
     * Grammar check and polish are exclusive states on the entry. Each tap stores a placeholder
     * result, and onBindViewHolder then shows it.
     */
    public final class RightViewHolder extends RecyclerView.ViewHolder {
        public ChatRightItemBinding binding;

        public RightViewHolder(View view, ChatRightItemBinding dataBinding) {
            super(view);
            binding = dataBinding;

            binding.llGrammarCheck.setOnClickListener(v->onGrammarCheckClick(dataBinding,v));
            binding.llPolish.setOnClickListener(v->onPolishClick(dataBinding,v));
        }

        /**
         * A re-tap while grammar check is active returns before the busy check, so no toast
         * appears. The flag stays true after the answer arrives, so grammar check runs at most
         * once until a polish tap clears it.
         */
        private void onGrammarCheckClick(ChatRightItemBinding binding, View v){
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "语法检测");
            PageTracker.trackEvent("b_free_chat_tools_click", hashMap);

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ChatEntry chatEntry = entries.get(position);

            //检测展示状态，如果已经在思考中不处理，如果已经展示，也不处理
            if (chatEntry.isGrammarCheck()) {
                Logger.d("debuginfo--", "当前展示语法检测结果了，再次点击不处理");
                return;
            }

            if (busyChecker != null && busyChecker.check()) {
                ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                return;
            }

            // The listener is called before the entry is switched over, so it receives the entry
            // with its previous polish state and result still in place.
            if (robotListener != null) {
                robotListener.onGrammarCheckClick(getAdapterPosition(), entries.get(getAdapterPosition()));
            }

            // Polish must be cleared here: onBindViewHolder gives a non-empty polish result
            // precedence and would otherwise hide the grammar placeholder.
            chatEntry.setPolish(false);
            chatEntry.setPolishResult("");
            binding.llPolish.setBackgroundResource(0);
            chatEntry.setGrammarCheck(true);
            chatEntry.setGrammarCheckResult("正在思考中……");
            binding.llGrammarCheck.setBackgroundResource(R.drawable.chat_right_tools_bg);
            // These direct view updates show the state at once; notifyItemChanged then rebinds
            // from the entry fields just set.
            binding.tvOperationResult.setVisibility(View.VISIBLE);
            binding.vLine2.setVisibility(View.VISIBLE);
            notifyItemChanged(position);

        }



        /**
         * Works like onGrammarCheckClick with the roles swapped. A re-tap while polish is active
         * is ignored without a toast, and a grammar-check tap is what clears the polish flag.
         */
        private void onPolishClick(ChatRightItemBinding binding, View v){
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "润色");
            PageTracker.trackEvent("b_free_chat_tools_click", hashMap);

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ChatEntry chatEntry = entries.get(position);

            if (chatEntry.isPolish()) {
                Logger.d("debuginfo--", "当前展示润色结果，再次点击润色不处理");
                return;
            }
            if (busyChecker != null && busyChecker.check()) {
                ToastUtils.show(context, "当前操作正在进行中，请稍等完成后再进行下一步操作～", Toast.LENGTH_SHORT);
                return;
            }

            if (robotListener != null) {
                robotListener.onPolishClick(getAdapterPosition(), entries.get(getAdapterPosition()));
            }

            // Switching to polish clears grammar state, so only one result is shown at a time.
            chatEntry.setGrammarCheck(false);
            chatEntry.setGrammarCheckResult("");
            binding.llGrammarCheck.setBackgroundResource(0);
            chatEntry.setPolish(true);
            chatEntry.setPolishResult("正在思考中……");
            binding.llPolish.setBackgroundResource(R.drawable.chat_right_tools_bg);
            binding.tvOperationResult.setVisibility(View.VISIBLE);
            binding.vLine2.setVisibility(View.VISIBLE);
            notifyItemChanged(position);

        }
    }


    public interface ChatCallback {
        void onError(boolean isError);
    }

    /**
     * onPlayClick calls this with false on every speaker tap, before any other check.
     */
    public interface ItemClickListener {
        void onItemClick(boolean playing);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCallback(ChatCallback callback) {
        this.callback = callback;
    }

    public void setBusyChecker(ConditionChecker busyChecker) {
        this.busyChecker = busyChecker;
    }

    public void setRobotListener(ChatItemListener robotListener) {
        this.robotListener = robotListener;
    }

    /**
     * Takes effect at each item's next bind; this setter does not notify the adapter.
     */
    public void setShowTools(boolean showTools) {
        this.showTools = showTools;
    }

}
