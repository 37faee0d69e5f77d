/*
 * Plain data holder for one word: score, timing, counts, status type, part of speech, text, index
 * and duration, plus its syllables. Here stress is an int, while in Syllable it is a String.
 */
package com.dalnora.pack.utils.phoneme;

import java.util.ArrayList;

public class Word {

    /**
     * 该单词得分
     */
    public float score;
    /**
     * 该单词起始时间
     */
    public int start;
    /**
     * 该单词结束时间
     */
    public int end;

    /**
     * 读过的次数
     */
    public int stress;


    /**
     * 错读还是漏读
     */
    public int type;


    /**
     * 词性
     */
    public String partOfSpeech;
    /**
     * 单词内容
     */
    public String text;

    /**
     * 单词序号
     */
    public int index;

    /**
     * 单词时发音时长（毫秒）
     */

    public int duration;

    /**
     * 单词所包含的音节
     */

    public ArrayList<Syllable> syllables;

}
