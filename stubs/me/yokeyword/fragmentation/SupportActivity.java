// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served by any registry: the activity that holds
// the root fragment, starts fragments on top of its top fragment and routes Back to the visible fragments.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportFragmentDelegate.add(getSupportFragmentManager(), containerId, toFragment, true);
    }

    /** Adds the fragment on top of the activity's top fragment, hiding it. */
    public void start(SupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        List<SupportFragment> list = SupportFragmentDelegate.fragments(fm);
        SupportFragmentDelegate.start(fm, list.isEmpty() ? null : list.get(list.size() - 1), toFragment);
    }

    public void pop() {
        SupportFragmentDelegate.pop(getSupportFragmentManager());
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragmentDelegate.find(getSupportFragmentManager(), fragmentClass);
    }

    /** The deepest visible fragment, then its parents, may consume Back; otherwise onBackPressedSupport. */
    @Override
    public void onBackPressed() {
        for (Fragment f = SupportFragmentDelegate.active(getSupportFragmentManager()); f != null; f = f.getParentFragment()) {
            if (f instanceof SupportFragment && ((SupportFragment) f).onBackPressedSupport()) {
                return;
            }
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (SupportFragmentDelegate.stackCount(getSupportFragmentManager()) > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
