/*
 * Covers the screens reached from the mine tab under Robolectric against one back-end server that
 * the class shares. These include the tab's login entry, counts and pages, publishing, personal
 * info, feedback, favourites, comments, likes, notifications, the leaderboard, recommendations,
 * saved accounts, points, circles, follows and settings. Each test starts logged out, and screens
 * opened through open or show are closed by closeScreens after the test. Data from other users is
 * put in place before the screen under test loads it, either straight in the server's store or
 * through fromDevice, which sends a request with that user's own session.
 */
package com.lantavan.calldragon.mine;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.server.LiveApi;
import com.lantavan.calldragon.service.AppUpdateService;
import com.lantavan.calldragon.service.CoreService;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.PostAiyoArticleActivity;
import com.lantavan.calldragon.ui.article.PostArticleActivity;
import com.lantavan.calldragon.ui.article.PostCircleArticleActivity;
import com.lantavan.calldragon.ui.article.PostTravelArticleActivity;
import com.lantavan.calldragon.ui.circle.CircleDetailActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.login.AddAccountActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.ui.login.bean.LoginBean;
import com.lantavan.calldragon.ui.mine.AccountManagerActivity;
import com.lantavan.calldragon.ui.mine.AuthenticationResultDetailActivity;
import com.lantavan.calldragon.ui.mine.CommentListActivity;
import com.lantavan.calldragon.ui.mine.CommentReplyActivity;
import com.lantavan.calldragon.ui.mine.FeedbackActivity;
import com.lantavan.calldragon.ui.mine.FeedbackListActivity;
import com.lantavan.calldragon.ui.mine.FocusActivity;
import com.lantavan.calldragon.ui.mine.IntegralWithdrawActivity;
import com.lantavan.calldragon.ui.mine.LeaderboardActivity;
import com.lantavan.calldragon.ui.mine.LikeListActivity;
import com.lantavan.calldragon.ui.mine.MineFragment;
import com.lantavan.calldragon.ui.mine.MyCollectActivity;
import com.lantavan.calldragon.ui.mine.MyConllectActivity;
import com.lantavan.calldragon.ui.mine.MyMomentsFragment;
import com.lantavan.calldragon.ui.mine.NotificationActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.ui.mine.PersonalInfoActivity;
import com.lantavan.calldragon.ui.mine.PointWithdrawActivity;
import com.lantavan.calldragon.ui.mine.PublishActivity;
import com.lantavan.calldragon.ui.mine.RecommendListActivity;
import com.lantavan.calldragon.ui.mine.RemindAndNotificationActvity;
import com.lantavan.calldragon.ui.mine.SettingActivity;
import com.lantavan.calldragon.utils.ACache;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.calls;
import static com.lantavan.calldragon.TestSupport.login;
import static com.lantavan.calldragon.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's screens against the back-end stand-in; their users' mobiles start with 1393. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Shared by every test of the class, so each test signs in with mobiles of its own, and one
     * test removes a post it added.
     */
    private static BackendServer server;
    /**
     * Controllers of the screens a test opens through open or show; closeScreens closes them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Before
    public void logOut() {
        TestSupport.logOut();
    }

    @After
    public void closeScreens() {
        TestSupport.close(screens);
    }

    @Test
    public void theMineTabShowsTheLoginEntryThenMyDataAndCounts() throws IOException {
        // Shown in a bare FragmentActivity while logged out, the tab offers its login entry and no
        // user name.
        MineFragment tab = show(new MineFragment());
        View view = tab.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_username).getVisibility());
        // Favourites need a login, so the tap shows a toast and starts the login screen instead.
        click(view.findViewById(R.id.ctv_myCollect));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // the tab's first ask, signed out, is answered first: one ask at a time
        TestSupport.settle();
        JSONObject me = login(server, "13930000101");
        // A second user follows me from their own device, which gives me one fan.
        fromDevice(server.store.addUser("13930000102", null, "粉丝甲"), Urls.FOLLOW, "touid", me.getString("id"));
        // The dynamic and clips posts both count under tv_aiyo, which gives the 2 checked below.
        post(me, "dynamic", "第一条动态");
        post(me, "clips", "第一段视频");
        // Joining circle 101 is what tv_article counts; ll_article below shows that 1 next to its
        // circle label.
        fromDevice(me, Urls.CIRCLE_JOIN, "circleid", "101");
        // The visible hint is set after login, and the wait below relies on it to show the
        // logged-in data.
        tab.setUserVisibleHint(true);
        await(() -> "1".equals(text(view, R.id.tv_fans)));
        assertEquals("2", text(view, R.id.tv_aiyo));
        assertEquals("1", text(view, R.id.tv_article));
        assertEquals(List.of("1", "圈子"), texts(view.findViewById(R.id.ll_article)));
        assertTrue(texts(view.findViewById(R.id.ctv_integral)).contains("10分"));
        // The rank must be a positive whole number with no leading zero, because its value depends
        // on every user in the shared store.
        assertTrue(text(view, R.id.tv_ranking).matches("排名 [1-9]\\d*"));
        assertEquals("未认证", text(view, R.id.tv_authenticationTag));
        // Once logged in, the login entry is hidden, and the default name and description show.
        assertEquals(View.GONE, view.findViewById(R.id.tv_login).getVisibility());
        assertEquals("车友0101", text(view, R.id.tv_username));
        assertEquals("这个人很懒，什么都没留下", text(view, R.id.tv_describe));
        assertEquals("0", text(view, R.id.tv_follow));
        // The fans entry opens the follow list with type fans.
        click(view.findViewById(R.id.ll_fans));
        Intent fans = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(FocusActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("fans", fans.getStringExtra("type"));
    }

    @Test
    public void theMineTabsPagesTheSharedAppAndACompanysPageOpen() throws IOException {
        String id = login(server, "13930001701").getString("id");
        // The authentication level is set on the server's record before the tab loads it.
        server.store.users.get(id).put("auth_level", "1");
        MineFragment tab = show(new MineFragment());
        tab.setUserVisibleHint(true);
        await(() -> "车友1701".equals(text(tab.getView(), R.id.tv_username)));
        TestSupport.settle();
        // Map.of gives no iteration order, so each click's intent is read and removed before the
        // next click.
        Map<Integer, String> pages = Map.of(R.id.rl_authentication, "share/user/auth?uid=" + id, R.id.ctv_sign,
                "share/user/sign", R.id.ctv_lottery, "share/user/lottery", R.id.ctv_integral, "mall/point/index",
                R.id.ctv_show_qrcode, "tools/tools/qrCode");
        for (Map.Entry<Integer, String> page : pages.entrySet()) {
            click(tab.getView().findViewById(page.getKey()));
            Intent web = shadowOf(tab.getActivity()).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
            // Every page is the server's base address plus a path, and the authentication page
            // carries the user's id.
            assertEquals(server.baseUrl() + page.getValue(), web.getStringExtra("url"));
        }
        click(tab.getView().findViewById(R.id.ctv_share));
        assertTrue(TestSupport.sharedPage().contains("<title>我的二维码</title>"));
        PersonalInfoActivity info = open(PersonalInfoActivity.class, new Intent());
        click(info.findViewById(R.id.ctv_company_introduce));
        // The company introduction opens a page titled with the user's name.
        assertTrue(TestSupport.page(shadowOf(info).getNextStartedActivity()).contains("<title>车友1701</title>"));
    }

    @Test
    public void thePublishMenuOpensEachPostingScreen() throws IOException {
        // The publish menu is reached as an authenticated user, given auth_level 1 before login.
        server.store.addUser("13930001301", "123456", "认证车主").put("auth_level", "1");
        login(server, "13930001301");
        MineFragment tab = show(new MineFragment());
        tab.setUserVisibleHint(true);
        TestSupport.settle();
        click(tab.getView().findViewById(R.id.tv_add));
        PublishActivity menu = next(tab.getActivity(), PublishActivity.class);
        // Advances the main looper's clock by 100 ms, so delayed work that the menu posted on
        // opening runs before the taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Map<Integer, Class<?>> screens = Map.of(R.id.tv_article, PostArticleActivity.class, R.id.tv_aiyo,
                PostAiyoArticleActivity.class, R.id.tv_post, PostCircleArticleActivity.class, R.id.tv_travel,
                PostTravelArticleActivity.class, R.id.tv_live, CommonWebViewActivity.class);
        for (Map.Entry<Integer, Class<?>> entry : screens.entrySet()) {
            // Each tap's intent is taken at once, so the next check sees only the screen of the
            // next tap.
            click(menu.findViewById(entry.getKey()));
            assertEquals(entry.getValue().getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // The live entry is tapped again to read the application page that its web screen shows.
        click(menu.findViewById(R.id.tv_live));
        assertTrue(TestSupport.page(shadowOf(menu).getNextStartedActivity()).contains("<title>申请直播</title>"));
        click(menu.findViewById(R.id.tv_cancel));
        // Advances the clock by 300 ms, so the cancel's delayed work runs before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void personalInfoChangesTheSexAndTheAvatar() throws IOException {
        JSONObject me = login(server, "13930000201");
        PersonalInfoActivity info = open(PersonalInfoActivity.class, new Intent());
        assertEquals("车友0201", right(info, R.id.ctv_username));
        // The sex row opens a bottom popup, and its second option is stored on the server as "2".
        click(info.findViewById(R.id.ctv_sex));
        popupItem(1);
        await(() -> "女".equals(right(info, R.id.ctv_sex)));
        assertEquals("2", me.getString("sex"));

        // Camera and storage permissions and mounted external storage let the avatar chooser go on
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(info.findViewById(R.id.ctv_choose_head));
        popupItem(1);
        // A real 40 by 40 PNG file answers both results below.
        File photo = photo(info);
        // The first result answers the picker with the photo's file URI; the second answers the
        // crop screen through UCrop's output extra, which points at the same file.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));
        // The logo must be set on the server and must match the logo of the locally held user.
        await(() -> !me.getString("logo").isEmpty() && me.getString("logo").equals(UserDataUtils.getUser().getLogo()));
        // the upload's address, which the app loads
        assertTrue(server.store.uploads.values().stream()
                .anyMatch(path -> me.getString("logo").equals(server.baseUrl() + "image" + path)));
    }

    @Test
    public void sentFeedbackShowsInTheFeedbackList() {
        login(server, "13930000301");
        FeedbackListActivity list = open(FeedbackListActivity.class, new Intent());
        // Settling lets the empty list load before any feedback is added.
        TestSupport.settle();
        click(list.findViewById(R.id.layout_right));
        FeedbackActivity feedback = next(list, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13930000301");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间模式，晚上看着舒服一些");
        // layout_right is the send action here, and the screen finishes once the server accepts.
        click(feedback.findViewById(R.id.layout_right));
        await(feedback::isFinishing);
        assertEquals("提交成功，非常感谢您的建议！", ShadowToast.getTextOfLatestToast());
        // the list was empty: the row shows in place of the empty page
        assertTrue(TestSupport.shown(list.getWindow().getDecorView()).contains("希望增加夜间模式，晚上看着舒服一些"));

        RecyclerView again = open(FeedbackListActivity.class, new Intent()).findViewById(R.id.recycler_view);
        // A freshly opened list shows the feedback with its not-yet-answered label.
        await(() -> texts(again).contains("希望增加夜间模式，晚上看着舒服一些") && texts(again).contains("暂未回复"));
    }

    @Test
    public void feedbackOfFewerThanTenCharactersIsNotSent() {
        FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("  太卡了  ");
        // Only requests to the feedback path are counted, before and after the tap.
        long sent = server.received.stream().filter(call -> call.path.equals("520/user/feedback")).count();
        // The text is 7 characters with its spaces and 3 without, under ten either way, so no
        // request is sent.
        click(feedback.findViewById(R.id.layout_right));
        assertEquals("请至少输入10个字哦", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.received.stream().filter(call -> call.path.equals("520/user/feedback")).count());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void myFavouritesListThePostsIKeepAndOpenThem() throws IOException {
        JSONObject me = login(server, "13930000401");
        // Another user's article, which fromDevice then favourites with my session.
        JSONObject post = post(server.store.addUser("13930000402", null, "保养达人"), "content", "机油怎么选");
        fromDevice(me, Urls.CONTENT_FAVORITE, "id", post.getString("id"));
        MyCollectActivity favourites = open(MyCollectActivity.class, new Intent());
        RecyclerView list = favourites.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("机油怎么选"));
        assertTrue(texts(list).containsAll(List.of("保养达人", "文章")));
        // The row's date is today in the default time zone, since the favourite was just made.
        assertEquals(LocalDate.now().toString(), ((TextView) list.findViewById(R.id.tv_collect_time)).getText().toString());
        click(list.getChildAt(0));
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(NormalArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(post.getString("id"), opened.getStringExtra("id"));

        // MyConllectActivity, the second favourites screen, must list the same post.
        RecyclerView older = open(MyConllectActivity.class, new Intent()).findViewById(R.id.recycler_view);
        await(() -> texts(older).contains("机油怎么选"));
    }

    @Test
    public void aLiveKeptInItsRoomIsAmongMyFavouritesAndEachRowShowsItsPicture() throws IOException {
        JSONObject me = login(server, "13930000403");
        JSONObject author = server.store.addUser("13930000404", null, "环湖车友");
        JSONObject article = post(author, "content", "秋天的环湖路");
        // The pictures and the activity name are written into the returned records before any
        // screen loads them.
        article.put("pic", "/upload/lake-road.png");
        JSONObject circlePost = post(author, "circle", "湖边集合");
        circlePost.put("image", List.of("/upload/lake-meet.png"));
        circlePost.put("active_name", "春季自驾召集");
        fromDevice(me, Urls.CONTENT_FAVORITE, "id", article.getString("id"));
        fromDevice(me, Urls.CIRCLE_ARTICLE_FAVORITE, "id", circlePost.getString("id"));
        // The seeded live is favourited too, with status 1.
        fromDevice(me, Urls.LIVE_FAVORITE, "id", LiveApi.SEEDED_LIVE, "status", "1");
        MyCollectActivity favourites = open(MyCollectActivity.class, new Intent());
        RecyclerView list = favourites.findViewById(R.id.recycler_view);
        // A circle post's row joins its activity name and its title with a middle dot.
        await(() -> texts(list).containsAll(List.of("春季自驾召集·湖边集合", "秋天的环湖路")));
        // Images are requested from the server under image/ followed by the stored path.
        await(() -> TestSupport.requested(server, "image/upload/lake-meet.png")
                && TestSupport.requested(server, "image/upload/lake-road.png"));
        // The list is scrolled to its end so that the live's row is laid out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> texts(list).containsAll(List.of("新车试驾直播", "直播")));
        ArrayList<View> live = new ArrayList<>();
        list.findViewsWithText(live, "新车试驾直播", View.FIND_VIEWS_WITH_TEXT);
        // The live row shows its picture and a play mark.
        assertEquals(View.VISIBLE, TestSupport.item(live.get(0)).findViewById(R.id.iv_pic).getVisibility());
        assertTrue(TestSupport.showsMark(TestSupport.item(live.get(0)).findViewById(R.id.iv_play)));
        click(TestSupport.item(live.get(0)));
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(LiveApi.SEEDED_LIVE, opened.getStringExtra("id"));
    }

    @Test
    public void aCommentOnMyPostIsListedAndIReplyToIt() throws IOException {
        JSONObject me = login(server, "13930000501");
        // My article, which another user comments on below through their own session.
        JSONObject post = post(me, "content", "川西自驾七日");
        JSONObject fan = server.store.addUser("13930000502", null, "路上的风");
        fromDevice(fan, Urls.CONTENT_COMMENT, "content_id", post.getString("id"), "content", "路线能分享一下吗");
        CommentListActivity comments = open(CommentListActivity.class, new Intent());
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("路线能分享一下吗"));
        // The row names the commenter, the article, and me as the one addressed.
        assertTrue(texts(list).containsAll(List.of("路上的风", "川西自驾七日", "@车友0501")));

        click(list.getChildAt(0).findViewById(R.id.btn_replay));
        CommentReplyActivity reply = next(comments, CommentReplyActivity.class);
        EditText text = reply.findViewById(R.id.et_comment);
        // The reply field's hint names the commenter being answered.
        assertEquals("回复@路上的风", text.getHint().toString());
        text.setText("稍后发你");
        click(reply.findViewById(R.id.layout_right));
        await(reply::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The reply is stored as a note whose cid is the comment's id and whose to_user is the
        // commenter.
        JSONObject comment = note("路线能分享一下吗");
        assertEquals(comment.getString("id"), note("稍后发你").getString("cid"));
        assertEquals(fan.getString("id"), note("稍后发你").getJSONObject("to_user").getString("id"));
    }

    @Test
    public void theLikesListShowsWhoLikedMyPost() throws IOException {
        JSONObject me = login(server, "13930000601");
        JSONObject post = post(me, "dynamic", "新车到了");
        // The liker acts from their own device on my post's id.
        fromDevice(server.store.addUser("13930000602", null, "点赞狂人"), Urls.AIYO_LIKE, "did", post.getString("id"));
        RecyclerView list = open(LikeListActivity.class, new Intent()).findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("点赞狂人"));
        assertTrue(texts(list).containsAll(List.of("赞了你的内容", "新车到了")));
    }

    @Test
    public void aLikeAndACommentOnMyTravelNoteOpenNothingWhenTapped() throws IOException {
        JSONObject me = login(server, "13930000603");
        // A travel note; taps on the rows that refer to it must start no screen.
        JSONObject post = post(me, "travel", "滇藏线游记");
        JSONObject fan = server.store.addUser("13930000604", null, "游记迷");
        fromDevice(fan, Urls.AIYO_LIKE, "did", post.getString("id"));
        fromDevice(fan, Urls.CONTENT_COMMENT, "content_id", post.getString("id"), "content", "写得真好");
        LikeListActivity likes = open(LikeListActivity.class, new Intent());
        RecyclerView likeList = likes.findViewById(R.id.recycler_view);
        await(() -> texts(likeList).contains("游记迷"));
        click(likeList.getChildAt(0).findViewById(R.id.forward_layout));
        // A null from getNextStartedActivity means the tap started nothing.
        assertNull(shadowOf(likes).getNextStartedActivity());

        CommentListActivity comments = open(CommentListActivity.class, new Intent());
        RecyclerView commentList = comments.findViewById(R.id.recycler_view);
        await(() -> texts(commentList).contains("写得真好"));
        click(commentList.getChildAt(0).findViewById(R.id.forward_layout));
        assertNull(shadowOf(comments).getNextStartedActivity());
        server.store.posts.remove(post); // the travel index lists every travel note
    }

    @Test
    public void notificationsShowNewFollowersAndRemindersShowComments() throws IOException {
        JSONObject me = login(server, "13930000701");
        JSONObject fan = server.store.addUser("13930000702", null, "新粉丝");
        // One follow and one comment, both by the same new fan, feed the two screens.
        fromDevice(fan, Urls.FOLLOW, "touid", me.getString("id"));
        fromDevice(fan, Urls.CONTENT_COMMENT, "content_id", post(me, "content", "改装记录").getString("id"),
                "content", "轮毂好看");
        RecyclerView notifications = open(NotificationActivity.class, new Intent()).findViewById(R.id.recycler_view);
        await(() -> texts(notifications).containsAll(List.of("新粉丝", "关注了你")));

        RemindAndNotificationActvity both = open(RemindAndNotificationActvity.class, new Intent());
        ViewPager pager = both.findViewById(R.id.view_pager);
        // The first page shows both the follower and the comment, and the second page shows the
        // follow.
        await(() -> texts(page(pager, 0)).containsAll(List.of("新粉丝", "轮毂好看")));
        pager.setCurrentItem(1);
        await(() -> texts(page(pager, 1)).contains("关注了你"));
    }

    @Test
    public void theLeaderboardRanksUsersByFans() {
        login(server, "13930000801");
        JSONObject star = server.store.addUser("13930000802", null, "人气王");
        // Nine users, with mobiles 13930000810 to 13930000818, each follow the star directly in
        // the store, so the star has 9 fans.
        for (int i = 10; i < 19; i++) {
            server.store.followsOf(server.store.addUser("139300008" + i, null, "粉丝" + i).getString("id"))
                    .add(star.getString("id"));
        }
        LeaderboardActivity board = open(LeaderboardActivity.class, new Intent());
        RecyclerView list = board.findViewById(R.id.recycler_view);
        // The first child of the board is not a ranked user: the wait asks for more than one
        // child, and the rank is read from child 1.
        await(() -> list.getChildCount() > 1);
        assertEquals(List.of("1", "9", "人气王"), texts(list.getChildAt(1)));
        click(list.getChildAt(1));
        Intent profile = shadowOf(board).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the star's id as uid.
        assertEquals(star.getString("id"), profile.getStringExtra("uid"));
    }

    @Test
    public void recommendationsAreMarkedReadOneByOneAndAllAtOnce() {
        login(server, "13930000901");
        RecommendListActivity recommend = open(RecommendListActivity.class, new Intent());
        RecyclerView list = recommend.findViewById(R.id.recycler_view);
        // The list shows the one seeded recommendation, unread at first.
        await(() -> list.getChildCount() == 1);
        assertEquals(List.of("冬季用车保养指南", "入冬前，这几样一定要查", "推荐人：小车编辑部"), texts(list.getChildAt(0)).subList(0, 3));
        assertTrue(unread(list));
        click(list.getChildAt(0));
        assertEquals(NormalArticleDetailActivity.class.getName(),
                shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());
        // Opening it marks it read, and a freshly opened list shows the same.
        await(() -> !unread(list));
        RecyclerView again = open(RecommendListActivity.class, new Intent()).findViewById(R.id.recycler_view);
        await(() -> again.getChildCount() == 1);
        assertFalse(unread(again));

        // A second user still has the same recommendation unread, so the read state is per user.
        login(server, "13930000902");
        RecommendListActivity other = open(RecommendListActivity.class, new Intent());
        RecyclerView others = other.findViewById(R.id.recycler_view);
        await(() -> others.getChildCount() == 1 && unread(others));
        // layout_right marks everything read in one request, which is the last one the server
        // received.
        click(other.findViewById(R.id.layout_right));
        await(() -> !unread(others));
        List<Call> calls = calls(server);
        assertEquals("520/user/message/readall", calls.get(calls.size() - 1).path);
    }

    @Test
    public void savedAccountsAreAddedSwitchedAndDeleted() {
        server.store.addUser("13930001001", "123456", "一号车主");
        server.store.addUser("13930001002", "123456", "二号车主");
        AccountManagerActivity accounts = open(AccountManagerActivity.class, new Intent());
        RecyclerView list = accounts.findViewById(R.id.recycler_view);
        for (String mobile : List.of("13930001001", "13930001002")) {
            // Each pass adds one account through AddAccountActivity and logs it in, so the later
            // account becomes the current user.
            click(accounts.findViewById(R.id.tv_add_account));
            AddAccountActivity add = next(accounts, AddAccountActivity.class);
            ((EditText) add.findViewById(R.id.et_account)).setText(mobile);
            ((EditText) add.findViewById(R.id.et_pwd)).setText("123456");
            click(add.findViewById(R.id.tv_login));
            await(add::isFinishing);
        }
        assertEquals("二号车主", UserDataUtils.getUser().getName());

        // Tapping a saved account's row switches the current user to that account.
        click(row(list, "13930001001"));
        await(() -> "一号车主".equals(UserDataUtils.getUser().getName()));
        TestSupport.settle();
        // isLogin is an int flag: 1 for the account in use now, 0 for the other.
        assertEquals(1, UserDataUtils.findNativeUserData("13930001001").isLogin());
        assertEquals(0, UserDataUtils.findNativeUserData("13930001002").isLogin());

        // A long press asks for confirmation, and the positive button deletes the account locally
        // and from the list.
        row(list, "13930001002").performLongClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(UserDataUtils.findNativeUserData("13930001002"));
        assertFalse(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .anyMatch(account -> "13930001002".equals(((LoginBean) account).getPhone())));
    }

    @Test
    public void anAuthenticationResultShowsItsSubjectAndOpensItsLink() {
        String link = server.baseUrl() + "share/user/auth?uid=1";
        // The time extra is in Unix seconds, and the content escapes its link's angle brackets as
        // entities.
        AuthenticationResultDetailActivity result = open(AuthenticationResultDetailActivity.class, new Intent()
                .putExtra("title", "认证结果").putExtra("subject", "企业认证已通过").putExtra("time", "1700049600")
                .putExtra("content", "恭喜，&lt;a href=\"" + link + "\"&gt;查看认证权益&lt;/a&gt;"));
        RecyclerView list = result.findViewById(R.id.recycler_view);
        // The row shows the subject, the day of that time, and the content with its markup
        // removed.
        assertEquals(List.of("企业认证已通过", "2023-11-15", "恭喜，查看认证权益"), texts(list.getChildAt(0)));
        // Tapping the link text opens its address in the web screen.
        click(list.getChildAt(0).findViewById(R.id.tv_account_tag));
        Intent web = shadowOf(result).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("url"));
    }

    @Test
    public void pointPagesShowThePointsEarnedByReading() {
        login(server, "13930001201");
        // The seeded article is found by title in the store and opened; reading it earns the point
        // that both screens show.
        String article = server.store.posts.stream().filter(post -> "冬季用车保养指南".equals(post.getString("title")))
                .findFirst().get().getString("id");
        open(NormalArticleDetailActivity.class, new Intent().putExtra("id", article));
        TestSupport.settle();
        // Both points screens are opened in turn, and each must show the single point.
        for (Class<? extends Activity> screen : List.of(PointWithdrawActivity.class, IntegralWithdrawActivity.class)) {
            TextView points = open(screen, new Intent()).findViewById(R.id.stv_integral);
            await(() -> "1".contentEquals(points.getText()));
        }
    }

    @Test
    public void myMomentsListTheCirclesIJoin() {
        login(server, "13930001401");
        // Circle 102 is joined from its detail screen, and the button label changes once the
        // server agrees.
        CircleDetailActivity circle = open(CircleDetailActivity.class, new Intent().putExtra("id", "102"));
        TextView join = circle.findViewById(R.id.tvJoin);
        await(() -> "加入圈子".contentEquals(join.getText()));
        click(join);
        await(() -> "退出圈子".contentEquals(join.getText()));

        Fragment moments = show(new MyMomentsFragment());
        // The moments fragment must list a circle whose text includes that name.
        await(() -> texts(moments.getView()).stream().anyMatch(text -> text.contains("越野改装")));
    }

    @Test
    public void followingAndFansListsFollowBackAndUnfollow() {
        JSONObject me = login(server, "13930001501");
        String id = me.getString("id");
        JSONObject friend = server.store.addUser("13930001502", null, "老朋友");
        JSONObject fan = server.store.addUser("13930001503", null, "新来的");
        server.store.followsOf(id).add(friend.getString("id"));
        server.store.followsOf(friend.getString("id")).add(id);
        server.store.followsOf(fan.getString("id")).add(id);

        RecyclerView fans = open(FocusActivity.class, new Intent().putExtra("type", "fans"))
                .findViewById(R.id.recycler_view);
        await(() -> fans.getChildCount() == 2);
        // The texts of a row begin with its follow button's label, followed by the name.
        assertEquals(List.of("互相关注", "老朋友"), texts(fans.getChildAt(0)).subList(0, 2));
        assertEquals(List.of("+ 关注", "新来的"), texts(fans.getChildAt(1)).subList(0, 2));
        // Following the fan back turns that row's label to mutual.
        click(fans.getChildAt(1).findViewById(R.id.stv_focus));
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.followsOf(id).contains(fan.getString("id")));
        assertEquals("互相关注", texts(fans.getChildAt(1)).get(0));

        // The following list now holds the friend and the fan.
        FocusActivity following = open(FocusActivity.class, new Intent().putExtra("type", "focus"));
        RecyclerView list = following.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 2);
        // Unfollowing asks for confirmation first; afterwards the friend's row goes and the fan's
        // row remains.
        click(list.getChildAt(0).findViewById(R.id.stv_focus));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store.followsOf(id).contains(friend.getString("id")));
        await(() -> list.getChildCount() == 1);
        assertEquals("新来的", texts(list.getChildAt(0)).get(1));
    }

    @Test
    public void settingsDownloadTheNewVersionClearTheCacheAndLogOut() throws IOException {
        login(server, "13930001601");
        // the start's global service asks for the newest release and keeps it
        Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        // Waits until the release's download address is cached under app_dowUrl.
        await(() -> ACache.get(RuntimeEnvironment.getApplication()).getAsString("app_dowUrl") != null);
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_cache");
        images.mkdirs();
        // 2048 zero bytes in the image cache give the 2KB that the clear-cache row shows.
        Files.write(new File(images, "photo").toPath(), new byte[2048]);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        assertEquals("2.0.0版本可供下载", right(settings, R.id.ctv_version));
        assertEquals("2KB", right(settings, R.id.ctv_clear_cache));

        click(settings.findViewById(R.id.ctv_version));
        // The version row starts the update service rather than an activity.
        Intent update = shadowOf(settings).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), update.getComponent().getClassName());
        // The service is run by hand from that intent, and its finished download starts the
        // installer with the package MIME type.
        Robolectric.buildService(AppUpdateService.class, update).create().startCommand(0, 1);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apk/update.apk");
        // The downloaded file holds the body of the server's release.
        assertEquals("release 2.0.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        click(settings.findViewById(R.id.ctv_clear_cache));
        // Confirming the dialog clears the cache, which leaves 0B.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("0B", right(settings, R.id.ctv_clear_cache));
        click(settings.findViewById(R.id.ctv_about_us));
        // About us opens the fixed address Urls.MINE_ABOUT_US.
        assertEquals(Urls.MINE_ABOUT_US, shadowOf(settings).getNextStartedActivity().getStringExtra("url"));

        // Logging out shows a toast, clears the local login and finishes the settings screen.
        click(settings.findViewById(R.id.tv_log_out));
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserDataUtils.isLogin());
        assertTrue(settings.isFinishing());
    }

    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        // setup() brings the screen to resumed, and the controller is kept for closeScreens.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private <F extends Fragment> F show(F fragment) {
        // The fragment is hosted in a bare FragmentActivity opened through open, so closeScreens
        // closes it too; commitNow attaches it before the return.
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(View view, int id) {
        // Casts to TextView, so an id of another view type throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the screen that the activity started last. */
    private <A extends Activity> A next(Activity from, Class<A> screen) {
        // Fails the test when the last started screen is not of the expected class, then opens it
        // through open.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** A post of the user in the back end, as TestSupport adds it. */
    private static JSONObject post(JSONObject user, String mold, String title) {
        return TestSupport.post(server, user, mold, title);
    }

    /** What the user does on their own device: a request to the back end with their session. */
    private static void fromDevice(JSONObject user, String url, String... params) throws IOException {
        // params are name and value pairs; an odd count throws on params[i + 1].
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (int i = 0; i < params.length; i += 2) {
            urlBuilder.addQueryParameter(params[i], params[i + 1]);
        }
        // The session comes from the store for that user and travels as a cookie; the call is
        // synchronous, and the response is closed unread with its status not checked.
        new OkHttpClient().newCall(new Request.Builder().url(urlBuilder.build())
                .header("Cookie", "session=" + server.store.startSession(user)).build()).execute().close();
    }

    /** The comment or reply with this text in the back end. */
    private static JSONObject note(String text) {
        // Returns the first note whose content equals the text; get() throws if there is none.
        return server.store.notes.values().stream().filter(note -> text.equals(note.getString("content")))
                .findFirst().get();
    }

    /** The row of the saved account with this mobile, scrolled into view. */
    private static View row(RecyclerView list, String mobile) {
        List<?> accounts = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int position = 0;
        // Walks the adapter's data rather than the views, so accounts scrolled out of view are
        // found; an absent mobile runs past the end and throws.
        while (!mobile.equals(((LoginBean) accounts.get(position)).getPhone())) {
            position++;
        }
        list.scrollToPosition(position);
        // Idling after the scroll lays out the row, so the view holder at that position exists.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View page(ViewPager pager, int index) {
        // Asks the pager's adapter for the fragment at that page and returns its view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private static boolean unread(RecyclerView list) {
        // Reads the read mark of the first row only.
        return TestSupport.showsMark(list.getChildAt(0).findViewById(R.id.riv_read));
    }

    /** The value that a CommonTextView row of the screen shows. */
    private static String right(Activity activity, int row) {
        // The value sits in the row's tv_right child.
        return ((TextView) activity.findViewById(row).findViewById(R.id.tv_right)).getText().toString();
    }

    /** Picks an option of the bottom popup that is showing. */
    private static void popupItem(int position) {
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_popup_options);
        // The item click is made with no view and with the position as its id; idling then runs
        // its work.
        options.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File photo(Activity activity) throws IOException {
        File file = File.createTempFile("head", ".png", activity.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            // A real 40 by 40 PNG compressed at quality 100, so the picture can be decoded.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void click(View view) {
        // Idles the main looper so the tap's posted work runs before the caller continues.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
