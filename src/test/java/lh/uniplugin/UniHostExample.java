package lh.uniplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import io.dcloud.feature.uniapp.AbsSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import static org.robolectric.Shadows.shadowOf;

/**
 * The uni-app host's part, to try the plug-in: a page (an activity) gets an instance that holds its Context, each
 * module gets that instance, and the page's script calls the modules' {@code @UniJSMethod} methods by name, on the
 * main thread or, for {@code uiThread = false}, on another. Prints what each call returned and what it started.
 * Not a test; run it with {@code mvn -q test -Dtest=UniHostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {

    @Test
    public void run() throws Exception {
        // A plain Activity acts as the page.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AbsSDKInstance instance = new AbsSDKInstance(page);
        UniModule tokenUtil = attach(new TokenUtil(), instance);
        UniModule xuanFuQiu = attach(new XuanFuQiuModule(), instance);

        call(tokenUtil, "setToken", "demo-token");
        call(tokenUtil, "setMyYuQiList", "[\"在干嘛呢\",\"晚安\"]");
        call(tokenUtil, "clearToken");
        call(xuanFuQiu, "openGoToSetting");
        started(page);
        call(xuanFuQiu, "open");
        started(page);
        call(xuanFuQiu, "dismiss");
        started(page);
    }

    /** What the last call asked Android to start. */
    private static void started(Activity page) {
        // Each call takes the entry off Robolectric's queue, so started() prints only what was
        // started since the last time.
        for (IntentForResult i; (i = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
            System.out.println("  started for result " + i.requestCode + ": " + i.intent);
        }
        // Services are recorded on the application, not on the page.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            System.out.println("  started service: " + i);
        }
    }

    private static UniModule attach(UniModule module, AbsSDKInstance instance) {
        module.mUniSDKInstance = instance;
        return module;
    }

    /** What page script's {@code module.name(args)} does: finds the marked method and runs it on its thread. */
    private static void call(UniModule module, String name, Object... args) throws Exception {
        // getMethods lists only public methods, inherited ones included. The first annotated
        // method with the name wins, and overloads are not told apart.
        for (Method m : module.getClass().getMethods()) {
            UniJSMethod js = m.getAnnotation(UniJSMethod.class);
            if (js != null && m.getName().equals(name)) {
                // A FutureTask gives both thread paths one way to return the result, or to rethrow
                // the method's exception from get().
                FutureTask<Object> task = new FutureTask<>(() -> m.invoke(module, args));
                if (js.uiThread()) {
                    task.run();
                } else {
                    new Thread(task).start();
                }
                // Throws TimeoutException if the call takes longer than 10 s.
                Object result = task.get(10, TimeUnit.SECONDS);
                // Drains what the call posted, so started() sees what it launched.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println(module.getClass().getSimpleName() + "." + name + Arrays.toString(args)
                        + (js.uiThread() ? " on the main thread" : " off the main thread")
                        + " returned " + (m.getReturnType() == void.class ? "nothing" : "\"" + result + "\""));
                return;
            }
        }
        // An unknown name is printed, not failed, so the run goes on.
        System.out.println(module.getClass().getSimpleName() + " has no @UniJSMethod " + name);
    }
}
