/*
 * Robolectric tests that drive the 发现 tab and the pages it opens through the real UI, checking the
 * horoscope fields and the article lists that the ApiStandIn server answers with. Each test
 * launches its own MainActivity, taps through the shared TestSupport helpers, and waits for a
 * known text before it asserts, so it never reads a screen that is still loading. The private
 * helpers read the screen back. fields() gathers the four lucky texts and the four star counts
 * into one list, so a whole period's horoscope is compared in one assertEquals. carouselItem()
 * finds a laid-out sign card by its adapter position.
 */
package com.landeto.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeto.app.fragment.StarInfoFragment;
import com.landeto.app.fragment.WebViewFragment;
import com.landeto.app.fragment.articleView.ArticleListFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import apiserver.ApiStandIn;

import static com.landeto.app.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 and J15: the 发现 tab's horoscope and its article categories, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test launches against the server that server() prepares.
        server();
    }

    /** J14: the carousel's sign and its lucky fields, another sign, another day, and the detail page of that sign. */
    @Test
    public void showsTheHoroscopeOfTheChosenSign() {
        MainActivity activity = launch();
        View root = root(activity);
        tapText(root, "发现");
        // Waiting for a text of today's horoscope keeps fields() from reading what the tab shows
        // before the reply lands, such as the "-" texts seen when no horoscope comes.
        idleUntilShows(root, "蓝色");
        // The order follows fields(): number, direction, sign, colour, then the filled stars of
        // the four rating bars.
        assertEquals(Arrays.asList("5", "西南方", "摩羯座", "蓝色", "4", "4", "2", "5"), fields(root));

        RecyclerView carousel = view(root, R.id.recyclerView);
        // Position 4 must be laid out on screen, or carouselItem throws instead of tapping
        // nothing.
        tap(carouselItem(carousel, 4));
        // The new sign's fields appear only after the carousel has moved to the tapped card, so
        // the test polls for its colour rather than asserting at once.
        animateUntil("狮子座's horoscope", () -> shows(root, "粉色"));
        assertEquals(Arrays.asList("2", "东南方", "射手座", "粉色", "3", "4", "3", "5"), fields(root));
        tapText(root, "明日");
        // No wait comes before this assertion, so switching to 明日 must redraw the fields from data
        // that is already loaded.
        assertEquals(Arrays.asList("9", "西南方", "摩羯座", "紫色", "2", "5", "4", "3"), fields(root));

        tapText(root, "查看详细运势");
        // The detail link opens StarInfoFragment for the sign the carousel shows at that moment,
        // here 狮子座.
        assertTrue(top(activity) instanceof StarInfoFragment);
        View info = top(activity).getView();
        idleUntilShows(info, "整体运势平稳，按计划做事会有不错的收获。");
        // settle() lets the remaining work finish, so the name label and the rating bars are final
        // before they are read.
        settle();
        assertEquals("狮子座", ((TextView) view(info, R.id.tv_star_name)).getText().toString());
        // The page's 今日 fields equal those the tab showed for 狮子座, so both screens present the
        // same day's data.
        assertEquals(Arrays.asList("2", "东南方", "射手座", "粉色", "3", "4", "3", "5"), fields(info));
        assertTrue(shows(info, "感情平稳，适合分享彼此的小心事。"));
        tapText(info, "本月");
        // The 本月 tab on the page has its own values, unlike those of the tab screen's 本月 for the
        // default sign.
        assertEquals(Arrays.asList("3", "西北方", "双鱼座", "白色", "4", "2", "2", "4"), fields(info));
        tapText(info, "今年");
        assertTrue(shows(info, "今年感情运势整体上扬，单身者有望在下半年脱单，恋爱中的人关系会更进一步。"));
        // another sign in the page's carousel: its name heads its horoscope
        tap(carouselItem(view(info, R.id.recyclerView), 5));
        // The name label changes only after the page's carousel has moved, so the wait polls
        // tv_star_name rather than a field.
        animateUntil("处女座's page", () -> "处女座".equals(((TextView) view(info, R.id.tv_star_name)).getText().toString()));
        // 处女座's fields equal the tab's first ones, which matches 处女座 being the sign the home-tab
        // entry opens on.
        assertEquals(Arrays.asList("5", "西南方", "摩羯座", "蓝色", "4", "4", "2", "5"), fields(info));
    }

    /** J14: which period's fields each tab shows (今年's section has only its two texts, so it borrows the others), and a new fetch starts on 今日. */
    @Test
    public void eachPeriodTabShowsItsFields() {
        MainActivity activity = launch();
        View root = root(activity);
        tapText(root, "发现");
        idleUntilShows(root, "蓝色");
        // settle() makes sure the period tabs have finished binding before they are tapped.
        settle();
        tapText(root, "本周");
        assertEquals(Arrays.asList("9", "西北方", "双鱼座", "橙色", "2", "1", "4", "1"), fields(root));
        tapText(root, "本月");
        assertEquals(Arrays.asList("6", "正东方", "白羊座", "粉色", "5", "2", "5", "4"), fields(root));
        tapText(root, "今年");
        // The first four texts of 今年 equal 今日's (5, 西南方, 摩羯座, 蓝色), while the ratings differ,
        // because the year section only supplies its two texts.
        assertEquals(Arrays.asList("5", "西南方", "摩羯座", "蓝色", "4", "5", "4", "4"), fields(root));

        // 本周 is left selected before another sign is picked, so the test can check that the new
        // fetch resets the view to 今日.
        tapText(root, "本周");
        tap(carouselItem(view(root, R.id.recyclerView), 5));
        idleUntil("today's fields again", () -> shows(root, "蓝色"));
        // The fields after the new fetch are 今日's default ones, not 本周's, which shows the period
        // selection was reset.
        assertEquals(Arrays.asList("5", "西南方", "摩羯座", "蓝色", "4", "4", "2", "5"), fields(root));
    }

    /** J14: with no horoscope come, a period tab shows nothing and the app goes on. */
    @Test
    public void aPeriodTabWithoutAHoroscopeShowsNothing() {
        // With the server down no horoscope arrives, so the period tabs must cope with missing
        // data.
        ApiStandIn.stop();
        try {
            MainActivity activity = launch();
            View root = root(activity);
            tapText(root, "发现");
            settle();
            tapText(root, "明日");
            // Without data the texts fall back to "-" and no star of any rating bar is selected.
            assertEquals(Arrays.asList("-", "-", "-", "-", "0", "0", "0", "0"), fields(root));
            // StarInfoFragment is pushed directly with argument 1, since with no data the 发现 tab's
            // detail link cannot be relied on to reach it.
            activity.start(StarInfoFragment.newInstance(1));
            settle();
            tapText(top(activity).getView(), "明日");
            // The page must still be on top after the tap, so a tab without data neither crashes
            // nor pops the page.
            assertTrue(top(activity) instanceof StarInfoFragment);
        } finally {
            // The restart sits in finally so that later tests find the server running even when an
            // assertion here fails.
            ApiStandIn.start();
        }
    }

    /** J14: from the home tab the horoscope is for VIPs: a VIP gets 处女座's page. */
    @Test
    public void theHomeTabsHoroscopeIsForVipsOnly() {
        MainActivity activity = launch();
        View root = root(activity);
        // The first login yields the token that markPaid marks as paid, and the second login runs
        // after that, so the app's session holds the paid account.
        ApiStandIn.markPaid(login(activity, "13900000001"));
        login(activity, "13900000001");
        // The home options are bound after the login reply, so the test waits until lt_star exists
        // before tapping it.
        idleUntil("the home options", () -> view(root, R.id.lt_star) != null);
        tap(view(root, R.id.lt_star));
        assertTrue(top(activity) instanceof StarInfoFragment);
        View info = top(activity).getView();
        idleUntilShows(info, "蓝色");
        settle();
        // From the home tab the page opens on 处女座 with today's fields.
        assertEquals("处女座", ((TextView) view(info, R.id.tv_star_name)).getText().toString());
        assertEquals(Arrays.asList("5", "西南方", "摩羯座", "蓝色", "4", "4", "2", "5"), fields(info));
    }

    /** J15: a tile opens its category, the second page comes by scrolling, like and collect reach the server, a free article opens. */
    @Test
    public void readsAnArticleCategoryLikesAndCollects() {
        MainActivity activity = launch();
        // The token is kept for querying the server's like and collect lists at the end.
        String token = login(activity, "13900000002");
        View root = root(activity);
        tapText(root, "发现");
        // The tile labels come from the server, so the test waits for one of them before tapping.
        idleUntilShows(root, "相亲攻略");
        settle();
        tapText(root, "聊天技巧");
        assertTrue(top(activity) instanceof ArticleListFragment);
        View page = top(activity).getView();
        idleUntilShows(page, "和女生聊天总是冷场？试试这三个开放式问题");
        assertTrue(shows(page, "聊天技巧"));
        RecyclerView list = view(page, R.id.recycler_view);
        // Eleven rows means ten articles of page 1 plus the trailing load-more row.
        assertEquals(11, list.getAdapter().getItemCount());
        // the second page fails while the server is away; the retry asks for it again
        ApiStandIn.stop();
        // Scrolling to the trailing row asks for page 2 while the server is down, so that row
        // shows the failure text.
        list.scrollToPosition(10);
        idleUntilShows(list, "加载失败，请点我重试");
        ApiStandIn.start();
        token = login(activity, "13900000002"); // the restarted server has forgotten the session
        tapText(list, "加载失败，请点我重试");
        // Thirteen rows means ten articles, two from page 2 and the load-more row, so the retry
        // asked for page 2 again and appended it.
        idleUntil("the second page", () -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        idleUntilShows(page, "如何把线上聊天顺利转到线下见面");

        list.scrollToPosition(0);
        idleUntilShows(page, "和女生聊天总是冷场？试试这三个开放式问题");
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        tap(row.findViewById(R.id.lt_like));
        ImageView likeIcon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_like_status);
        // The like icon turns pink at once, which is read back from the drawable's resource id
        // through its shadow.
        assertEquals(R.drawable.ic_like_pink, shadowOf(likeIcon.getDrawable()).getCreatedFromResId());
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lt_collect));
        // settle() lets the like and collect requests finish before the server is asked about
        // them.
        settle();
        // The server's first page of ten likes and of ten collects for this token must name the
        // article, which proves both taps reached the server.
        assertTrue(post("user/like", "pageNum=1&pageSize=10&token=" + token).contains("和女生聊天总是冷场"));
        assertTrue(post("user/collect", "pageNum=1&pageSize=10&token=" + token).contains("和女生聊天总是冷场"));

        // Row 0 is free, so tapping it opens WebViewFragment with the 文章详情 title rather than a
        // gate.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(top(activity) instanceof WebViewFragment);
        assertTrue(shows(root, "文章详情"));
    }

    /** J15: each of the six tiles opens the articles of its own type. */
    @Test
    public void eachTileOpensItsOwnType() {
        MainActivity activity = launch();
        View root = root(activity);
        tapText(root, "发现");
        idleUntilShows(root, "相亲攻略");
        settle();
        // Each pair is a tile label and the title of an article that must appear on that tile's
        // list.
        String[][] tiles = {{"聊天技巧", "和女生聊天总是冷场？试试这三个开放式问题"}, {"大龄脱单", "三十岁还单身，从调整心态开始"},
                {"表白指南", "表白前先确认这三个信号"}, {"约会攻略", "第一次约会去哪里最合适"},
                {"备胎转正", "你是不是她的备胎？看这几点就知道"}, {"相亲攻略", "相亲第一次见面聊什么"}};
        for (String[] tile : tiles) {
            tapText(root, tile[0]);
            assertTrue(top(activity) instanceof ArticleListFragment);
            View page = top(activity).getView();
            idleUntilShows(page, tile[1]);
            assertTrue(shows(page, tile[0]));
            // Going back and idling returns to the 发现 tab, so the next tile can be tapped; the
            // assertFalse confirms the list was popped.
            activity.onBackPressed();
            idle();
            assertFalse(top(activity) instanceof ArticleListFragment);
        }
    }

    /** J15 gates: logged out, rows from the fourth on and like/collect ask to log in; logged in, a VIP article offers VIP and a free one opens. */
    @Test
    public void articlesAskToLogInOrOfferVip() {
        MainActivity activity = launch();
        View root = root(activity);
        tapText(root, "发现");
        idleUntilShows(root, "相亲攻略");
        settle();
        tapText(root, "聊天技巧");
        View page = top(activity).getView();
        idleUntilShows(page, "如何用幽默感让她对你印象深刻");
        RecyclerView list = view(page, R.id.recycler_view);

        // Logged out, the fourth row (position 3) only shows a toast and keeps the list on top.
        tap(list.findViewHolderForAdapterPosition(3).itemView);
        assertEquals("请先登录", toast());
        assertTrue(top(activity) instanceof ArticleListFragment);
        // Like and collect, unlike a row tap, push LoginFragment, which back then removes.
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lt_like));
        assertTrue(top(activity) instanceof LoginFragment);
        activity.onBackPressed();
        idle();
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lt_collect));
        assertTrue(top(activity) instanceof LoginFragment);
        activity.onBackPressed();
        idle();
        // Position 0 opens even when logged out, so the gate starts from the fourth row.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(top(activity) instanceof WebViewFragment);
        activity.onBackPressed();
        idle();

        login(activity, "13900000003");
        // Logged in but not paid, the same fourth row now offers VIP: a toast and
        // UnlockMemberFragment.
        tap(list.findViewHolderForAdapterPosition(3).itemView);
        assertEquals("开通会员后即可观看", toast());
        assertTrue(top(activity) instanceof UnlockMemberFragment);
        activity.onBackPressed();
        idle();
        list.scrollToPosition(4);
        // The fifth row may not be laid out right after scrolling, so the test waits for its
        // holder before tapping.
        idleUntil("the fifth row", () -> list.findViewHolderForAdapterPosition(4) != null);
        tap(list.findViewHolderForAdapterPosition(4).itemView);
        // The fifth row opens WebViewFragment for this logged-in, unpaid user, so it is a free
        // article.
        assertTrue(top(activity) instanceof WebViewFragment);
    }

    /** Lucky number, direction, star sign and colour, then the four ratings, as shown. */
    private static List<String> fields(View root) {
        // The helper reads whatever root it is given, so it serves both the tab and the
        // StarInfoFragment page, since both use these ids.
        return Arrays.asList(text(root, R.id.tv_star_num), text(root, R.id.tv_star_luckyhour), text(root, R.id.tv_star_grxz),
                text(root, R.id.tv_star_color), stars(root, R.id.ratingbar1), stars(root, R.id.ratingbar2),
                stars(root, R.id.ratingbar3), stars(root, R.id.ratingbar4));
    }

    private static String text(View root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** The filled stars of a rating bar. */
    private static String stars(View root, int id) {
        // Counts the selected children instead of reading a rating value. A bar of five stars with
        // the first three selected yields "3", returned as a string so it sits in one list with
        // the texts.
        ViewGroup bar = view(root, id);
        int n = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            n += bar.getChildAt(i).isSelected() ? 1 : 0;
        }
        return String.valueOf(n);
    }

    /**
     * Only the children that are attached are searched, so a position that is not laid out fails
     * with an AssertionError naming it, instead of returning null.
     */
    private static View carouselItem(RecyclerView carousel, int position) {
        for (int i = 0; i < carousel.getChildCount(); i++) {
            // getChildAdapterPosition maps a child back to its adapter index, because a child's
            // index among the views differs from its position once the carousel has scrolled.
            if (carousel.getChildAdapterPosition(carousel.getChildAt(i)) == position) {
                return carousel.getChildAt(i);
            }
        }
        throw new AssertionError("carousel item " + position + " is not laid out");
    }

}
