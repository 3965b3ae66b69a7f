/*
 * addStyle rebuilds the current text as a SpannableString with one ClickableSpan per bracketed
 * title. Each span remembers its own index, and the callback set with setOnClickCallBack receives
 * that index when the span is tapped.
 */
package com.landeto.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.landeto.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView whose 《...》 parts become coloured clickable links; the links are numbered from 0 in
 * text order, e.g. 《用户协议》 is 0 and 《隐私政策》 is 1.
 */
public class AutoLinkStyleTextView extends TextView {

    private ClickCallBack mClickCallBack;

    public AutoLinkStyleTextView(Context context) {
        super(context);
    }

    public AutoLinkStyleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Styles the text already set, so it is called after setText.
     */
    public void addStyle() {
        // toString drops earlier spans, so calling addStyle again re-numbers the links from 0 on
        // the plain text.
        String text = getText().toString();
        SpannableString spannable = new SpannableString(text);
        // A match includes both brackets and cannot run past the first closing bracket. An
        // unclosed 《 is left plain.
        Matcher matcher = Pattern.compile("《[^》]*》").matcher(text);
        int index = 0;
        while (matcher.find()) {
            // A final copy is taken per match, so each span's click reports its own number.
            final int linkIndex = index++;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Taps made before setOnClickCallBack is called are ignored.
                    if (mClickCallBack != null) {
                        mClickCallBack.onClick(linkIndex);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.text_pink));
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
        // Without LinkMovementMethod the spans would not receive taps. The transparent highlight
        // hides the pressed background.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setOnClickCallBack(ClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    public interface ClickCallBack {
        void onClick(int index);
    }
}
