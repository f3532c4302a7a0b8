// Stand-in for the NetEase IM SDK's ChatRoomService (see com.netease.nimlib.sdk.NIMClient and MemoryChatRoomService).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.List;

/**
 * Declares only five methods; the NetEase SDK's ChatRoomService also has others, such as
 * fetchRoomInfo.
 */
public interface ChatRoomService {

    AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data);

    void exitChatRoom(String roomId);

    int getEnterErrorCode(String roomId);

    AbortableFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);

    AbortableFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit);
}
