/*
 * Runs as a system keyboard whose input view is a WebView showing a bundled local page. The page
 * does the typing through a Java object registered as "AndroidWebView". Its calls commit or delete
 * text and send Enter on the current input connection, read the clipboard, keep small int values
 * in SharedPreferences, read values held by Token, open the host app's entry activity and show the
 * input method picker. onCreate stores the application context used by the clipboard and Token
 * calls, and onCreateInputView records the screen width that sets the WebView's size. A candidates
 * view inflated from a layout is shown each time input starts.
 */
package lh.uniplugin.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.net.http.SslError;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lh.uniplugin.utils.Token;

import uni.dcloud.io.uniplugin_module.R;

public class MyIMEService extends InputMethodService {

    Context mContext;
    public WebView webView;
    /**
     * Package used by gotoAppByPath and gotoMain, which start io.dcloud.PandoraEntry inside it.
     */
    public String AppName = "com.landeto.app";

    @Override
    public void onCreate() {
        super.onCreate();
        // The clipboard and Token bridge calls depend on this. onCreate runs before the input view
        // is built, so it is set before the page can call them.
        mContext = getApplicationContext();
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Shows the strip built by onCreateCandidatesView each time an input view starts, restarts
        // included.
        setCandidatesViewShown(true);
    }

    /**
     * 创建输入法视图，内容为加载本地页面的 WebView
     */
    @Override
    public View onCreateInputView() {
        LinearLayout inputView = new LinearLayout(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, 200);
        inputView.setLayoutParams(params);

        // 获取屏幕尺寸数据
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;  // 宽度
        int height = dm.heightPixels; // 高度
        ScrenWidth = width;
        // Height is 72% of the screen width. On a 1080-pixel-wide screen the WebView is 1080 by
        // 777 pixels, since 777.6 is truncated by the int cast.
        int webViewHeight = (int) (ScrenWidth*0.72);

        System.out.println(width);
        System.out.println(height);
        WebView webView = new WebView(inputView.getContext());
        LinearLayout.LayoutParams webParam = new LinearLayout.LayoutParams(ScrenWidth, webViewHeight);

        webView.setLayoutParams(webParam);
        // The field and this local refer to the same WebView; changePanHeight posts to it.
        this.webView = webView;
        WebSettings webSettings = webView.getSettings();
        // Replaces the whole user agent with that literal, so the page sees no default WebView
        // agent.
        webSettings.setUserAgentString("User-Agent:Android");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        //允许js本地化存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        //设置  WebView 推荐使用的窗口，使用 html 的 viewport 标签为页面提供相关信息
        webSettings.setUseWideViewPort(true);
        //设置 WebView 是否使用预览模式加载界面
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        // 通过反射允许 file URL 页面的跨域访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Class<?> clazz = webView.getSettings().getClass();
            Method method;
            try {
                // Any failure to find or call the method is printed, and the page still loads
                // without the setting.
                method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), true);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        webView.loadUrl("file:///android_asset/localHtml/index.html");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so resources with bad certificates
                // never load.
                handler.cancel();
            }
        });
        // 提供给页面 JS 调用的接口
        class JSAndroid {
            private Context context;
            private Vibrator mVibrator;


            /**
             * Takes the vibrator service once; vibrate then reuses it on every call.
             */
            public JSAndroid(Context c) {
                context = c;
                //获取系统的振动服务
                mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }

            @JavascriptInterface
            public void vibrate(long milliseconds) {
                // The requested milliseconds are ignored; each call pulses for 1 ms on devices
                // that have a vibrator.
                if (mVibrator.hasVibrator()) {
                    mVibrator.vibrate(1);
                }
            }
            @JavascriptInterface
            public void showInfoFromJs(String name) {

                // newCursorPosition 1 puts the cursor just after the committed text.
                // getCurrentInputConnection can be null when no editor is bound.
                getCurrentInputConnection().commitText(name, 1);
            }

            @JavascriptInterface
            public void gotoAppByPath(String path) {
                Intent in = new Intent(Intent.ACTION_MAIN);
                in.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK );
                in.setComponent(new ComponentName(AppName, "io.dcloud.PandoraEntry"));
                in.putExtra("path",path);
                startActivity(in);
            }

            @JavascriptInterface
            public void gotoMain() {
                System.out.println("FFFFFFFFFFFFFFFFFFFFF");
                Intent in = new Intent(Intent.ACTION_MAIN);
                in.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK );
                in.setComponent(new ComponentName(AppName, "io.dcloud.PandoraEntry"));
                startActivity(in);
            }

            @JavascriptInterface
            public void deleteAll() {
                // 100000 characters on each side of the cursor stand for all the text; anything
                // beyond that reach is kept.
                getCurrentInputConnection().deleteSurroundingText(100000,100000);
            }

            @JavascriptInterface
            public void changePanHeight(double rate) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }


            @JavascriptInterface
            public void deleteOne() {
                // Removes one character before the cursor and none after it.
                getCurrentInputConnection().deleteSurroundingText(1,0);
            }

            @JavascriptInterface
            public void sendBTN() {
                // Enter goes out as a down and up pair, so the editor sees one complete key press.
                getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }

            @JavascriptInterface
            public String getClipText() {
                // Returns the empty string when there is no clipboard service, no clip, no items,
                // or when the first item has no text, such as a clip that holds only a URI.
                ClipboardManager myClip = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                System.out.println(myClip);
                if(myClip != null ) {



                    ClipData clipData = myClip.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        if (item != null) {
                            CharSequence text = item.getText();
                            if (text != null) {
                                return text.toString();
                            }
                        }
                    }
                }
                return "";
            }


            @JavascriptInterface
            public void setToken() {
                // Writes fixed name and age values with a synchronous commit; nothing from the
                // page is stored.
                SharedPreferences preferences = getSharedPreferences("Token",MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("name","Tom");
                editor.putInt("age",10);
                editor.commit();
            }

            @JavascriptInterface
            public void setStorage(String keyName,int Value) {
                // Each keyName is its own preferences file; Value is stored there under "key". It
                // is an int, as the bridge hands a page's number only to a primitive parameter.
                SharedPreferences preferences = getSharedPreferences(keyName,MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                System.out.println("频率频率频率频率频率");
                System.out.println(Value);
                System.out.println("频率频率频率频率频率");
                editor.putInt("key",Value);

                // apply writes to disk later but updates the in-memory copy at once, so an
                // immediate getStorage sees the new value.
                editor.apply();
            }

            @JavascriptInterface
            public Integer getStorage(String keyName) {
                SharedPreferences preferences = getSharedPreferences(keyName,MODE_PRIVATE);
                // A key never written reads as 0, the same as a stored 0; the result is boxed for
                // the bridge.
                Integer value = preferences.getInt("key",0);
                System.out.println("频率频率频率频率频率");
                System.out.println(value);
                System.out.println("频率频率频率频率频率");
                return value;
            }

            @JavascriptInterface
            public String getToken() {

                // Reads through the same Token helper that TokenUtil writes through, using the
                // application context.
                return Token.getToken(mContext);
            }

            @JavascriptInterface
            public String getYuQiList() {
                return Token.getYuQiList(mContext);
            }

            @JavascriptInterface
            public void switchShuRuFa() {
                // Opens the system dialog where the user picks another keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showInputMethodPicker();
            }
        }
        // Page scripts see this as window.AndroidWebView; only its @JavascriptInterface methods
        // can be called.
        webView.addJavascriptInterface(new JSAndroid(this), "AndroidWebView");

        TextView textView = new TextView(this);
        textView.setText("Hello World");
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click edits the editor that is bound at that moment, then shows a fixed
                // toast.
                InputConnection ic = getCurrentInputConnection();
                ic.deleteSurroundingText(4, 0); //删除四个字
                ic.commitText("Hello", 1); //发送字符串 Hello
                ic.commitText("!", 1); //发送字符串 !

                Toast.makeText(MyIMEService.this, "请先开通二维码乘车业务",Toast.LENGTH_LONG).show();
            }
        });
        inputView.addView(webView);
        return inputView;
    }

    @Override
    public View onCreateCandidatesView() {

        // Inflated with a null parent, so the layout params on the XML root are not applied.
        return getLayoutInflater().inflate(R.layout.layout_candidate_view, null);
    }


    /**
     * Set in onCreateInputView from the display width; the WebView's width and height both follow
     * from it.
     */
    int ScrenWidth;

    /**
     * The page does not reach this method; the registered object is JSAndroid, whose own gotoMain
     * starts the app.
     */
    @JavascriptInterface
    public void gotoMain() {

    }

}
