/*
 * Tests the article, aiyo, video and circle detail screens, plus the reply list, report, forward
 * and circle-post editor screens, against the shared server's seeded posts. Every screen is opened
 * through open(), which builds it with setup() and records its controller, and closeScreens
 * destroys them all after each test. Each test starts logged in with the same mobile number.
 * Checks read one of three things: the window's visible views (find/waitFor), the server's
 * recorded calls (last), or the store's posts. The local settle() advances the main looper by 50
 * ms, and every wait runs through TestSupport.await, which gives up after ten seconds.
 */
package com.lantavan.calldragon.article;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.ArticleCommentDetailActivity;
import com.lantavan.calldragon.ui.article.CircleArticleDetailActivity;
import com.lantavan.calldragon.ui.article.NormalArticleDetailActivity;
import com.lantavan.calldragon.ui.article.PostCircleArticleActivity;
import com.lantavan.calldragon.ui.article.PostCircleCommentActivity;
import com.lantavan.calldragon.ui.article.PostForwardActivity;
import com.lantavan.calldragon.ui.article.ReportActivity;
import com.lantavan.calldragon.ui.article.VideoArticleDetailActivity;
import com.lantavan.calldragon.ui.circle.CircleCenterActvity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.utils.UserDataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.lantavan.calldragon.widget.InputDialog;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screens of articles, aiyo posts, videos and circle posts with their comments, reports, forwards and
 * circle posting, against the back-end stand-in's seeded posts. A tall screen lays out whole lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleTest {

    /**
     * Set once for the class, so posts and calls added by one test are still there in the next.
     * Tests that count calls therefore read the count first.
     */
    private static BackendServer server;
    /** The screens a test opened, destroyed after it so that none of them takes later events. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * login() reuses the user when the mobile number is already stored, so me is the same user in
     * every test.
     */
    private JSONObject me;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Before
    public void login() {
        me = TestSupport.login(server, "13700001111");
    }

    @After
    public void closeScreens() {
        TestSupport.close(screens);
        // The list is static, so without this the next test would try to destroy these controllers
        // a second time.
        screens.clear();
    }

    /** The seeded post of the mold. */
    private static JSONObject seeded(String mold) {
        // The post is matched by mold and by the author name "老司机阿杰". findFirst().get() throws if
        // no seeded post has that mold.
        return server.store.posts.stream().filter(p -> mold.equals(p.getString("mold"))
                && "老司机阿杰".equals(p.getString("name"))).findFirst().get();
    }

    /** The id of the seeded post of the mold. */
    private static String postOf(String mold) {
        return seeded(mold).getString("id");
    }

    private static JSONObject lastPost() {
        // The end of the store's list, where TestSupport.post appends, is where the post a screen
        // has just created is looked for.
        return server.store.posts.get(server.store.posts.size() - 1);
    }

    private static Call last(String path) {
        // Scans every recorded call and keeps overwriting the match, so the result is the newest
        // call to the path, or null if there is none.
        Call found = null;
        for (Call call : server.received) {
            if (call.path.equals(path)) found = call;
        }
        return found;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so it has sent its first
        // requests on return.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static <T extends Activity> T open(Class<T> screen, String id) {
        return open(screen, new Intent().putExtra("id", id));
    }

    /** Lets the answers arrive and the lists lay out. */
    private static void settle() {
        // idleFor moves the looper clock on by 50 ms and runs the delayed messages that fall due.
        // Unlike TestSupport.settle, it does not wait for OkHttp's dispatcher to empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The shown view whose text is the given one, under the root; null when none. */
    private static View find(View root, String text) {
        // A subtree that is not visible is skipped whole, so hidden text never matches. The search
        // is depth-first and returns the first match in child order.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View shown(Activity activity, String text) {
        settle();
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows the text. */
    private static View waitFor(Activity activity, String text) {
        // await returns nothing, so the view is looked up once more after the wait succeeds.
        await(() -> shown(activity, text) != null);
        return shown(activity, text);
    }

    /** The view of the id in the list row that shows the text. */
    private static TextView inRow(Activity activity, String text, int id) {
        // TestSupport.item climbs parents up to the RecyclerView's direct child, so the id is
        // looked up only within that row.
        return TestSupport.item(waitFor(activity, text)).findViewById(id);
    }

    private static void waitForText(TextView view, String text) {
        await(() -> {
            // Advancing the clock on each poll lets delayed updates to the view run between
            // checks.
            settle();
            return view.getText().toString().equals(text);
        });
    }

    /** Types into the open input dialog and sends. */
    private static void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        // The send button is clicked directly, which is the same action the user takes after
        // typing.
        dialog.findViewById(R.id.tv_send).performClick();
    }

    /** Writes a comment through the screen's comment bar and waits until the list shows it. */
    private static void comment(Activity activity, String text) {
        activity.findViewById(R.id.tv_comment).performClick();
        send(text);
        // Returns only once the text is shown somewhere on the screen, meaning the comment has
        // come back from the server into the list.
        waitFor(activity, text);
    }

    private static void share(Activity activity, int item) {
        // img_top_more opens the share dialog, and item picks one of its entries.
        activity.findViewById(R.id.img_top_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /** Opens the report screen, picks the type if given and submits. */
    private static ReportActivity report(String mold, String id, String type) {
        ReportActivity report = open(ReportActivity.class, new Intent().putExtra("mold", mold).putExtra("id", id));
        // A null type skips the picking step, which lets a test check the screen's demand for a
        // report type.
        if (type != null) waitFor(report, type).performClick();
        report.findViewById(R.id.tv_report).performClick();
        settle();
        return report;
    }

    private static File photo() throws IOException {
        // A 300x200 solid blue PNG in the app's cache folder. createTempFile gives each call a new
        // file name.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The editor's text rows (the title first on the circle post editor). */
    private static EditText editorRow(Activity editor, int row) {
        settle();
        // getChildAt counts only rows that are laid out, so settle() first lets the RecyclerView
        // bind them before a row is indexed.
        return ((RecyclerView) editor.findViewById(R.id.recycler_view)).getChildAt(row).findViewById(R.id.et_text);
    }

    @Test
    public void normalArticleTakesCommentsRepliesLikesAndAFavourite() {
        NormalArticleDetailActivity article = open(NormalArticleDetailActivity.class, postOf("content"));
        waitFor(article, "防冻液、胎压和电瓶，一样都不能少。");

        comment(article, "写得清楚");
        // 评论(2) counts the seeded comment plus the new one.
        waitFor(article, "评论(2)");
        inRow(article, "写得清楚", R.id.tv_delete).performClick();
        settle();
        // The positive button of the confirm dialog carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(article, "评论(1)");
        assertNull(shown(article, "写得清楚"));

        inRow(article, "很实用，收藏了", R.id.tv_like_num).performClick();
        waitForText(inRow(article, "很实用，收藏了", R.id.tv_like_num), "1");
        inRow(article, "很实用，收藏了", R.id.tv_reply).performClick();
        send("同感");
        // Replies are rendered as name, full-width colon, then text.
        String reply = me.getString("name") + "： 同感";
        waitFor(article, reply);

        share(article, R.id.tv_share_collect);
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        ((View) inRow(article, reply, R.id.tv_content).getParent()).performClick();
        // Clicking the parent of the reply's content view opens the reply list; that screen is
        // then built from the intent it started.
        ArticleCommentDetailActivity replies = open(ArticleCommentDetailActivity.class,
                shadowOf(article).getNextStartedActivity());
        waitFor(replies, "同感");
        // The parent comment appears exactly once in the reply list.
        assertEquals(1, Collections.frequency(TestSupport.texts(replies.findViewById(R.id.recycler_view)), "很实用，收藏了"));
        comment(replies, "再顶一下");
        // The new comment is sent with the same cid that the reply list loaded its replies for.
        assertEquals(last("520/content/getmorereply").param("cid"), last("520/user/content/comment").param("cid"));
        // opened again with no comment handed to it: the empty page under "0条回复"
        ArticleCommentDetailActivity none = open(ArticleCommentDetailActivity.class, new Intent());
        assertTrue(TestSupport.texts(none.getWindow().getDecorView()).contains("0条回复"));
    }

    @Test
    public void aiyoCircleAndVideoPostsOpenAndTakeComments() {
        AiyoArticleDetailActivity aiyo = open(AiyoArticleDetailActivity.class, postOf("dynamic"));
        waitFor(aiyo, "今天洗车了，阳光正好");
        comment(aiyo, "好天气");
        waitFor(aiyo, "评论(1)");
        aiyo.findViewById(R.id.tv_like_num).performClick();
        waitForText(aiyo.findViewById(R.id.tv_like_num), "1");
        // the welcome picture's post, seeded with the home tab: its author and how many rewarded it
        AiyoArticleDetailActivity welcome = open(AiyoArticleDetailActivity.class, server.store.posts.stream()
                .filter(p -> "周末去郊外自驾，风景太美了".equals(p.getString("content"))).findFirst().get().getString("id"));
        waitFor(welcome, "车友小王");
        waitFor(welcome, "已有0人打赏");

        CircleArticleDetailActivity circle = open(CircleArticleDetailActivity.class, postOf("circle"));
        waitFor(circle, "想找条两天的路线，大家推荐一下");
        comment(circle, "推荐川西");
        // Circle comments are labelled by floor, so the first comment shows 第1楼.
        waitFor(circle, "第1楼");

        VideoArticleDetailActivity video = open(VideoArticleDetailActivity.class, postOf("clips"));
        waitFor(video, "川西自驾的一段路");
        comment(video, "拍得好");
        waitFor(video, "评论(1)");
    }

    @Test
    public void aReportFromTheShareDialogReachesTheServer() {
        NormalArticleDetailActivity article = open(NormalArticleDetailActivity.class, postOf("content"));
        waitFor(article, "冬季用车保养指南");
        share(article, R.id.tv_share_report);
        ReportActivity report = open(ReportActivity.class, shadowOf(article).getNextStartedActivity());
        waitFor(report, "广告").performClick();
        ((EditText) report.findViewById(R.id.et_content)).setText("标题党");
        report.findViewById(R.id.tv_report).performClick();
        await(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        Call call = last("520/user/report");
        assertEquals(postOf("content"), call.param("mid"));
        assertEquals("content", call.param("mold"));
        assertEquals("2", call.param("type"));
        assertEquals("标题党", call.param("content"));
    }

    /** Opens the seeded post of the mold and shares it: it counts one more share; answers the page shared. */
    private static String shareCounted(Class<? extends Activity> screen, String mold, String text) throws IOException {
        Activity post = open(screen, postOf(mold));
        waitFor(post, text);
        // The share count is read before sharing, so the wait below checks for exactly one more
        // share.
        int shares = seeded(mold).getIntValue("share");
        post.findViewById(R.id.img_top_more).performClick();
        String page = TestSupport.sharedPage();
        // seeded(mold) is read again on each poll, so the check sees the store's current count.
        await(() -> seeded(mold).getIntValue("share") == shares + 1);
        return page;
    }

    @Test
    public void sharingAPostCountsTheShareAndForwardingItAddsAForwardToThePosts() throws IOException {
        assertTrue(shareCounted(VideoArticleDetailActivity.class, "clips", "川西自驾的一段路").contains("川西自驾的一段路"));
        // The shared page for a normal article carries that article's title as its HTML title.
        assertTrue(shareCounted(NormalArticleDetailActivity.class, "content", "冬季用车保养指南")
                .contains("<title>冬季用车保养指南</title>"));
        // For a circle post, the page title is the post's title, not the body text that the screen
        // shows.
        assertTrue(shareCounted(CircleArticleDetailActivity.class, "circle", "想找条两天的路线，大家推荐一下")
                .contains("<title>周末自驾去哪儿？</title>"));
        // For an aiyo post, the page title is the author's name.
        assertTrue(shareCounted(AiyoArticleDetailActivity.class, "dynamic", "今天洗车了，阳光正好")
                .contains("<title>老司机阿杰</title>"));
        AiyoArticleDetailActivity aiyo = open(AiyoArticleDetailActivity.class, postOf("dynamic"));
        waitFor(aiyo, "今天洗车了，阳光正好");
        share(aiyo, R.id.tv_share_forward);
        PostForwardActivity forward = open(PostForwardActivity.class, shadowOf(aiyo).getNextStartedActivity());
        waitFor(forward, "@老司机阿杰");
        ((EditText) forward.findViewById(R.id.et_content)).setText("一起去洗车");
        forward.findViewById(R.id.layout_right).performClick();
        await(forward::isFinishing);
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        // The forward is stored as a new post by me, with forw_content holding the original post's
        // id.
        assertEquals(me.getString("id"), lastPost().getString("uid"));
        assertEquals("一起去洗车", lastPost().getString("content"));
        assertEquals(postOf("dynamic"), lastPost().getJSONObject("forw_content").getString("id"));
    }

    @Test
    public void aForwardOfAVideoWithoutCoverOpensInTheAiyoDetail() {
        VideoArticleDetailActivity video = open(VideoArticleDetailActivity.class, postOf("clips"));
        waitFor(video, "川西自驾的一段路");
        share(video, R.id.tv_share_forward);
        PostForwardActivity forward = open(PostForwardActivity.class, shadowOf(video).getNextStartedActivity());
        TestSupport.settle(); // the forwarded video has loaded, as the send waits for it
        ((EditText) forward.findViewById(R.id.et_content)).setText("这段路不错");
        forward.findViewById(R.id.layout_right).performClick();
        await(forward::isFinishing);
        // A forwarded video with no cover has an empty pic array, and the aiyo detail still shows
        // its text and author.
        assertTrue(lastPost().getJSONObject("forw_content").getJSONArray("pic").isEmpty());

        AiyoArticleDetailActivity aiyo = open(AiyoArticleDetailActivity.class, lastPost().getString("id"));
        waitFor(aiyo, "这段路不错");
        waitFor(aiyo, "@老司机阿杰");
        waitFor(aiyo, "川西自驾的一段路");
    }

    @Test
    public void postingInACircleThenReplyingToThePostWithAPhoto() throws IOException {
        PostCircleArticleActivity editor = open(PostCircleArticleActivity.class,
                new Intent().putExtra("id", "1").putExtra("name", "自驾游圈"));
        editorRow(editor, 0).setText("川西小环线");
        editorRow(editor, 1).setText("两天一夜，路况很好");
        // The send button is enabled once both the title and the body have text.
        assertTrue(editor.findViewById(R.id.layout_right).isEnabled());
        editor.findViewById(R.id.layout_right).performClick();
        await(editor::isFinishing);
        // After a successful post, the editor starts the circle center screen as it finishes.
        assertEquals(CircleCenterActvity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        JSONObject post = lastPost();
        assertEquals("川西小环线", post.getString("title"));
        assertEquals("1", post.getString("circle_id"));

        CircleArticleDetailActivity detail = open(CircleArticleDetailActivity.class, post.getString("id"));
        waitFor(detail, "两天一夜，路况很好");
        detail.findViewById(R.id.tv_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_add_photo).performClick();
        // The intent is kept so that the reply screen's result can be handed back to the detail
        // screen later.
        Intent opened = shadowOf(detail).getNextStartedActivity();
        PostCircleCommentActivity reply = open(PostCircleCommentActivity.class, opened);
        EditText text = editorRow(reply, 0);
        text.setText("我也想去");
        // Focus plus a caret at the end of the text give the editor a place for the photo. The
        // upload is then expected as the second content block.
        text.requestFocus();
        text.setSelection(text.length());
        reply.findViewById(R.id.img_add_photo).performClick();
        // Permissions are granted before a source is picked from the popup, so picking one can
        // start its activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_popup_options);
        source.performItemClick(null, 1, 1);
        // The started activity's result is faked as a file URI of a freshly drawn photo.
        shadowOf(reply).receiveResult(shadowOf(reply).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo())));
        reply.findViewById(R.id.layout_right).performClick();
        await(reply::isFinishing);
        // The content parameter is a JSON array of blocks. Block 1 must be an image (data_type
        // "1") whose data names an upload stored on the server.
        JSONObject block = JSON.parseArray(last("520/user/circle/follow").param("content")).getJSONObject(1);
        assertEquals("1", block.getString("data_type"));
        assertNotNull(server.store.uploads.get(block.getString("data")));

        // The reply screen's result intent goes back to the detail screen under the original
        // request, as Android does when an activity finishes.
        shadowOf(detail).receiveResult(opened, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        waitFor(detail, "我也想去");
        waitFor(detail, "第1楼");
    }

    @Test
    public void commentingWhileLoggedOutOpensTheLoginScreen() {
        // Only the user data is cleared here, and a comment tap is still enough to send the user
        // to the login screen.
        UserDataUtils.setUserLogout();
        NormalArticleDetailActivity article = open(NormalArticleDetailActivity.class, postOf("content"));
        waitFor(article, "冬季用车保养指南");
        article.findViewById(R.id.tv_comment).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        // No input dialog is the latest dialog, so commenting did not start.
        assertFalse(ShadowDialog.getLatestDialog() instanceof InputDialog);
    }

    @Test
    public void aReportNeedsATypeAndTheServerTakesItOncePerPost() {
        // Reports already received, from this or earlier tests, are counted so the check below
        // compares against that count.
        int reports = (int) server.received.stream().filter(c -> c.path.equals("520/user/report")).count();
        // With no type picked, the screen stays open, shows a toast and sends no report.
        assertFalse(report("dynamic", postOf("dynamic"), null).isFinishing());
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        assertEquals(reports, server.received.stream().filter(c -> c.path.equals("520/user/report")).count());

        await(report("dynamic", postOf("dynamic"), "色情")::isFinishing);
        // A second report on the same post is refused with a toast, and the screen stays open.
        ReportActivity again = report("dynamic", postOf("dynamic"), "其他");
        await(() -> "您已经举报过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
