/*
 * Walks the scoring XML in one pull-parser pass, keeping the latest sentence, word and syllable so
 * each child tag attaches to the nearest preceding parent. Sentences go into the result, words
 * into the current sentence, syllables into the current word and phones into the current syllable;
 * a child met before any parent is skipped. Frame positions are multiplied by 10 for milliseconds.
 */
package com.dalnora.pack.utils.evaluate;

import android.util.Xml;

import com.dalnora.pack.utils.phoneme.PhonemeMapper;
import com.dalnora.pack.utils.phoneme.Sentence;
import com.dalnora.pack.utils.phoneme.Syllable;
import com.dalnora.pack.utils.phoneme.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Parses iFlytek's pronunciation-scoring XML (read_chapter > sentence > word > syll > phone) into
 * a ScoreResult. Positions are in 10 ms frames and become milliseconds. Bad XML gives what was read before it.
 */
public class ResultParser {
    public ScoreResult parse(String xml) {
        ScoreResult result = new ScoreResult();
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            Sentence sentence = null;
            Word word = null;
            Syllable syllable = null;
            // Only start tags matter; end tags are skipped, so a parent stays current until the
            // next tag of its level replaces it.
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = p.getName();
                // Any of the three root tags that has total_score sets the overall score and text;
                // if several appear, the last one wins.
                if (("read_chapter".equals(tag) || "read_sentence".equals(tag) || "read_word".equals(tag)) && p.getAttributeValue(null, "total_score") != null) {
                    result.score = toFloat(p, "total_score");
                    result.text = p.getAttributeValue(null, "content");
                } else if ("sentence".equals(tag)) {
                    sentence = new Sentence();
                    // E.g. beg_pos 150 and end_pos 230 give start 1500, end 2300 and duration 800
                    // ms.
                    sentence.start = toInt(p, "beg_pos") * 10;
                    sentence.end = toInt(p, "end_pos") * 10;
                    sentence.duration = sentence.end - sentence.start;
                    sentence.text = p.getAttributeValue(null, "content");
                    sentence.index = toInt(p, "index");
                    sentence.words = new ArrayList<>();
                    result.sentences.add(sentence);
                } else if ("word".equals(tag) && sentence != null) {
                    word = new Word();
                    word.start = toInt(p, "beg_pos") * 10;
                    word.end = toInt(p, "end_pos") * 10;
                    word.duration = word.end - word.start;
                    word.text = p.getAttributeValue(null, "content");
                    word.index = toInt(p, "global_index");
                    // dp_message is kept as a number in type.
                    word.type = toInt(p, "dp_message");
                    word.partOfSpeech = p.getAttributeValue(null, "property");
                    word.score = toFloat(p, "total_score");
                    word.syllables = new ArrayList<>();
                    sentence.words.add(word);
                } else if ("syll".equals(tag) && word != null) {
                    syllable = new Syllable();
                    syllable.start = toInt(p, "beg_pos") * 10;
                    syllable.end = toInt(p, "end_pos") * 10;
                    syllable.duration = syllable.end - syllable.start;
                    syllable.phones = p.getAttributeValue(null, "content");
                    // A syllable takes its word's global index, not a position of its own.
                    syllable.index = word.index;
                    syllable.stress = p.getAttributeValue(null, "syll_accent");
                    syllable.phonemes = new ArrayList<>();
                    word.syllables.add(syllable);
                } else if ("phone".equals(tag) && syllable != null) {
                    PhonemeMapper phone = new PhonemeMapper();
                    phone.text = p.getAttributeValue(null, "content");
                    phone.begin = toInt(p, "beg_pos") * 10;
                    phone.end = toInt(p, "end_pos") * 10;
                    // Phones are numbered by order within their syllable, starting at 0.
                    phone.index = syllable.phonemes.size();
                    syllable.phonemes.add(phone);
                }
            }
        } catch (Exception ignored) {
        }
        // On any parse error the loop stops and what was built so far is returned; a null input
        // ends up here with the empty result.
        return result;
    }

    private static int toInt(XmlPullParser p, String name) {
        String v = p.getAttributeValue(null, name);
        // Values are read as float and truncated, so 12.7 becomes 12; missing or empty attributes
        // give 0.
        return v == null || v.isEmpty() ? 0 : (int) Float.parseFloat(v);
    }

    private static float toFloat(XmlPullParser p, String name) {
        String v = p.getAttributeValue(null, name);
        // Missing or empty gives 0; non-numeric text throws and ends the parse through the catch
        // in parse.
        return v == null || v.isEmpty() ? 0f : Float.parseFloat(v);
    }
}
