// Stand-in for com.hedgehog.ratingbar.RatingBar, not served by any registry: a row of five stars drawn in code,
// the first setStar(n) of them filled (gold, selected), the rest empty (grey).
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            addView(new StarView(context), new LayoutParams(size, size));
        }
    }

    public void setStar(float star) {
        for (int i = 0; i < getChildCount(); i++) {
            // Rounds to whole stars, so setStar(3.5f) fills four because Math.round gives 4. The
            // library's bar can show a half star and reads star count, size and images from XML,
            // which this stub ignores.
            getChildAt(i).setSelected(i < Math.round(star));
        }
    }

    /** One five-pointed star; selected = filled. */
    private static final class StarView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        StarView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(cx, cy);
            mPath.reset();
            for (int k = 0; k < 10; k++) {
                double angle = -Math.PI / 2 + k * Math.PI / 5;
                float radius = k % 2 == 0 ? r : r * 0.45f;
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                if (k == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPath.close();
            mPaint.setColor(isSelected() ? 0xFFFFB400 : 0xFFDDDDDD);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
