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

    private static Fragment shownTab(MainActivity main) {
        Fragment[] found = new Fragment[1];
        TestApp.await(() -> (found[0] = main.getSupportFragmentManager().findFragmentById(R.id.contentPanel)) != null
                && found[0].isResumed() && found[0].getView() != null);
        return found[0];
    }

    @Test
    public void mainScreen_fiveTabs_eachOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(5, main.tabHost.getTabWidget().getTabCount());
        assertTrue(shownTab(main) instanceof MainLiveFragment);
        Class<?>[] pages = {MainLiveFragment.class, MainFirstFragment.class, MainPengFragment.class,
                MainMessageFragment.class, MainPersonFragment.class};
        for (int i = pages.length - 1; i >= 0; i--) {
            main.tabHost.setCurrentTab(i);
            Class<?> page = pages[i];
            TestApp.await(() -> page.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.contentPanel)));
            assertNotNull(shownTab(main).getView());
        }
    }

    @Test
    public void search_noSuchUser_saysSo() throws Exception {
        SearchNickIdActivity search = Robolectric.buildActivity(SearchNickIdActivity.class).setup().get();
        EditText box = search.findViewById(R.id.etSearch);
        TestApp.assertOnScreen(search, box);
        box.setText("nobody-by-this-name");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String expected = String.format(RuntimeEnvironment.getApplication().getString(R.string.no_search_userid), "nobody-by-this-name");
        TestApp.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileOfUnknownUser_saysSo_andOffersNoActions() throws Exception {
        PersonHomeActivity page = Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent().putExtra("id", 987654321)).setup().get();
        TextView nick = page.findViewById(R.id.nickname);
        TestApp.await(() -> RuntimeEnvironment.getApplication().getString(R.string.user_not_exist).equals(nick.getText().toString()));
        assertEquals(View.GONE, page.findViewById(R.id.follow).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tvReport).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.video_chat).getVisibility());
    }
}
