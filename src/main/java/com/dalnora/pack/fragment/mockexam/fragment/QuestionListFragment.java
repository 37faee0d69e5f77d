/*
 * Builds the record's question list by hand in a LinearLayout, one item per question with a play
 * row for each recording, and plays recordings through one MediaPlayer at a time. The fields
 * player, playing and playingView describe the current playback together: play sets all three, and
 * stop clears all three. In between, the progress runnable updates the playing row every 200 ms.
 */
package com.dalnora.pack.fragment.mockexam.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.vo.RemarkResponseVoV2.DataDTO.QuestionDataDTO;
import com.dalnora.pack.fragment.mockexam.view.AudioRecordItemView;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;

/**
 * 考试记录: the questions of an exam record, each with its translation and the user's recordings, which play
 * one at a time (a second tap stops them).
 */
public class QuestionListFragment extends BaseFragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private AudioRecordItemView playingView;
    private QuestionDataDTO.PlayState playing;
    /**
     * Posted only once the player is prepared, so player, playing and playingView are all set
     * while it runs. The Math.max guard keeps a zero duration from dividing by zero; for example,
     * 15000 ms into 60000 ms gives 25.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            playing.progress = player.getCurrentPosition() * 100 / Math.max(1, player.getDuration());
            playingView.getProgressBar().setProgress(playing.progress);
            handler.postDelayed(this, 200);
        }
    };

    public static QuestionListFragment newInstance(ArrayList<QuestionDataDTO> questionData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_data", questionData);
        QuestionListFragment fragment = new QuestionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_list, container, false);
        LinearLayout list = view.findViewById(R.id.question_list);
        ArrayList<QuestionDataDTO> questions = (ArrayList<QuestionDataDTO>) requireArguments().getSerializable("question_data");
        if (questions == null) {
            return view;
        }
        for (QuestionDataDTO question : questions) {
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.exam_record_question_item, list, false);
            ((TextView) item.findViewById(R.id.question_text)).setText(question.getQuestion());
            ((TextView) item.findViewById(R.id.to_chinese_text)).setText(question.getToChinese());
            // The play states are rebuilt every time the view is created, so each recording starts
            // stopped with no progress.
            question.playState = new ArrayList<>();
            if (question.getVideoList() != null) {
                for (String path : question.getVideoList()) {
                    QuestionDataDTO.PlayState state = new QuestionDataDTO.PlayState(path, false, 0);
                    question.playState.add(state);
                    AudioRecordItemView record = new AudioRecordItemView(requireContext());
                    record.setIcon(android.R.drawable.ic_media_play);
                    // Each row's lambda captures its own view and state, which is how play knows
                    // which row was tapped.
                    record.setOnClickPlay(() -> play(record, state));
                    item.addView(record);
                }
            }
            list.addView(item);
        }
        return view;
    }

    private void play(AudioRecordItemView view, QuestionDataDTO.PlayState state) {
        // Read before stop, which clears it. A tap on the playing row only stops it, while a tap
        // on another row stops the current one and starts this one.
        boolean wasPlaying = state.isPlaying;
        stop();
        if (wasPlaying) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(state.path);
        } catch (Exception e) {
            // A path the player cannot take releases the new player and leaves the row as it was.
            stop();
            return;
        }
        player.setOnPreparedListener(mp -> {
            mp.start();
            handler.post(progress);
        });
        player.setOnCompletionListener(mp -> stop());
        // Preparation runs asynchronously, and start and progress wait for onPrepared. The row is
        // marked playing at once, so a second tap during preparation already stops it.
        player.prepareAsync();
        state.isPlaying = true;
        playing = state;
        playingView = view;
        view.setIcon(android.R.drawable.ic_media_pause);
    }

    private void stop() {
        // Callbacks are removed first so the progress runnable never reads a released player.
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        if (playing != null) {
            playing.isPlaying = false;
            playing.progress = 0;
            playingView.setIcon(android.R.drawable.ic_media_play);
            playingView.getProgressBar().setProgress(0);
            playing = null;
            playingView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and drops the row reference before the views it points to go away.
        stop();
    }
}
