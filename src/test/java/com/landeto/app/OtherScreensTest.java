/*
 * Starts screens of the app directly on MainActivity's fragment stack, or as dialogs and popups
 * built in the test, and checks what each shows against the server that setUp prepares. Most tests
 * go through open(), which launches MainActivity once per test, keeps it and its root view in the
 * fields activity and root, starts a SupportFragment and waits until a given text shows. text()
 * and scrollUntilShows() read through root, so open() or a direct assignment of both fields must
 * come first. Sign-in uses login from TestSupport, whose token the tests also post with directly.
 * Error and empty replies are given per path with answering; tests that stop the server restart it
 * in a finally block. Paged lists are checked with the shared helpers nextPageComesOnRetry,
 * retryBrings and refreshWithoutServerStops.
 */
package com.landeto.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landeto.app.activity.PicPreviewActivity;
import com.landeto.app.activity.WebFiveActivity;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.articleView.ArticleListFragment;
import com.landeto.app.fragment.CPPicView.CoupleAvatarFragment;
import com.landeto.app.fragment.CouserListFragment;
import com.landeto.app.fragment.CoursesFragment;
import com.landeto.app.fragment.ExhibitionFragment;
import com.landeto.app.fragment.MyCouserListFragment;
import com.landeto.app.fragment.MyQuestionFragment;
import com.landeto.app.fragment.MyQuestionListFragment;
import com.landeto.app.fragment.PayFragment;
import com.landeto.app.fragment.PicIndexFragment;
import com.landeto.app.fragment.QuestionListFragment;
import com.landeto.app.fragment.ReplyFragment;
import com.landeto.app.fragment.SchoolFragment;
import com.landeto.app.fragment.ShowGroupContentFragment;
import com.landeto.app.fragment.ShowGroupIndexFragment;
import com.landeto.app.fragment.SpeechQuickListFragment;
import com.landeto.app.fragment.talkView.VerbalTrickListFragment;
import com.landeto.app.fragment.VerbalTrickSearchFragment;
import com.landeto.app.fragment.VideoCourseDetailFragment;
import com.landeto.app.fragment.VideoTeachFragment;
import com.landeto.app.fragment.WxCirclePicFragment;
import com.landeto.app.fragment.FM.FMListFragment;
import com.landeto.app.fragment.PracticeFragment;
import com.landeto.app.fragment.articleView.ArticleClassifyFragment;
import com.landeto.app.fragment.articleView.TabArticleFragment;
import com.landeto.app.fragment.circleView.CirclePinkShowFragment;
import com.landeto.app.fragment.circleView.EmojiCircleFragment;
import com.landeto.app.fragment.circleView.TabCircleFragment;
import com.landeto.app.fragment.circleView.TabDayCircleFragment;
import com.landeto.app.fragment.emojiView.TabEmojiFragment;
import com.landeto.app.fragment.talkView.HomeTalkTabFragment;
import com.landeto.app.fragment.talkView.TalkingArtFragment;
import com.landeto.app.fragment.videoView.TabVideoFragment;
import com.landeto.app.fragment.videoView.VideoFragment;
import com.landeto.app.utils.UrlUtils;
import com.landeto.app.video.MP3PlayerFragment;
import com.landeto.app.video.PLVideoViewNewActivity;
import com.landeto.app.widget.ConfirmAutoLinkTextViewDialog;
import com.landeto.app.widget.ConfirmPrivateDialog;
import com.landeto.app.widget.CopyClipDialog;
import com.landeto.app.widget.InputPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiStandIn;
import me.yokeyword.fragmentation.SupportFragment;

import static android.os.Looper.getMainLooper;
import static com.landeto.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J32–J44: the screens nothing reaches in this version, started as a caller would start them. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * JUnit makes a new instance for each test, so both fields start null; open() or the test sets
     * them, and they stay for the rest of that test.
     */
    private MainActivity activity;
    private View root;

    @Before
    public void setUp() {
        // Every test begins against the server from TestSupport.
        server();
    }

    /** J33: the course hub leads to a paid course: its video asks for a purchase, comments are sent. */
    @Test
    public void coursesLeadToAPaidCourseThatAsksForAPurchase() {
        // Signs in first, so the course screens below send a token and 我的课程 later has courses to
        // list.
        login(context(), "13800000006");
        open(CoursesFragment.newInstance(), "推荐视频");
        // The course may sit below the visible rows, so the list is scrolled until it shows.
        scrollUntilShows("高情商回复训练营");
        assertTrue(shows(root, "聊天技巧课"));
        tapText(root, "高情商回复训练营");
        assertTrue(top(activity) instanceof VideoCourseDetailFragment);
        animateUntil("the course", () -> shows(root, "29.9"));
        assertTrue(shows(root, "￥119"));
        WebView intro = view(root, R.id.wb_content);
        // The intro page is COURSE_DETAIL_URL with the course id appended, here k2.
        assertEquals(CST_APPINFO.COURSE_DETAIL_URL + "k2", shadowOf(intro).getLastLoadedUrl());
        tap(view(root, R.id.img_course));
        // The cover of a paid course toasts the members-only message instead of playing.
        assertEquals(activity.getString(R.string.is_member_can_watch_vedio), toast());
        tapText(root, "课程目录");
        idleUntilShows(root, "第二节 案例实战");
        // Counting toasts proves that exactly one toast follows the tap on a lesson, and the next
        // line checks it is the members-only one.
        int toasts = ShadowToast.shownToastCount();
        tapText(root, "第二节 案例实战");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.is_member_can_watch_vedio), toast());

        tapText(root, "课程评价");
        ((EditText) view(root, R.id.et_comment)).setText("讲得很实用");
        tap(view(root, R.id.tv_comment_submit));
        // The comment is accepted with a toast saying it shows after review, so it is not looked
        // for in the list.
        idleUntil("the comment sent", () -> "评价成功,后台人员审核后显示".equals(toast()));
        tapText(root, "课程目录");
        // 立即购买 opens PayFragment with the course name and its price of 29.9.
        tapText(root, "立即购买");
        assertTrue(top(activity) instanceof PayFragment);
        assertTrue(shows(root, "课程名称") && shows(root, "高情商回复训练营") && shows(root, "￥29.9"));

        // 我的课程 lists the course opened above for this user.
        activity.start(MyCouserListFragment.newInstance());
        idleUntilShows(root, "我的课程");
        idleUntilShows(root, "高情商回复训练营");
        // Category 2 lists its own courses and not the course of category 1.
        activity.start(CouserListFragment.newInstance("2", "恋爱心理课"));
        idleUntilShows(root, "¥149.9");
        assertTrue(shows(root, "亲密关系经营课") && !shows(root, "高情商回复训练营"));
    }

    /** J35: the FM hub lists free FMs; an FM from the list plays and switches from the play list. */
    @Test
    public void fmPlaysAndSwitchesFromThePlayList() {
        // The durations are given in milliseconds: 65000 ms is 65 s, shown as 01:05, and 185000 ms
        // is shown as 03:05. Without them the shadow player has no media for these addresses.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/media/fm1.mp3"),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/media/fm3.mp3"),
                new ShadowMediaPlayer.MediaInfo(185000, 0));
        open(SchoolFragment.newInstance(), "免费FM");
        idleUntilShows(root, "学会好好说话");
        // the FM child shows first, under its bold tab
        TextView fmTab = view(root, R.id.tv_article_title);
        TextView videoTab = view(root, R.id.tv_video_title);
        // The FM tab is bold and the video tab normal while the FM child shows.
        assertEquals(Typeface.BOLD, fmTab.getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, videoTab.getTypeface().getStyle());
        activity.start(FMListFragment.newInstance("情感电台", 0, ""));
        idleUntilShows(root, "恋爱中的安全感从哪里来");
        // the second page fails while the server is away; the retry asks for it again
        RecyclerView fms = view(top(activity).getView(), R.id.recycler_view);
        nextPageComesOnRetry(fms, fms, "感情里的边界感");
        // After the retry the list holds both pages, 13 rows in all.
        assertEquals(13, fms.getAdapter().getItemCount());
        // Scrolls back to the top so the first rows have views to tap.
        fms.scrollToPosition(0);
        idle();
        tapText(root, "晚安情话：把温柔留给你");
        assertTrue(top(activity) instanceof MP3PlayerFragment);
        // The title arrives with the course reply, so the test waits until it is not empty.
        idleUntil("the FM title", () -> text(R.id.tv_voice_title).length() > 0);
        assertEquals("晚安情话：把温柔留给你", text(R.id.tv_voice_title));

        tap(view(root, R.id.img_play));
        // Play time leaves 00:00 once playback runs, and the end time shows the 65-second length.
        animateUntil("the FM playing", () -> !"00:00".equals(text(R.id.tv_play_time)));
        assertEquals("01:05", text(R.id.tv_end_time));

        tapText(root, "播放列表");
        Dialog list = ShadowDialog.getLatestDialog();
        View dialogRoot = list.getWindow().getDecorView();
        // The play list dialog counts the FMs of the course, here 8.
        assertTrue(shows(dialogRoot, "播放列表(8)"));
        // Item 2 is the third FM, whose 185 s length shows as 03:05 once it is playing.
        shadowOf((ListView) view(dialogRoot, R.id.lv_detail_list)).performItemClick(2);
        animateUntil("the third FM", () -> "03:05".equals(text(R.id.tv_end_time)));
        assertFalse(list.isShowing());
        assertEquals("如何走出失恋", text(R.id.tv_voice_title));
        // dragging the bar to its middle plays from the middle of the FM
        SeekBar bar = view(root, R.id.id_seekbar);
        // Setting the progress alone does not seek; the listener acts on release, so
        // onStopTrackingTouch is called by hand.
        bar.setProgress(bar.getMax() / 2);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Half of 185 s is 92.5 s, shown as 01:32, hence the 01:3 prefix.
        animateUntil("the FM's middle", () -> text(R.id.tv_play_time).startsWith("01:3"));

        // the player plays on once its screen is closed, but the screen's progress loop ends
        TextView playTime = view(root, R.id.tv_play_time);
        SupportFragment player = top(activity);
        activity.onBackPressed();
        animateUntil("the player closed", () -> player.getActivity() == null);
        // Keeps the last shown time and idles two seconds of the main looper; an unchanged text
        // shows no update loop still writes to the closed screen.
        String shown = playTime.getText().toString();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, playTime.getText().toString());

        closedBeforeItsReplies(activity, MP3PlayerFragment.newInstance("m1"));
    }

    /** J35: a player whose course request failed has no play list: its buttons do nothing. */
    @Test
    public void fmPlayerWithoutItsListIgnoresItsButtons() {
        // This test does not use open(), so both fields are set here.
        activity = launch();
        root = root(activity);
        // Stopping the server before the player starts makes its course request fail, so it never
        // gets a play list.
        ApiStandIn.stop();
        try {
            activity.start(MP3PlayerFragment.newInstance("m1"));
            settle();
            // Taps play, previous, next and the play list layout; none may fail, and the title
            // stays empty.
            for (int id : new int[]{R.id.img_play, R.id.img_play_left, R.id.img_play_right, R.id.lt_play_list}) {
                tap(view(root, id));
            }
            assertEquals("", text(R.id.tv_voice_title));
        } finally {
            ApiStandIn.start();
        }
    }

    /** J34: the video library opens its classes and plays a free video; a like counts. */
    @Test
    public void videoLibraryPlaysAFreeVideoAndCountsALike() {
        open(TabVideoFragment.newInstance(), "精彩推荐");
        tapText(root, "三分钟学会开场白");
        // A free video starts PLVideoViewNewActivity with its address in the videoPath extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PLVideoViewNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://api.example/media/v1.mp4", started.getStringExtra("videoPath"));
        tapText(root, "约会指南");
        assertTrue(top(activity) instanceof VideoFragment);
        idleUntilShows(root, "第一次约会穿什么");

        login(activity, "13800000001");
        activity.start(VideoTeachFragment.newInstance());
        idleUntilShows(root, "如何接住女生的话");
        // The like count 87 sits inside the like control, so its parent is tapped; the count then
        // shows 88.
        tap((View) find(root, "87").getParent());
        idleUntilShows(root, "88");
        closedBeforeItsReplies(activity, TabVideoFragment.newInstance());
    }

    /** J34: an empty reply to a like or to the video list shows nothing and leaves the list standing. */
    @Test
    public void emptyVideoRepliesLeaveTheListStanding() throws Exception {
        login(context(), "13800000001");
        open(VideoFragment.newInstance("1"), "三分钟学会开场白");
        RecyclerView videos = view(top(activity).getView(), R.id.recycler_view);
        // Both paths answer with an empty body while the block runs.
        Map<String, String> empty = new HashMap<>();
        empty.put("video/like", "");
        empty.put("video", "");
        answering(empty, () -> {
            // Taps the like control of the first row.
            tap(videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lt_like));
            settle();
            // The row keeps its title and its count of 50 after the empty like reply.
            assertTrue(shows(videos, "三分钟学会开场白") && shows(videos, "50"));
            // A second video class whose list reply is empty still opens and stays on top.
            activity.start(VideoFragment.newInstance("2"));
            settle();
            assertTrue(top(activity) instanceof VideoFragment);
        });
    }

    /** J36: a question is sent for the chosen stage (two stages picked in a row leave one set of types) and shows under 我的问题. */
    @Test
    public void questionIsSentAndListed() {
        login(context(), "13800000002");
        open(MyQuestionFragment.newInstance(), "初识期");
        idleUntilShows(root, "聊天");
        // Opens the stage picker twice, choosing item 2 and then item 1, so the second choice is
        // the one that stays.
        for (int stage : new int[]{2, 1}) {
            view(root, R.id.lt_period).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            shadowOf((ListView) picker.findViewById(R.id.lv_selector)).performItemClick(stage);
        }
        settle();
        // 暧昧期 is item 1, the second pick.
        assertTrue(shows(root, "暧昧期"));
        tapText(root, "问题类型");
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_selector);
        // Both picks load question types, yet the picker holds only one set of 3, not two sets
        // added together.
        assertEquals(3, types.getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        tapText(root, "提交问题");
        // An empty question is refused before anything is sent.
        assertEquals("您还没填写问题", toast());

        ((EditText) view(root, R.id.et_question)).setText("第一次约会去哪里好？");
        tapText(root, "提交问题");
        idleUntil("the question sent", () -> "提问成功，请耐心等待导师回复".equals(toast()));
        tapText(root, "我的问题");
        assertTrue(top(activity) instanceof MyQuestionListFragment);
        idleUntilShows(root, "第一次约会去哪里好？");
    }

    /** A page of 我的问题 refused (the session ended) is asked again after signing in; a refresh without the server stops. */
    @Test
    public void myQuestionsPageRefusedIsAskedAgain() {
        String token = login(context(), "13800000007");
        // The earliest question is posted first and ten more follow, numbered 2 to 11; the list
        // opens on 问题11, and 最早的问题 only comes with the later page.
        post("youaskianswer/my/ask", "token=" + token + "&question=最早的问题&type=1&time=1");
        for (int i = 2; i <= 11; i++) {
            post("youaskianswer/my/ask", "token=" + token + "&question=问题" + i + "&type=1&time=1");
        }
        open(MyQuestionListFragment.newInstance(), "问题11");
        // Ends the session on the server, so the next page is refused.
        post("user/login/out", "token=" + token);
        RecyclerView list = view(root, R.id.recycler_view);
        scrollToEnd(list);
        idleUntilShows(root, "加载失败");
        // Signing in again lets the retry fetch the page that was refused.
        login(context(), "13800000007");
        retryBrings(root, list, "最早的问题");
        refreshWithoutServerStops(root, list);
    }

    /** Paged lists without the server: the page that failed comes on the retry, a refresh stops. */
    @Test
    public void pagedListsRecoverFromAServerThatIsDown() {
        open(CouserListFragment.newInstance("1", "聊天技巧课"), "零基础聊天入门课");
        RecyclerView list = view(root, R.id.recycler_view);
        nextPageComesOnRetry(root, list, "聊天案例精讲");
        refreshWithoutServerStops(root, list);

        open(ShowGroupIndexFragment.newInstance(), "今天也是元气满满的一天");
        // The show group's list lives in its ShowGroupContentFragment child, so the list is found
        // in that child's view.
        nextPageComesOnRetry(root, view(top(activity).findChildFragment(ShowGroupContentFragment.class).getView(),
                R.id.recycler_view), "愿你被世界温柔以待");

        open(SpeechQuickListFragment.newInstance("", "", "话术"), "她刚通过好友申请");
        // The script list uses the id recyclerView, not recycler_view.
        list = view(root, R.id.recyclerView);
        nextPageComesOnRetry(root, list, "她说在看日落");
        refreshWithoutServerStops(root, list);
    }

    /** Back on a script list, its first page is read again and shown once. */
    @Test
    public void scriptListShowsItsFirstPageOnceOnReturn() {
        open(SpeechQuickListFragment.newInstance("", "", "话术"), "她刚通过好友申请");
        RecyclerView list = view(root, R.id.recyclerView);
        open(ReplyFragment.newInstance(), "意见反馈");
        activity.onBackPressed();
        settle();
        idleUntilShows(root, "她刚通过好友申请");
        // The first page read again on return replaces the rows instead of adding to them, so the
        // count stays 11.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /** J37: feedback reaches the stand-in, which takes it only with its content. */
    @Test
    public void feedbackReachesTheServer() {
        open(ReplyFragment.newInstance(), "意见反馈");
        ((EditText) view(root, R.id.et_title)).setText("搜索");
        ((EditText) view(root, R.id.et_content)).setText("希望多一些话术");
        tapText(root, "提交");
        idleUntil("the feedback sent", () -> "意见反馈成功".equals(toast()));
    }

    /** J38: the nickname popup saves the new name to the user; a popup for another field leaves the name. */
    @Test
    public void nicknamePopupSavesTheName() {
        String token = login(context(), "13800000003");
        activity = launch();
        List<String> saved = new ArrayList<>();
        // The popup sends the text to user/detail/edit as nickname and hands the saved text to the
        // callback.
        InputPopupWindow popup = new InputPopupWindow(activity, root(activity), "昵称", "user/detail/edit",
                "nickname", "", saved::add);
        View content = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals("请填写昵称", ((EditText) view(content, R.id.et_input)).getHint().toString());
        ((EditText) view(content, R.id.et_input)).setText("小");
        tapText(content, "保存");
        // One character is refused with a toast and nothing is sent.
        assertEquals("昵称不少于两个字", toast());

        ((EditText) view(content, R.id.et_input)).setText("小鹿同学");
        tapText(content, "保存");
        idleUntil("the popup closed", () -> !popup.isShowing());
        // The callback gets the new name exactly once.
        assertEquals("[小鹿同学]", saved.toString());
        // Reads the name from the server, not from the screen, to show it was saved there.
        assertEquals("小鹿同学", userInfo(token).get("name").getAsString());

        // a popup for another field sends the text to its own address, not to the name
        InputPopupWindow other = new InputPopupWindow(activity, root(activity), "反馈", "feedback/save",
                "content", "", saved::add);
        ((EditText) view(other.getContentView(), R.id.et_input)).setText("希望多一些话术");
        tapText(other.getContentView(), "保存");
        idleUntil("the second popup closed", () -> !other.isShowing());
        assertEquals("小鹿同学", userInfo(token).get("name").getAsString());
    }

    /** J39: the galleries list their pictures by type; a picture opens in the preview, which tells when it cannot save it. */
    @Test
    public void galleriesShowPicturesAndOpenThePreview() throws Exception {
        // Gallery type 1 lists pictures; tapping one starts the preview with its text in the
        // content extra.
        open(ExhibitionFragment.newInstance(1), "今天也是元气满满的一天");
        tapText(root, "今天也是元气满满的一天");
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("今天也是元气满满的一天", preview.getStringExtra("content"));
        ApiStandIn.stop();
        try {
            // with the server gone and the picture no longer in the cache it cannot be saved, and the preview says so
            Thread clear = new Thread(() -> Glide.get(activity).clearDiskCache());
            clear.start();
            clear.join();
            // Builds the preview from the intent the gallery started.
            tapText(root(Robolectric.buildActivity(PicPreviewActivity.class, preview).setup().get()), "保存");
            waitToast("保存失败");
        } finally {
            ApiStandIn.start();
        }

        activity.start(PicIndexFragment.newInstance());
        idleUntilShows(root, "可爱 1");
        tapText(root, "搞笑");
        idleUntilShows(root, "搞笑 1");
        assertFalse(shows(root, "可爱 1"));
        // The chosen type shows in 0xFF2F80ED and the others in 0xFF333333.
        assertEquals(0xFF2F80ED, find(root, "搞笑").getCurrentTextColor());
        assertEquals(0xFF333333, find(root, "可爱").getCurrentTextColor());

        activity.start(ShowGroupIndexFragment.newInstance());
        idleUntilShows(root, "节日展示");
        tapText(root, "节日展示");
        idleUntilShows(root, "中秋团圆");

        activity.start(WxCirclePicFragment.newInstance());
        idleUntilShows(root, "朋友圈展示面");
        idleUntilShows(root, "周末的咖啡时光");
        View picture = find(root, "周末的咖啡时光");
        // The long click is taken by the lt_avatar container, so the walk climbs from the text to
        // it.
        while (picture.getId() != R.id.lt_avatar) {
            picture = (View) picture.getParent();
        }
        picture.performLongClick();
        idle();
        // A long click on a picture asks whether to save it.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否保存图片"));
    }

    /** J39: restored galleries keep their one menu and list and load no second set. */
    @Test
    public void restoredGalleriesKeepTheirChildren() {
        // The controller is kept so the activity can be recreated below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        open(PicIndexFragment.newInstance(), "可爱 1");
        open(ShowGroupIndexFragment.newInstance(), "节日展示");
        open(WxCirclePicFragment.newInstance(), "周末的咖啡时光");
        // Recreation restores the fragment stack from its saved state.
        activity = controller.recreate().get();
        settle();
        for (Class<? extends SupportFragment> screen : Arrays.asList(PicIndexFragment.class, ShowGroupIndexFragment.class, WxCirclePicFragment.class)) {
            // Each gallery has exactly 2 SupportFragment children after restoring; a second set
            // loaded on restore would raise the count.
            assertEquals(screen.getSimpleName(), 2, activity.findFragment(screen).getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof SupportFragment).count());
        }
    }

    /** J40: the type screens and a new course open on empty lists; a day post moves on with none loaded or without a picture. */
    @Test
    public void emptyListsAndPostsWithoutPicturesLeaveScreensOpen() throws IOException {
        activity = launch();
        root = root(activity);
        // A course whose catalog and comments are empty lists.
        answering(Collections.singletonMap("curriculum/info", "{\"code\":200,\"data\":{\"id\":\"k0\",\"title\":\"新课\",\"catalogs\":[],\"comments\":[]}}"), () -> {
            activity.start(VideoCourseDetailFragment.newInstance("课程详情", "k0"));
            animateUntil("the new course", () -> shows(root, "新课"));
            // Each screen must stay on top after settling on its empty replies.
            for (SupportFragment screen : new SupportFragment[]{PicIndexFragment.newInstance(), ShowGroupIndexFragment.newInstance(),
                    WxCirclePicFragment.newInstance(), CoupleAvatarFragment.newInstance(), CirclePinkShowFragment.newInstance(),
                    EmojiCircleFragment.newInstance(), TabDayCircleFragment.newInstance()}) {
                activity.start(screen);
                settle();
                assertSame(screen, top(activity));
            }
            // 换一个 on the last screen, the day post, with no post loaded.
            tapText(root, "换一个");
        });
        Map<String, String> replies = new HashMap<>();
        replies.put("friendCircle/type", "{\"code\":200,\"data\":[{\"id\":\"1\",\"value\":\"恋爱日常\"}]}");
        // A day post with only text and no picture still shows.
        replies.put("friendCircle/page", "{\"code\":200,\"data\":[{\"id\":\"f0\",\"content\":\"只有一句话\"}]}");
        answering(replies, () -> {
            activity.start(TabDayCircleFragment.newInstance());
            idleUntilShows(root, "只有一句话");
        });
        // error replies to the picture lists and the question types add nothing
        String types = "{\"code\":200,\"data\":[{\"id\":\"1\",\"value\":\"恋爱日常\"}]}", error = "{\"code\":500,\"message\":\"服务器错误\"}";
        Map<String, String> errors = new HashMap<>();
        errors.put("display/surface/type", types);
        errors.put("couplesPic/allType", types);
        // The type lists answer normally but these lists answer with code 500.
        for (String list : new String[]{"display/surface/list", "couplesPic/getWallpaper", "youaskianswer/category"}) {
            errors.put(list, error);
        }
        answering(errors, () -> {
            for (SupportFragment screen : new SupportFragment[]{WxCirclePicFragment.newInstance(), PicIndexFragment.newInstance(),
                    QuestionListFragment.newInstance("1", "暧昧期")}) {
                activity.start(screen);
                settle();
                assertSame(screen, top(activity));
            }
        });
    }

    /** J33: 我的课程 pages the courses the user opened: a page refused (the session ended) comes on retry after signing in; a refresh without the server stops. */
    @Test
    public void myCoursesRecoverFromFailedRequests() {
        String token = login(context(), "13800000007");
        // Opening eleven courses by posting curriculum/info with the token records them for 我的课程,
        // more than the first page shows.
        for (int i = 1; i <= 11; i++) {
            post("curriculum/info", "token=" + token + "&id=k" + i);
        }
        open(MyCouserListFragment.newInstance(), "异地恋聊天课");
        RecyclerView courses = view(top(activity).getView(), R.id.recycler_view);
        // Ends the session so the next page is refused.
        post("user/login/out", "token=" + token);
        scrollToEnd(courses);
        idleUntilShows(root, "加载失败");
        // After signing in again the retry brings the earliest course.
        login(context(), "13800000007");
        retryBrings(root, courses, "零基础聊天入门课");
        refreshWithoutServerStops(root, courses);
    }

    /** J40: the day post moves on; the circle and emoji tab pages show their types and posts. */
    @Test
    public void dayAndCircleTabsShowPosts() {
        open(TabDayCircleFragment.newInstance(), "今天他说我笑起来像小太阳，那我就负责照亮他的每一天吧。");
        tapText(root, "换一个");
        idleUntilShows(root, "和喜欢的人一起吃饭，连白开水都是甜的。");

        activity.start(CirclePinkShowFragment.newInstance());
        idleUntilShows(root, "小鹿");
        tapText(root, "节日祝福");
        idleUntilShows(root, "情人节快乐，愿我们的每一天都像今天一样甜。");
        // The chosen circle type shows in 0xFF2F80ED and the other in 0xFF333333.
        assertEquals(0xFF2F80ED, find(root, "节日祝福").getCurrentTextColor());
        assertEquals(0xFF333333, find(root, "恋爱日常").getCurrentTextColor());

        activity.start(TabCircleFragment.newInstance());
        idleUntilShows(root, "自拍文案");
        activity.start(TabEmojiFragment.newInstance());
        idleUntilShows(root, "已有3.1万人使用");
    }

    /** J41: the other script hubs open their lists; the search right is offered for purchase. */
    @Test
    public void scriptHubsOpenListsAndOfferTheSearchRight() {
        open(HomeTalkTabFragment.newInstance(), "开场破冰");
        tapText(root, "打招呼");
        assertTrue(top(activity) instanceof VerbalTrickListFragment);

        activity.start(SpeechQuickListFragment.newInstance("猫", "", "猫"));
        idleUntilShows(root, "好可爱的猫，叫什么名字呀？");

        // Signs in before the hub; the search below then asks for the right instead of a login.
        login(activity, "13800000004");
        activity.start(TalkingArtFragment.newInstance());
        idleUntilShows(root, "名师指导");
        tapText(root, "搜索");
        assertTrue(top(activity) instanceof VerbalTrickSearchFragment);
        settle();
        ((EditText) view(root, R.id.et_search)).setText("在干嘛");
        // A user without the right gets a dialog offering membership or the permanent search
        // right.
        tapText(root, "精确搜索");
        Dialog vip = ShadowDialog.getLatestDialog();
        View dialogRoot = vip.getWindow().getDecorView();
        assertTrue(shows(dialogRoot, "开通会员或者永久搜索权限即可使用"));
        tapText(dialogRoot, "永久搜索权限");
        idle();
        // Choosing the permanent right opens PayFragment with its name and price of 19.9.
        assertTrue(top(activity) instanceof PayFragment);
        assertTrue(shows(root, "恋爱话术") && shows(root, "永久搜索权限") && shows(root, "￥19.9"));
        closedBeforeItsReplies(activity, HomeTalkTabFragment.newInstance());
    }

    /** J42: the other article hubs show the categories and their articles. */
    @Test
    public void articleHubsShowCategoriesAndArticles() {
        open(ArticleClassifyFragment.newInstance(), "年龄不是问题，心态才是");
        tapText(root, "大龄脱单");
        assertTrue(top(activity) instanceof ArticleListFragment);
        idleUntilShows(root, "三十岁还单身，从调整心态开始");

        activity.start(TabArticleFragment.newInstance());
        idleUntilShows(root, "相亲攻略");
        idleUntilShows(root, "和女生聊天总是冷场？试试这三个开放式问题");
        activity.start(PracticeFragment.newInstance());
        idleUntilShows(root, "备胎转正");
    }

    /** J32: paying a course gets the course's order from the server for WeChat, which is not here; the user stays unpaid. */
    @Test
    public void payCreatesAnOrderThatStaysUnpaid() {
        String token = login(context(), "13800000005");
        open(PayFragment.newInstance("k2", "29.9", "高情商回复训练营", 2), "高情商回复训练营");
        // Paying first needs an order made by the server for this course; only then does the
        // WeChat request follow, and it fails here with the toast below.
        tapText(root, "立即支付");
        // WeChat's SDK gets a pay request only from an order the server made for that course (else 商品不存在 shows)
        idleUntil("the order", () -> "当前设备未安装微信客户端".equals(toast()));
        assertEquals(0, userInfo(token).get("vip").getAsInt());
        assertTrue(top(activity) instanceof PayFragment);
    }

    /** J44: the privacy consent pages, the link dialog's policy pages and the clipboard prompt. */
    @Test
    public void firstRunDialogsShowTheirPagesAndReport() {
        activity = launch();
        List<String> said = new ArrayList<>();
        // Building the dialog shows it; the listener records each answer in said.
        new ConfirmPrivateDialog(activity, "", new ConfirmPrivateDialog.OnConfirmClickListener() {
            public void onConfirm(String s) { said.add("confirm:" + s); }
            public void onCancel() { said.add("cancel"); }
        });
        Dialog privacy = ShadowDialog.getLatestDialog();
        View p = privacy.getWindow().getDecorView();
        WebView web = view(p, R.id.web);
        // The consent page starts on the privacy protocol and switches to the user protocol when
        // its link is tapped.
        assertEquals(UrlUtils.getPrivateProtocol(activity), shadowOf(web).getLastLoadedUrl());
        tapText(p, "《用户协议》");
        assertEquals(UrlUtils.getUserProtocol(activity), shadowOf(web).getLastLoadedUrl());
        // 同意 confirms with an empty string and closes the dialog.
        tapText(p, "同意");
        assertFalse(privacy.isShowing());

        new ConfirmAutoLinkTextViewDialog(activity, "请阅读《用户协议》和《隐私政策》", new ConfirmAutoLinkTextViewDialog.OnConfirmClickListener() {
            public void onConfirm(String s) { said.add("confirm:" + s); }
            public void onCancel() { said.add("cancel"); }
        });
        Dialog links = ShadowDialog.getLatestDialog();
        TextView tip = view(links.getWindow().getDecorView(), R.id.tv_tip_content);
        // The tip text carries two links; spans[1], the second, opens WebFiveActivity with the
        // privacy page for the key.
        ClickableSpan[] spans = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        spans[1].onClick(tip);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebFiveActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://policy-host.example/html/privacy.html?key=聊天话术", page.getStringExtra("url"));
        // 不同意 reports a cancel.
        tapText(links.getWindow().getDecorView(), "不同意");

        new CopyClipDialog(activity, "在干嘛", new CopyClipDialog.OnConfirmClickListener() {
            public void onConfirm(String s) { said.add("confirm:" + s); }
            public void onCancel() { said.add("cancel"); }
        });
        View clip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("在干嘛", ((EditText) view(clip, R.id.tv_content)).getText().toString());
        // The clipboard prompt confirms with the copied text.
        tapText(clip, "立即登录");
        // The answers are recorded in the order the dialogs were answered.
        assertEquals("[confirm:, cancel, confirm:在干嘛]", said.toString());
    }

    // ---- helpers ----

    private void open(SupportFragment screen, String shown) {
        // Launches only when no activity is set, so later calls stack screens on the same
        // activity.
        if (activity == null) {
            activity = launch();
        }
        // Root is read again on each call because a test may have replaced activity in between.
        root = root(activity);
        activity.start(screen);
        idleUntilShows(root, shown);
    }

    private String text(int id) {
        // Reads the current text of a TextView under root by id; text is called again each time
        // the looper has run.
        return ((TextView) view(root, id)).getText().toString();
    }

    private static android.content.Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private void scrollUntilShows(String text) {
        RecyclerView list = view(root, R.id.recyclerView);
        // Moves one position at a time and idles so rows bind, stopping once the text shows or the
        // positions run out.
        for (int i = 0; i < list.getAdapter().getItemCount() && !shows(root, text); i++) {
            list.scrollToPosition(i);
            idle();
        }
        // On failure the message lists every text under root.
        assertTrue(text + " in " + texts(root), shows(root, text));
    }

    private static JsonObject userInfo(String token) {
        // Asks the server for the user behind the token and returns the data object of its reply,
        // so tests see what the server stored.
        return JsonParser.parseString(post("user/info", "token=" + token)).getAsJsonObject().getAsJsonObject("data");
    }
}
