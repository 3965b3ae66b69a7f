/*
 * Runs the plug-in under Robolectric in four tests. The uni-app modules are called by reflection
 * the way the host calls @UniJSMethod methods. The keyboard service is driven through the
 * JavaScript bridge that its WebView registers, and the call helper plays the part of page script.
 * Before each test, setUp calls server() and swaps the input-method manager's cached binder for a
 * proxy that records method names, so picker requests from the ball and from the bridge show up in
 * imeCalls. Other system effects are read back from Robolectric shadows: started activities and
 * services, window-manager views and the web view's last URL.
 */
package lh.uniplugin;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import io.dcloud.feature.uniapp.AbsSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;
import lh.uniplugin.activity.ActivitySettingHome;
import lh.uniplugin.main.MyIMEService;
import lh.uniplugin.main.MyTestService;

import static com.landeto.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** U1..U4: the uni-app modules as the uni-app host calls them, and the keyboard and its settings as Android runs them. */
@RunWith(RobolectricTestRunner.class)
public class UniPluginTest {

    /**
     * Its static sServiceCache is overwritten in setUp with a proxy of IInputMethodManager, so
     * input-method manager calls that go through that cache land in imeCalls.
     */
    private static final String INVOKER = "android.view.inputmethod.IInputMethodManagerGlobalInvoker";
    /**
     * A JSON array of two phrases, passed to setMyYuQiList and expected back unchanged both from
     * the module and from the keyboard bridge's getYuQiList.
     */
    private static final String PHRASES = "[\"在干嘛呢\",\"晚安\"]";
    /** Calls the input-method system service received (Robolectric's own stand-in records nothing). */
    private final List<String> imeCalls = new ArrayList<>();
    /**
     * Services and activities started through the application context are read back from this
     * object's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test gets a fresh proxy bound to its own imeCalls list.
     */
    @Before
    public void setUp() throws Exception {
        server();
        ReflectionHelpers.setStaticField(Class.forName(INVOKER), "sServiceCache",
                service("com.android.internal.view.IInputMethodManager", m -> {
                    // Only the method name is kept, not the arguments, so tests can check that a
                    // call happened but not how often or with what.
                    imeCalls.add(m.getName());
                    // The null is turned into the return type's default by service(), so every
                    // call on the manager succeeds and does nothing.
                    return null;
                }));
    }

    /**
     * The cache is static and outlives this test instance.
     */
    @After
    public void tearDown() throws Exception {
        // Clearing it keeps code that runs after this class from reaching a proxy that writes into
        // a finished test's list.
        ReflectionHelpers.setStaticField(Class.forName(INVOKER), "sServiceCache", null);
    }

    /** U2: TokenUtil stores the token and the phrase list where the keyboard's bridge reads them; clearToken drops the token. */
    @Test
    public void tokenUtilSharesTokenAndPhrasesWithTheKeyboard() throws Exception {
        // The application, not an activity, is the module's context here: storing the token and
        // phrases needs no page.
        TokenUtil tokenUtil = module(new TokenUtil(), app);
        // Both setters are expected to hand their argument back to script as the result.
        assertEquals("tok-42", js(tokenUtil, "setToken", "tok-42"));
        assertEquals(PHRASES, js(tokenUtil, "setMyYuQiList", PHRASES));

        // The keyboard is built only after the module calls and is a separate object, so the
        // values must reach it through storage that both sides read.
        Object bridge = bridge(keyboard());
        assertEquals("tok-42", call(bridge, "getToken"));
        assertEquals(PHRASES, call(bridge, "getYuQiList"));

        js(tokenUtil, "clearToken");
        // After clearToken the bridge gives an empty string, not null, and the phrase list is left
        // as it was.
        assertEquals("", call(bridge, "getToken"));
        assertEquals(PHRASES, call(bridge, "getYuQiList"));
    }

    /** U1: the overlay permission screen is asked for; once allowed, the service shows the ball, which drags and on a short tap opens the picker. */
    @Test
    public void floatingBallOpensDragsAndTapsToThePicker() throws Exception {
        // openGoToSetting starts an activity for result, so it needs a real page; shadowOf(page)
        // then records that request.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        XuanFuQiuModule module = module(new XuanFuQiuModule(), page);
        // the system's answer for the overlay op (24), which the module asks through AppOpsManager.checkOp
        int[] overlay = {AppOpsManager.MODE_IGNORED};
        // The AppOpsManager's binder is replaced. Only checkOperation* answers from overlay[0],
        // and every other call gets its type's default. The one-element array lets the lambda see
        // the later change to MODE_ALLOWED.
        ReflectionHelpers.setField(page.getSystemService(AppOpsManager.class), "mService",
                service("com.android.internal.app.IAppOpsService", m -> m.getName().startsWith("checkOperation") ? overlay[0] : null));

        // While the op is ignored, the module only asks for the settings screen, with request code
        // 12, and starts no service.
        js(module, "openGoToSetting");
        IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(12, asked.requestCode);
        assertNull(shadowOf(app).getNextStartedService());

        // Once allowed, the settings request (12) is still made, and MyTestService is started as
        // well.
        overlay[0] = AppOpsManager.MODE_ALLOWED;
        js(module, "openGoToSetting");
        assertEquals(12, shadowOf(page).getNextStartedActivityForResult().requestCode);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyTestService.class.getName(), started.getComponent().getClassName());

        // Robolectric only records started services. The test builds the service from the recorded
        // intent and runs onCreate, then onStartCommand with flags 0 and startId 1.
        ServiceController<MyTestService> controller = Robolectric.buildService(MyTestService.class, started).create().startCommand(0, 1);
        MyTestService service = controller.get();
        WindowManager wm = service.getSystemService(WindowManager.class);
        // Filtering a copy leaves the window manager's own record of added views untouched; the
        // later destroy check reads that record.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
        // Only TextViews are kept, and exactly one must remain: the ball.
        views.removeIf(v -> !(v instanceof TextView));
        assertEquals(1, views.size());
        TextView ball = (TextView) views.get(0);
        assertTrue(ball.isAttachedToWindow());
        // The ball's picture is carried as a single ImageSpan in its text.
        assertEquals(1, ((Spanned) ball.getText()).getSpans(0, ball.length(), ImageSpan.class).length);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);

        // a long press that moves drags the ball and opens nothing
        touch(ball, MotionEvent.ACTION_DOWN, 0, 0, 300, 300);
        touch(ball, MotionEvent.ACTION_MOVE, 0, 200, 340, 320);
        touch(ball, MotionEvent.ACTION_UP, 0, 400, 340, 320);
        params = (WindowManager.LayoutParams) ball.getLayoutParams();
        // 40 and 20 are the finger's travel, 340-300 and 320-300, applied to the ball's window
        // position.
        assertEquals(40, params.x);
        assertEquals(20, params.y);
        assertFalse(imeCalls.contains("showInputMethodPickerFromClient"));

        // a short tap opens the input-method picker and leaves the ball where it is
        touch(ball, MotionEvent.ACTION_DOWN, 1000, 1000, 340, 320);
        touch(ball, MotionEvent.ACTION_UP, 1000, 1050, 340, 320);
        assertTrue(imeCalls.contains("showInputMethodPickerFromClient"));
        // The tap must not move the ball, so x stays at the 40 left by the drag.
        assertEquals(40, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);

        // Destroying the service must take the ball out of the window manager.
        controller.destroy();
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(ball));
    }

    /** U3: the keyboard loads its page; the page's bridge commits, deletes and sends on the input connection, and keeps a number. */
    @Test
    public void keyboardBridgeCommitsDeletesAndSends() throws Exception {
        // The chat page, with the field focused and its window marked focused, gives the keyboard
        // a connection to type into.
        ActivityController<Activity> chatting = Robolectric.buildActivity(Activity.class).setup();
        Activity chat = chatting.get();
        EditText field = new EditText(chat);
        List<KeyEvent> keys = new ArrayList<>();
        // add() returns true, so true && false gives false: every key event is recorded and none
        // is consumed, and the field still handles it.
        field.setOnKeyListener((v, code, event) -> keys.add(event) && false);
        chat.setContentView(field);
        chatting.windowFocusChanged(true);
        field.requestFocus();
        // Runs posted main-looper work so focus has settled before the keyboard starts.
        idle();

        MyIMEService ime = keyboard();
        // The keyboard's page comes from the app's assets.
        assertEquals("file:///android_asset/localHtml/index.html", shadowOf(ime.webView).getLastLoadedUrl());
        Object bridge = bridge(ime);

        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        // the system hands the input method the focused field's connection
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(connection, info);
        // Lets anything that startInput posted run before the bridge calls use the connection.
        idle();

        // Traced: the field gets the four characters, and deleteOne removes the last one, leaving
        // three. The clipboard's two characters are then read through getClipText and committed
        // after them.
        call(bridge, "showInfoFromJs", "在干嘛呢");
        assertEquals("在干嘛呢", field.getText().toString());
        call(bridge, "deleteOne");
        assertEquals("在干嘛", field.getText().toString());
        chat.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "晚安"));
        call(bridge, "showInfoFromJs", call(bridge, "getClipText"));
        assertEquals("在干嘛晚安", field.getText().toString());
        call(bridge, "deleteAll");
        assertEquals("", field.getText().toString());

        // Sending must produce exactly one ENTER press: a down event, then an up event.
        call(bridge, "sendBTN");
        idle();
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.KEYCODE_ENTER, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());

        call(bridge, "setStorage", "frequency", 3);
        // assertEquals(3, Object) compares against Integer 3, so getStorage must hand back an
        // Integer, not the string "3" or a Long.
        assertEquals(3, call(bridge, "getStorage", "frequency"));

        // The bridge's switch reaches the same picker call on the input-method manager as the
        // ball's tap.
        call(bridge, "switchShuRuFa");
        assertTrue(imeCalls.contains("showInputMethodPickerFromClient"));
        call(bridge, "gotoMain");
        // gotoMain starts the host app's entry activity by explicit component through the
        // application context.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.landeto.app", main.getComponent().getPackageName());
        assertEquals("io.dcloud.PandoraEntry", main.getComponent().getClassName());

        // The candidates view is a ViewGroup whose first child is a TextView holding the title.
        View candidates = ime.onCreateCandidatesView();
        assertEquals("聊天话术", ((TextView) ((ViewGroup) candidates).getChildAt(0)).getText().toString());
    }

    /** U4: the system's input-method settings open the activity the keyboard's @xml/method names. */
    @Test
    public void settingsActivityOpensFromTheKeyboardsSettings() throws Exception {
        // The keyboard is resolved the way the system finds input methods, by the
        // android.view.InputMethod action. GET_META_DATA is needed so InputMethodInfo can read the
        // @xml/method meta-data that names the settings activity.
        ResolveInfo resolved = app.getPackageManager().resolveService(
                new Intent("android.view.InputMethod").setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(MyIMEService.class.getName(), resolved.serviceInfo.name);
        InputMethodInfo method = new InputMethodInfo(app, resolved);
        assertEquals(ActivitySettingHome.class.getName(), method.getSettingsActivity());

        // The activity is launched by the name the settings gave, as the system's input-method
        // settings would launch it.
        Intent intent = new Intent().setClassName(app.getPackageName(), method.getSettingsActivity());
        ActivitySettingHome settings = Robolectric.buildActivity(ActivitySettingHome.class, intent).setup().get();
        assertTrue(shows(root(settings), "输入法设置"));
        assertTrue(shows(root(settings), "在系统设置中启用本输入法后，即可在聊天时使用话术键盘。"));
    }

    /** A system service's binder interface answering from the test (null: the type's default value). */
    private static Object service(String name, Function<Method, Object> answer) throws Exception {
        // Every method of the binder interface is routed to answer, which sees only the Method and
        // not the arguments.
        Class<?> type = Class.forName(name);
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            Object value = answer.apply(m);
            // Falling back to the type's default is needed because an invocation handler that
            // returns null for a primitive return type throws a NullPointerException.
            return value != null ? value : ReflectionHelpers.defaultValueForType(m.getReturnType().getName());
        });
    }

    /** What the uni-app host does: a module gets an instance that holds the page's Context. */
    private static <T extends UniModule> T module(T module, Context context) {
        // The field is set directly, with no lifecycle; each call wraps the given context in a new
        // instance.
        module.mUniSDKInstance = new AbsSDKInstance(context);
        return module;
    }

    /** Calls a module method by name as page script does: only methods marked @UniJSMethod are reachable. */
    private static Object js(UniModule module, String name, Object... args) throws Exception {
        // getMethods lists only public methods, including inherited ones. The first public
        // @UniJSMethod with the name wins, whatever its parameters, so the argument count and
        // types must match or invoke throws.
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(UniJSMethod.class)) {
                return m.invoke(module, args);
            }
        }
        // A missing or unmarked method fails the test instead of being skipped silently.
        throw new AssertionError("no @UniJSMethod " + name);
    }

    private static MyIMEService keyboard() {
        // Building the service runs only onCreate. The system would call onCreateInputView when
        // the keyboard is shown, so it is called here before any test touches ime.webView.
        MyIMEService ime = Robolectric.buildService(MyIMEService.class).create().get();
        ime.onCreateInputView();
        return ime;
    }

    private static Object bridge(MyIMEService ime) {
        // The shadow returns the object the keyboard registered on its WebView under the name
        // AndroidWebView.
        return shadowOf(ime.webView).getJavascriptInterface("AndroidWebView");
    }

    private static Method jsMethod(Class<?> bridge, String name) {
        for (Method m : bridge.getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) {
                return m;
            }
        }
        return null;
    }

    /** Calls a bridge method as page script does. */
    private static Object call(Object bridge, String name, Object... args) throws Exception {
        Method m = jsMethod(bridge.getClass(), name);
        // Needed when the bridge's class is not public, where invoking even a public method from
        // outside throws IllegalAccessException.
        m.setAccessible(true);
        return m.invoke(bridge, args);
    }

    private static void touch(View v, int action, long down, long at, float x, float y) {
        // obtain takes the down time, the event time, the action, x, y and meta state 0. The event
        // is recycled right after dispatch because the view handled it synchronously.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        // Runs any work the touch posted, such as window layout updates, before the test asserts.
        idle();
    }
}
