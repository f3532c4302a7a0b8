// Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the messages of each session and the
// recent contacts kept in memory for each account, as the IM server keeps them; the account logged in sees its own. A
// sent message is stored, marked sent (its file counts as uploaded at once) and reported to the status,
// attachment-progress and recent-contact observers; a sender is not handed its own message as received (the screens
// add what they send). The IM server's side (deliver; deliverText for a text from another device): a message to an
// account is kept in its session with the sender as received, counts as unread in its recent contact of that session
// until clearUnreadCount, and is handed to the receive observers while that account is the one logged in here.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.MemoryAuthService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MemoryMsgService implements MsgService, MsgServiceObserve {

    // By account logged in, as the IM server keeps them: its sessions, and its recent contacts by contact id, the
    // latest last.
    private final Map<String, Map<String, List<IMMessage>>> sessions = new HashMap<>();
    private final Map<String, Map<String, RecentContact>> recentContacts = new HashMap<>();
    private final ObserverList<List<IMMessage>> receiveObservers = new ObserverList<>();
    private final ObserverList<IMMessage> statusObservers = new ObserverList<>();
    private final ObserverList<AttachmentProgress> progressObservers = new ObserverList<>();
    private final ObserverList<List<RecentContact>> recentContactObservers = new ObserverList<>();

    // The last (at most limit) messages that are older than time (0: all of them), oldest first.
    public static <T extends IMMessage> List<T> older(List<T> messages, long time, int limit) {
        List<T> result = new ArrayList<>();
        for (T message : messages) {
            if (time == 0 || message.getTime() < time) {
                result.add(message);
            }
        }
        return new ArrayList<>(result.subList(Math.max(0, result.size() - limit), result.size()));
    }

    private static String account() {
        return ((MemoryAuthService) NIMClient.getService(AuthService.class)).getAccount();
    }

    private List<IMMessage> session(String sessionId) {
        return session(account(), sessionId);
    }

    private List<IMMessage> session(String account, String sessionId) {
        return sessions.computeIfAbsent(account, key -> new HashMap<>()).computeIfAbsent(sessionId,
                key -> new ArrayList<>());
    }

    private Map<String, RecentContact> recentContacts() {
        return recentContacts(account());
    }

    private Map<String, RecentContact> recentContacts(String account) {
        return recentContacts.computeIfAbsent(account, key -> new LinkedHashMap<>());
    }

    // Account from sends text to account to, from another device.
    public static void deliverText(String from, String to, String text) {
        ((MemoryMsgService) NIMClient.getService(MsgService.class)).deliver(from, to,
                MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, text));
    }

    // The message that account from sent reaches account to, as received, in to's session with from.
    private void deliver(String from, String to, IMMessage sent) {
        IMMessage message = new IMMessage(from, sent.getSessionType(), sent.getMsgType(), sent.getContent(),
                sent.getAttachment(), sent.getTime());
        message.setDirect(MsgDirectionEnum.In);
        message.setFromAccount(from);
        message.setStatus(MsgStatusEnum.success);
        session(to, from).add(message);
        if (Objects.equals(to, account())) {
            receiveObservers.post(Collections.singletonList(message));
        }
        touchContact(to, message, 1);
    }

    // Moves the message's session to the top of the account's recent contacts, with the message (its text, or a word for
    // its kind), adding to its unread count; the observers hear of it while the account is logged in.
    private void touchContact(String account, IMMessage message, int unread) {
        RecentContact old = recentContacts(account).remove(message.getSessionId());
        RecentContact contact = new RecentContact(message.getSessionId(), message.getSessionType(),
                preview(message), message.getTime(), (old == null ? 0 : old.getUnreadCount()) + unread);
        recentContacts(account).put(contact.getContactId(), contact);
        if (Objects.equals(account, account())) {
            recentContactObservers.post(Collections.singletonList(contact));
        }
    }

    private static String preview(IMMessage message) {
        switch (message.getMsgType()) {
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case location:
                return "[位置]";
            default:
                return message.getContent();
        }
    }

    @Override
    public AbortableFuture<Void> sendMessage(IMMessage message, boolean resend) {
        List<IMMessage> messages = session(message.getSessionId());
        if (!messages.contains(message)) {
            messages.add(message);
            deliver(account(), message.getSessionId(), message);
        }
        message.setStatus(MsgStatusEnum.success);
        if (message.getAttachment() instanceof FileAttachment) {
            long size = new File(((FileAttachment) message.getAttachment()).getPath()).length();
            message.setAttachStatus(AttachStatusEnum.transferred);
            progressObservers.post(new AttachmentProgress(message.getUuid(), size, size));
        }
        statusObservers.post(message);
        touchContact(account(), message, 0);
        return new AbortableFuture<>(200, null);
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        List<IMMessage> messages = session(message.getSessionId());
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).isTheSame(message)) {
                messages.remove(i);
            }
        }
    }

    // Only older messages can be asked for (QUERY_OLD).
    @Override
    public AbortableFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                               int limit, boolean asc) {
        List<IMMessage> result = older(session(anchor.getSessionId()), anchor.getTime(), limit);
        if (!asc) {
            Collections.reverse(result);
        }
        return new AbortableFuture<>(200, result);
    }

    // The same store, newest first as a history pull hands it.
    @Override
    public AbortableFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        List<IMMessage> result = older(session(anchor.getSessionId()), anchor.getTime(), limit);
        Collections.reverse(result);
        return new AbortableFuture<>(200, result);
    }

    // Attachments are the sender's local files: there is no server copy to download.
    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        return new AbortableFuture<>(404, null);
    }

    @Override
    public AbortableFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result = new ArrayList<>(recentContacts().values());
        Collections.reverse(result);
        return new AbortableFuture<>(200, result);
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContact old = recentContacts().get(account);
        if (old == null || old.getUnreadCount() == 0) {
            return;
        }
        RecentContact contact = new RecentContact(account, sessionType, old.getContent(), old.getTime(), 0);
        recentContacts().put(account, contact);
        recentContactObservers.post(Collections.singletonList(contact));
    }

    @Override
    public int getTotalUnreadCount() {
        int count = 0;
        for (RecentContact contact : recentContacts().values()) {
            count += contact.getUnreadCount();
        }
        return count;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        progressObservers.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentContactObservers.register(observer, register);
    }
}
