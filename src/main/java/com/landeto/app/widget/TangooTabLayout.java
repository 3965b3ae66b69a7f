/*
 * A TabLayout whose tabs use the tab_layout_item custom view and change text color and background
 * as they are selected. Every constructor calls init, which registers the selection listener, and
 * setTitle then creates one tab per title.
 */
package com.landeto.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.landeto.app.R;

import java.util.ArrayList;
import java.util.List;

public class TangooTabLayout extends TabLayout {

    private List<String> titles;

    public TangooTabLayout(Context context) {
        super(context);
        init();
    }

    public TangooTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TangooTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        titles = new ArrayList<>();
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Tabs without a custom view are skipped, and the custom view must contain
                // tab_layout_text because the lookup result is used without a null check.
                if (tab != null) {
                    if (tab.getCustomView() != null) {
                        TextView textView = tab.getCustomView().findViewById(R.id.tab_layout_text);
                        textView.setTextColor(Color.WHITE);
                        textView.setBackgroundResource(R.drawable.tablayout_item_pressed);
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab != null) {
                    if (tab.getCustomView() != null) {
                        TextView textView = tab.getCustomView().findViewById(R.id.tab_layout_text);
                        // Deselected tabs get red text on the normal background; tabs that were
                        // never selected keep whatever tab_layout_item defines.
                        textView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        textView.setBackgroundResource(R.drawable.tablayout_item_normal);
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

    }

    public void setTitle(List<String> titles) {
        // Each call adds tabs after the existing ones and stores the caller's list itself.
        this.titles = titles;
        for (String title : this.titles) {
            Tab tab = newTab();
            tab.setCustomView(R.layout.tab_layout_item);
            if (tab.getCustomView() != null) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_layout_text);
                textView.setText(title);
            }
            // addTab(tab) selects the first tab added to an empty layout, which fires
            // onTabSelected and gives that tab the selected style.
            addTab(tab);
        }

    }

}
