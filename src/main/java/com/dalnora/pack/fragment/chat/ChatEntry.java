/*
 * Mutable state for one chat row: its content and time stamp, flags for editing, playback,
 * translation, grammar check and polish, and the result strings for those features. The class
 * performs no checks and links no flag to its result, so callers must keep the pairs consistent.
 */
package com.dalnora.pack.fragment.chat;

/**
 * One row of a chat: type 0 is the bot, 1 the user. showSound true hides the speaker.
 */
public class ChatEntry {
    private int id;
    private int type;
    private String content;
    private long stampTime;
    /**
     * showNotice is an int even though its getter is named isShowNotice, so callers compare its
     * value rather than test it as a boolean.
     */
    private int showNotice;
    /**
     * isGptActive is also an int, read through getIsGptActive, so it can hold more than two
     * states.
     */
    private int isGptActive;
    private boolean example;
    /**
     * canEdit has a setter but no getter in this class, so its value is only ever written here.
     */
    private boolean canEdit;
    private boolean edit;
    private boolean playing;
    private boolean vague;
    private boolean showTranslate;
    private boolean grammarCheck;
    private boolean polish;
    private boolean showSound;
    /**
     * greet has a getter but no setter, so nothing in this class moves it from its default of
     * false.
     */
    private boolean greet;
    private boolean sensitive;
    private boolean fromTeach;
    private String partId;
    /**
     * These result strings are kept apart from the showTranslate, grammarCheck and polish flags.
     * Setting a flag does not clear or fill its result.
     */
    private String translateResult;
    private String grammarCheckResult;
    private String polishResult;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStampTime() {
        return stampTime;
    }

    public void setStampTime(long stampTime) {
        this.stampTime = stampTime;
    }

    public int isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(int showNotice) {
        this.showNotice = showNotice;
    }

    public int getIsGptActive() {
        return isGptActive;
    }

    public void setIsGptActive(int isGptActive) {
        this.isGptActive = isGptActive;
    }

    public boolean isExample() {
        return example;
    }

    public void setExample(boolean example) {
        this.example = example;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isVague() {
        return vague;
    }

    public void setVague(boolean vague) {
        this.vague = vague;
    }

    public boolean isShowTranslate() {
        return showTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        this.showTranslate = showTranslate;
    }

    public boolean isGrammarCheck() {
        return grammarCheck;
    }

    public void setGrammarCheck(boolean grammarCheck) {
        this.grammarCheck = grammarCheck;
    }

    public boolean isPolish() {
        return polish;
    }

    public void setPolish(boolean polish) {
        this.polish = polish;
    }

    public boolean isShowSound() {
        return showSound;
    }

    public void setShowSound(boolean showSound) {
        this.showSound = showSound;
    }

    public boolean isGreet() {
        return greet;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    /**
     * Like canEdit, fromTeach can be written here but not read back through this class.
     */
    public void setFromTeach(boolean fromTeach) {
        this.fromTeach = fromTeach;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getTranslateResult() {
        return translateResult;
    }

    public void setTranslateResult(String translateResult) {
        this.translateResult = translateResult;
    }

    public String getGrammarCheckResult() {
        return grammarCheckResult;
    }

    public void setGrammarCheckResult(String grammarCheckResult) {
        this.grammarCheckResult = grammarCheckResult;
    }

    public String getPolishResult() {
        return polishResult;
    }

    public void setPolishResult(String polishResult) {
        this.polishResult = polishResult;
    }
}
