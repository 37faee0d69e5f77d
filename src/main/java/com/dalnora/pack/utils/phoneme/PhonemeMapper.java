/*
 * Holds one timed phone (its text, start and end times, source index and count) and converts phone
 * symbols to IPA through a static lookup table filled when the class loads. The static toIpa works
 * on any symbol. The instance toIpa applies it to this phone's own text, and Syllable uses the
 * static form for each phone it holds.
 */
package com.dalnora.pack.utils.phoneme;

import java.util.HashMap;

public class PhonemeMapper {
    /**
     * phones
     */
    public String text;
    /**
     * 音素的开始时间
     */
    public int begin;
    /**
     * 音素的结束时间
     */
    public int end;
    /**
     * 对应源文本的音素序号
     */
    public int index;
    /**
     * 出现次数
     */
    public int count;

    /**
     * Public, static and mutable, so this one table is shared by every instance and every caller.
     * Entries added at runtime change the output everywhere.
     */
    public static HashMap<String, String> arpabetToIpa;

    static {
        arpabetToIpa = new HashMap<>();

        // Vowels
        arpabetToIpa.put("aa", "ɑ:");
        // Keys are lowercase, so a lookup of "AA" misses and comes back unchanged from toIpa.
        arpabetToIpa.put("oo", "ɔ");
        arpabetToIpa.put("ae", "æ");
        arpabetToIpa.put("ah", "ʌ");
        arpabetToIpa.put("ao", "ɔ:");
        arpabetToIpa.put("aw", "aʊ");
        arpabetToIpa.put("ax", "ə");
        arpabetToIpa.put("ay", "aɪ");
        arpabetToIpa.put("eh", "e");
        arpabetToIpa.put("er", "ə:");
        arpabetToIpa.put("ey", "eɪ");
        arpabetToIpa.put("ih", "ɪ");
        arpabetToIpa.put("iy", "i:");
        arpabetToIpa.put("ow", "əʊ");
        arpabetToIpa.put("oy", "ɔɪ");
        arpabetToIpa.put("uh", "ʊ");
        arpabetToIpa.put("uw", "u:");

        // Consonants
        arpabetToIpa.put("ch", "tʃ");
        arpabetToIpa.put("dh", "ð");
        arpabetToIpa.put("hh", "h");
        arpabetToIpa.put("jh", "dʒ");
        arpabetToIpa.put("ng", "ŋ");
        arpabetToIpa.put("sh", "ʃ");
        arpabetToIpa.put("th", "θ");
        arpabetToIpa.put("zh", "ʒ");
        arpabetToIpa.put("y", "j");

        // These entries map to themselves and give the same result the fallback in toIpa would
        // give.
        arpabetToIpa.put("d", "d");
        arpabetToIpa.put("k", "k");
        arpabetToIpa.put("l", "l");
        arpabetToIpa.put("m", "m");
        arpabetToIpa.put("n", "n");
        arpabetToIpa.put("b", "b");
        arpabetToIpa.put("f", "f");
        arpabetToIpa.put("g", "g");
        arpabetToIpa.put("p", "p");
        arpabetToIpa.put("r", "r");
        arpabetToIpa.put("s", "s");
        arpabetToIpa.put("t", "t");
        arpabetToIpa.put("v", "v");
        arpabetToIpa.put("w", "w");
        arpabetToIpa.put("z", "z");

        // Diphthongs and consonant clusters
        arpabetToIpa.put("ar", "eə");
        arpabetToIpa.put("ir", "iə");
        arpabetToIpa.put("ur", "ʊə");
        arpabetToIpa.put("tr", "tr"); // Already in IPA
        arpabetToIpa.put("dr", "dr"); // Already in IPA
        arpabetToIpa.put("ts", "ts"); // Already in IPA
        arpabetToIpa.put("dz", "dz"); // Already in IPA
    }

    public static String toIpa(String key) {
        // The lookup is exact and case-sensitive. For example, "sh" gives "ʃ", while "SH" or "x"
        // come back as passed.
        String val = arpabetToIpa.get(key);
        return val != null ? val : key;
    }

    public String toIpa() {
        // A null text gives null, because the map returns null for a null key and the fallback
        // returns the key.
        return toIpa(text);
    }
}
