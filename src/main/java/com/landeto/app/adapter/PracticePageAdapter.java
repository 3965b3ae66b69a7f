/*
 * Supplies a ViewPager with prebuilt fragments and their tab labels. The page count comes from
 * fragments alone, so titles must have at least as many entries, or getPageTitle throws an index
 * error.
 */
package com.landeto.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.landeto.app.model.ClassifyTypeBean;

import java.util.List;

/**
 * ViewPager pages with their tab titles; pages and titles are paired by index.
 */
public class PracticePageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<ClassifyTypeBean> titles;

    public PracticePageAdapter(FragmentManager fm, List<Fragment> fragments, List<ClassifyTypeBean> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab text is the value field of the ClassifyTypeBean at the same index as the page.
        return titles.get(position).value;
    }
}
