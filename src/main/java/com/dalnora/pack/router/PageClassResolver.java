package com.dalnora.pack.router;

import com.dalnora.pack.fragment.freechat.ChatFragment;
import com.dalnora.pack.fragment.mine.MineFragment;
import com.dalnora.pack.fragment.mockexam.MockExamFragment;
import com.dalnora.pack.fragment.robotlist.RobotListFragment;

/**
 * Maps the tab index to the fragment class name.
 */
public class PageClassResolver {

    /** Fully qualified fragment class name for a tab index; any other index
     *  maps to the chat page. */
    public static String getPageClassName(int position) {
        // 0, 1 and 2 are fixed tabs, and any other value, negative ones too, falls through to the
        // chat page.
        switch (position) {
            case 0:
                return RobotListFragment.class.getName();
            case 1:
                return MockExamFragment.class.getName();
            case 2:
                return MineFragment.class.getName();
            default:
                return ChatFragment.class.getName();
        }
    }
}
