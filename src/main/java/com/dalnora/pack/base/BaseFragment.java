package com.dalnora.pack.base;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Base of the app's fragments: the page name and params that their tracking reads.
 */
public class BaseFragment extends Fragment {
    protected String pageName = getPageName();

    /**
     * Called during construction to set pageName, so an override must not read the subclass's
     * fields.
     */
    protected String getPageName() {
        return "";
    }

    protected HashMap<String, String> getPageParams() {
        return new HashMap<>();
    }
}
