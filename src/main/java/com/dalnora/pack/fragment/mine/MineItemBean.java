/*
 * Holds one menu row for the account screen: a drawable resource id and a title. subTitle stays
 * null when only icon and title are set, as MineActivity does.
 */
package com.dalnora.pack.fragment.mine;

import java.io.Serializable;

public class MineItemBean implements Serializable {

    private int icon;
    private String title,subTitle;

    public int getIcon() {
        return icon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
