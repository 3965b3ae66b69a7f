/*
 * Moves a floating window by drag. On DOWN it saves the raw touch point and the window's layout
 * position. On each MOVE it sets the position to the saved one plus the finger's offset and pushes
 * it to the window manager. On UP it opens the input method picker if the gesture lasted under 100
 * ms. The four int fields carry this state from one event to the next.
 */
package lh.uniplugin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Drags the floating view; needs module.params and module.wm set before the first touch.
 */
class XuanFuQiuModuleTouchListener implements View.OnTouchListener {
    final XuanFuQiuModule module;

    final Context context;

    int lastX = 0,lastY = 0;
    int paramX = 0;
    int paramY = 0;
    XuanFuQiuModuleTouchListener(XuanFuQiuModule module, Context context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Time since the gesture's DOWN; on UP it is the length of the whole press.
        long delta = event.getEventTime() - event.getDownTime();


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                paramX = module.params.x;
                paramY = module.params.y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the DOWN point, not from the previous MOVE, so
                // rounding does not add up. For example, DOWN at raw x 300 with params.x 50, then
                // a move to 340, gives params.x 90.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                module.params.x = paramX + dx;
                module.params.y = paramY + dy;
                module.wm.updateViewLayout(v, module.params);
                break;
            case MotionEvent.ACTION_UP:
                System.out.println("结束结束结束结束结束结束结束结束结束结束");
                System.out.println(delta);
                // 短按时弹出输入法选择框
                if(delta < 100){
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showInputMethodPicker();
                }
                break;


        }

        // Returning false lets the view's own onTouchEvent run. The listener sees the later MOVE
        // and UP events only if that handler returns true for DOWN, as a clickable view does.
        return false;
    }
}
