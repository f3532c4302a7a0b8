/*
 * Exercises the wallet screens against the shared test backend. wallet() opens the balance screen
 * and waits for its balance, and open() builds each screen and keeps its controller so
 * closeScreens() can tear it down after every test. enterCode() reads the SMS code straight from
 * the server's store. Screens started by another screen are built from the intent Robolectric
 * recorded, and results are passed back by hand. PayTask's test answer is reset to null after each
 * test, so an answer set by one test does not carry over into the next.
 */
package com.lantavan.calldragon.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Call;
import com.lantavan.calldragon.server.WalletApi;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.wallet.BindBankAccountActivity;
import com.lantavan.calldragon.ui.wallet.MyWalletActivity;
import com.lantavan.calldragon.ui.wallet.TransactionDetailsActivity;
import com.lantavan.calldragon.ui.wallet.VerifyCodeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance and withdrawals, bank accounts, transaction details, and rewarding an author. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static BackendServer server;
    /**
     * Holds the controllers of the screens opened by the current test; they are handed to
     * TestSupport.close after each test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @After
    public void closeScreens() {
        TestSupport.close(screens);
        PayTask.answerForTests(null);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Opens the wallet and waits for its balance. */
    private MyWalletActivity wallet() {
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        // The balance text is empty until the server answers, so a non-empty text marks a loaded
        // wallet.
        await(() -> text(wallet, R.id.tv_balance).length() > 0);
        return wallet;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the SMS code that the screen had sent and commits it. */
    private static void enterCode(VerifyCodeActivity verify, String mobile) {
        // Waits until the server has stored a code for the mobile, that is, until the screen has
        // asked for one; callers remove any old code first, so this wait is for a fresh code.
        await(() -> server.store.smsCodes.containsKey(mobile));
        ((EditText) verify.findViewById(R.id.et_code)).setText(server.store.smsCodes.get(mobile));
        assertTrue(verify.findViewById(R.id.tv_commit).isEnabled());
        verify.findViewById(R.id.tv_commit).performClick();
        await(verify::isFinishing);
        // A committed code finishes the screen with RESULT_OK, which callers may then hand on to
        // the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    /**
     * Searches depth-first from the view for a TextView whose whole text matches; it clicks the
     * first match and returns performClick's result, or returns false when nothing matches.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theBalanceIsWithdrawnToTheBoundAccount() {
        TestSupport.login(server, WalletApi.SEEDED_MOBILE);
        MyWalletActivity wallet = wallet();
        // substring(1) drops the leading currency sign before parsing; for example, ￥350.0 gives
        // 350.0.
        double balance = Double.parseDouble(text(wallet, R.id.tv_balance).substring(1));
        // This is the number of withdrawals left, which one withdrawal should lower by one.
        int left = Integer.parseInt(text(wallet, R.id.tv_withdraw_count));
        ((EditText) wallet.findViewById(R.id.et_withdraw_money)).setText("100");
        // An amount of 100 shows 99.4 arriving, so 0.6 is kept back from it.
        assertEquals("￥99.4", text(wallet, R.id.tv_arrival_money));
        wallet.findViewById(R.id.tv_withdraw).performClick();
        // A successful withdrawal closes the wallet screen, so a new one is opened to read the
        // updated values.
        await(wallet::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());

        MyWalletActivity again = wallet();
        // Formatted like the screen, with one decimal; for example, 350.0 - 100 gives ￥250.0.
        assertEquals(String.format("￥%.1f", balance - 100), text(again, R.id.tv_balance));
        assertEquals(String.valueOf(left - 1), text(again, R.id.tv_withdraw_count));
    }

    @Test
    public void anAmountOverTheBalanceIsCutToItAndOneUnder100CannotBeWithdrawn() {
        TestSupport.login(server, WalletApi.SEEDED_MOBILE);
        MyWalletActivity wallet = wallet();
        EditText money = wallet.findViewById(R.id.et_withdraw_money);
        money.setText("999999");
        // The screen rewrites 999999 to the whole part of the balance; for example, ￥1234.5
        // becomes 1234.
        assertEquals(String.valueOf((int) Double.parseDouble(text(wallet, R.id.tv_balance).substring(1))),
                money.getText().toString());
        assertTrue(wallet.findViewById(R.id.tv_withdraw).isEnabled());
        money.setText("99");
        // Amounts under 100 disable the button, whereas the capped balance left it enabled.
        assertFalse(wallet.findViewById(R.id.tv_withdraw).isEnabled());
    }

    @Test
    public void anAccountIsBoundWithAnSmsCodeAndRemovedWithAnother() {
        String mobile = "13940000002";
        TestSupport.login(server, mobile);
        MyWalletActivity wallet = wallet();
        RecyclerView accounts = wallet.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) accounts.getAdapter();
        // The add-account entry is the adapter's footer, and it starts the bind screen for a
        // result.
        adapter.getFooterLayout().performClick();
        BindBankAccountActivity bind = open(BindBankAccountActivity.class,
                shadowOf(wallet).getNextStartedActivityForResult().intent);
        bind.findViewById(R.id.layout_select_bank).performClick();
        // The wait passes over any ProgressDialog and takes the first other dialog that shows,
        // which is the type picker.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // The picker's confirm button is found by its text and keeps the current choice, which the
        // next line checks is Alipay.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("支付宝", text(bind, R.id.tv_account_type));
        ((EditText) bind.findViewById(R.id.et_account)).setText("zhangsan@example.com");
        ((EditText) bind.findViewById(R.id.et_name)).setText("张三");
        bind.findViewById(R.id.tv_next).performClick();
        // The old code for this mobile is dropped before the verify screen opens, so enterCode
        // waits for the code this screen sends.
        server.store.smsCodes.remove(mobile);
        enterCode(open(VerifyCodeActivity.class, shadowOf(bind).getNextStartedActivityForResult().intent), mobile);
        // The bound account shows up in the wallet's list once the verify step succeeds.
        await(() -> adapter.getData().size() == 1);

        accounts.measure(0, 0);
        // Laying out a wide, short area makes the rows exist, and row 0's delete icon is then
        // tapped.
        accounts.layout(0, 0, 2000, 300);
        View row = accounts.getChildAt(0);
        assertEquals("zhangsan@example.com", ((TextView) row.findViewById(R.id.tv_account)).getText().toString());
        row.findViewById(R.id.iv_delete).performClick();
        // The unbind confirm in the dialog starts another verify screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unbind).performClick();
        Intent unbind = shadowOf(wallet).getNextStartedActivityForResult().intent;
        server.store.smsCodes.remove(mobile);
        enterCode(open(VerifyCodeActivity.class, unbind), mobile);
        // The verify screen was built apart from the wallet, so its OK result is handed to the
        // wallet here; only then is the account gone from the list, which is checked at once.
        shadowOf(wallet).receiveResult(unbind, Activity.RESULT_OK, null);
        assertEquals(0, adapter.getData().size());
    }

    @Test
    public void transactionDetailsShowTheIncomeTotalsAndPageThroughTheBills() {
        TestSupport.login(server, WalletApi.SEEDED_MOBILE);
        MyWalletActivity wallet = wallet();
        wallet.findViewById(R.id.layout_right).performClick();
        TransactionDetailsActivity details = open(TransactionDetailsActivity.class,
                shadowOf(wallet).getNextStartedActivity());
        // The totals stay empty until the details load.
        await(() -> text(details, R.id.tv_total_income).length() > 0);
        assertEquals("20.0", text(details, R.id.tv_day_income));
        assertEquals("220.0", text(details, R.id.tv_total_income));
        RecyclerView bills = details.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) bills.getAdapter();
        // The first page holds 20 bills, and scrolling to the last item asks for the next page.
        assertEquals(20, adapter.getData().size());
        bills.scrollToPosition(adapter.getItemCount() - 1);
        await(() -> adapter.getData().size() > 20);
        // The second scroll reaches the end of the longer list, and the wait ends when the item
        // count equals the data size, so no load-more row is counted.
        bills.scrollToPosition(adapter.getItemCount() - 1);
        await(() -> adapter.getItemCount() == adapter.getData().size());
        // settle() runs before the last row is read, because the row must be bound to be found.
        TestSupport.settle();
        View last = bills.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
        assertEquals("车友22打赏了你的文章", ((TextView) last.findViewById(R.id.tv_content)).getText().toString());
        // The last bill is income from a reward and is shown with a plus sign.
        assertEquals("+", ((TextView) last.findViewById(R.id.tv_sign)).getText().toString());
    }

    @Test
    public void rewardingAnAuthorWithAlipayAnswersUnpaidAndAPaidRewardTakesAMessage() {
        TestSupport.login(server, "13940000003");
        // Picks the id of the stored dynamic post by 老司机阿杰 from the server store; get() fails the
        // test if there is no such post.
        String post = server.store.posts.stream().filter(p -> "dynamic".equals(p.getString("mold"))
                && "老司机阿杰".equals(p.getString("name"))).findFirst().get().getString("id");
        AiyoArticleDetailActivity aiyo = open(AiyoArticleDetailActivity.class, new Intent().putExtra("id", post));
        TestSupport.settle();
        aiyo.findViewById(R.id.tv_reward).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.tv_five_yuan).performClick();
        reward.findViewById(R.id.tv_confirm).performClick();
        // Confirming the five-yuan reward opens the payment dialog on top, which makes it the
        // latest dialog.
        Dialog payment = ShadowDialog.getLatestDialog();
        payment.findViewById(R.id.alipay_layout).performClick();
        // With no test answer set, the Alipay step fails, yet the reward order was sent first, so
        // it is the last call recorded.
        await(() -> "抱歉，您赞赏失败哦".equals(ShadowToast.getTextOfLatestToast()));
        List<Call> calls = calls(server);
        Call order = calls.get(calls.size() - 1);
        assertEquals("520/reward/pay", order.path);
        assertEquals("5", order.param("amount"));
        // payment_type 1 goes with the Alipay choice, and mid is the post's id.
        assertEquals("1", order.param("payment_type"));
        assertEquals(post, order.param("mid"));

        // With this answer, the same flow succeeds; both dialogs are still there to tap again.
        PayTask.answerForTests("9000");
        reward.findViewById(R.id.tv_confirm).performClick();
        payment.findViewById(R.id.alipay_layout).performClick();
        await(() -> "谢谢您的赞赏！我会继续努力~".equals(ShadowToast.getTextOfLatestToast()));
        // Success opens a dialog for a message to the author.
        Dialog message = ShadowDialog.getLatestDialog();
        ((EditText) message.findViewById(R.id.et_reward_message)).setText("写得真好");
        message.findViewById(R.id.tv_confirm).performClick();
        await(() -> !message.isShowing());
        // Sending the message also closes the reward dialog.
        assertFalse(reward.isShowing());
    }
}
