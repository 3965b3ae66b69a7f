package com.landeto.app;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.index.TabMainFragment;
import com.landeto.app.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiStandIn;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the stand-in server, idling the paused main looper until a reply has
 * been shown, reading and tapping what the screen shows, and signing in through the server.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** The stand-in server, started once per JVM and put back to its data before each test. */
    public static void server() {
        ApiStandIn.start();
        ApiStandIn.reset();
    }

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies arrive from other threads). */
    public static void idleUntil(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            sleep(10);
        }
    }

    /** Lets replies that may be under way arrive, for checks that something did not change. */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            idle();
            sleep(10);
        }
    }

    /** Idles with the clock running, so a smooth scroll, a delayed post or the player plays out, until the condition holds. */
    public static void animateUntil(String what, BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The texts of the views shown under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The first shown TextView with exactly that text, else the first that contains it, or null. */
    public static TextView find(View root, String text) {
        TextView exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    private static TextView find(View root, String text, boolean exact) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView) {
            String s = ((TextView) root).getText().toString();
            if (exact ? s.equals(text) : s.contains(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idleUntilShows(View root, String text) {
        idleUntil("\"" + text + "\" on screen", () -> shows(root, text));
    }

    /** Taps the shown view with that text, or the nearest clickable view around it. */
    public static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            fail("\"" + text + "\" is not on screen: " + texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** Scrolls a paged list to its end, so its load-more row asks for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** Pulls a list down to refresh: its swipe layout's spinner shows and its listener is told (this host plays no pull animation). */
    public static void pullDown(RecyclerView list) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        swipe.setRefreshing(true);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    /** The list's next page cannot come (the server is down): its row offers a retry, and the retry brings that page. */
    public static void nextPageComesOnRetry(View screen, RecyclerView list, String onNextPage) {
        ApiStandIn.stop();
        try {
            scrollToEnd(list);
            idleUntilShows(screen, "加载失败");
        } finally {
            ApiStandIn.start();
        }
        retryBrings(screen, list, onNextPage);
    }

    /** Taps the list's failed row; the page it failed to get comes, with that text. */
    public static void retryBrings(View screen, RecyclerView list, String onNextPage) {
        tapText(screen, "加载失败");
        idleUntil("\"" + onNextPage + "\" at the end", () -> {
            scrollToEnd(list);
            return shows(screen, onNextPage);
        });
    }

    /** A pull to refresh that cannot reach the server: the old rows go at once and the spinner stops. */
    public static void refreshWithoutServerStops(View screen, RecyclerView list) {
        settle(); // a next page asked for by the last scroll lands first
        ApiStandIn.stop();
        try {
            pullDown(list);
            if (list.getChildCount() != list.getAdapter().getItemCount()) {
                fail("rows left after the refresh cleared them: " + texts(screen));
            }
            idleUntil("the spinner stopped", () -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        } finally {
            ApiStandIn.start();
        }
    }

    public static void tap(View v) {
        if (!v.performClick()) {
            fail("nothing handles a tap on " + v);
        }
        idle();
    }

    /** The shown view with that id under root (the first, in layout order). */
    public static <T extends View> T view(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            @SuppressWarnings("unchecked") T t = (T) root;
            return t;
        }
        if (root instanceof ViewGroup && root.isShown()) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen is closed before any reply to it can land (the replies come after). */
    public static void closedBeforeItsReplies(SupportActivity activity, SupportFragment screen) {
        activity.start(screen);
        new Handler(getMainLooper()).post(() -> activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow());
        settle();
    }

    /** The screen the user is on: the last shown fragment the activity started. */
    public static SupportFragment top(SupportActivity activity) {
        return lastShown(activity.getSupportFragmentManager());
    }

    /** The tab TabMainFragment shows. */
    public static SupportFragment shownTab(SupportActivity activity) {
        return lastShown(activity.findFragment(TabMainFragment.class).getChildFragmentManager());
    }

    private static SupportFragment lastShown(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof SupportFragment && list.get(i).isAdded() && !list.get(i).isHidden()) {
                return (SupportFragment) list.get(i);
            }
        }
        return null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitToast(String text) {
        idleUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    public static void type(View root, int id, String text) {
        EditText et = view(root, id);
        et.setText(text);
    }

    /** The text on the clipboard. */
    public static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** No WeChat app here: the WeChat SDK was asked to send a request and refused it. */
    public static boolean weChatRefusedARequest() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            if (item.msg.equals("sendReq failed for wechat app signature check failed")) {
                return true;
            }
        }
        return false;
    }

    /** Signs a phone in through the server's SMS login, and stores the session as LoginFragment does. */
    public static String login(Context context, String phone) {
        post("sms/check/code", "phone=" + phone + "&uniqueCode=test&opt=1&bannelVersionNum=landeto");
        JsonObject reply = JsonParser.parseString(post("user/sms/login",
                "phone=" + phone + "&code=" + ApiStandIn.smsCode(phone) + "&uniqueCode=test")).getAsJsonObject();
        JsonObject data = reply.getAsJsonObject("data");
        SPUtils.put(context, CST_APPINFO.TOKEN, data.get("token").getAsString());
        SPUtils.put(context, CST_APPINFO.USER_NAME, data.get("name").getAsString());
        SPUtils.put(context, CST_APPINFO.ISVIP, data.get("vip").getAsInt());
        return data.get("token").getAsString();
    }

    /** A GET of a URL the stand-in serves (the API host or an outside service); returns the body. */
    public static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A form POST to the API host, as the app sends it; returns the body. */
    public static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(CST_APPINFO.BASE_URL + "api/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers each request with the reply for its path after /api/ (else an empty list) in place of the stand-in, then brings the stand-in back. */
    public static void answering(Map<String, String> replies, Runnable run) throws IOException {
        ApiStandIn.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            byte[] body = replies.getOrDefault(exchange.getRequestURI().getPath().replace("/api/", ""), "{\"code\":200,\"message\":\"成功\",\"data\":[]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            run.run();
        } finally {
            server.stop(0);
            ApiStandIn.start();
        }
    }
}
