/*
 * Runs a live mock speaking exam against a remote digital-human examiner. onCreate reads the part
 * and exam type from the launch intent, sets up the views and video player, then startSession
 * requests a video chat. handleVideoStart stores the reply in videoInfo and starts a thread that
 * signals tickHandler once a second; each signal polls the chat status, and the status strings
 * decide when playback starts, when answering is allowed and when the exam is submitted. The user
 * records a wav answer, the recognized text arrives through a ChatMessageEvent, and confirming it
 * calls sendAnswer, whose reply sets the next part, question id and subtitle. The boolean flags
 * below are shared by the click handlers, the polling callbacks and the event subscribers.
 */
package com.dalnora.pack.fragment.mockexam.examdigalhuman;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.SpUtils;
import com.melneza.baseutils.StatusBarUtil;
import com.melneza.baseutils.ToastUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.databinding.ExamDigitalHumanBinding;
import com.dalnora.pack.database.SessionDao;
import com.dalnora.pack.dialog.VipDialogs;
import com.dalnora.pack.fragment.member.helper.MemberLauncher;
import com.dalnora.pack.fragment.mockexam.api.ExamQuestionApi;
import com.dalnora.pack.fragment.mockexam.feedback.ExamScoreDialog;
import com.dalnora.pack.fragment.mockexam.common.MockExamPlaceholder;
import com.dalnora.pack.fragment.mockexam.event.ScoreDialogClosedEvent;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.helper.AudioRecorder;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.helper.DigitalHumanRequests;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.helper.DigitalHumanSession;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.vo.StartVideoResponseVo;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.widget.AliyunRenderView;
import com.dalnora.pack.fragment.mockexam.utils.VoiceScoreUtils;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;
import com.dalnora.pack.message.ChatMessageEvent;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.utils.ScreenUtils;
import com.dalnora.pack.utils.SoftKeyboardWatcher;
import com.dalnora.pack.utils.VoiceUtil;
import com.dalnora.pack.utils.TimeUtil;
import com.google.gson.Gson;
import com.zalnodex.easytalk.R;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through start(), which puts in the extras that onCreate reads; the part item and exam
 * type are needed before any view or session setup.
 */
public class ExamDigitalHumanPlayerActivity extends AppBaseActivity {


    static {
        // Runs once, when the class is initialized, so the native library is loaded before
        // onCreate runs; if it cannot be found, UnsatisfiedLinkError is thrown and the activity
        // class cannot be used.
        System.loadLibrary("RtsSDK");
    }


    /**
     * Session type that submitExam passes to SessionDao to look up the session id sent with the
     * submission.
     */
    public String      digitalVideoType = "digital_video";//数字人视频的会话类型

    private PartListResponseVo.ItemVo   partItem;
    private ExamTypeResponseVo.DataDTO.InfoDTO examType;
    private String                      roleId;
    private String                      title;
    private ExamDigitalHumanBinding     binding;
    /**
     * Null until handleVideoStart runs; sendAnswer, loadSubtitle and the track-video ticks read
     * its chat video id.
     */
    private StartVideoResponseVo.DataDTO.MsgDTO videoInfo;
    /**
     * Bound to the main looper; used only in onDestroy to release the recorder after a delay.
     */
    private final Handler               mainHandler       = new Handler( Looper.getMainLooper() );
    private CountDownTimer              trackVideoTimer;
    private CountDownTimer              useTimeTimer;
    /**
     * Starts as partItem.getPart() and is replaced by the result of each answer reply; the value 2
     * switches to long-turn mode, with a 60 second limit, numbered audio files and subtitle
     * toggling turned off.
     */
    private int                         partType;
    private String                      examId;
    private String                      questionId;
    private boolean                     coverVisible      = false;
    /**
     * True while the loading layout is shown over the video as a cover; toggleCover flips it after
     * changing the views.
     */
    private boolean                     coverHidden       = false;
    private boolean                     muted             = false;
    private boolean                     subtitleShown     = true;
    private CountDownTimer              recordTimer;
    private String                      audioPath;
    /**
     * Last non-empty recognized text from a ChatMessageEvent; the confirm button sends it as the
     * answer.
     */
    private String                      recognizedText;
    /**
     * Set when a reply moves into part 2 and cleared when a reply leaves it, so the subtitle icon
     * is put back only on the first reply after part 2.
     */
    private boolean                     subtitleSwitchedForPart2;
    private boolean                     fromGuideDialog;
    private boolean                     recording         = false;
    /**
     * Recording limit in seconds and also the progress bar maximum; sendAnswer sets it to 60 in
     * part 2 and 40 otherwise.
     */
    private int                         maxSeconds        = 40;
    /**
     * Gates the record and next buttons; a "pushing" status after a question request sets it, and
     * any "speaking" status clears it.
     */
    private boolean                     answerAllowed     = false;
    /**
     * Set once the server asks for the first question; until then "pushing" does not allow
     * answers.
     */
    private boolean                     questionRequested = false;
    /**
     * Numbered prefix for part 2 file names; it goes up on each recording start and down again
     * when the reply says not to upload, so the next recording reuses that number.
     */
    private int                         recordIndex       = 1;
    /**
     * Set when an answer request fails; the next "pushing" status then submits the exam, and the
     * record button shows the finished message.
     */
    private boolean                     examFinished;
    /**
     * Set at the start of submitExam so later polls do not submit again; onDestroy also reads it
     * to decide on the upgrade toast.
     */
    private boolean                     submitted;
    private boolean                     playbackStarted   = false;

    /**
     * The first click shows the loading layout over the video and hides videoCover; the next click
     * hides the loading layout again.
     */
    private void toggleCover(View v) {
        if (coverHidden) {
            binding.loadingLayout.setVisibility(View.GONE);
            binding.coverButton.setImageResource(R.drawable.icon_cover_video_d);
        } else {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.videoCover.setVisibility(View.INVISIBLE);
            binding.coverButton.setImageResource(R.drawable.icon_cover_video_s);
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("tool_type", "block_video");
        }
        coverHidden = !coverHidden;
    }

    private void initViews() {
        if (this.examType != null) {
            // Top padding and the examiner label are applied only when an exam type came with the
            // intent.
            StatusBarUtil.applyTopPadding(this, binding.roleText);
            binding.roleText.setText("考官" + this.examType.getRole());

        }
        // Part 2 opens with the subtitle icon in its hidden state, because the subtitle click
        // handler returns early in that part.
        if (partType == 2) {
            binding.subtitleIcon.setImageResource(R.drawable.icon_show_subtitle_s);
        }

        // The same CenterCrop is applied to static frames and to animated WebP frames, so the
        // sound wave animation is cropped like a still image; the casts are needed because
        // optionalTransform returns a raw builder.
        CenterCrop transformation = new CenterCrop();
        ((RequestBuilder) ((RequestBuilder) Glide.with(binding.soundWave)
                .load(R.drawable.sound_wave)
                .optionalTransform(transformation))
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)))
                .into(binding.soundWave);

        binding.coverButton.setOnClickListener(this::toggleCover);
        binding.muteIcon.setOnClickListener(this::toggleMute);

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();

            }
        });
        binding.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answers are blocked until the examiner finishes asking; the toast differs once
                // examFinished is set.
                if (!answerAllowed) {
                    String message = examFinished
                            ? "本次模拟考试已结束，请等待评分和评价~"
                            : "请注意听题，稍后作答~";
                    ToastUtils.show(ExamDigitalHumanPlayerActivity.this, message, 0);
                    return;
                }

                // The permission check returns before any state changes, so a denied tap leaves
                // recording false and no file is started.
                if (VoiceUtil.hasDeniedPermission(ExamDigitalHumanPlayerActivity.this)) {
                    VoiceUtil.static2dynamicPermissions(ExamDigitalHumanPlayerActivity.this);
                    return;
                }

                // Stopping by tap cancels the countdown first, so its onFinish cannot call
                // AudioRecorder.stop a second time.
                if (recording) {

                    updateRecordButton(false);
                    cancelCountdown();

                    AudioRecorder.stop();
                    binding.recordButton.setImageResource(R.drawable.icon_dig_record);
                    binding.countdownText.setVisibility(View.GONE);
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    binding.progressBar.setProgressWithColor("#F7C576", 0);
                } else {
                    updateRecordButton(true);
                    startCountdown();
                    // In part 2 each recording gets its own file, for example recordIndex 1 and
                    // questionId "12" give "112.wav" and the index becomes 2; other parts write
                    // questionId.wav again, so a retried answer overwrites the earlier file.
                    if (partType == 2) {
                        audioPath = getExternalFilesDir("exam_dig").getAbsolutePath() + "/" + recordIndex++ + questionId +
                                ".wav";
                    } else {
                        audioPath = getExternalFilesDir("exam_dig").getAbsolutePath() + "/" + questionId + ".wav";
                    }
                    AudioRecorder.start(audioPath);
                    binding.recordButton.setImageResource(R.drawable.icon_dig_recording);
                }
                // Flipped after either branch; the early returns above leave the flag unchanged.
                recording = !recording;
            }
        });
        binding.subtitleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Part 2 shows part2Layout in place of the subtitle, so toggling is ignored there.
                if (partType == 2) {
                    return;
                }
                if (subtitleShown) {
                    binding.subtitleText.setVisibility(View.GONE);
                    binding.subtitleIcon.setImageResource(R.drawable.icon_show_subtitle_s);
                } else {
                    binding.subtitleText.setVisibility(View.VISIBLE);
                    binding.subtitleIcon.setImageResource(R.drawable.icon_show_subtitle_d);
                }
                subtitleShown = !subtitleShown;
            }
        });
        // The bar maximum follows maxSeconds; sendAnswer resets it whenever a reply changes the
        // part.
        binding.progressBar.setMaxProgress(maxSeconds);
        binding.progressBar.setProgressWithColor("#F7C576", 0);
        binding.redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending evaluation, then reuses the record button's own handler to
                // start a fresh recording, so the same answer and permission checks apply;
                // recording is already false after resetRecording, so the click starts rather than
                // stops.
                binding.confirmLayout.setVisibility(View.GONE);
                VoiceScoreUtils.getInstance().cancelSentenceEvaluate();
                binding.recordButton.performClick();
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.confirmLayout.setVisibility(View.GONE);

                // The scorer gets the text and audio path before the answer is sent, so they match
                // the current question.
                VoiceScoreUtils.getInstance().setEvaluateText(recognizedText);
                VoiceScoreUtils.getInstance().setAudioPath(audioPath);

                HashMap<String, String> text = new HashMap<>();
                text.put("text", recognizedText);
                // Sends the recognized text under the key "text" with an empty next flag; the
                // reply is handled in sendAnswer.
                sendAnswer(questionId, text, "", String.valueOf(partType));

            }
        });

        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping is ignored while recording; a skip sends no content and the next flag
                // "1".
                if (recording) {
                    return;
                }
                if (!answerAllowed) {
                    ToastUtils.show(ExamDigitalHumanPlayerActivity.this, "请注意听题，稍后作答~", 0);
                    return;
                }
                sendAnswer(questionId, null, "1", String.valueOf(partType));
            }
        });

    }

    /**
     * Ticks once a second for maxSeconds. If TimeUtil splits 35 seconds left into 0 minutes and 35
     * seconds, the text reads "00:35" and the bar shows 40 - 35 = 5 with the 40 second limit.
     */
    private void startCountdown() {
        recordTimer = new CountDownTimer(maxSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (binding != null) {
                    StringBuilder sb = new StringBuilder();
                    long minutes = TimeUtil.toMinutes(millisUntilFinished / 1000);
                    sb.append(minutes < 10 ? "0" + minutes : String.valueOf(minutes)).append(":");
                    long seconds = TimeUtil.toSeconds(millisUntilFinished / 1000);
                    sb.append(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
                    binding.countdownText.setText(sb.toString());
                    binding.progressBar.setProgressWithColor("#F7C576", maxSeconds - seconds);
                }
            }

            @Override
            public void onFinish() {

                // A timeout stops the recorder and resets the UI through resetRecording, which
                // also sets recording back to false.
                AudioRecorder.stop();
                resetRecording();
            }
        };
        binding.countdownText.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);

        recordTimer.start();
    }

    /**
     * Stops any chat whose id was saved by an earlier run (empty when none), starts the session
     * and loading view, then asks for a new chat with the examiner role and topic; the reply goes
     * to handleVideoStart. examType and partItem must be set.
     */
    private void startSession() {
        DigitalHumanRequests.stopVideo(SpUtils.getString("pre_video_chat_id", ""));

        DigitalHumanSession.getInstance(this).start();
        showLoadingView();

        DigitalHumanRequests.requestStart(this.roleId, examType.getRole(), partItem.getTopic(), this::handleVideoStart);
    }

    /**
     * Started only once the player reaches state 3, after videoInfo is set. It reports the chat
     * video id every 10 seconds; the 60,000,000 ms length gives 6000 ticks, about 16.7 hours, so
     * it acts as a repeating timer until onDestroy cancels it.
     */
    private void startTrackVideoTimer() {
        trackVideoTimer = new CountDownTimer(60000000L, 10000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                HashMap<String, Object> vd = new HashMap<>();
                vd.put("chat_video_id", videoInfo.getChatVideoId());
                String business_data = new Gson().toJson(vd);
                // The JSON body, for example {"chat_video_id":"..."}, is AES-encrypted only when
                // the remote config flag is on; both timers build their bodies this way.
                if (RemoteConfig.encryptEnabled) {
                    business_data = AesUtils.encrypt(business_data);
                }
                PostRequest post =
                        RetrofitHttpManager.post("http://exam-api.example/ai/track_video").params("business_data",
                                business_data);
                // The result is not used; errors are dropped and the next tick sends again.
                post.execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        };
        trackVideoTimer.start();
    }

    /**
     * Started in onCreate, before any chat exists; it reports the user's yid every 60 seconds, up
     * to 1000 ticks over the same long span.
     */
    private void startUseTimeTimer() {
        useTimeTimer = new CountDownTimer(60000000L, 60000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                HashMap<String, Object> vd = new HashMap<>();
                vd.put("yid", UserAccountManager.getInstance().getYid());
                String business_data = new Gson().toJson(vd);
                if (RemoteConfig.encryptEnabled) {
                    business_data = AesUtils.encrypt(business_data);
                }
                PostRequest post =
                        RetrofitHttpManager.post("http://exam-api.example/ai/use_time").params("business_data", business_data);
                post.execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        };
        useTimeTimer.start();
    }


    /**
     * Background loop that signals tickHandler about once a second; it checks isDestroyed at the
     * top of each pass and keeps going after any exception thrown by sleep or send.
     */
    class TickRunnable implements Runnable {
        @Override
        public void run() {
            while (true) {
                if (isDestroyed()) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                    // A fresh Message each pass; tickHandler does not read the what value.
                    Message message = new Message();
                    message.what = 1;
                    tickHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Built with no looper argument during construction, which happens on the main thread, so each
     * poll and its UI changes start there. Nothing is polled until videoInfo is set.
     */
    private final Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (videoInfo != null) {
                DigitalHumanRequests.pollStatus(videoInfo.getChatVideoId(), new DigitalHumanRequests.StatusCallback() {
                    @Override
                    public void onVideoReady() {
                        loadSubtitle();
                    }

                    @Override
                    public void onQuestionRequested() {
                        // Marks that the examiner asked, then requests the first question with an
                        // empty question id, no content and the original part number.
                        questionRequested = true;
                        sendAnswer("", null, "", String.valueOf(partItem.getPart()));
                    }

                    @Override
                    public void onSessionReady() {
                        ExamDigitalHumanPlayerActivity.this.onSessionReady();
                    }

                    @Override
                    public void onStatusChanged(String status) {
                        Logger.d("ExamDigitalHumanPlayerActivity", "nGetVideoStatus==" + status);
                        // Playback starts on the first "pushing" or "speaking" status and only
                        // once. For example, "speaking" clears answerAllowed, and a following
                        // "pushing" sets it if a question was requested, or submits if the exam
                        // finished and nothing was submitted yet.
                        if ((TextUtils.equals(status, "pushing") || TextUtils.equals(status, "speaking"))
                                && !playbackStarted) {
                            startPlayback();
                            playbackStarted = true;
                        }
                        if (TextUtils.equals(status, "pushing") && questionRequested) {
                            answerAllowed = true;
                        }
                        if (TextUtils.equals(status, "speaking")) {
                            answerAllowed = false;
                        }
                        if (TextUtils.equals(status, "pushing") && examFinished && !submitted) {
                            submitExam();
                        }
                    }
                });
            }
        }
    };

    /**
     * submitted is set before the request so polls made while it is in flight do not submit again;
     * on success the score dialog shows the result for this session, topic and examId.
     */
    private void submitExam() {
        submitted = true;
        PageTracker.trackEvent("b_digital_man_exam_complete", null);

        String sessionId = new SessionDao(this).getSessionId(digitalVideoType);
        ExamQuestionApi.submitExam(this, sessionId, examType, partItem.getTopic(), examId, data -> {
            PageTracker.trackEvent("b_digital_man_exam_score_success", null);
            ExamScoreDialog.newInstance(data, sessionId, examType, partItem.getTopic(), examId)
                    .show(getSupportFragmentManager(), "examEvaluateDialog");
        });
    }

    private void hideLoadingView() {
        binding.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Static wrapper so onDestroy can post the release as a lambda.
     */
    private static void releaseRecorder() {
        AudioRecorder.release();
    }

    /**
     * Extra keys here must match the reads in onCreate, including "fromGudieDialog", which is
     * spelled the same on both sides.
     */
    public static void start(Context context, PartListResponseVo.ItemVo itemVo, ExamTypeResponseVo.DataDTO.InfoDTO infoDTO, String roleId,
                             String title,
                             boolean fromGuideDialog) {
        Intent intent = new Intent(context, ExamDigitalHumanPlayerActivity.class);
        intent.putExtra("current_exam_type_vo", infoDTO);
        intent.putExtra("current_part_item_vo", itemVo);
        intent.putExtra("roleId", roleId);
        intent.putExtra("title", title);
        intent.putExtra("fromGudieDialog", fromGuideDialog);
        context.startActivity(intent);
    }

    private static void onDialogCancel(DialogInterface dialog) {
    }

    /**
     * The flag is flipped and then applied to the player; onPause and onResume read it so they do
     * not override the user's choice.
     */
    private void toggleMute(View v) {

        if (muted) {
            binding.muteIcon.setImageResource(R.drawable.icon_mute_d);
        } else {
            binding.muteIcon.setImageResource(R.drawable.icon_mute_s);

            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("tool_type", "mute");
        }
        muted = !muted;
        binding.player.setMute(muted);
    }

    /**
     * Saves the chat id so the next startSession can stop this chat, then starts a new polling
     * thread; each call starts another thread.
     */
    private void handleVideoStart(StartVideoResponseVo.DataDTO.MsgDTO msgDTO) {
        videoInfo = msgDTO;
        SpUtils.putString("pre_video_chat_id", msgDTO.getChatVideoId());
        new Thread(new TickRunnable()).start();

    }

    /**
     * The questionId parameter is what gets sent; the audio upload uses the field, which still
     * holds the question just answered.
     */
    private void sendAnswer(String questionId, HashMap<String, String> optionContent, String next, String part) {
        DigitalHumanRequests.submitAnswer(partItem.getTopic(), questionId, optionContent,
                videoInfo.getChatVideoId(), examId, next, part,
                new DigitalHumanRequests.ChatResultCallback() {
                    @Override
                    public void onResult(int result, String question, String topic, int questionId, int uploadAudio) {
                        // When uploadAudio is 1 the file is kept and uploaded; otherwise it is
                        // deleted and, in part 2, its number is freed for reuse.
                        if (uploadAudio == 1) {
                            DigitalHumanRequests.uploadAudio(examId, ExamDigitalHumanPlayerActivity.this.questionId
                                    , audioPath);
                        } else {
                            //文件删掉
                            try {
                                File file = new File(audioPath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (partType == 2) {
                                    recordIndex--;
                                }
                            } catch (Exception e) {
                            }
                        }

                        // The result becomes the current part, and the checks below read the new
                        // value.
                        partType = result;
                        // A zero or negative id keeps the current question id.
                        if (questionId > 0) {
                            ExamDigitalHumanPlayerActivity.this.questionId = String.valueOf(questionId);
                        }
                        // Entering part 2 lengthens the limit to 60 seconds and swaps the subtitle
                        // for the part 2 card showing the topic from the reply.
                        if (ExamDigitalHumanPlayerActivity.this.partType == 2) {
                            subtitleSwitchedForPart2 = true;
                            maxSeconds = 60;
                            binding.progressBar.setMaxProgress(maxSeconds);
                            binding.subtitleText.setVisibility(View.GONE);
                            binding.part2Layout.setVisibility(View.VISIBLE);
                            binding.subtitleIcon.setImageResource(R.drawable.icon_show_subtitle_s);
                            binding.part2Title.setText("Part 2  " + partItem.getTopic());
                            binding.part2Topic.setText(topic);
                        } else {
                            // Other parts use a 40 second limit and show the question as the
                            // subtitle only if the user has not hidden it.
                            maxSeconds = 40;
                            binding.progressBar.setMaxProgress(maxSeconds);
                            if (subtitleShown) {
                                binding.subtitleText.setVisibility(View.VISIBLE);
                            }
                            if (subtitleSwitchedForPart2) {
                                binding.subtitleIcon.setImageResource(R.drawable.icon_show_subtitle_d);
                            }
                            binding.part2Layout.setVisibility(View.GONE);
                            binding.subtitleText.setText(question);
                            subtitleSwitchedForPart2 = false;
                        }
                    }

                    @Override
                    public void onError(String message) {

                        // On failure the last recording is still uploaded and the exam is marked
                        // finished; the message is shown in the subtitle, and the next "pushing"
                        // status triggers submitExam.
                        DigitalHumanRequests.uploadAudio(examId, ExamDigitalHumanPlayerActivity.this.questionId,
                                audioPath);
                        examFinished = true;
                        if (subtitleShown) {
                            binding.subtitleText.setVisibility(View.VISIBLE);
                        }
                        binding.subtitleText.setText(message);
                    }
                });
    }

    /**
     * Returns when there is no binding; otherwise it writes a 60dp square into the button's layout
     * params, the same for both states.
     */
    private void updateRecordButton(boolean isRecording) {
        if (binding == null) return;

        // 获取布局参数
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.recordButton.getLayoutParams();

        params.width = ScreenUtils.dipToPx(this, 60);
        params.height = ScreenUtils.dipToPx(this, 60);
    }

    private void onSessionReady() {

    }

    /**
     * Does nothing without videoInfo; prepare is asynchronous, and the prepared listener starts
     * playback.
     */
    private void startPlayback() {
        if (videoInfo == null) {
            return;
        }
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoInfo.getPullUrl());
        binding.player.setDataSource(urlSource);
        binding.player.prepare();
    }

    /**
     * Continuing the exam only closes the dialog; the cancel callback leaves the activity.
     */
    private void showExitDialog() {
        //退出考试

        VipDialogs.showLeftRightDialog(this, "提示", "退出考试后，考试进度将删除，并且不会获得评分评价，确认退出吗？", "退出考试", "继续考试", 0,
                dialog -> onDialogCancel(dialog),
                new VipDialogs.OnChoiceListener() {
                    @Override
                    public void onConfirm() {
                    }

                    // VipDialogs reports the left button, "退出考试", as onCancel
                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    private void loadSubtitle() {
        // Shows the fetched subtitle even if the user hid subtitles, since it does not check
        // subtitleShown.
        DigitalHumanRequests.fetchSubtitle(videoInfo.getChatVideoId(), String.valueOf(partItem.getPart()), new
                DigitalHumanRequests.SubtitleCallback() {
                    @Override
                    public void onSubtitle(String content) {
                        if (binding != null) {
                            binding.subtitleText.setVisibility(View.VISIBLE);
                            binding.subtitleText.setText(content);
                        }
                    }
                });
    }


    private void showLoadingView() {
        binding.loadingLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Only resets the UI and the recording flag; callers stop the recorder or cancel the countdown
     * themselves.
     */
    private void resetRecording() {
        // 重置录制状态
        binding.countdownText.setText("");
        binding.countdownText.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.progressBar.setProgressWithColor("#F7C576", 0);
        recording = false;
        updateRecordButton(false);
        binding.recordButton.setImageResource(R.drawable.icon_dig_record);
    }

    /**
     * Nulling the field lets onDestroy skip a timer that was already cancelled.
     */
    private void cancelCountdown() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * Called after setPlayerListeners and before any data source is set; it allows a 20 second
     * network timeout with up to 6 retries and tags playback with the user's yid as trace id.
     */
    private void configurePlayer() {
        PlayerConfig config = binding.player.getPlayerConfig();
        config.mNetworkTimeout = 20000;
        config.mNetworkRetryCount = 6;
        binding.player.setPlayerConfig(config);

        binding.player.setSurfaceType(AliyunRenderView.SurfaceType.SURFACE_VIEW);
        binding.player.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        binding.player.getAliPlayer().setTraceId(UserAccountManager.getInstance().getYid());
    }

    private void setPlayerListeners() {
        binding.player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
            }
        });

        binding.player.setOnErrorListener(new IPlayer.OnErrorListener() {

            @Override
            public void onError(ErrorInfo error) {
                Logger.info("ExamDigitalHumanPlayerActivity", "onError=" + error.getExtra() + "," + error.getMsg());
            }
        });
        binding.player.setOnVerifyTimeExpireCallback(new AliPlayer.OnVerifyTimeExpireCallback() {
            @Override
            public AliPlayer.Status onVerifyAuth(VidAuth vidAuth) {
                Logger.info("ExamDigitalHumanPlayerActivity", "onVerifyAuth");
                // Renewing VidAuth or STS credentials is passed back to the render view.
                return binding.player.verifyAuth(vidAuth);
            }

            @Override
            public AliPlayer.Status onVerifySts(StsInfo stsInfo) {
                Logger.info("ExamDigitalHumanPlayerActivity", "onVerifySts");
                return binding.player.verifySts(stsInfo);
            }
        });

        binding.player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback begins only here, after the asynchronous prepare started in
                // startPlayback.
                binding.player.start();
            }
        });
        binding.player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int playerState) {
                Logger.info("ExamDigitalHumanPlayerActivity", "onStateChanged=" + playerState);
                // State 3 runs the one-time setup: show the playing view and title, hide loading,
                // init the voice SDK and recorder, reset the session and start the track-video
                // timer.
                if (playerState == 3) {
//                    加载成功
                    PageTracker.trackEvent("b_open_digital_man_success", null);
                    binding.playingView.setVisibility(View.VISIBLE);
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.titleText.setText(title);
                    hideLoadingView();
                    VoiceUtil.initSdk(ExamDigitalHumanPlayerActivity.this);


                    AudioRecorder.init(ExamDigitalHumanPlayerActivity.this);

                    DigitalHumanSession.getInstance(ExamDigitalHumanPlayerActivity.this).reset();
                    startTrackVideoTimer();

                    onSessionReady();
                    DigitalHumanRequests.release();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leads to the exit dialog instead of closing the activity at once.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters: extras are read before initViews and startSession use partType, examType,
        // partItem and roleId, and the binding exists before any view is touched.
        super.onCreate(bundle);
        if (getIntent() != null) {
            // The part item extra is required, since its part number is read right away to set
            // partType.
            partItem = (PartListResponseVo.ItemVo) getIntent().getExtras().getSerializable("current_part_item_vo");
            examType =
                    (ExamTypeResponseVo.DataDTO.InfoDTO) getIntent().getSerializableExtra("current_exam_type_vo");
            roleId = getIntent().getStringExtra("roleId");
            title = getIntent().getStringExtra("title");
            fromGuideDialog = getIntent().getBooleanExtra("fromGudieDialog", false);
            this.partType = partItem.getPart();
        }
        // The exam id is the launch time in milliseconds as text, for example "1700000000000",
        // used for answers, uploads and submission.
        examId = String.valueOf(System.currentTimeMillis());

        // Registered before the session starts so recognition and dialog events are not missed;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The recorder is set up here and set up again when the player reaches state 3.
        AudioRecorder.init(this);

        binding = ExamDigitalHumanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        setPlayerListeners();
        configurePlayer();
        startUseTimeTimer();
        startSession();


        // The keyboard listener only logs.
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                try {
                    Logger.info("ExamDigitalHumanPlayerActivity", "onKeyboardShow");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onKeyboardHidden() {
                try {
                    Logger.info("ExamDigitalHumanPlayerActivity", "onKeyboardHide");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Stops the remote chat, then the player and all three timers; the recorder is released
        // 300 ms later on the main looper instead of at once.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (videoInfo != null) {
            DigitalHumanRequests.stopVideo(videoInfo.getChatVideoId());
        }
        mainHandler.postDelayed(() -> {
            releaseRecorder();
        }, 300);
        DigitalHumanSession.getInstance(this).reset();
        binding.player.stop();
        binding.player.destroy();
        if (trackVideoTimer != null) {
            trackVideoTimer.cancel();
            trackVideoTimer = null;
        }
        if (useTimeTimer != null) {
            useTimeTimer.cancel();
            useTimeTimer = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        // Users who came from the guide dialog and are not super VIP are sent to the member page,
        // and get a toast if they left before submitting.
        if (fromGuideDialog && !UserAccountManager.getInstance().superVip) {
            PageTracker.trackEvent("b_member_page_show_from_video_chat_dialog", null);
            MemberLauncher.openMemberPage(this, "pay_from_video_chat_dialog_open_member_page", "",
                    0, 7);
            if (!submitted) {
                ToastUtils.show(this, "还没做好准备？升级会员解锁更多教学功能，助你顺利上岸！", 0);
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScoreDialogClosedEvent event) {
        // After the score dialog closes, local playback and the remote chat are both stopped.
        if (binding != null) {
            binding.player.stop();
            DigitalHumanRequests.stopVideo(videoInfo.getChatVideoId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MockExamPlaceholder event) {
        // The placeholder event closes this activity.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatMessageEvent event) {
        // Only code 1 with non-empty text counts as a recognized answer: the text is kept, the
        // confirm panel shown and the recording UI reset.
        if (event.messageCode == 1) {
            Logger.info("ExamDigitalHumanPlayerActivity", "onMessageEvent==" + event.value);
            if (TextUtils.isEmpty(event.value)) {
                return;
            }
            if (binding != null) {
                this.recognizedText = event.value;
                binding.confirmLayout.setVisibility(View.VISIBLE);
                cancelCountdown();
                resetRecording();

            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Mutes in the background without changing the muted flag; onResume unmutes only if the
        // user had not muted.
        if (!muted) {
            binding.player.setMute(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!muted) {
            binding.player.setMute(false);
        }
    }

    @Override
    protected String getPageName() {
        return "p_digital_man_exam";
    }
}
