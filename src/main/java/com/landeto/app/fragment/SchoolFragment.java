/*
 * Hosts two child screens in one container and switches between them with two title tabs. Slot 0
 * holds HomeFMFragment, shown under the article title, and slot 1 holds VideoTeachFragment, shown
 * under the video title. onClick restyles both titles and shows the child for the tapped one. The
 * array is the shared link between creation in onBindView and switching in onClick.
 */
package com.landeto.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.fragment.FM.HomeFMFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class SchoolFragment extends RainBowDelagate implements View.OnClickListener {
    /**
     * Index 0 is the child shown first, and onClick relies on this slot order.
     */
    private SupportFragment[] mFragments = new SupportFragment[2];

    private TextView tvVideoTitle, tvArticleTitle;

    public static SchoolFragment newInstance() {
        Bundle args = new Bundle();
        SchoolFragment fragment = new SchoolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_school;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        assignViews(rootView);
        // On first creation both children are added at once, with index 0 visible. After
        // recreation the fragment manager has already restored the children, so the existing
        // instances are looked up instead of adding new ones. Adding new ones would leave the
        // array pointing at fragments other than the restored, attached ones.
        if (savedInstanceState == null) {
            mFragments[1] = VideoTeachFragment.newInstance();
            mFragments[0] = HomeFMFragment.newInstance();
            getSupportDelegate().loadMultipleRootFragment(R.id.fl_tab_container, 0, mFragments);
        } else {
            mFragments[0] = findChildFragment(HomeFMFragment.class);
            mFragments[1] = findChildFragment(VideoTeachFragment.class);
        }
    }

    private void assignViews(View v) {
        tvVideoTitle = v.findViewById(R.id.tv_video_title);
        tvArticleTitle = v.findViewById(R.id.tv_article_title);
        tvVideoTitle.setOnClickListener(this);
        tvArticleTitle.setOnClickListener(this);
        // Initial style makes the article title bold, matching child 0 shown first; the layout
        // sets its colour and line.
        tvVideoTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvArticleTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onClick(View v) {
        // Each branch sets weight, colour and background on both titles. The tapped title
        // therefore ends up bold, default-coloured and underlined, and the other plain, whatever
        // the earlier state was.
        switch (v.getId()) {
            case R.id.tv_video_title:
                tvVideoTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvArticleTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tvVideoTitle.setTextColor(getResources().getColor(R.color.text_default));
                tvArticleTitle.setTextColor(getResources().getColor(R.color.hint_text));

                tvVideoTitle.setBackground(getResources().getDrawable(R.drawable.ic_article_line1));
                tvArticleTitle.setBackgroundColor(getResources().getColor(R.color.transparent));


                getSupportDelegate().showHideFragment(mFragments[1]);
                break;
            case R.id.tv_article_title:
                tvVideoTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvArticleTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tvVideoTitle.setTextColor(getResources().getColor(R.color.hint_text));
                tvArticleTitle.setTextColor(getResources().getColor(R.color.text_default));

                tvArticleTitle.setBackground(getResources().getDrawable(R.drawable.ic_article_line1));
                tvVideoTitle.setBackgroundColor(getResources().getColor(R.color.transparent));


                getSupportDelegate().showHideFragment(mFragments[0]);
                break;
            default:
        }
    }
}
