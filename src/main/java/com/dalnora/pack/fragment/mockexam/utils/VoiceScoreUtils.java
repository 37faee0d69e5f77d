/*
 * Keeps a running average of speech evaluation scores for one session and manages a single
 * recording, iat.wav, in the app's external msc directory. Callers set the evaluation text, then
 * either start evaluation directly or copy an existing recording into place with setAudioPath.
 * Each result goes to setScore, which adds it to the total and deletes the recording, and
 * removeUnqualifiedScore can take the latest score back out. getAverageScore returns the floored
 * mean and then clears everything through quitEvaluate. All callers share one instance from
 * getInstance, and so share these counters.
 */
package com.dalnora.pack.fragment.mockexam.utils;

import com.melneza.baseutils.Logger;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.utils.VoiceUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 语音评分工具类
 */
public class VoiceScoreUtils {

    private static VoiceScoreUtils instance;

    private int validScoreCounts = 0;//有效评分次数
    private double totalScore = 0;//评分总分
    private String evaluateText = "";//评测文本
    /**
     * Only the latest score is kept, and removeUnqualifiedScore subtracts this value.
     */
    private double preScore = 0;//上一次的评分


    private VoiceScoreUtils() {
    }

    public static synchronized VoiceScoreUtils getInstance() {
        if (instance == null) {
            instance = new VoiceScoreUtils();
        }
        return instance;
    }

    /**
     * 启动文本评测
     */
    public void startEvaluate() {
        VoiceUtil.startEvaluation(evaluateText);
        Logger.d("debuginfoVoiceScoreUtils", "startEvaluate=" + evaluateText);
    }

    /**
     * 退出评测
     */
    public void quitEvaluate() {
        preScore = 0;
        validScoreCounts = 0;
        totalScore = 0;
        evaluateText = "";
        Logger.d("debuginfoVoiceScoreUtils", "quitEvaluate");
        deleteAudioFile();
    }


    /**
     * 取消本句评测
     */
    public void cancelSentenceEvaluate() {
        //只删除文件
        String audioFilePath = BaseApplication.getContext().getExternalFilesDir("msc").getAbsolutePath() + "/" + "iat.wav";
        File audioFile = new File(audioFilePath);
        boolean delete = audioFile.delete();
        Logger.d("debuginfoVoiceScoreUtils", "取消本句评测完毕，删除录音文件:" + delete);
    }

    /**
     * 获得平均分
     */
    public int getAverageScore() {
        // Example: a total of 171 over 2 scores gives 85.5, floored to 85. With no scores, 0.0/0.0
        // is NaN, which the int cast turns into 0.
        int averagescore = (int) Math.floor(totalScore / (double) validScoreCounts);
        Logger.d("debuginfoVoiceScoreUtils", "getAverageScore=" + averagescore);
        // State is cleared after the mean is taken, so a second call without new scores returns 0.
        quitEvaluate();
        return averagescore;
    }

    public void setScore(float score) {
        this.preScore = score;
        this.totalScore += score;
        this.validScoreCounts += 1;
        // This average is only logged; setScore itself returns nothing.
        int averagescore = (int) Math.floor(totalScore / (double) validScoreCounts);
        Logger.d("debuginfoVoiceScoreUtils", "setScore-score=" + score);
        Logger.d("debuginfoVoiceScoreUtils", "setScore-totalScore=" + totalScore + ",validScoreCounts=" + validScoreCounts);
        Logger.d("debuginfoVoiceScoreUtils", "setScore-averagescore=" + averagescore);
        deleteAudioFile();
    }

    /** Scores the answer recorded at audioPath (the digital-human exam keeps its own recordings) against the evaluate text. */
    public void setAudioPath(String audioPath) {
        // Any existing iat.wav is overwritten; if the copy throws for any reason, the method
        // returns and evaluation is not started.
        try {
            Files.copy(new File(audioPath).toPath(), new File(BaseApplication.getContext().getExternalFilesDir("msc"), "iat.wav").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            return;
        }
        startEvaluate();
    }

    public void setEvaluateText(String evaluateText) {
        this.evaluateText = evaluateText;
        Logger.d("debuginfoVoiceScoreUtils", "evaluateText=" + evaluateText);
    }

    private static void deleteAudioFile() {
        String audioFilePath = BaseApplication.getContext().getExternalFilesDir("msc").getAbsolutePath() + "/iat.wav";
        File audioFile = new File(audioFilePath);
        boolean delete = audioFile.delete();
        Logger.d("debuginfoVoiceScoreUtils", "删除录音文件:" + delete);
    }

    public void removeUnqualifiedScore() {
        Logger.d("debuginfoVoiceScoreUtils", "unqualifiedScore，preScore=" + preScore);
        Logger.d("debuginfoVoiceScoreUtils", "unqualifiedScore，totalScore=" + totalScore);
        // Example: a total of 170 from scores 80 and 90, with preScore 90, becomes 80 and the
        // count drops from 2 to 1. The total is clamped at 0 and the count never goes below 0.
        totalScore -= preScore;
        if (totalScore < 0) {
            totalScore = 0;
        }
        Logger.d("debuginfoVoiceScoreUtils", "unqualifiedScore，totalScore - preScore=" + totalScore);
        Logger.d("debuginfoVoiceScoreUtils", "unqualifiedScore，validScoreCounts" + validScoreCounts);
        if (validScoreCounts > 0) {
            validScoreCounts -= 1;
        }
        Logger.d("debuginfoVoiceScoreUtils", "unqualifiedScore，validScoreCounts--" + validScoreCounts);
    }
}
