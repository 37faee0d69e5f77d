/*
 * Plain data holder for one sentence: its timing, status, text, index and duration, plus the words
 * it contains, each of which holds its syllables.
 */
package com.dalnora.pack.utils.phoneme;

import java.util.ArrayList;

public class Sentence {
    /**
     * 该句子起始时间
     */
    public int start;
    /**
     * 该句子结束时间
     */
    public int end;
    /**
     * 发音状态
     */
    public int type;
    /**
     * 句子内容
     */
    public String text;

    /**
     * 句子序号
     */
    public int index;

    /**
     * 句子时发音时长（毫秒）
     */

    public int duration;

    /**
     * 句子所包含的单词
     */

    public ArrayList<Word> words;

}
