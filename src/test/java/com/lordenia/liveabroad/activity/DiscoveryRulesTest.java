/*
 * Checks MainActivity's tab host: how many tabs it has, which page each tab shows and when the
 * Live tab is left out. It also checks what the user search and a user's profile show when the
 * server has no such user. setUp starts the test server and signs a user in before each test.
 * shownTab and visibleTab find the page the activity currently shows among the fragments in
 * contentPanel.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.fragment.MainFirstFragment;
import com.lordenia.liveabroad.fragment.MainLiveFragment;
import com.lordenia.liveabroad.fragment.MainMessageFragment;
import com.lordenia.liveabroad.fragment.MainPengFragment;
import com.lordenia.liveabroad.fragment.MainPersonFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, and what the discovery screens show when there is nothing to find. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class DiscoveryRulesTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestApp.signIn();
    }

    /** The tab page shown (the others' pages stay, hidden). */
    private static Fragment shownTab(MainActivity main) {
        // A one-element array lets the await lambda hand back the fragment it found, since a
        // lambda cannot assign a local; the condition also waits until that page is resumed and
        // has a view.
        Fragment[] found = new Fragment[1];
        TestApp.await(() -> (found[0] = visibleTab(main)) != null && found[0].isResumed() && found[0].getView() != null);
        return found[0];
    }

    private static Fragment visibleTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Tab pages share contentPanel and are hidden rather than removed on a switch, so the
            // one not hidden is the current page.
            if (f.getId() == R.id.contentPanel && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void mainScreen_fiveTabs_eachOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(5, main.tabHost.getTabWidget().getTabCount());
        assertTrue(shownTab(main) instanceof MainLiveFragment);
        Class<?>[] pages = {MainLiveFragment.class, MainFirstFragment.class, MainPengFragment.class,
                MainMessageFragment.class, MainPersonFragment.class};
        // Going from the last tab down makes every setCurrentTab a real switch, because tab 0,
        // Live, is already current when the screen opens; the loop ends by switching back to a
        // page created earlier.
        for (int i = pages.length - 1; i >= 0; i--) {
            main.tabHost.setCurrentTab(i);
            Class<?> page = pages[i];
            TestApp.await(() -> page.isInstance(visibleTab(main)));
            assertNotNull(shownTab(main).getView());
        }
    }

    /** Four tabs, no Live tab, when the handshake's config hides live, and for a host (user type 1). */
    @Test
    public void mainScreen_fourTabs_whenTheConfigHidesLive_orForAHost() throws Exception {
        appserver.ServerState server = TestServer.get().state();
        // isHideLive is set only around the handshake and is reset in finally, so the shared
        // server state does not leak into other tests; the screen built afterwards still has four
        // tabs, so the app keeps the value the handshake delivered.
        server.isHideLive = 1;
        try {
            TestApp.handshake();
        } finally {
            server.isHideLive = 0;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, main.tabHost.getTabWidget().getTabCount());
        // Without the Live tab, the first page shown is MainFirstFragment.
        assertTrue(shownTab(main) instanceof MainFirstFragment);

        appserver.Account host = TestApp.signIn();
        // The host's user type is set on the server account and copied into the client's
        // DataManager through the same JSON a sign-in returns, before a new main screen is built.
        host.userType = 1;
        com.lordenia.liveabroad.application.AppStatus.getDataManager().setUser(
                new com.lordenia.liveabroad.entity.User(new org.json.JSONObject(host.toUserJson().toJSONString())));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, main.tabHost.getTabWidget().getTabCount());
        // The host's first page hides its VIP button.
        assertEquals(View.GONE, shownTab(main).getView().findViewById(R.id.vipBtn).getVisibility());
    }

    @Test
    public void search_noSuchUser_saysSo() throws Exception {
        SearchNickIdActivity search = Robolectric.buildActivity(SearchNickIdActivity.class).setup().get();
        EditText box = search.findViewById(R.id.etSearch);
        TestApp.assertOnScreen(search, box);
        box.setText("nobody-by-this-name");
        // The search runs from the keyboard's search action; no button is tapped.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The expected toast is no_search_userid with the query filled in.
        String expected = String.format(RuntimeEnvironment.getApplication().getString(R.string.no_search_userid), "nobody-by-this-name");
        TestApp.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileOfUnknownUser_saysSo_andOffersNoActions() throws Exception {
        // An id that belongs to no known user: the page is expected to show user_not_exist as the
        // nickname and to hide follow, report and video chat.
        PersonHomeActivity page = Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent().putExtra("id", 987654321)).setup().get();
        TextView nick = page.findViewById(R.id.nickname);
        TestApp.await(() -> RuntimeEnvironment.getApplication().getString(R.string.user_not_exist).equals(nick.getText().toString()));
        assertEquals(View.GONE, page.findViewById(R.id.follow).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tvReport).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.video_chat).getVisibility());
    }
}
