/*
 * Serializable pair of a text string and a choice flag. A new instance holds null and false until
 * the setters run.
 */
package com.dalnora.pack.fragment.create.vo;

import java.io.Serializable;

public class CreateBtnBean implements Serializable {
    private boolean isChoice;
    private String string;

    public String getString() {
        return string;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public void setString(String string) {
        this.string = string;
    }
}
