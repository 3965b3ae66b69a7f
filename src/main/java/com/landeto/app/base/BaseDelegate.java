/*
 * Base fragment that turns a subclass's layout choice into a root view and hands that view to the
 * subclass for binding before returning it. Every screen built on it gets a horizontal slide
 * animation. Subclasses supply setLayout and onBindView.
 */
package com.landeto.app.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseDelegate extends SupportFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView;
        // setLayout() is called again for each check, so it must return the same kind of value
        // every time. An Integer is inflated as a layout resource id, a View is used as is, and
        // anything else throws.
        if(setLayout() instanceof Integer){
            rootView = inflater.inflate((Integer) setLayout(),container,false);
        }else if(setLayout() instanceof View){
            rootView= (View) setLayout();
        }else{
            throw new ClassCastException("setLayout() type must be int or View");
        }
        onBindView(savedInstanceState, rootView);
        return rootView;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    public abstract void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) ;

    public abstract Object setLayout();


}
