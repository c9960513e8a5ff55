/*
 * Exercises the arena screens against the in-JVM server replacement. setUp opens the arena's hours
 * around the current time, resets local IM networking and signs in a fresh user; arenaHost makes
 * other server accounts go live in the arena so the server can pair them. Each test builds
 * PKArenaActivity, waits for a tab fragment's list to fill and checks what the app shows, starts
 * or refuses, reading the server's state objects directly to confirm matches and rooms. endRooms
 * ends running battles and open rooms and empties the arena queue, so that one test's hosts are
 * not matched in the next test.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.LiveGuestJobsTest.await;
import static com.lordenia.liveabroad.activity.LiveGuestJobsTest.field;
import static com.lordenia.liveabroad.activity.PayTestSupport.awaitRows;
import static com.lordenia.liveabroad.activity.PayTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.User;
import com.lordenia.liveabroad.fragment.MainFragment;
import com.lordenia.liveabroad.fragment.PKArenaGoingOnFragment;
import com.lordenia.liveabroad.fragment.PKArenaRankingFragment;
import com.tencent.imsdk.LocalNetwork;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.ApiError;
import appserver.AppServer;
import appserver.LiveState;
import appserver.OtherUser;
import appserver.PkState;

/**
 * The arena (jobs 7.5–7.7) from the live list's arena card (PKArenaActivity) against the server
 * replacement: its hours come from the handshake's arenaStart/arenaEnd, hosts enter it live (type 3)
 * and the server matches two waiting hosts; other hosts act through the same commands (OtherUser).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ArenaJobsTest {

    /**
     * One server is shared by every test in the JVM; live and pk are its state areas, which the
     * tests read and change directly.
     */
    private AppServer server;
    private LiveState live;
    private PkState pk;
    private Account me;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        live = server.state().area(LiveState.class);
        pk = server.state().area(PkState.class);
        // Camera, audio and storage permissions are granted before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        LocalNetwork.reset();
        AudioRoomJobsTest.clicksEnabled();
        AudioRoomJobsTest.earlierScreensOffIm();
        // The hours are set before signIn, whose handshake hands them to the app.
        openArenaAround(new Date());
        me = TestApp.signIn();
    }

    @After
    public void endRooms() throws Exception {
        // Iterates over a copy, since ending a battle through the server may change the map; each
        // running battle is ended by its fromId host, with 6034 for arena battles or 6025 for
        // others, both with type 1.
        for (PkState.Battle battle : new ArrayList<>(pk.battles.values())) {
            if (battle.status == PkState.RUNNING) {
                OtherUser.send(server, server.state().accounts.get(battle.fromId), battle.arena ? 6034 : 6025,
                        battle.arena ? "arenaId" : "maltId", battle.id, "type", 1);
            }
        }
        // Open rooms are marked ended directly in the server's state.
        for (LiveState.Room r : new ArrayList<>(live.rooms.values())) {
            if (r.isOpen()) {
                r.ended = true;
            }
        }
        // Clears the queue while holding pk's lock, so that hosts left waiting by this test are
        // not matched with the next test's hosts.
        synchronized (pk) {
            pk.arenaQueue.clear();
        }
    }

    /** The arena's daily hours: from an hour before the time to an hour after. */
    private void openArenaAround(Date time) {
        // Example: at 14:30 the window runs from 13:30 to 15:30, in the default time zone; near
        // midnight it wraps, so 23:30 gives 22:30 to 00:30. Locale.US keeps the digits ASCII.
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        pk.arenaStart = hm.format(new Date(time.getTime() - 3600_000L));
        pk.arenaEnd = hm.format(new Date(time.getTime() + 3600_000L));
    }

    /** Another host at the arena level goes live in the arena (6013 type 3, then the push, 6014). */
    private Account arenaHost(String nick) throws ApiError {
        Account host = server.state().newAccount();
        host.profile.put("nick", nick);
        // Puts the host exactly at the required level, because the server refuses arena lives
        // below it.
        pk.setHostLevel(host, pk.arenaRequirement);
        // 6013 with type 3 opens an arena live and returns the recordId that 6014 needs next.
        int recordId = OtherUser.send(server, host, 6013, "type", 3, "name", nick).getIntValue("recordId");
        OtherUser.send(server, host, 6014, "recordId", recordId);
        return host;
    }

    private PKArenaActivity openHub() {
        return Robolectric.buildActivity(PKArenaActivity.class).setup().get();
    }

    /**
     * Waits until a fragment of this type is attached with a view, because the hub creates its
     * tabs after setup.
     */
    private static <T extends Fragment> T tab(PKArenaActivity hub, Class<T> type) {
        Object[] found = new Object[1];
        await(() -> {
            for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static RecyclerView list(Fragment tab) {
        // Both tabs keep their list under swipe_target.
        return tab.getView().findViewById(R.id.swipe_target);
    }

    /** Gives the list header's picture what Glide gives it on a phone (a window-sized image) and shows the list's top. */
    private static void pictureAsOnAPhone(RecyclerView list, int pictureId) {
        // Row 0 must already be bound, which is why callers run awaitRows first; the full-size
        // image gives the header its phone height, so the rows below land where they would on a
        // device.
        ImageView picture = list.findViewHolderForAdapterPosition(0).itemView.findViewById(pictureId);
        picture.setImageBitmap(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        list.scrollToPosition(0);
    }

    // ---------------------------------------------------------------- 7.5

    @Test
    public void arenaHub_showsTheBattlesGoingOn_theRanking_andTheRules() throws Exception {
        Account a = arenaHost("Alpha");
        Account b = arenaHost("Beta");
        // Two waiting arena hosts are paired by the server as soon as the second goes live, so a's
        // active battle must include b.
        PkState.Battle battle = pk.activeOf(a.userId);
        assertNotNull("the two waiting hosts are matched", battle);
        assertTrue(battle.arena && battle.has(b.userId));

        PKArenaActivity hub = openHub();
        PKArenaGoingOnFragment going = tab(hub, PKArenaGoingOnFragment.class);
        // The header (picture, arena hours and the match button) and one battle, below it in the window.
        awaitRows(list(going), 2);
        pictureAsOnAPhone(list(going), R.id.ivArenaHeader);
        TestApp.assertOnScreen(hub, list(going).findViewHolderForAdapterPosition(1).itemView);
        // Counts the adapter's data rather than its rows: the header is not part of the data, so
        // two rows hold one battle.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(going).getAdapter()).getData().size());
        TextView hours = list(going).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvArenaTime);
        // The header shows the hours the handshake delivered, so its text must contain
        // pk.arenaStart.
        assertTrue(hours.getText().toString().contains(pk.arenaStart));

        // A battle that ended counts in the ranking.
        OtherUser.send(server, a, 6034, "arenaId", battle.id, "type", 1);
        PKArenaRankingFragment ranking = tab(hub, PKArenaRankingFragment.class);
        // The ranking tab asks for it when it is shown.
        ((ViewPager) hub.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        awaitRows(list(ranking), 2);
        pictureAsOnAPhone(list(ranking), R.id.ivHeaderBg);
        TestApp.assertOnScreen(hub, list(ranking).findViewHolderForAdapterPosition(1).itemView);

        // The rules come from the server.
        hub.titleView.getRightButton().performClick();
        // The title's right button fetches the rules; the test waits until they are stored under
        // arena_rule in shared preferences.
        await(() -> pk.arenaRule.equals(com.lordenia.liveabroad.utils.SharedPrefsUtils.getString2(hub, "arena_rule", "")));
    }

    // ---------------------------------------------------------------- 7.6

    @Test
    public void enterArena_belowTheArenaLevel_showsTheLevelNeeded() throws Exception {
        PKArenaActivity hub = openHub();
        PKArenaGoingOnFragment going = tab(hub, PKArenaGoingOnFragment.class);
        // One row, the header alone, because no battle is going on.
        awaitRows(list(going), 1);
        Button match = list(going).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btMatch);
        // The button is enabled within the hours, so the refusal comes on the click: a toast
        // naming the required level, and no screen is started.
        assertTrue(match.isEnabled());
        match.performClick();
        assertEquals(String.format(hub.getString(R.string.no_permission_use_feature), pk.arenaRequirement),
                ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
        // The server refuses an arena live too.
        try {
            OtherUser.send(server, me, 6013, "type", 3);
            throw new AssertionError("entered the arena below its level");
        } catch (ApiError e) {
            assertEquals("Your level is too low for the arena", e.getMessage());
        }
    }

    @Test
    public void enterArena_outsideItsHours_theMatchButtonIsOff() throws Exception {
        // The level requirement is met here, so only the hours can refuse the user.
        pk.setHostLevel(me, pk.arenaRequirement);
        // The window now starts five hours ahead; the second handshake delivers these new hours to
        // the app.
        openArenaAround(new Date(System.currentTimeMillis() + 6 * 3600_000L));
        TestApp.handshake();
        PKArenaActivity hub = openHub();
        PKArenaGoingOnFragment going = tab(hub, PKArenaGoingOnFragment.class);
        awaitRows(list(going), 1);
        Button match = list(going).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btMatch);
        // Outside the hours the button is disabled but keeps its start label.
        assertFalse(match.isEnabled());
        assertEquals(hub.getString(R.string.start_immediately), match.getText().toString());
        try {
            OtherUser.send(server, me, 6013, "type", 3);
            throw new AssertionError("entered the arena outside its hours");
        } catch (ApiError e) {
            assertEquals("The arena is not open now", e.getMessage());
        }
    }

    @Test
    public void enterArena_matchesWithTheWaitingHost() throws Exception {
        pk.setHostLevel(me, pk.arenaRequirement);
        // The stored user is rebuilt from the account, so the app sees the raised level.
        AppStatus.getDataManager().setUser(new User(new JSONObject(me.toUserJson().toJSONString())));
        // This host goes live first and waits in the queue, so the user's own entry is the one
        // that makes the match.
        Account waiting = arenaHost("Waiting host");
        PKArenaActivity hub = openHub();
        PKArenaGoingOnFragment going = tab(hub, PKArenaGoingOnFragment.class);
        awaitRows(list(going), 1);
        list(going).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btMatch).performClick();
        Intent[] next = new Intent[1];
        // The fragment starts it from the application.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QavHostActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("isArena", false));

        QavHostActivity host = Robolectric.buildActivity(QavHostActivity.class, next[0]).setup().get();
        PkState.Battle[] battle = new PkState.Battle[1];
        // The assignment inside the condition keeps the battle the wait found.
        await(() -> (battle[0] = pk.activeOf(me.userId)) != null);
        assertTrue(battle[0].arena);
        // The waiting host is fromId, and the user is the other side.
        assertEquals(waiting.userId, battle[0].fromId);
        // The user's open room has type 3, the arena live type used in arenaHost.
        assertEquals(3, live.openRoomOf(me.userId).type);
        await(() -> host.findViewById(R.id.pkLayout).getVisibility() == View.VISIBLE);
        // The pk view shows the opponent's nickname, read from the activity's nicknameText field.
        assertEquals("Waiting host", ((TextView) field(host, "nicknameText")).getText().toString());
    }

    // ---------------------------------------------------------------- 7.7

    @Test
    public void watchArenaBattle_opensTheRoomInItsPkView() throws Exception {
        Account a = arenaHost("Alpha");
        Account b = arenaHost("Beta");
        PKArenaActivity hub = openHub();
        PKArenaGoingOnFragment going = tab(hub, PKArenaGoingOnFragment.class);
        // Row 1 is the first battle below the header.
        tapRow(list(going), 1);
        Intent[] next = new Intent[1];
        // The fragment starts it from the application.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QavGuestActivity.class.getName(), next[0].getComponent().getClassName());

        QavGuestActivity guest = Robolectric.buildActivity(QavGuestActivity.class, next[0]).setup().get();
        MainFragment[] page = new MainFragment[1];
        // The guest screen shows the room in a MainFragment; the wait also requires that
        // fragment's pk view to be visible.
        await(() -> {
            for (Fragment f : guest.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainFragment && f.getView() != null) {
                    page[0] = (MainFragment) f;
                }
            }
            return page[0] != null && page[0].getView().findViewById(R.id.pkLayout).getVisibility() == View.VISIBLE;
        });
        // The page shows Beta's nickname, while the server lists the user among the viewers of a's
        // open room.
        assertEquals("Beta", ((TextView) page[0].getView().findViewById(R.id.tvNickname)).getText().toString());
        assertTrue(live.openRoomOf(a.userId).viewers.contains(me.userId));
    }
}
