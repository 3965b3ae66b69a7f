/*
 * Robolectric tests for the screens reached from the 首页 tab: the home feed, the update dialog, the
 * featured cases, the love-stage questions, the AI chat, the VIP-gated tools, the circle posts and
 * the dating tips, all run against the ApiStandIn server. Most tests start from home(), which
 * waits until the feed holds its ten rows. They reach deeper screens by tapping views that row()
 * finds after scrolling a RecyclerView and idling. started() drains the app's launched intents and
 * keeps the first match, so a test can check an intent or replay it. The error-path tests stop the
 * server or plant a stale token and check that lists and labels keep their state.
 */
package com.landeto.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.landeto.app.activity.PicPreviewActivity;
import com.landeto.app.activity.TuActivity;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.LoveBaodianFragment;
import com.landeto.app.fragment.PreferEverydayFragment;
import com.landeto.app.fragment.QuestionListFragment;
import com.landeto.app.fragment.WebViewFragment;
import com.landeto.app.fragment.AITalk.AITalkListFragment;
import com.landeto.app.fragment.AITalk.HomeAITalkFragment;
import com.landeto.app.fragment.circleView.CirclePinkListFragment;
import com.landeto.app.fragment.circleView.EmojiCircleFragment;
import com.landeto.app.fragment.poetry.HomePoetryFragment;
import com.landeto.app.fragment.poetry.PoretyFragment;
import com.landeto.app.fragment.tu.HomeTuIndexFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;
import com.landeto.app.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import apiserver.ApiStandIn;

import static com.landeto.app.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs reached from the 首页 tab (J02-J07, J11-J13, J16, J17), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test launches against the server that server() prepares.
        server();
    }

    // ---- helpers

    /** The launcher with the home feed shown (the five 精选聊天 cases and the love stages below). */
    private static MainActivity home() {
        MainActivity activity = launch();
        idleUntilShows(root(activity), "每天学一招，脱单快人一步");
        // The feed has ten rows in all: the 精选 title at 2, five cases at 3 to 7, the 恋爱学堂 title at
        // 8 and the stage row at 9. Tests that index rows rely on this layout.
        idleUntil("the love-stage row", () -> list(activity).getAdapter().getItemCount() == 10);
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        // Reads the list of whichever fragment is on top, so it only finds the feed while the home
        // fragment is the top one.
        return view(top(activity).getView(), R.id.recyclerView);
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling and then idling lets the RecyclerView lay the row out.
        // findViewHolderForAdapterPosition answers null for a row that is not laid out, hence the
        // assertion that names the position.
        rv.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " is not laid out", h != null);
        return h.itemView;
    }

    private static View screen(MainActivity activity) {
        // idle() runs first, so a fragment just pushed by a tap is on top and has its view when it
        // is read.
        idle();
        return top(activity).getView();
    }

    private static View dialog() {
        // The shadow keeps the most recently created dialog. The decor view is returned so that
        // text and id lookups cover the whole dialog window.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shows", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** The WebView a web page screen loads its page into. */
    private static WebView web(View v) {
        // A depth-first walk of the view tree that returns the first WebView found, or null when
        // there is none. Callers then hand it to shadowOf to read the last loaded URL.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The next activity the app started that matches (others, such as the permission request, are passed over). */
    private static Intent started(Activity activity, Predicate<Intent> match) {
        // A one-element array lets the lambda store the match, since a captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        idleUntil("an activity started", () -> {
            // Each getNextStartedActivity call takes the next intent off the shadow's queue, so
            // intents that do not match are consumed and not seen again. idleUntil repeats the
            // drain until a match shows up.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (match.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    // ---- J02

    @Test
    public void homeFeedShowsReminderShortcutsFiveCasesAndTheLoveStages() {
        MainActivity activity = home();
        View root = root(activity);
        RecyclerView rv = list(activity);
        // The search hint and the six shortcut labels must all be on the home screen.
        for (String s : new String[]{"输入妹子说的话，搜索回复话术", "藏头诗", "土味情话", "AI机器人", "星座运势", "表情圈", "名师指导"}) {
            assertTrue(s, shows(root, s));
        }
        // Row 2 is the 精选 header, whose 更多 > link opens the paged list.
        assertTrue(shows(row(rv, 2), "更多 >"));
        // the first five of the twelve 精选 cases, each with its tip and counts
        String[] titles = {"和女生聊天总是冷场？试试这三个开放式问题", "第一次聊天，开场白这样说最自然", "聊天时怎样自然地夸女生",
                "晚安之前的聊天，决定了她明天还想不想找你", "聊天中如何制造小小的暧昧"};
        for (int i = 0; i < 5; i++) {
            // Rows 3 to 7 hold the five cases in the server's order, each with its learner count.
            View r = row(rv, 3 + i);
            assertTrue(titles[i], shows(r, titles[i]));
            assertTrue(shows(r, "人已学习"));
        }
        assertTrue(shows(row(rv, 3), "今天给各位兄弟带来几个聊天技巧"));
        // no one is signed in: a case that others collected shows the collect icon unset
        ImageView collect = row(rv, 3).findViewById(R.id.img_collect);
        assertEquals(R.drawable.icon_collect_normal, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertTrue(shows(row(rv, 8), "恋爱学堂"));
        // The 恋爱学堂 header at row 8 carries no 更多 > link, unlike the 精选 header.
        assertFalse(shows(row(rv, 8), "更多 >"));
        View stages = row(rv, 9);
        for (String s : new String[]{"初识期", "打开话题", "建立好感", "留下印象", "暧昧期", "稳定期", "见家长"}) {
            assertTrue(s, shows(stages, s));
        }
        // the app's own version is the newest: no update dialog
        Dialog d = ShadowDialog.getLatestDialog();
        // The check passes when no dialog was created, when it is closed, or when it is some other
        // dialog.
        assertTrue(d == null || !d.isShowing() || !shows(d.getWindow().getDecorView(), "发现新版本"));
    }

    // ---- J03

    @Test
    public void newerVersionShowsUpdateDialogAndDownloadsTheApk() {
        // A version newer than the app's own makes the launch show the update dialog.
        ApiStandIn.setLatestVersion("1.2.0");
        MainActivity activity = launch();
        idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        View d = dialog();
        assertTrue(shows(d, "发现新版本"));
        assertTrue(shows(d, "1.2.0"));
        assertTrue(shows(d, "新增话术精准搜索"));
        assertTrue(shows(d, "忽略"));
        // The download target is the ChatAssistantApk folder on external storage, named by the
        // version plus Love.apk. It must not exist before the tap, so the later isFile proves the
        // download wrote it.
        File apk = new File(new File(Environment.getExternalStorageDirectory(), "ChatAssistantApk"), "1.2.0Love.apk");
        assertFalse(apk.exists());
        tap(d.findViewById(R.id.custom_button));
        // The download ends in an ACTION_VIEW intent. Other launches, such as a permission
        // request, are passed over by the predicate.
        Intent install = started(activity, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.isFile());
        // 100 * 1024 = 102400 bytes, the whole body the test expects the server to send for the
        // apk.
        assertEquals(100 * 1024, apk.length());
    }

    // ---- J04

    @Test
    public void featuredChatsHeaderOpensPagedListAndItemsNeedLogin() {
        MainActivity activity = home();
        // Tapping the 精选 header row opens PreferEverydayFragment.
        tap(row(list(activity), 2).findViewById(R.id.rlt_title));
        assertTrue(top(activity) instanceof PreferEverydayFragment);
        View screen = screen(activity);
        idleUntilShows(screen, "和女生聊天总是冷场？试试这三个开放式问题");
        assertTrue(shows(screen, "精选聊天"));
        RecyclerView rv = view(screen, R.id.recycler_view);
        assertEquals(11, rv.getAdapter().getItemCount()); // ten cases and the load-more row
        // Scrolling to the end asks for page 2. Thirteen rows means ten cases, two more from page
        // 2 and the load-more row.
        scrollToEnd(rv);
        idleUntil("page 2", () -> rv.getAdapter().getItemCount() == 13);
        assertTrue(shows(row(rv, 11), "相亲第一次见面聊什么"));

        // Logged out, a case only shows a toast and the list stays on top.
        tap(row(rv, 0));
        assertEquals("请先登录", toast());
        assertTrue(top(activity) instanceof PreferEverydayFragment);

        login(activity, "13800000004");
        tap(row(rv, 0));
        assertTrue(top(activity) instanceof WebViewFragment);
        assertTrue(shows(screen(activity), "内容详情"));
        // Logged in, the first case loads ARTICLE_URL followed by its id c1.
        assertEquals(CST_APPINFO.ARTICLE_URL + "c1", shadowOf(web(screen(activity))).getLastLoadedUrl());
    }

    // ---- J05

    @Test
    public void caseDetailCollectsAndUncollects() {
        // The login runs against the application before home() launches, so the app starts with a
        // session.
        login(RuntimeEnvironment.getApplication(), "13800000005");
        MainActivity activity = home();
        tap(row(list(activity), 3));
        assertTrue(top(activity) instanceof WebViewFragment);
        View screen = screen(activity);
        assertTrue(shows(screen, "内容详情"));
        assertEquals(CST_APPINFO.ARTICLE_URL + "c1", shadowOf(web(screen)).getLastLoadedUrl());
        TextView save = view(screen, R.id.tv_save);
        settle(); // the case's own reply (its collect state) lands before the taps
        tap(save);
        // The label text is compared with contentEquals, which takes the CharSequence as it is.
        // The wait ends when the label reads 已收藏.
        idleUntil("收藏成功", () -> "已收藏".contentEquals(save.getText()));
        assertEquals("收藏成功", toast());
        // A second tap undoes the collect: the label returns to 收藏 and the toast says 已取消收藏.
        tap(save);
        idleUntil("uncollect", () -> "收藏".contentEquals(save.getText()));
        assertEquals("已取消收藏", toast());
    }

    // ---- J06, J07

    @Test
    public void loveStageOpensCategoryTabsWithPagedQuestionsLikesAndAnswers() {
        MainActivity activity = home();
        // The stage row holds its own horizontal list, whose position 0 is 初识期.
        RecyclerView stages = (RecyclerView) row(list(activity), 9).findViewById(R.id.recyclerview);
        tap(row(stages, 0));
        assertTrue(top(activity) instanceof QuestionListFragment);
        View screen = screen(activity);
        idleUntilShows(screen, "刚加上微信，第一句话说什么好？");
        // The question screen titles itself with the stage and offers the 聊天, 约会 and 相处 category
        // tabs.
        for (String s : new String[]{"初识期", "聊天", "约会", "相处"}) {
            assertTrue(s, shows(screen, s));
        }
        RecyclerView rv = view(screen, R.id.recycler_view);
        assertEquals(11, rv.getAdapter().getItemCount());
        // page 2 fails while the server is away; the retry asks for page 2 again
        nextPageComesOnRetry(rv, rv, "什么时候可以约她出来见面？");
        // Thirteen rows: ten questions, two from page 2 and the load-more row.
        assertEquals(13, rv.getAdapter().getItemCount());
        assertTrue(shows(row(rv, 11), "什么时候可以约她出来见面？"));

        // liking needs a login; logged in, the count goes up by one
        tap(row(rv, 0).findViewById(R.id.img_goods));
        // Logged out, a like is refused by a toast and the count stays at 12.
        assertEquals("未登录，请前往登录", toast());
        assertTrue(shows(row(rv, 0), "12人觉得有用"));
        login(activity, "13800000006");
        tap(row(rv, 0).findViewById(R.id.img_goods));
        idleUntil("the like", () -> shows(row(rv, 0), "13人觉得有用"));
        tap(row(rv, 0).findViewById(R.id.img_goods));
        // A second like is refused with the server's message, and the count stays at 13, so one
        // user's like is counted once.
        idleUntil("the second like refused", () -> "您已经点过赞了".equals(toast()));
        assertTrue(shows(row(rv, 0), "13人觉得有用"));

        // Switching to 约会 loads that category, and going back to 聊天 restores the list whose row 1
        // is tapped next.
        tapText(screen, "约会");
        idleUntilShows(screen, "第一次见面约在哪里比较好？");
        tapText(screen, "聊天");

        // J07: a free answer opens its page
        tap(row(rv, 1));
        assertTrue(top(activity) instanceof WebViewFragment);
        assertTrue(shows(screen(activity), "问题详情"));
        // The answer page loads QUESTION_DETAIL_URL followed by the question's id, q2 for row 1.
        assertEquals(CST_APPINFO.QUESTION_DETAIL_URL + "q2", shadowOf(web(screen(activity))).getLastLoadedUrl());
    }

    // ---- J11

    @Test
    public void aiChatAsksForSexOnceThenAnswersTypedMessages() {
        MainActivity activity = home();
        tap(root(activity).findViewById(R.id.lt_ai));
        assertTrue(top(activity) instanceof HomeAITalkFragment);
        View choice = screen(activity);
        assertTrue(shows(choice, "请选择你的性别"));
        tapText(choice, "女生");
        // The check marks follow the choice: only the woman's mark is shown after tapping 女生.
        assertTrue(choice.findViewById(R.id.img_ai_woman_choose).isShown());
        assertFalse(choice.findViewById(R.id.img_ai_man_choose).isShown());
        tapText(choice, "进入聊天");
        assertTrue(top(activity) instanceof AITalkListFragment);
        View screen = screen(activity);
        assertTrue(shows(screen, "AI机器人"));
        type(screen, R.id.et_question, "我想表白");
        tap(screen.findViewById(R.id.btn_send));
        idleUntilShows(screen, "表白之前先确认她对你也有好感");
        assertTrue(shows(screen, "我想表白"));
        // After sending, the question and its answer both appear and the input is cleared.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_question)).getText().toString());
        // the woman chosen: her avatar stands by the user's own message, on the right
        RecyclerView rv = view(screen, R.id.recycler_view);
        ImageView right = row(rv, 1).findViewById(R.id.img_ai_right);
        assertEquals(R.drawable.ic_ai_woman, shadowOf(right.getDrawable()).getCreatedFromResId());

        // the choice is asked once: the next visit goes straight to the chat
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        tap(root(activity).findViewById(R.id.lt_ai));
        assertTrue(top(activity) instanceof AITalkListFragment);
    }

    // ---- J12, J13, J16: the VIP gate

    @Test
    public void vipToolsLeadToLoginOrTheVipScreen() {
        MainActivity activity = home();
        View root = root(activity);
        // Logged out, the poetry tool pushes LoginFragment with a toast.
        tap(root.findViewById(R.id.lt_poetry));
        assertTrue(top(activity) instanceof LoginFragment);
        assertEquals("请先登录", toast());

        login(activity, "13800000007");
        // A new activity is launched after the login, and its root is looked up again, so the tap
        // reaches the logged-in home screen.
        activity = home();
        tap(root(activity).findViewById(R.id.lt_poetry));
        // Logged in but not paid, the tool offers VIP instead.
        assertTrue(top(activity) instanceof UnlockMemberFragment);
        assertEquals("开通会员后即可观看", toast());
    }

    @Test
    public void acrosticPoemCarriesTheWordAndRefusesAnEmptyOne() {
        MainActivity activity = launch();
        // The poem screen is pushed directly, because its home entry is VIP-gated, as the previous
        // test shows.
        activity.start(HomePoetryFragment.newInstance());
        idle();
        View screen = screen(activity);
        // An empty word is refused with a toast and the screen stays.
        tap(screen.findViewById(R.id.btn_start));
        assertEquals("请输入藏头字", toast());
        assertTrue(top(activity) instanceof HomePoetryFragment);
        type(screen, R.id.et_poetry, "我爱你");
        tap(screen.findViewById(R.id.btn_start));
        assertTrue(top(activity) instanceof PoretyFragment);
        // five characters a line (len 0), the word at the head (type 1), the first rhyme (pat 1)
        assertShowsPoemsFor(activity, "我爱你", "len=0&type=1&pat=1");

        // Back returns to the poem screen, whose view the screen variable still holds, so its
        // radio buttons can be set for a second query.
        activity.onBackPressed();
        idle();
        // radio buttons check themselves on a tap (no click listener: performClick answers false)
        screen.findViewById(R.id.rb_qi).performClick();
        screen.findViewById(R.id.rb_wei).performClick();
        tap(screen.findViewById(R.id.btn_start));
        // rb_qi and rb_wei change len to 1 and type to 2, while pat stays 1.
        assertShowsPoemsFor(activity, "我爱你", "len=1&type=2&pat=1");
    }

    /** The poem list shows, a poem a row and a line each, what the poem service answers for the word and these options. */
    private static void assertShowsPoemsFor(MainActivity activity, String word, String options) {
        // The poem service is asked directly with the query the app should send, so the expected
        // rows come from its live reply rather than fixed texts. The word is URL-encoded as UTF-8.
        JsonArray poems = JsonParser.parseString(get("http://api.tianapi.com/cangtoushi/index?" + options + "&word="
                + URLEncoder.encode(word, StandardCharsets.UTF_8))).getAsJsonObject().getAsJsonArray("newslist");
        RecyclerView rv = view(screen(activity), R.id.recycler_view);
        // The wait also covers an adapter that is not yet set, which would throw if getItemCount
        // were called on null.
        idleUntil("the poems", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == poems.size());
        // This guards against an empty reply passing the loop vacuously.
        assertTrue(poems.size() > 0);
        for (int i = 0; i < poems.size(); i++) {
            String poem = poems.get(i).getAsJsonObject().get("list").getAsString();
            // Each comma and full stop becomes a newline, so "我来你往，爱意长存。" is expected to show as
            // "我来你往\n爱意长存\n".
            assertEquals(poem.replaceAll("[，。]", "\n"), ((TextView) row(rv, i).findViewById(R.id.tv_poetry)).getText().toString());
        }
    }

    @Test
    public void loveLineActivityShowsALineFromTheServer() {
        // The first login yields the token that markPaid upgrades, and the second login gives the
        // app the paid session before home() launches.
        String token = login(RuntimeEnvironment.getApplication(), "13800000008");
        ApiStandIn.markPaid(token);
        login(RuntimeEnvironment.getApplication(), "13800000008");
        MainActivity activity = home();
        tap(root(activity).findViewById(R.id.lt_tuwei));
        Intent intent = started(activity, i -> i.getComponent() != null && i.getComponent().getClassName().equals(TuActivity.class.getName()));
        // started() only records the launch, so the intent is replayed into a separately built
        // TuActivity to check what it shows.
        TuActivity tu = Robolectric.buildActivity(TuActivity.class, intent).setup().get();
        idleUntilShows(root(tu), "你知道我的缺点是什么吗？是缺点你。");
        assertTrue(shows(root(tu), "土味情话"));
        assertTrue(top(tu) instanceof HomeTuIndexFragment);
    }

    /** Circle posts without the server: the page that failed comes on the retry, a refresh stops. */
    @Test
    public void circlePostsRecoverFromAServerThatIsDown() {
        MainActivity activity = launch();
        activity.start(EmojiCircleFragment.newInstance());
        View screen = screen(activity);
        idleUntilShows(screen, "今天他说我笑起来像小太阳，那我就负责照亮他的每一天吧。");
        // The posts list belongs to a child CirclePinkListFragment, so it is looked up from that
        // fragment's view and not from the screen.
        RecyclerView rv = view(top(activity).findChildFragment(CirclePinkListFragment.class).getView(), R.id.recycler_view);
        nextPageComesOnRetry(screen, rv, "有你在的地方，才叫回家。");
        refreshWithoutServerStops(screen, rv);
    }

    @Test
    public void circlePostsSwitchTypeCopyCaptionAndPreviewPicture() {
        MainActivity activity = launch();
        activity.start(EmojiCircleFragment.newInstance());
        View screen = screen(activity);
        idleUntilShows(screen, "今天他说我笑起来像小太阳，那我就负责照亮他的每一天吧。");
        assertTrue(shows(screen, "展示面"));
        assertTrue(shows(screen, "恋爱日常"));
        tapText(screen, "节日祝福");
        // Switching type replaces the posts, so the test waits until a post of the previous type
        // is gone.
        idleUntil("the 节日祝福 posts", () -> !shows(screen, "今天他说我笑起来像小太阳"));
        View post = find(screen, "情人节快乐，愿我们的每一天都像今天一样甜。");
        // find returns the text view itself. Climbing parents until one holds lt_copy reaches that
        // post's row, so its own copy button and picture are tapped.
        while (post.findViewById(R.id.lt_copy) == null) {
            post = (View) post.getParent();
        }
        assertTrue(shows(post, "阿南"));
        tap(post.findViewById(R.id.lt_copy));
        assertEquals("情人节快乐，愿我们的每一天都像今天一样甜。", clip());
        assertEquals("复制成功", toast());
        tap(post.findViewById(R.id.img_pic));
        Intent intent = started(activity, i -> i.getComponent() != null && i.getComponent().getClassName().equals(PicPreviewActivity.class.getName()));
        // The preview activity receives the picture's URL in the picPath extra.
        assertEquals("http://api.example/img/f13_1.png", intent.getStringExtra("picPath"));
    }

    // ---- J17

    @Test
    public void datingTipsListOpensGiveawayDialogAndCopiesWechat() {
        MainActivity activity = home();
        tap(root(activity).findViewById(R.id.img_gift));
        assertTrue(top(activity) instanceof LoveBaodianFragment);
        View screen = screen(activity);
        idleUntilShows(screen, "《聊天开场白100句》");
        assertTrue(shows(screen, "脱单秘籍"));
        RecyclerView rv = view(screen, R.id.recycler_view);
        // Row 1 of the tips opens the giveaway dialog, which shows the WeChat id to copy.
        tap(row(rv, 1));
        View d = dialog();
        assertTrue(shows(d, "恋爱宝典免费领"));
        assertTrue(shows(d, "tuodan_02"));
        tap(d.findViewById(R.id.lt_baodian));
        assertEquals("tuodan_02", clip());
        assertEquals("复制成功", toast());
        // Copying the id also closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J17 without the server: a tips page is asked again on the retry, a refresh stops. */
    @Test
    public void datingTipsRecoverFromAServerThatIsDown() {
        MainActivity activity = home();
        tap(root(activity).findViewById(R.id.img_gift));
        View screen = screen(activity);
        idleUntilShows(screen, "《聊天开场白100句》");
        RecyclerView rv = view(screen, R.id.recycler_view);
        nextPageComesOnRetry(screen, rv, "《情侣节日惊喜策划》");
        refreshWithoutServerStops(screen, rv);
    }

    // ---- rules and error paths

    @Test
    public void repliesWithAnErrorCodeShowTheirMessage() {
        // a token the server no longer knows: the screens show the server's message and keep their state
        SPUtils.put(RuntimeEnvironment.getApplication(), CST_APPINFO.TOKEN, "stale-token");
        // The stale token was written to preferences before home(), so the app starts with a token
        // the server rejects.
        MainActivity activity = home();
        tap(row(list(activity), 2).findViewById(R.id.rlt_title));
        RecyclerView cases = view(screen(activity), R.id.recycler_view);
        // The case list still loads with that token; only the collect below is refused.
        idleUntil("the cases", () -> cases.getAdapter().getItemCount() == 11);
        tap(row(cases, 0));
        assertTrue(top(activity) instanceof WebViewFragment);
        TextView save = view(screen(activity), R.id.tv_save);
        tap(save);
        idleUntil("the refusal", () -> "登录已失效，请重新登录".equals(toast()));
        // The refused collect leaves the label at 收藏.
        assertEquals("收藏", save.getText().toString());
    }

    @Test
    public void networkFailureLeavesListsAsTheyWere() {
        MainActivity activity = home();
        tap(row(list(activity), 2).findViewById(R.id.rlt_title));
        RecyclerView cases = view(screen(activity), R.id.recycler_view);
        idleUntil("the cases", () -> cases.getAdapter().getItemCount() == 11);
        ApiStandIn.stop();
        try {
            // the next page cannot come: the ten cases stay, and the retry asks for page 2 again
            scrollToEnd(cases);
            idleUntilShows(cases, "加载失败，请点我重试");
            // The failed page adds no rows: still ten cases plus the load-more row, and the first
            // case is unchanged.
            assertEquals(11, cases.getAdapter().getItemCount());
            assertTrue(shows(row(cases, 0), "和女生聊天总是冷场？试试这三个开放式问题"));
            ApiStandIn.start();
            // The retry text sits in the load-more row at position 10, and tapping it with the
            // server back asks for page 2 again.
            tapText(row(cases, 10), "加载失败，请点我重试");
            idleUntil("page 2", () -> cases.getAdapter().getItemCount() == 13);
            assertTrue(shows(row(cases, 11), "相亲第一次见面聊什么"));
            // The server is stopped again for the chat check; the finally block restarts it.
            ApiStandIn.stop();

            // a chat message that cannot be sent adds no bubble and keeps the typed text
            activity.onBackPressed();
            idle();
            tap(root(activity).findViewById(R.id.lt_ai));
            // Each test starts afresh, so the sex choice shows and btn_enter moves on to the chat.
            tap(screen(activity).findViewById(R.id.btn_enter));
            View chat = screen(activity);
            RecyclerView messages = view(chat, R.id.recycler_view);
            type(chat, R.id.et_question, "你好");
            tap(chat.findViewById(R.id.btn_send));
            settle();
            // The failed send leaves the message count at one and the typed text in place.
            assertEquals(1, messages.getAdapter().getItemCount());
            assertEquals("你好", ((EditText) chat.findViewById(R.id.et_question)).getText().toString());
        } finally {
            // The server is restarted in finally, even when an assertion fails, so later tests
            // find it running.
            ApiStandIn.start();
        }
    }
}
