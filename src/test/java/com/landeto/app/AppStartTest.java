/*
 * Robolectric test that starts MainActivity against the server set up in setUp and waits for the
 * home feed. It then taps each bottom tab label and checks which fragment is shown and which text
 * appears.
 */
package com.landeto.app;

import android.view.View;

import com.landeto.app.fragment.IndexFragment;
import com.landeto.app.fragment.discover.HomeDiscoverFragment;
import com.landeto.app.fragment.index.TabMainFragment;
import com.landeto.app.fragment.talkView.speech.SpeechArtHomeFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.landeto.app.TestSupport.*;
import static org.junit.Assert.assertTrue;

/** J01: the launcher activity starts on the four tabs, with the home feed from the server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Runs before each test, so the activity's requests have a server to reach.
        server();
    }

    @Test
    public void startsOnTheHomeFeedAndSwitchesTabs() {
        MainActivity activity = launch();
        View root = root(activity);
        assertTrue(activity.findFragment(TabMainFragment.class) != null);
        // The feed text arrives asynchronously, so the test idles until it is on screen instead of
        // asserting at once.
        idleUntilShows(root, "每天学一招，脱单快人一步");
        assertTrue(shownTab(activity) instanceof IndexFragment);
        assertTrue(shows(root, "精选聊天"));

        tapText(root, "话术");
        assertTrue(shownTab(activity) instanceof SpeechArtHomeFragment);
        idleUntilShows(root, "开场破冰");

        tapText(root, "发现");
        assertTrue(shownTab(activity) instanceof HomeDiscoverFragment);
        idleUntilShows(root, "相亲攻略");

        tapText(root, "我的");
        // With no saved session, the 我的 tab shows LoginFragment rather than a profile.
        assertTrue(shownTab(activity) instanceof LoginFragment);
        assertTrue(shows(root, "获取验证码"));
    }
}
