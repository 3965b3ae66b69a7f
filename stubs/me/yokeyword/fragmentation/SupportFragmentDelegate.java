// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served by any registry: the delegate that
// SupportFragment.getSupportDelegate() returns, and the back-stack work shared with SupportActivity.
// Plain transactions without animations, executed at once except start (as in the library); stack order is the add order.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SupportFragmentDelegate {
    private final SupportFragment mFragment;

    SupportFragmentDelegate(SupportFragment fragment) {
        mFragment = fragment;
    }

    /** Adds all fragments to the child container, showing only the one at showPosition (not stacked). */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentManager fm = mFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) {
                ft.hide(fragments[i]);
            }
        }
        commit(fm, ft);
    }

    /** Shows the fragment and hides every other one of the child FragmentManager. */
    public void showHideFragment(SupportFragment show) {
        FragmentManager fm = mFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(show);
        for (SupportFragment f : fragments(fm)) {
            if (f != show) {
                ft.hide(f);
            }
        }
        commit(fm, ft);
    }

    /** Pops, in the FragmentManager holding this fragment, everything above the last fragment of the class. */
    public void popTo(Class<?> target, boolean includeTarget) {
        popTo(mFragment.getFragmentManager(), target, includeTarget);
    }

    static List<SupportFragment> fragments(FragmentManager fm) {
        List<SupportFragment> list = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment && !f.isRemoving()) {
                list.add((SupportFragment) f);
            }
        }
        return list;
    }

    static <T extends SupportFragment> T find(FragmentManager fm, Class<T> cls) {
        List<SupportFragment> list = fragments(fm);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getClass() == cls) {
                return cls.cast(list.get(i));
            }
        }
        return null;
    }

    static int stackCount(FragmentManager fm) {
        int n = 0;
        for (SupportFragment f : fragments(fm)) {
            if (f.mInStack) {
                n++;
            }
        }
        return n;
    }

    /** The deepest visible fragment: the last shown one, looking into its children first. */
    static SupportFragment active(FragmentManager fm) {
        List<SupportFragment> list = fragments(fm);
        for (int i = list.size() - 1; i >= 0; i--) {
            SupportFragment f = list.get(i);
            if (f.isResumed() && !f.isHidden()) {
                SupportFragment child = active(f.getChildFragmentManager());
                return child != null ? child : f;
            }
        }
        return null;
    }

    static void add(FragmentManager fm, int containerId, SupportFragment to, boolean inStack) {
        to.mInStack = inStack;
        commit(fm, fm.beginTransaction().add(containerId, to, to.getClass().getName()));
    }

    /** Adds to on top of from (same container), hiding from; popping to shows from again. */
    static void start(FragmentManager fm, SupportFragment from, SupportFragment to) {
        to.mInStack = true;
        to.mPre = from;
        FragmentTransaction ft = fm.beginTransaction()
                .add(from != null ? from.getId() : android.R.id.content, to, to.getClass().getName());
        if (from != null) {
            ft.hide(from);
        }
        // Like the library, start is asynchronous: the new fragment is built on the main looper's
        // next turn, so callers may still set it up right after start.
        ft.commitAllowingStateLoss();
    }

    static void pop(FragmentManager fm) {
        List<SupportFragment> list = fragments(fm);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).mInStack) {
                remove(fm, Collections.singletonList(list.get(i)), list.get(i).mPre);
                return;
            }
        }
    }

    static void popTo(FragmentManager fm, Class<?> target, boolean includeTarget) {
        List<SupportFragment> list = fragments(fm);
        for (int i = list.size() - 1; i >= 0; i--) {
            SupportFragment t = list.get(i);
            if (t.getClass() == target) {
                List<SupportFragment> gone = new ArrayList<>(list.subList(includeTarget ? i : i + 1, list.size()));
                if (!gone.isEmpty()) {
                    remove(fm, gone, includeTarget ? t.mPre : t);
                }
                return;
            }
        }
    }

    /** Removes the fragments (children go with them), shows reveal, then hands results to their starters. */
    private static void remove(FragmentManager fm, List<SupportFragment> gone, SupportFragment reveal) {
        FragmentTransaction ft = fm.beginTransaction();
        for (SupportFragment f : gone) {
            ft.remove(f);
        }
        if (reveal != null && reveal.isAdded() && !gone.contains(reveal)) {
            ft.show(reveal);
        }
        commit(fm, ft);
        for (int i = gone.size() - 1; i >= 0; i--) {
            SupportFragment f = gone.get(i);
            if (f.mResultTarget != null && f.mResultTarget.isAdded()) {
                f.mResultTarget.onFragmentResult(f.mRequestCode, f.mResultCode, f.mResultData);
            }
        }
    }

    static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // already executing transactions: this one runs when the current one ends
        }
    }
}
