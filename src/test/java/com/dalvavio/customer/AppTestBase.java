package com.dalvavio.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dalvavio.customer.ui.activity.LoginActivity;
import com.dalvavio.support.utils.AppointmentTimeUtil;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.StandInServer;

/** Starts the stand-in server for each test and waits for the app's asynchronous requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // Each test starts a new server: a connection kept alive from an earlier test would be dead.
        System.setProperty("http.keepAlive", "false");
    }

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Screens of earlier tests are never destroyed: a new default bus drops their subscriptions.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EMChatManager.getInstance().logout();
        com.dalvavio.support.app.MNJBaseApplication.setSelectCity(null);
        com.umeng.socialize.UMShareAPI.signedInWith(null, null);
        com.umeng.socialize.ShareAction.lastShared = null;
        // The shops' carts live as long as the app: each test starts with them empty.
        java.lang.reflect.Field carts = com.dalvavio.customer.app.MNJApplication.class.getDeclaredField("SHOP_CARS");
        carts.setAccessible(true);
        ((java.util.Map<?, ?>) carts.get(null)).clear();
        server = StandInServer.fromSeed(StandInServer.SEED).start(StandInServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores customer 2's paid appointment of item 200 with the beautician, on the day (0 today) and hour. */
    protected void bookedAppointment(int id, int beauticianId, int day, int hour) {
        JsonObject booked = new JsonObject();
        booked.addProperty("id", id);
        booked.addProperty("customer_id", 2);
        booked.addProperty("item_id", 200);
        booked.addProperty("beautician_id", beauticianId);
        booked.addProperty("date", AppointmentTimeUtil.getAppointmentTime(day).getAppointmentTime());
        booked.addProperty("hour", hour);
        booked.addProperty("state", "PAYED");
        server.table("appointments").add(booked);
    }

    /** Runs the main looper until the condition holds (the server's answer has arrived). */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets requests in flight finish, for checks that nothing happened. */
    protected void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs in on the older login screen, as a user does, and waits until the session is stored. */
    protected void logIn(String phone, String password) throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_et_phoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_et_pwd)).setText(password);
        activity.findViewById(R.id.login_btn_doLogin).performClick();
        waitUntil(() -> activity.isFinishing());
    }
}
