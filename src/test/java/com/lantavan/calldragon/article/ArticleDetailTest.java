/*
 * Tests ArticleDetailActivity by building it directly with an "id" extra against the server from
 * Backend.get(). Every open() records its controller, so closeScreens can let requests finish and
 * destroy each screen after the test. Waits compare against TestSupport.shown, which joins the
 * visible texts with "|", so a string that contains "|" checks that texts appear next to each
 * other in view order. The one test reads a seeded article, then creates an empty article,
 * comments on it, replies to the comment, and reopens it to check that the server kept both.
 */
package com.lantavan.calldragon.article;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.article.ArticleDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static org.junit.Assert.assertFalse;

/**
 * The older article detail screen, which nothing in the program opens: started as Android starts a declared activity,
 * with the article's id, against the back-end stand-in's 400/ answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ArticleDetailTest {

    /**
     * Posts added here stay in the store for the rest of the test, so a screen opened later reads
     * them back.
     */
    private final BackendServer server = Backend.get();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // TestSupport.close settles requests before destroying the screens, so no answer reaches a
        // screen that is already gone.
        TestSupport.close(screens);
    }

    /**
     * setup() runs the lifecycle through resume, so the screen has already asked for its article
     * when this returns.
     */
    private ArticleDetailActivity open(String id) {
        ActivityController<ArticleDetailActivity> controller =
                Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("id", id)).setup();
        screens.add(controller);
        return controller.get();
    }

    private static void waitFor(ArticleDetailActivity screen, String text) {
        // The check lays out the whole window on each poll, and TestSupport.await idles the main
        // looper between polls, failing after ten seconds.
        await(() -> TestSupport.shown(screen.getWindow().getDecorView()).contains(text));
    }

    /** Types into the open input dialog; answers its send button. */
    private static View type(String text) {
        // The latest dialog is the one opened by the last click. A send that is refused leaves it
        // open, so a second type() writes into the same dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        return dialog.findViewById(R.id.tv_send);
    }

    @Test
    public void showsAStoredArticleAndTakesACommentAndAReplyButNoEmptyComment() {
        JSONObject me = TestSupport.login(server, "13700005555");
        // The seeded article is chosen by mold "content" and author name; get() throws if the
        // store has no such post.
        JSONObject seeded = server.store.posts.stream().filter(p -> "content".equals(p.getString("mold"))
                && "老司机阿杰".equals(p.getString("name"))).findFirst().get();
        ArticleDetailActivity screen = open(seeded.getString("id"));
        waitFor(screen, "冬季用车保养指南|老司机阿杰");
        waitFor(screen, "入冬前的检查|防冻液、胎压和电瓶，一样都不能少。");
        waitFor(screen, "很实用，收藏了");

        // A new post by the same author has no comments, so the screen shows 评论(0) and the
        // empty-list prompt.
        JSONObject article = server.store.addPost(server.store.users.get(seeded.getString("uid")), "content");
        article.put("title", "春季轮胎检查");
        screen = open(article.getString("id"));
        waitFor(screen, "春季轮胎检查|老司机阿杰");
        waitFor(screen, "评论(0)|暂无评论，快来抢沙发吧");
        screen.findViewById(R.id.tv_comment).performClick();
        // Text made only of spaces keeps the send button disabled.
        assertFalse(type("   ").isEnabled());
        type("先占个沙发").performClick();
        waitFor(screen, "评论(1)|" + me.getString("name") + "|刚刚|先占个沙发");

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Only rows that are laid out are children of the RecyclerView. The tall screen from the
        // class qualifier keeps the new comment among them.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains("先占个沙发")) {
                list.getChildAt(i).findViewById(R.id.tv_reply).performClick();
            }
        }
        type("补充一句").performClick();
        // A reply is shown under its comment as the author's name, a full-width colon and the
        // text.
        waitFor(screen, me.getString("name") + "： 补充一句");

        // A freshly built screen loads from the server, so the count of 2 shows that both the
        // comment and the reply were stored.
        ArticleDetailActivity again = open(article.getString("id"));
        waitFor(again, "评论(2)|" + me.getString("name") + "|刚刚|先占个沙发");
        waitFor(again, me.getString("name") + "： 补充一句");
    }
}
