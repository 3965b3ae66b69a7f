package com.landeto.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.talkView.SpeechSearchRankingList;
import com.landeto.app.fragment.talkView.VerbalTrickListFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;
import com.landeto.app.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import apiserver.ApiStandIn;

import static com.landeto.app.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J08–J10: the 话术 tab's categories, the script search and the script results, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTabTest {

    @Before
    public void setUp() {
        server();
    }

    /** J08: the tab loads the categories, another category swaps the second menu, a child opens its scripts. */
    @Test
    public void browsesTheScriptCategories() {
        MainActivity activity = launch();
        View root = root(activity);
        tapText(root, "话术");
        idleUntilShows(root, "开场破冰");
        // texts lists shown text in layout order, so the second container yields title and
        // subtitle pairs for the first category's children.
        assertEquals(Arrays.asList("开场破冰", "日常聊天", "情感升温", "化解尴尬"), texts(view(root, R.id.fl_list_container)));
        assertEquals(Arrays.asList("第一句", "开场白不冷场", "打招呼", "自然地开始聊天", "要微信", "礼貌地留下联系方式"),
                texts(view(root, R.id.fl_content_container)));

        tapText(view(root, R.id.fl_list_container), "日常聊天");
        assertEquals(Arrays.asList("问对象", "不尴尬地问感情状况", "要照片", "自然地看到她的样子", "说晚安", "睡前留下好印象"),
                texts(view(root, R.id.fl_content_container)));

        // Opening a child goes to the results screen with the child's name already typed into the
        // search box, as the following assertions check.
        tapText(view(root, R.id.fl_content_container), "要照片");
        idleUntilShows(root, "她说今天换了新发型");
        assertTrue(top(activity) instanceof VerbalTrickListFragment);
        assertEquals("要照片", ((EditText) view(root, R.id.et_search)).getText().toString());
        assertTrue(shows(root, "新发型？口说无凭，有图有真相。"));
    }

    /** J09: hot words and the ranking, an accurate search, the history it leaves, a hot word and a ranked word. */
    @Test
    public void searchesScriptsByWordHotWordAndRanking() {
        MainActivity activity = launch();
        ApiStandIn.markPaid(login(activity, "13800000001"));
        View root = root(activity);
        tapText(root, "话术");
        idleUntilShows(root, "开场破冰");
        tap(view(root, R.id.bar_search));
        assertTrue(top(activity) instanceof SpeechSearchRankingList);
        // Hot words and ranking come in separate replies; settling lets both land before their
        // views are read.
        settle();
        assertTrue(texts(view(root, R.id.flt_explain)).containsAll(Arrays.asList("聊天开始", "朋友圈配文", "兴趣爱好")));
        // Each ranking row shows its rank and then its word, so the first four texts are the first
        // two rows.
        assertEquals(Arrays.asList("1", "聊天开场", "2", "聊天话术"), texts(view(root, R.id.recycler_view)).subList(0, 4));
        // view only returns shown views, so null means the history block is hidden while no search
        // has been made.
        assertNull(view(root, R.id.flt_history));

        tapText(root, "精确搜索");
        ((EditText) view(root, R.id.et_search)).setText("约会");
        tap(view(root, R.id.tv_search));
        idleUntilShows(root, "她说最近想看电影");
        assertTrue(top(activity) instanceof VerbalTrickListFragment);
        assertTrue(shows(root, "正好我也想看，周六下午一起去？我来买票。"));
        activity.onBackPressed();
        idle();
        // Coming back from the results, the searched word has been added to the history and the
        // box has been emptied.
        assertEquals(Arrays.asList("约会"), texts(view(root, R.id.flt_history)));
        assertEquals("", ((EditText) view(root, R.id.et_search)).getText().toString());

        tapText(view(root, R.id.flt_explain), "表白");
        idleUntilShows(root, "她问你喜欢什么样的人");
        activity.onBackPressed();
        idle();
        RecyclerView ranking = view(root, R.id.recycler_view);
        // Position 6 of the ranking adapter is expected to be the ranked word 晚安, whose scripts
        // then open with that word typed in the box.
        tap(ranking.findViewHolderForAdapterPosition(6).itemView);
        idleUntilShows(root, "她说要睡觉了");
        assertEquals("晚安", ((EditText) view(root, R.id.et_search)).getText().toString());
    }

    /** J09 gates, logged out: accurate search asks to log in; fuzzy search first asks for a rating (asked again where no app store opens), then to log in. */
    @Test
    public void searchAsksALoggedOutUserToRateThenLogIn() {
        MainActivity activity = launch();
        View root = root(activity);
        idleUntil("the home search", () -> view(root, R.id.lt_search) != null);
        tap(view(root, R.id.lt_search));
        assertTrue(top(activity) instanceof SpeechSearchRankingList);
        settle();
        ((EditText) view(root, R.id.et_search)).setText("晚安");

        // Logged out, accurate search goes straight to LoginFragment with a toast and never
        // reaches the server.
        tapText(root, "精确搜索");
        assertTrue(top(activity) instanceof LoginFragment);
        assertEquals("暂未登录,请登录后查询！", toast());
        activity.onBackPressed();
        idle();

        // Logged out, fuzzy search is held behind a rating dialog, and the ranking screen stays on
        // top.
        tapText(root, "模糊搜索");
        Dialog rating = dialogShowing("五星好评后，开启此功能！");
        assertNotNull(rating);
        assertTrue(top(activity) instanceof SpeechSearchRankingList);
        // With activity checking on, Robolectric throws when no activity resolves the market
        // intent, so the rating counts as not done and the skip flag stays false.
        shadowOf(activity.getApplication()).checkActivities(true);
        tapText(rating.getWindow().getDecorView(), "去评价");
        assertFalse((boolean) SPUtils.get(activity, CST_APPINFO.IS_SKIP_APP_STORE, false));
        // With checking off, the market intent is simply recorded, the flag is set, and the gate
        // moves on to login.
        shadowOf(activity.getApplication()).checkActivities(false);
        tapText(root, "模糊搜索");
        rating = dialogShowing("五星好评后，开启此功能！");
        tapText(rating.getWindow().getDecorView(), "去评价");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.landeto.app", store.getDataString());
        assertTrue((boolean) SPUtils.get(activity, CST_APPINFO.IS_SKIP_APP_STORE, false));

        tap(view(root, R.id.tv_search));
        assertTrue(top(activity) instanceof LoginFragment);
        assertEquals("暂未登录,请登录后查询！", toast());
    }

    /** J09 gates, logged in without the search right: accurate, hot and ranked words offer VIP; fuzzy search runs; an empty word is refused. */
    @Test
    public void searchWithoutTheRightOffersVipButFuzzySearchRuns() {
        MainActivity activity = launch();
        login(activity, "13800000002");
        // Setting the skip flag up front keeps the rating dialog out of the way, so only the VIP
        // gate is tested.
        SPUtils.put(activity, CST_APPINFO.IS_SKIP_APP_STORE, true);
        View root = root(activity);
        tapText(root, "话术");
        idleUntilShows(root, "开场破冰");
        tap(view(root, R.id.bar_search));
        settle();
        ((EditText) view(root, R.id.et_search)).setText("晚安");

        tapText(root, "精确搜索");
        Dialog vip = dialogShowing("开通会员即可使用");
        assertNotNull(vip);
        assertTrue(top(activity) instanceof SpeechSearchRankingList);
        vip.dismiss();
        tapText(view(root, R.id.flt_explain), "表白");
        // The hot word opens the same dialog instance again rather than a new one, which is why
        // the dismissed dialog is expected to be showing.
        assertTrue(vip.isShowing());
        vip.dismiss();
        RecyclerView ranking = view(root, R.id.recycler_view);
        tap(ranking.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(vip.isShowing());
        tapText(vip.getWindow().getDecorView(), "会员充值");
        assertTrue(top(activity) instanceof UnlockMemberFragment);
        activity.onBackPressed();
        idle();

        ((EditText) view(root, R.id.et_search)).setText("  ");
        tapText(root, "模糊搜索");
        assertEquals("请输入妹子说的话搜索聊天话术", toast());
        assertTrue(top(activity) instanceof SpeechSearchRankingList);
        ((EditText) view(root, R.id.et_search)).setText("晚安");
        tap(view(root, R.id.tv_search));
        idleUntilShows(root, "她说要睡觉了");
        assertTrue(top(activity) instanceof VerbalTrickListFragment);
    }

    /** J09: the search history is kept in SPUtils, so the home tab's search shows it too, until it is cleared. */
    @Test
    public void searchHistoryIsKeptAcrossScreensUntilCleared() {
        MainActivity activity = launch();
        View root = root(activity);
        tapText(root, "话术");
        idleUntilShows(root, "开场破冰");
        tap(view(root, R.id.bar_search));
        // Logged out, each search records its word in the history before the rating dialog stops
        // it, so each dialog is dismissed and the loop goes on.
        for (String word : new String[]{"晚安", "表白"}) {
            ((EditText) view(root, R.id.et_search)).setText(word);
            tap(view(root, R.id.tv_search));
            dialogShowing("五星好评后，开启此功能！").dismiss();
        }
        assertEquals(Arrays.asList("晚安", "表白"), texts(view(root, R.id.flt_history)));
        activity.onBackPressed();
        idle();

        tapText(root, "首页");
        idleUntil("the home search", () -> view(root, R.id.lt_search) != null);
        tap(view(root, R.id.lt_search));
        // The home tab's search screen reads the same stored history, in the order the words were
        // searched.
        assertEquals(Arrays.asList("晚安", "表白"), texts(view(root, R.id.flt_history)));
        tapText(view(root, R.id.flt_history), "表白");
        assertEquals("表白", ((EditText) view(root, R.id.et_search)).getText().toString());

        tapText(root, "清空");
        assertNull(view(root, R.id.flt_history));
        // Clearing writes an empty string under SEARCH_HISTORY, which is also why the home search
        // later shows no history block.
        assertEquals("", SPUtils.get(activity, CST_APPINFO.SEARCH_HISTORY, ""));
        activity.onBackPressed();
        idle();
        tap(view(root, R.id.lt_search));
        assertNull(view(root, R.id.flt_history));
    }

    /** J10: a tile's scripts with their titles and lines, copying a line, and the second page by scrolling. */
    @Test
    public void showsScriptsCopiesALineAndPagesOn() {
        MainActivity activity = launch();
        View root = root(activity);
        tapText(root, "话术");
        idleUntilShows(root, "开场破冰");
        tap(view(root, R.id.rlt_speech_1));
        idleUntilShows(root, "她刚通过好友申请");
        assertTrue(top(activity) instanceof VerbalTrickListFragment);
        assertEquals("第一句", ((EditText) view(root, R.id.et_search)).getText().toString());
        TextView line = find(root, "终于等到你通过啦，我是上次在读书会坐你旁边的那个人。");
        assertNotNull(line);

        // The copy icon sits in the row two levels above the line's text view.
        tap(view((View) line.getParent().getParent(), R.id.img_copy));
        assertEquals("终于等到你通过啦，我是上次在读书会坐你旁边的那个人。", clip());
        assertEquals("复制成功", toast());

        RecyclerView list = view(root, R.id.recyclerView);
        // The first page gives 12 adapter items; the second page adds 2, making 14, and ends the
        // list with the no-more-data row.
        assertEquals(12, list.getAdapter().getItemCount());
        // the second page fails while the server is away; the retry asks for it again
        nextPageComesOnRetry(root, list, "她说“你好”");
        assertEquals(14, list.getAdapter().getItemCount());
        assertTrue(shows(root, "没有更多数据"));

        // back from another screen, page 1 comes again and the next page asked for is page 2
        list.scrollToPosition(0);
        // Leaving for another screen and coming back reloads page 1, dropping the count to 12, and
        // paging restarts so the next scroll fetches page 2 again.
        activity.start(UnlockMemberFragment.newInstance());
        idle();
        activity.onBackPressed();
        idleUntil("page 1 again", () -> list.getAdapter().getItemCount() == 12);
        scrollToEnd(list);
        idleUntil("the second page again", () -> list.getAdapter().getItemCount() == 14);
    }

    /** J10 gates for a user without the right: a locked row leads to VIP; a category's page past its free part answers 1006 and opens the pay dialog, as a search from the results box does; the fuzzy search there runs. */
    @Test
    public void lockedScriptsCode1006AndSearchingAgainLeadToVip() {
        MainActivity activity = launch();
        login(activity, "13800000003");
        View root = root(activity);
        tapText(root, "话术");
        idleUntilShows(root, "开场破冰");
        RecyclerView rows = view(root, R.id.recyclerView);
        tapText(rows.findViewHolderForAdapterPosition(1).itemView, "第一句");
        idleUntilShows(root, "她刚通过好友申请");
        assertTrue(top(activity) instanceof VerbalTrickListFragment);
        RecyclerView list = view(root, R.id.recyclerView);
        list.scrollToPosition(3);
        idle();
        // A locked row still shows its title but hides its line, and its VIP icon sits two levels
        // above the title.
        View locked = find(list, "她的朋友圈在旅行");
        assertFalse(shows(list, "照片里的海好蓝，是在哪里拍的？我也想去。"));
        tap(view((View) locked.getParent().getParent(), R.id.img_need_vip));
        assertTrue(top(activity) instanceof UnlockMemberFragment);
        activity.onBackPressed();
        settle();

        scrollToEnd(list);
        idleUntil("the pay dialog", () -> dialogShowing("开通会员即可解锁全部内容") != null);
        assertEquals(12, list.getAdapter().getItemCount());
        Dialog pay = dialogShowing("开通会员即可解锁全部内容");
        tapText(pay.getWindow().getDecorView(), "去开通");
        assertTrue(top(activity) instanceof UnlockMemberFragment);
        activity.onBackPressed();
        settle();
        list.scrollToPosition(0);
        idle();

        ((EditText) view(root, R.id.et_search)).setText("晚安");
        // Without the right, a search from the results box reopens the same pay dialog, and
        // cancelling it leaves the old results in place.
        tap(view(root, R.id.tv_search));
        assertTrue(pay.isShowing());
        tapText(pay.getWindow().getDecorView(), "取消");
        assertTrue(shows(root, "她刚通过好友申请"));

        // Fuzzy search is not gated here, so it replaces the results with the matches for the
        // typed word.
        tapText(root, "模糊搜索");
        idleUntilShows(root, "她说要睡觉了");
        assertFalse(shows(root, "她刚通过好友申请"));
    }

    /** J10 behind the gate: a paid user sees the locked scripts and searches again from the results box. */
    @Test
    public void aPaidUserSeesEveryScriptAndSearchesAgain() {
        MainActivity activity = launch();
        ApiStandIn.markPaid(login(activity, "13800000004"));
        View root = root(activity);
        tapText(root, "话术");
        idleUntilShows(root, "开场破冰");
        tap(view(root, R.id.rlt_speech_1));
        idleUntilShows(root, "她刚通过好友申请");
        RecyclerView list = view(root, R.id.recyclerView);
        list.scrollToPosition(3);
        idle();
        // For a paid user, the row that was locked for the unpaid user now shows its line.
        assertTrue(shows(list, "照片里的海好蓝，是在哪里拍的？我也想去。"));
        list.scrollToPosition(0);
        idle();

        ((EditText) view(root, R.id.et_search)).setText("晚安");
        tap(view(root, R.id.tv_search));
        idleUntilShows(root, "她说要睡觉了");
        assertTrue(shows(root, "晚安，今天和你聊天很开心，明天见。"));
        assertFalse(shows(root, "她刚通过好友申请"));
    }

    /** J10: a word with no scripts falls back once to every script (the box emptied); a second such search shows the empty row. */
    @Test
    public void anUnknownWordFallsBackToAllScriptsOnlyOnce() {
        MainActivity activity = launch();
        ApiStandIn.markPaid(login(activity, "13800000005"));
        View root = root(activity);
        tapText(root, "话术");
        idleUntilShows(root, "开场破冰");
        tap(view(root, R.id.bar_search));
        settle();
        ((EditText) view(root, R.id.et_search)).setText("火星文");
        // No script matches this word, so the results screen falls back to every script and
        // empties the box.
        tapText(root, "精确搜索");
        idleUntilShows(root, "她刚通过好友申请");
        assertTrue(top(activity) instanceof VerbalTrickListFragment);
        assertEquals("", ((EditText) view(root, R.id.et_search)).getText().toString());

        ((EditText) view(root, R.id.et_search)).setText("火星文");
        // A second miss from the results box no longer falls back: it shows the empty row and
        // keeps the word in the box.
        tap(view(root, R.id.tv_search));
        idleUntilShows(root, "目前这句话暂时没有录入进去");
        assertFalse(shows(root, "她刚通过好友申请"));
        assertEquals("火星文", ((EditText) view(root, R.id.et_search)).getText().toString());
    }

    /** The shown dialog that shows this text, or null. */
    private static Dialog dialogShowing(String text) {
        // Robolectric's shown-dialog list also keeps dialogs that were dismissed, so isShowing
        // filters them out and the first one still showing that text wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }
}
