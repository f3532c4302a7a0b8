/*
 * Logs in, opens the reward record screen for type 1 and id 1, and waits for its list to load from
 * the shared test backend. It then checks the rows in order.
 */
package com.lantavan.calldragon.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.wallet.RewardRecordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lantavan.calldragon.TestSupport.await;
import static org.junit.Assert.assertEquals;

/** The rewards given to an article, newest first. */
@RunWith(RobolectricTestRunner.class)
public class RewardRecordTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Test
    public void theRewardsOfAnArticleAreListedNewestFirst() {
        TestSupport.login(server, "13800000019");
        RewardRecordActivity records = Robolectric.buildActivity(RewardRecordActivity.class,
                new Intent().putExtra("type", "1").putExtra("id", "1")).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // Two rewards are expected, and the list fills only after the server answers, so it is
        // polled.
        await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list makes Robolectric create its row views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Row 0 is the newest reward: it shows the giver's name, the amount after 打赏, and the 暂无留言
        // text in the content field.
        assertEquals("车友小李", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("打赏10元", text(list.getChildAt(0), R.id.tv_reward_money));
        assertEquals("暂无留言", text(list.getChildAt(0), R.id.tv_content));
        assertEquals("写得真好", text(list.getChildAt(1), R.id.tv_content));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
