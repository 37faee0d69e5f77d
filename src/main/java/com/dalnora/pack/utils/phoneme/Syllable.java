/*
 * Holds one syllable's timing, phone string, stress and phones. It can render its space-separated
 * phone string as IPA.
 */
package com.dalnora.pack.utils.phoneme;

import java.util.ArrayList;

public class Syllable {
    /**
     * 音节的开始时间
     */
    public int start;
    /**
     * 音节的结束时间
     */
    public int end;
    /**
     * 音节
     */
    public String phones;
    /**
     * 对应的源文本的单词序号，从0开始
     */
    public int index;
    /**
     * 音节持续时间
     */
    public int duration;

    public String stress;

    /**
     * 音节的音素 （ArrayList<> Phone ）
     */
    public ArrayList<PhonemeMapper> phonemes;

    public String toIpa() {
        // The string is split on single spaces, and a null phones throws. Doubled spaces give
        // empty pieces, which add nothing.
        String[] phoneArray = phones.split(" ");
        String ipa = "";
        for (int i = 0; i < phoneArray.length; i++) {
            // For example, "hh ah" maps piece by piece to "h" and "ʌ", giving "hʌ".
            ipa += PhonemeMapper.toIpa(phoneArray[i]);
        }
        return ipa;
    }
}
