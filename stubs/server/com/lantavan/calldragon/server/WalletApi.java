// Part of the back-end stand-in (see BackendServer): each user's wallet. Its bills (reward incomes and withdrawals, in
// the shape of TransactionDetail.BillBean) give the balance, the income totals and the withdrawals left this month;
// bank accounts are bound and removed with an SMS code. One wallet is seeded, of the user of SEEDED_MOBILE: 22 reward
// incomes of 10 yuan (two of them today) and a bound Alipay account.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WalletApi {

    /** The mobile of the user whose wallet is seeded. */
    public static final String SEEDED_MOBILE = "13940000001";
    private static final int WITHDRAWALS_A_MONTH = 3;
    private static final String RATE = "0.006";

    /** A wallet: bound accounts (Bindno) and bills, newest first. */
    private static class Wallet {
        final List<JSONObject> accounts = new CopyOnWriteArrayList<>();
        final List<JSONObject> bills = new CopyOnWriteArrayList<>();
    }

    private final Store store;
    private final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
    /** The banks and payment accounts that can be bound, in the shape of Bank. */
    private final List<JSONObject> banks = new ArrayList<>();

    private WalletApi(Store store) {
        this.store = store;
    }

    public static void register(BackendServer server) {
        WalletApi api = new WalletApi(server.store);
        api.banks.add(bank("1", "支付宝"));
        api.banks.add(bank("2", "中国工商银行"));
        api.banks.add(bank("3", "中国建设银行"));
        JSONObject user = server.store.addUser(SEEDED_MOBILE, null, "钱包车友");
        Wallet wallet = api.walletOf(user);
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 22; i++) {
            wallet.bills.add(bill("车友" + (i + 1) + "打赏了你的文章", now - (i < 2 ? 0 : i * 86400L), 10, "1"));
        }
        api.bind(user, api.banks.get(0), "钱包车友", SEEDED_MOBILE);
        server.on("520/user/wallet/withdrawals", call -> api.act(call, api::info))
                .on("520/user/wallet/bindstep1", call -> Reply.succ(api.banks))
                .on("520/user/wallet/bindstep2", call -> api.act(call, api::bindAccount))
                .on("520/user/wallet/unbind", call -> api.act(call, api::unbind))
                .on("520/user/wallet/bill", call -> api.act(call, api::bills))
                .on("520/user/wallet/saveWithdraw", call -> api.act(call, api::withdraw));
    }

    private static JSONObject bank(String id, String name) {
        JSONObject bank = new JSONObject(true);
        bank.put("bank_id", id);
        bank.put("bank", name);
        bank.put("icon_url", "");
        return bank;
    }

    /** A bill: bill_type 1 is an income, 2 a withdrawal. */
    private static JSONObject bill(String message, long time, double amount, String type) {
        JSONObject bill = new JSONObject(true);
        bill.put("message", message);
        bill.put("time", String.valueOf(time));
        bill.put("amount", String.format("%.2f", amount));
        bill.put("icon_url", "");
        bill.put("bill_type", type);
        return bill;
    }

    private interface WalletEndpoint {
        Reply handle(Call call, JSONObject user, Wallet wallet);
    }

    private Reply act(Call call, WalletEndpoint endpoint) {
        JSONObject user = store.currentUser(call);
        return user == null ? Reply.fail("请先登录") : endpoint.handle(call, user, walletOf(user));
    }

    private Wallet walletOf(JSONObject user) {
        return wallets.computeIfAbsent(user.getString("id"), k -> new Wallet());
    }

    private void bind(JSONObject user, JSONObject bank, String name, String no) {
        JSONObject account = new JSONObject(true);
        account.put("bindno_id", store.nextId());
        account.put("bank_id", bank.getString("bank_id"));
        account.put("uid", user.getString("id"));
        account.put("name", name);
        account.put("mobile", user.getString("mobile"));
        account.put("bank", bank.getString("bank"));
        account.put("no", no);
        account.put("icon_url", bank.getString("icon_url"));
        walletOf(user).accounts.add(account);
    }

    private Reply info(Call call, JSONObject user, Wallet wallet) {
        JSONObject info = new JSONObject(true);
        info.put("advance", String.format("%.2f", balance(wallet)));
        info.put("rate", RATE);
        info.put("withdrawNumber", String.valueOf(WITHDRAWALS_A_MONTH - count(wallet, "2", monthStart())));
        info.put("bindno", wallet.accounts);
        return Reply.succ(info);
    }

    private Reply bindAccount(Call call, JSONObject user, Wallet wallet) {
        JSONObject bank = null;
        for (JSONObject candidate : banks) {
            if (candidate.getString("bank_id").equals(call.param("bank_id"))) bank = candidate;
        }
        if (bank == null || call.param("name", "").isEmpty() || call.param("no", "").isEmpty()) {
            return Reply.fail("请填写完整的账号信息");
        }
        if (!store.useSmsCode(user.getString("mobile"), call.param("code"))) {
            return Reply.fail("验证码错误");
        }
        bind(user, bank, call.param("name"), call.param("no"));
        return Reply.succ("");
    }

    private Reply unbind(Call call, JSONObject user, Wallet wallet) {
        JSONObject account = account(wallet, call.param("bindno_id"));
        if (account == null) {
            return Reply.fail("账号不存在");
        }
        if (!store.useSmsCode(user.getString("mobile"), call.param("code"))) {
            return Reply.fail("验证码错误");
        }
        wallet.accounts.remove(account);
        return Reply.succ("");
    }

    /** The income totals and a page of the bills. */
    private Reply bills(Call call, JSONObject user, Wallet wallet) {
        JSONObject detail = new JSONObject(true);
        detail.put("todayAmonat", String.format("%.2f", sum(wallet, "1", dayStart())));
        detail.put("monthAmount", String.format("%.2f", sum(wallet, "1", monthStart())));
        detail.put("totalAmonat", String.format("%.2f", sum(wallet, "1", 0)));
        int from = Math.min(wallet.bills.size(), (call.intParam("page", 1) - 1) * 20);
        detail.put("bill", wallet.bills.subList(from, Math.min(wallet.bills.size(), from + 20)));
        return Reply.succ(detail);
    }

    private Reply withdraw(Call call, JSONObject user, Wallet wallet) {
        JSONObject account = account(wallet, call.param("bindno_id"));
        double amount;
        try {
            amount = Double.parseDouble(call.param("amount", ""));
        } catch (NumberFormatException e) {
            return Reply.fail("请输入提现金额");
        }
        if (account == null) {
            return Reply.fail("请选择提现方式");
        }
        if (amount < 100 || amount > balance(wallet)) {
            return Reply.fail("提现金额须在100元到余额之间");
        }
        if (count(wallet, "2", monthStart()) >= WITHDRAWALS_A_MONTH) {
            return Reply.fail("当月提现次数已用完");
        }
        String no = account.getString("no");
        wallet.bills.add(0, bill("提现到" + account.getString("bank") + "（" + no.substring(Math.max(0, no.length() - 4))
                + "）", System.currentTimeMillis() / 1000, amount, "2"));
        return Reply.succ("");
    }

    private static JSONObject account(Wallet wallet, String id) {
        for (JSONObject account : wallet.accounts) {
            if (account.getString("bindno_id").equals(id)) return account;
        }
        return null;
    }

    private static double balance(Wallet wallet) {
        return sum(wallet, "1", 0) - sum(wallet, "2", 0);
    }

    /** The sum of the bills of the type since the time (seconds). */
    private static double sum(Wallet wallet, String type, long since) {
        double sum = 0;
        for (JSONObject bill : wallet.bills) {
            if (bill.getString("bill_type").equals(type) && bill.getLongValue("time") >= since) {
                sum += bill.getDoubleValue("amount");
            }
        }
        return sum;
    }

    private static int count(Wallet wallet, String type, long since) {
        int count = 0;
        for (JSONObject bill : wallet.bills) {
            if (bill.getString("bill_type").equals(type) && bill.getLongValue("time") >= since) count++;
        }
        return count;
    }

    private static long dayStart() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    private static long monthStart() {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(dayStart() * 1000);
        month.set(Calendar.DAY_OF_MONTH, 1);
        return month.getTimeInMillis() / 1000;
    }
}
