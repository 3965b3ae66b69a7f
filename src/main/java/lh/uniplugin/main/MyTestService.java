package lh.uniplugin.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import lh.uniplugin.XuanFuQiuBall;

/**
 * Shows the floating ball while it runs; a short tap on the ball opens the input method picker.
 */
public class MyTestService extends Service {
    private View ball;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ball = XuanFuQiuBall.show(this);
    }

    @Override
    public void onDestroy() {
        // Removing the view keeps the ball from outliving the service.
        if (ball != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(ball);
        }
        super.onDestroy();
    }
}
