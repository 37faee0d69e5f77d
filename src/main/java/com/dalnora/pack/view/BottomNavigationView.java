/*
 * Horizontal bar of three equally wide tabs that highlights one tab and reports taps. The
 * constructor first fills the tabs list with titled, keyed items and then builds one inflated view
 * per item. buildTabViews picks each icon by key and highlights the first tab. A tap highlights
 * that tab and then passes its position to the listener. selectTab and indexOfTab index the tabs
 * list by child position, so the list order and the child views must stay in step.
 */
package com.dalnora.pack.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnodex.easytalk.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationView extends LinearLayout {

    private final Context context;

    /**
     * 存储菜单tab.
     */
    protected List<TabItem> tabs = new ArrayList<>();

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // loadTabs must run first, because buildTabViews only iterates the items already in tabs.
        loadTabs();
        buildTabViews();
    }

    private void addTabs() {
        TabItem chatItem = new TabItem(getContext().getString(R.string.bottom_tab0));
        chatItem.position = 0;
        // These key strings are what buildTabViews switches on to choose the icon. A changed key
        // leaves that tab without an icon set.
        chatItem.key = "key_chat_page";
        tabs.add(chatItem);

        TabItem examItem = new TabItem(getContext().getString(R.string.bottom_tab1));
        examItem.position = 1;
        examItem.key = "key_exam_page";
        tabs.add(examItem);

        TabItem mineItem = new TabItem(getContext().getString(R.string.bottom_tab2));
        mineItem.position = 2;
        mineItem.key = "key_mine_page";
        tabs.add(mineItem);
    }

    private void onTabClick(final TabItem chatItem, View view) {
        // The highlight is updated before the listener runs, so the listener already sees the new
        // selection.
        selectTab(chatItem.position);

        if (listener != null) {
            listener.onItemClick(chatItem.position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * @param position index
         */
        void onItemClick(int position);
    }

    protected void buildTabViews() {
        // Clearing first lets a rebuild replace the children rather than append a second set.
        removeAllViews();
        int position = 0;
        for (final TabItem tab : tabs) {
            // The view is inflated with no parent, so the weighted params given to addView below
            // decide its size.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_navaiigation_layout, null);
            tab.view = view;
            tab.label = (TextView) view.findViewById(R.id.tab_text_view);
            tab.icon = (ImageView) view.findViewById(R.id.tab_image_view);
            tab.label.setText(tab.title);
            // This overwrites the positions set in addTabs with the list order.
            tab.position = position;

            switch (tab.key) {
                case "key_chat_page":
                    tab.icon.setImageResource(R.drawable.chat_selector);
                    break;
                case "key_exam_page":
                    tab.icon.setImageResource(R.drawable.exam_selector);
                    break;
                case "key_mine_page":
                    tab.icon.setImageResource(R.drawable.mine_selector);
                    break;
            }

            view.setOnClickListener(v -> onTabClick(tab, v));
            {
                /**
                 * 设置平均分配
                 */
                LinearLayout.LayoutParams lp;
                // -1 is MATCH_PARENT. With a weight of 1 on each tab, the three tabs split the
                // width evenly, one third each.
                lp = new LayoutParams(-1, -1);
                lp.weight = 1.0F;
                addView(view, lp);
                position++;
            }
        }
        // -1 is treated as 0 in selectTab, so the first tab starts highlighted.
        selectTab(-1);
    }

    /**
     * 获取点击位置.
     *
     * @param key key
     * @return position
     */
    public int indexOfTab(String key) {
        // The loop count comes from the child views but reads from tabs, so the two sizes must
        // match. A key that is not found returns 0, the same as the first tab.
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            TabItem tab = this.tabs.get(i);
            if (tab.key.equals(key)) {
                return i;
            }
        }
        return 0;
    }

    public void loadTabs() {
        addTabs();
    }


    public void selectTab(int position) {
        int size = getChildCount();
        int nowPosition;
        // Only -1 is remapped. Any other out-of-range value, such as 5, leaves every tab
        // unhighlighted.
        if (position == -1) {
            nowPosition = 0;
        } else {
            nowPosition = position;
        }
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                TabItem vh = tabs.get(i);
                ImageView icon = vh.icon;
                TextView label = vh.label;
                // The selected tab gets a selected icon state and dark text. Every other tab gets
                // an unselected icon and grey text.
                if (i == nowPosition) {
                    icon.setSelected(true);
                    label.setTextColor(Color.parseColor("#212429"));
                } else {
                    icon.setSelected(false);
                    label.setTextColor(Color.parseColor("#6B6F6F"));
                }
            }
        }
    }

    /**
     * Inner class that holds a tab's title and key. Its view, label and icon are filled in by
     * buildTabViews.
     */
    public class TabItem {

        public View view;
        public String title;
        public TextView label;
        public ImageView icon;
        public int position;
        public String key;

        public TabItem(String title) {
            this.title = title;
        }
    }

}
