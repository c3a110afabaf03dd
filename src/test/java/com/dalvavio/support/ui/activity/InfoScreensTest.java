/*
 * Checks the info screens: About opened from the settings screen, the web page activity with its
 * JavaScript bridge, links and error view, the share board, and the new-version check that the
 * splash screen runs. next() removes started activity intents oldest first, so each test reads
 * them in the order the screens start them. The update tests change the server's releases table to
 * choose between no newer version, an optional update and a forced update. Splash records goToMain
 * instead of leaving, so a test can see when the splash would move on.
 */
package com.dalvavio.support.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.ui.activity.MySettingActivity;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.time.Year;

/** About, the web page, the share board, and the new-version check at start. */
public class InfoScreensTest extends AppTestBase {

    /** The launcher screen of the program extends SplashActivity and says where "main" is. */
    public static class Splash extends SplashActivity {
        boolean wentToMain;

        @Override
        protected void goToMain() {
            wentToMain = true;
        }
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent next() {
        // Returns and removes the oldest started activity intent, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private AboutMnjActivity openAbout() {
        // Opens settings and taps About, then builds About from the intent that tap started.
        MySettingActivity hub = Robolectric.setupActivity(MySettingActivity.class);
        hub.findViewById(com.dalvavio.customer.R.id.LL_my_setting_about).performClick();
        return Robolectric.buildActivity(AboutMnjActivity.class, next()).setup().get();
    }

    private MnjBaseWebViewActivity openIntroduction() {
        AboutMnjActivity about = openAbout();
        about.findViewById(R.id.rl_introduction).performClick();
        return Robolectric.buildActivity(MnjBaseWebViewActivity.class, next()).setup().get();
    }

    private static WebViewClient client(MnjBaseWebViewActivity page) {
        return shadowOf(page.webView).getWebViewClient();
    }

    @Test
    public void aboutShowsVersionAndYearAndOpensThePages() {
        AboutMnjActivity about = openAbout();
        assertEquals("版本号：V1.0.0", text(about.getWindow().getDecorView(), R.id.tv_version));
        // The contact line must contain the current year, so this keeps passing as years change.
        assertTrue(text(about.getWindow().getDecorView(), R.id.tv_contact_year).contains(Year.now().toString()));

        about.findViewById(R.id.rl_introduction).performClick();
        Intent page = next();
        assertEquals(MnjBaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://social.beautyshop.example/about/introduce.html", page.getStringExtra("url"));
        about.findViewById(R.id.rl_contract).performClick();
        page = next();
        assertTrue(page.getStringExtra("url").contains("/agreements/"));
        // A true default makes the check fail unless the page intent really carries set_title
        // false.
        assertFalse(page.getBooleanExtra("set_title", true));
    }

    @Test
    public void webPageLoadsItsUrlAndHandsTheBridgeTheHeaders() {
        MnjBaseWebViewActivity page = openIntroduction();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals("http://social.beautyshop.example/about/introduce.html", web.getLastLoadedUrl());
        // The platform header goes with the first load.
        assertEquals("Android", web.getLastAdditionalHttpHeaders().get("X-M-Platform"));

        // Calls onPageFinished as the WebView would, then drains the looper. The bridge is then
        // ready, and its init script, with the header name in it, is the last URL loaded.
        client(page).onPageFinished(page.webView, page.url);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.bridgeReady);
        assertTrue(web.getLastLoadedUrl().contains("_app_init"));
        assertTrue(web.getLastLoadedUrl().contains("X-M-Platform"));
    }

    @Test
    public void webPageCallsAndMailsAndOpensOtherPages() {
        // With call permission granted, a tel: link starts ACTION_CALL straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MnjBaseWebViewActivity page = openIntroduction();

        // A true result means the page handles the link and the WebView does not load it.
        assertTrue(client(page).shouldOverrideUrlLoading(page.webView, "tel:4008001234"));
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        client(page).shouldOverrideUrlLoading(page.webView, "mailto:help@example.com");
        // The mail intent comes wrapped in a chooser, so ACTION_SEND is read from EXTRA_INTENT.
        Intent mail = ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        client(page).shouldOverrideUrlLoading(page.webView, "http://social.beautyshop.example/about/team.html");
        // Other http links open in a new page started for a result, with the link as its url
        // extra.
        Intent other = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("http://social.beautyshop.example/about/team.html", other.getStringExtra("url"));
    }

    @Test
    public void failedPageShowsTheErrorAndReloads() {
        MnjBaseWebViewActivity page = openIntroduction();
        // Reports a load error for the page's own URL.
        client(page).onReceivedError(page.webView, -2, "net::ERR_NAME_NOT_RESOLVED", page.url);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.root_fl).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_ll).getVisibility());

        page.findViewById(R.id.load_tv).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.root_fl).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.button_ll).getVisibility());
        // Reload runs as a javascript: URL on the same WebView, not as a new load of the page URL.
        assertEquals("javascript:window.location.reload( true )", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aCapitalisedTelLinkCallsTheNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MnjBaseWebViewActivity page = openIntroduction();
        // The scheme is matched regardless of case, and the call intent's data uses lowercase
        // tel:.
        assertTrue(client(page).shouldOverrideUrlLoading(page.webView, "TEL:4008001234"));
        assertEquals("tel:4008001234", next().getDataString());
    }

    @Test
    public void shareOffersThePlatformsAndSaysWhichIsMissing() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MnjBaseWebViewActivity.class)
                .putExtra("url", "http://social.beautyshop.example/topic/1.html").putExtra("share", true);
        MnjBaseWebViewActivity page = Robolectric.buildActivity(MnjBaseWebViewActivity.class, open).setup().get();
        // With the share extra set, the top bar's right button opens the share board, passing the
        // page URL in its JSON data.
        page.topBarRight.performClick();
        Intent board = next();
        assertTrue(board.getStringExtra("data").contains("\"url\":\"http://social.beautyshop.example/topic/1.html\""));

        ShareInterfaceActivity share = Robolectric.buildActivity(ShareInterfaceActivity.class, board).setup().get();
        // None of the platform apps are installed, so each tap only shows a not-installed toast.
        share.findViewById(R.id.wechat_ll).performClick();
        assertEquals("您还没有安装微信客户端哦", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.friend_ll).performClick();
        assertEquals("您还没有安装微信客户端哦", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.qq_ll).performClick();
        assertEquals("您还没有安装QQ客户端哦", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.weibo_ll).performClick();
        assertEquals("您还没有安装新浪微博客户端哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerReleaseOpensTheUpdateDialogWhichDownloads() throws Exception {
        final Splash splash = Robolectric.setupActivity(Splash.class);
        // Waits for the splash to finish; by then the update dialog intent is the next one
        // recorded.
        waitUntil(() -> splash.wentToMain);
        Intent dialogIntent = next();
        assertEquals(NewVersionDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());

        NewVersionDialogActivity dialog = Robolectric.buildActivity(NewVersionDialogActivity.class, dialogIntent).setup().get();
        assertEquals("2.0.0", text(dialog.getWindow().getDecorView(), R.id.update_version));
        assertEquals("新版本大小：18.6M", text(dialog.getWindow().getDecorView(), R.id.update_size));
        // The close button shows because this release is not forced.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pop_close).getVisibility());

        // Granting storage permission lets the tap start the download instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.update_new_version).performClick();
        assertTrue(dialog.isFinishing());
        DownloadManager downloads = (DownloadManager) dialog.getSystemService(DownloadManager.class);
        // The application keeps the download id in enqueue, which finds the queued request.
        DownloadManager.Request request = shadowOf(downloads).getRequest(MNJBaseApplication.getInstance().enqueue);
        assertEquals("http://127.0.0.1:18080/download/customer-2.0.0.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void laterClosesTheDialogUnlessTheUpdateIsForced() throws Exception {
        final Splash splash = Robolectric.setupActivity(Splash.class);
        waitUntil(() -> splash.wentToMain);
        Intent dialogIntent = next();
        NewVersionDialogActivity dialog = Robolectric.buildActivity(NewVersionDialogActivity.class, dialogIntent).setup().get();
        dialog.findViewById(R.id.pop_close).performClick();
        assertTrue(dialog.isFinishing());

        ((JsonObject) server.table("releases").get(0)).addProperty("force_update", "1");
        final Splash again = Robolectric.setupActivity(Splash.class);
        waitUntil(() -> again.wentToMain);
        NewVersionDialogActivity forced = Robolectric.buildActivity(NewVersionDialogActivity.class, next()).setup().get();
        assertEquals(View.GONE, forced.findViewById(R.id.pop_close).getVisibility());
    }

    @Test
    public void withoutANewerReleaseTheSplashWaitsAndGoesOn() throws Exception {
        ((JsonObject) server.table("releases").get(0)).addProperty("version_code", 1);
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Settling alone does not move on, so the splash waits on a timer and not on a reply.
        settle();
        assertFalse(splash.wentToMain);
        assertNull(next());
        // Three seconds on the main looper are enough for the splash's delay to run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.wentToMain);
    }
}
