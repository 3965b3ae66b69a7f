// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served by any registry: the base fragment with
// start/pop/results, show/hide visibility hooks and lazy init, on the support FragmentManager.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;

    boolean mInStack;
    SupportFragment mPre;
    SupportFragment mResultTarget;
    int mRequestCode;
    int mResultCode;
    Bundle mResultData;

    private boolean mVisible;
    private boolean mLazyDone;
    private Bundle mSavedState;
    private SupportFragmentDelegate mDelegate;

    public SupportFragmentDelegate getSupportDelegate() {
        if (mDelegate == null) {
            mDelegate = new SupportFragmentDelegate(this);
        }
        return mDelegate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) {
            _mActivity = (SupportActivity) context;
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedState = savedInstanceState;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    onEnterAnimationEnd(savedInstanceState);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    /** Visible = resumed, shown, with a view, and the parent (if any) visible; children follow. */
    void updateVisible() {
        Fragment p = getParentFragment();
        boolean visible = isResumed() && !isHidden() && getView() != null && (p == null
                || (p instanceof SupportFragment ? ((SupportFragment) p).mVisible : p.isResumed() && !p.isHidden()));
        if (visible != mVisible) {
            mVisible = visible;
            if (visible) {
                if (!mLazyDone) {
                    mLazyDone = true;
                    onLazyInitView(mSavedState);
                }
                onSupportVisible();
            }
        }
        if (isAdded()) {
            for (SupportFragment child : SupportFragmentDelegate.fragments(getChildFragmentManager())) {
                child.updateVisible();
            }
        }
    }

    /** Called once, the first time the fragment becomes visible. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    /** No animations are played: called (posted) right after the view is created. */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /** Back press routed from SupportActivity; true consumes it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        SupportFragmentDelegate.add(getChildFragmentManager(), containerId, toFragment, addToBackStack);
    }

    /** Adds toFragment over this one, in the same FragmentManager and container, hiding this one. */
    public void start(SupportFragment toFragment) {
        SupportFragmentDelegate.start(getFragmentManager(), this, toFragment);
    }

    public void startForResult(SupportFragment toFragment, int requestCode) {
        toFragment.mResultTarget = this;
        toFragment.mRequestCode = requestCode;
        start(toFragment);
    }

    /** Kept until this fragment pops; then the starter gets onFragmentResult. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Replaces this fragment in its container; no back entry is kept either way. */
    public void replaceFragment(SupportFragment toFragment, boolean addToBackStack) {
        toFragment.mInStack = mInStack;
        SupportFragmentDelegate.commit(getFragmentManager(), getFragmentManager().beginTransaction()
                .replace(getId(), toFragment, toFragment.getClass().getName()));
    }

    /** Pops the top stacked fragment of the FragmentManager holding this one. */
    public void pop() {
        SupportFragmentDelegate.pop(getFragmentManager());
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportFragmentDelegate.find(getChildFragmentManager(), fragmentClass);
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : getView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
