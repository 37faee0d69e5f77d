/*
 * Shared steps for the creation tests. newUser must run first so that yid, kept and onServer refer
 * to a fresh account; open and tabs then start screens through AppHost. page, shown, row and find
 * locate views in those screens, while tap and pause pace input so that it fits the app's click
 * handling.
 */
package com.dalnora.pack.fragment.create;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.login.UserAccountManager;
import com.google.gson.JsonArray;
import com.zalnodex.easytalk.R;

import org.robolectric.RuntimeEnvironment;

import standin.CreateEndpoints;

/**
 * Steps of the creation tests: a new tourist signed in by the app's start (the creation screens
 * are started by the host with an explicit intent, as no screen of this version opens them), the
 * user's creations on the stand-in server, taps.
 */
public final class CreateFlow {
    /** A new tourist (the server forgets the device) starts the app: Home, which also opens the member page (left unstarted). */
    public static HomeActivity newUser() {
        // Clearing the device-to-yid map makes the next start sign in as a yid the server has not
        // seen.
        AppHost.server().yidByDid.clear();
        HomeActivity home = AppHost.home();
        // Home starting MemberActivity is part of a normal start, so newUser fails early if the
        // start went another way.
        assertNotNull(AppHost.started(home, MemberActivity.class));
        return home;
    }

    public static String yid() {
        return UserAccountManager.getInstance().getYid();
    }

    /**
     * The creation tabs, hosted by the test (no screen of this version hosts CreationTabFragment),
     * with every tab's templates loaded.
     */
    public static FragmentActivity tabs() {
        FragmentActivity host = (FragmentActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CreationTabFragment()).commitNow();
        ViewPager pager = host.findViewById(R.id.viewpager);
        // Equal child and page counts mean the pager has created all three pages, which page()
        // needs; each page must also show cards, tab 0 in rv_normal and tabs 1 and 2 in rv_star.
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == pager.getAdapter().getCount()
                && shown(page(host, 0), R.id.rv_normal) > 0 && shown(page(host, 1), R.id.rv_star) > 0 && shown(page(host, 2), R.id.rv_star) > 0, 10000));
        return host;
    }

    /** The view of the tab page at pos. */
    public static View page(FragmentActivity host, int pos) {
        // The pages are child fragments of the CreationTabFragment at android.R.id.content, tagged
        // "android:switcher:<pager id>:<pos>", the tag FragmentPagerAdapter gives them.
        return host.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pos).getView();
    }

    /** The number of cards that the list id under v shows. */
    public static int shown(View v, int id) {
        RecyclerView list = v.findViewById(id);
        // isShown also checks the ancestors, so a list with children inside a hidden section still
        // counts 0.
        return list.isShown() ? list.getChildCount() : 0;
    }

    /** The host starts a creation screen by an explicit intent. */
    public static Activity open(Class<? extends Activity> c, Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // extras may be null, as for MyCreateActivity, which needs none.
        if (extras != null) i.putExtras(extras);
        return AppHost.start(i);
    }

    /** A creation of the signed-in user on the server, as a creation stream leaves it. */
    public static void kept(String title, String content, String... tags) {
        JsonArray t = new JsonArray();
        for (String tag : tags) t.add(tag);
        // The tags become a JsonArray stored under the current yid, so newUser must already have
        // run.
        CreateEndpoints.keep(yid(), title, content, t);
    }

    public static String today() {
        // Formatted in the default time zone, the same day string the creation rows and pages
        // show.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    public static JsonArray onServer() {
        // With no creations this returns a new empty array that is not stored, so adding to it
        // changes nothing on the server.
        return CreateEndpoints.creations.getOrDefault(yid(), new JsonArray());
    }

    /** The user waits a second: the app drops a second tap on the same view within 1 s (ClickUtils). */
    public static void pause() {
        // The condition is never true, so this just lets 1100 ms pass, past the 1 s window.
        AppHost.waitFor(() -> false, 1100);
    }

    public static void tap(View v) {
        v.performClick();
        // Only 100 ms pass, so two taps on the same view need pause between them.
        AppHost.idle(100);
    }

    /** The first shown TextView under v whose text is text, or null. */
    public static View find(View v, String text) {
        // Searches depth first in child order and skips hidden subtrees, so a hidden view with the
        // same text is never returned.
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    public static View row(RecyclerView list, int pos) {
        // Returns the bound row's view; an unbound position gives no holder and a null pointer.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }
}
