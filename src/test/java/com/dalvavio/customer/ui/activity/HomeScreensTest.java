/*
 * Tests the start of the customer app and the Home screen with its four tabs. launch marks the
 * first-run intro as seen for the current version and sets a device id. It then resolves the
 * package's launch intent, checks that it names CustomerSplashActivity, and builds the splash from
 * it. chatLogin takes the next started service, requires it to be ImLoginService, and returns its
 * "name" extra. home runs BDGpsService until a city is selected and then builds HomeActivity; tab
 * finds pager pages by fragment tag. Tests that need a session call logIn before launch or home.
 */
package com.dalvavio.customer.ui.activity;

import static com.dalvavio.support.im.ImScreensTest.NO_CALLBACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.customer.ui.activity.im.CustomerEMChatActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.im.ImLoginService;
import com.dalvavio.support.service.BDGpsService;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start (the launcher, the splash and its chat account) and Home with its four tabs. */
public class HomeScreensTest extends AppTestBase {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does: the package's launch intent (on a device with an id). */
    private static CustomerSplashActivity launch() {
        // The first-run intro of this version has been seen.
        SharedPreferenceUtil.setPrefString("first_run", MNJBaseApplication.getVersionName());
        // Gives the device a fixed ANDROID_ID before the splash is built.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Checking the launcher target here fails early if launching stops routing to the splash,
        // rather than in a later check.
        assertEquals(CustomerSplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(CustomerSplashActivity.class, launcher).setup().get();
    }

    /** The chat account the app last asked the chat login service for. */
    private static String chatLogin() {
        // getNextStartedService removes the oldest start not yet read, so a second call after a
        // second launch reads a later start, not the one already returned.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(ImLoginService.class.getName(), service.getComponent().getClassName());
        return service.getStringExtra("name");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsTheSplashThenHome() throws Exception {
        final CustomerSplashActivity splash = launch();
        // Advances the main looper by 3 seconds so that delayed posts queued by the splash run;
        // waitUntil then waits for the splash to finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> splash.isFinishing());
        // Home, and the notice of a newer release the server has.
        List<String> started = new ArrayList<String>();
        // Every started activity is drained into a list, because Home need not be the first one
        // started; the comment above names a release notice as another.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.contains(HomeActivity.class.getName()));
    }

    @Test
    public void firstStartGetsAChatIdThatLaterStartsReuse() throws Exception {
        launch();
        // On the first start the id is stored asynchronously, so the test polls for it. The same
        // id must reach the chat login service, and the server then holds exactly 1 temp chat
        // user.
        waitUntil(() -> SharedPreferenceUtil.getPrefString("temp_chat_id", null) != null);
        String chatId = SharedPreferenceUtil.getPrefString("temp_chat_id", null);
        assertEquals(chatId, chatLogin());
        assertEquals(1, server.table("temp_chat_users").size());

        // The second launch must reuse the stored id: chatLogin returns the same value and the
        // table stays at 1 row.
        launch();
        settle();
        assertEquals(chatId, chatLogin());
        assertEquals(1, server.table("temp_chat_users").size());
    }

    @Test
    public void aSignedInStartAsksForNoChatId() throws Exception {
        // A session present before the start means no temp chat id is stored and the server table
        // stays at 0 rows.
        logIn("13800000001", "abc123");
        launch();
        settle();
        assertNull(SharedPreferenceUtil.getPrefString("temp_chat_id", null));
        assertEquals(0, server.table("temp_chat_users").size());
    }

    /** Home, where the location service (as the system runs it) has found the city. */
    private ActivityController<HomeActivity> home() throws Exception {
        Intent gps = new Intent(app(), BDGpsService.class);
        // startCommand(0, 1) passes flags 0 and startId 1. The city is set asynchronously, so the
        // test waits for a non-null selection before Home is built.
        Robolectric.buildService(BDGpsService.class, gps).create().startCommand(0, 1);
        waitUntil(() -> MNJBaseApplication.getSelectCity() != null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs the posts queued during setup so the pages and tab states exist before tests read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The view of the tab at that position (the pager tags each page with its position). */
    private static View tab(HomeActivity home, int position) {
        // Pages are found by the tag "android:switcher:<pager id>:<position>". findFragmentByTag
        // returns null for a page that does not exist yet, and getView on that null throws
        // NullPointerException.
        return home.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_pager + ":" + position).getView();
    }

    /** Forgets the screens started so far (Home asks for the location permission as it starts). */
    private static void drain(HomeActivity home) {
        // The loop body is empty because each call removes one started intent. When it ends, the
        // next read sees only what later taps start.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
    }

    private static void tapTab(HomeActivity home, int tab) {
        home.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view or one inside it shows the text. */
    private static boolean shows(View view, String text) {
        // Searches depth-first and succeeds on the first TextView whose whole text equals the
        // argument; a partial match does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void discoverAndBeauticiansTabsShowWhatTheServerHas() throws Exception {
        final HomeActivity home = home().get();
        // Home opens on the discover tab, with the city's settings as its labels.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_discover).isSelected());
        // Both labels come from the server, so they are polled with waitUntil instead of being
        // asserted once.
        waitUntil(() -> shows(tab(home, 0), "当季热卖") && shows(tab(home, 0), "美容"));

        // In these tests the pager positions are discover 0, beautician 1, message 2 and mine 3,
        // each with its own tab button.
        tapTab(home, R.id.tab_beautician);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_beautician).isSelected());
        waitUntil(() -> shows(tab(home, 1), "王芳") && shows(tab(home, 1), "李静"));
    }

    @Test
    public void mineTabShowsTheProfileFromTheServer() throws Exception {
        logIn("13800000001", "abc123");
        final HomeActivity home = home().get();
        tapTab(home, R.id.tab_mine);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_mine).isSelected());
        // Tapping mine also clears discover's selected state.
        assertFalse(home.findViewById(R.id.tab_discover).isSelected());
        final View mine = tab(home, 3);
        waitUntil(() -> "小美".equals(text(mine, R.id.user_name)));
        // The score of 41 and the VIP balance of 500 come from the server's profile of the
        // signed-in account. The assertions include each label's exact punctuation.
        assertEquals("当前积分 : 41", text(mine, R.id.user_score));
        assertEquals("VIP卡余额：500元", text(mine, R.id.tv_vip_card));
    }

    @Test
    public void mineTabSignedOutSendsEveryEntryToTheLogin() throws Exception {
        HomeActivity home = home().get();
        tapTab(home, R.id.tab_mine);
        // Signed out, the login view on the mine page is visible. drain first discards the
        // permission request that Home starts, so the next started activity is the one the red-bag
        // tap starts.
        assertEquals(View.VISIBLE, tab(home, 3).findViewById(R.id.login).getVisibility());
        drain(home);
        tab(home, 3).findViewById(R.id.red_bag).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesTabShowsTheConversationsAndOpensOne() throws Exception {
        EMChatManager chat = EMChatManager.getInstance();
        // User "1_2" sends the customer "1_3" one text and logs out before logIn, so the messages
        // tab has exactly one conversation.
        chat.login("1_2", "1_2", NO_CALLBACK);
        chat.sendMessage(EMMessage.createTxtSendMessage("您好，明天下午有空吗", "1_3"), NO_CALLBACK);
        chat.logout();
        logIn("13800000001", "abc123");

        final HomeActivity home = home().get();
        tapTab(home, R.id.tab_message);
        // Advances the looper 1600 ms so delayed work from the tab switch runs before polling
        // begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        final RecyclerView list = (RecyclerView) tab(home, 2).findViewById(R.id.recycle_view);
        // The row shows the sender as "王美" rather than the account "1_2". The tap below passes the
        // account as userId and that name as title.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && "王美".equals(text(list.getChildAt(0), R.id.name)));
        drain(home);
        list.getChildAt(0).performClick();
        Intent chatScreen = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomerEMChatActivity.class.getName(), chatScreen.getComponent().getClassName());
        assertEquals("1_2", chatScreen.getStringExtra("userId"));
        assertEquals("王美", chatScreen.getStringExtra("title"));
    }

    @Test
    public void homeStartedAgainWithAClassNameOpensItWithTheExtras() throws Exception {
        // The controller is kept rather than the activity so that newIntent can deliver later
        // intents to the same running Home.
        ActivityController<HomeActivity> home = home();
        drain(home.get());
        // As the pay screen returns home when a payment is cancelled.
        Intent back = new Intent(app(), HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("id", "900")
                .putExtra("close", true)
                .putExtra("extra_data", "{\"id\":\"900\",\"close\":true}")
                .putExtra("class_name", OrderDetailActivity.class.getCanonicalName());
        // With "class_name" set, Home starts that class and copies the id, close and extra_data
        // extras onto it.
        home.newIntent(back);
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("900", opened.getStringExtra("id"));
        assertTrue(opened.getBooleanExtra("close", false));
        assertEquals("{\"id\":\"900\",\"close\":true}", opened.getStringExtra("extra_data"));

        // Without a class name Home only comes to the front.
        home.newIntent(new Intent(app(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // An intent without "class_name" starts no other screen.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
