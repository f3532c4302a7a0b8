// Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): chat rooms kept in memory. Entering
// any room succeeds (reported to the online-status observers too); a message sent to an entered room is stored
// and marked sent, and history pulls return the stored messages of the room, newest first. Each message carries
// its sender's profile from the IM's user service. deliverText plays the IM server's side for another account
// in the room: its text is kept in the room and handed to the receive observers while this client is in the room.
// Nobody is put out; a sender is not handed its own message as received (the screens add what they send).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.MemoryAuthService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MemoryMsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemoryChatRoomService implements ChatRoomService, ChatRoomServiceObserver {

    private final Map<String, List<ChatRoomMessage>> rooms = new HashMap<>();
    private final Set<String> entered = new HashSet<>();
    private final ObserverList<ChatRoomStatusChangeData> statusObservers = new ObserverList<>();
    private final ObserverList<List<ChatRoomMessage>> receiveObservers = new ObserverList<>();

    private List<ChatRoomMessage> room(String roomId) {
        return rooms.computeIfAbsent(roomId, key -> new ArrayList<>());
    }

    // Account from says text in the room: kept there, and handed on while this client is in the room.
    public static void deliverText(String from, String roomId, String text) {
        MemoryChatRoomService service = (MemoryChatRoomService) NIMClient.getService(ChatRoomService.class);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        service.store(message, from);
        if (service.entered.contains(roomId)) {
            service.receiveObservers.post(Collections.singletonList(message));
        }
    }

    // Keeps the message in its room, once, with its sender and the sender's profile.
    private void store(ChatRoomMessage message, String from) {
        message.setFromAccount(from);
        NimUserInfo sender = NIMClient.getService(UserService.class).getUserInfo(from);
        if (sender != null) {
            message.setChatRoomMessageExtension(
                    new ChatRoomMessageExtension(sender.getName(), sender.getAvatar(), message.getTime()));
        }
        List<ChatRoomMessage> messages = room(message.getSessionId());
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        entered.add(data.getRoomId());
        statusObservers.post(new ChatRoomStatusChangeData(data.getRoomId(), StatusCode.LOGINED));
        return new AbortableFuture<>(200, new EnterChatRoomResultData(new ChatRoomInfo(data.getRoomId()),
                new ChatRoomMember(data.getRoomId(), MemberType.NORMAL)));
    }

    @Override
    public void exitChatRoom(String roomId) {
        entered.remove(roomId);
    }

    // Entering never fails here.
    @Override
    public int getEnterErrorCode(String roomId) {
        return 200;
    }

    // A room that this client has not entered (or has left) refuses the message with 404.
    @Override
    public AbortableFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        if (!entered.contains(message.getSessionId())) {
            return new AbortableFuture<>(404, null);
        }
        store(message, ((MemoryAuthService) NIMClient.getService(AuthService.class)).getAccount());
        message.setStatus(MsgStatusEnum.success);
        return new AbortableFuture<>(200, null);
    }

    @Override
    public AbortableFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        List<ChatRoomMessage> result = MemoryMsgService.older(room(roomId), startTime, limit);
        Collections.reverse(result);
        return new AbortableFuture<>(200, result);
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }
}
