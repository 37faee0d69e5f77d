package com.dalnora.pack.utils.evaluate;

import com.dalnora.pack.utils.phoneme.Sentence;

import java.util.ArrayList;

/**
 * A pronunciation-scoring result: total score, the text read, and its sentence tree.
 */
public class ScoreResult {
    public float score;
    public String text;
    /**
     * Never null; it stays empty when the XML has no sentence elements.
     */
    public ArrayList<Sentence> sentences = new ArrayList<>();
}
