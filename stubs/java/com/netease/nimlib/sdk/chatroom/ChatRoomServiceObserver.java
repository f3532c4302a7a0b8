// Stand-in for the NetEase IM SDK's ChatRoomServiceObserver (see com.netease.nimlib.sdk.NIMClient and
// MemoryChatRoomService).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

/**
 * Declares only three observers; the NetEase SDK's version also has observeMsgStatus.
 */
public interface ChatRoomServiceObserver {

    void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register);

    void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register);

    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);
}
