/*
 * Lazily created singleton that connects the app to one NIM chat room at a time and relays its
 * traffic over EventBus. The constructor registers status, kick-out and incoming-message observers
 * with the SDK, and those observers use the shared roomId to ignore other rooms. enterRoom sets
 * roomId, and on success saves the caller's own member in ChatRoomMemberCache and pulls a page of
 * history, posted as one LoadFromLocalEvent. Incoming and successfully sent messages are each
 * posted as an OnIncomingChatMessageEvent, flagged true only for sends. logoutChatRoom exits,
 * clears the room's member cache and resets roomId.
 */
package com.lantavan.calldragon.utils.nimChat;

import android.util.Log;
import android.widget.Toast;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lantavan.calldragon.event.LoadFromLocalEvent;
import com.lantavan.calldragon.event.OnIncomingChatMessageEvent;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatRoomHelper {
    // 消息列表缓存最大数量
    private static final int MESSAGE_CAPACITY = 500;

    //聊天室属性，进入聊天室成功返回
    private ChatRoomInfo roomInfo;
    /**
     * Current room id: set by setRoomId or enterRoom, reset to "" by logoutChatRoom, and compared
     * against every status event and incoming message.
     */
    private String roomId;
    private String accountId;

    /**
     * The nested holder class is initialised on the first call, so the one instance and its SDK
     * observer registrations are created only then.
     */
    public static ChatRoomHelper getInstance() {
        return ChatRoomHolder.holder;
    }

    private List<ChatListener> mChatListenerList;
    private LinkedList<ChatRoomMessage> mMessageList=new LinkedList<>();
    private AbortableFuture<EnterChatRoomResultData> enterRequest;

    private boolean firstLoad=true;
    private boolean isLogin=false;

    /**
     * Passing true registers each observer; as the class is a singleton this happens once per
     * process.
     */
    private ChatRoomHelper() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(inComingMsgOberver, true);
    }


    /**
     * ************************************* 聊天室状态相关 ***********************************
     */
    Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData data) {
            // Status changes for any room other than the current one are ignored.
            if (!data.roomId.equals(roomId)) {
                return;
            }
            // Connecting and logged-in states need nothing beyond the log line at the end.
            if (data.status == StatusCode.CONNECTING ||
                    data.status == StatusCode.LOGINING ||
                    data.status == StatusCode.LOGINED) {
            } else if (data.status == StatusCode.UNLOGIN) {
                //聊天室进入错误号码
                int errorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
                Log.e("xiaoche", "chat room enter error code:" + errorCode);
            } else if (data.status == StatusCode.NET_BROKEN) {
                ToastUtil.show(UiUtils.getContext(), "网络断开");
            }
            Log.e("xiaoche", "chat room online status changed to " + data.status.name());
        }
    };

    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            ToastUtil.show(UiUtils.getContext(), "被踢出聊天室，原因:" + event.getReason());
            // A kicked-out user's member data for the room is dropped from the cache.
            ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
        }

    };

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    /**
     * ************************************* 加载 ***********************************
     */

    public void loadFromLocal(IMMessage anchor) {
        // With no anchor, an empty message for the room built with 0 supplies the timestamp, so
        // anchor.getTime() can always be called; each pull asks for at most 20 messages.
        if(anchor==null)anchor= ChatRoomMessageBuilder.createEmptyChatRoomMessage(roomId,0);
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId,anchor.getTime(),20).
                setCallback(historyMsgCallback);
    }

    RequestCallback<List<ChatRoomMessage>> historyMsgCallback=new RequestCallbackWrapper<List<ChatRoomMessage>>() {
        @Override
        public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
            // Empty or null results post nothing, and the result code and exception are not
            // inspected.
            if(messages==null|| messages.size()==0)return;
            // The list is reversed in place, so subscribers get the messages in the opposite order
            // from the SDK's.
            Collections.reverse(messages);
            EventBus.getDefault().post(new LoadFromLocalEvent(messages));
        }
    };

    /**
     * ************************************* 进入退出聊天室 ***********************************
     */
    public void enterRoom(String roomId) {
        // roomId is set before the request so status events for this room pass the filter while
        // entering.
        this.roomId=roomId;
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(roomId)).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                roomInfo = result.getRoomInfo();
                ChatRoomMember myMember = result.getMember();
                // The member is tagged with the room id from the result so cache lookups by room
                // find it.
                myMember.setRoomId(roomInfo.getRoomId());
                ChatRoomMemberCache.getInstance().saveMyMember(myMember);
                // After a successful entry the first page of history is pulled with no anchor.
                loadFromLocal(null);
            }

            @Override
            public void onFailed(int code) {
                Log.e("xiaoche", "enter chat room failed, callback code=" + code);
                // Only 13003 and 404 get a user-facing message; other failure codes are only
                // logged.
                if (code == 13003) {
                    ToastUtil.show(UiUtils.getContext(), "你已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    ToastUtil.show(UiUtils.getContext(), "聊天室不存在");
                }
            }

            @Override
            public void onException(Throwable exception) {
                Log.e("xiaoche", "enter chat room exception", exception);
            }
        });
    }

    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        // 过滤无内容或不属于当前聊天室的消息
        for (ChatRoomMessage m : messages) {
            if (m.getContent() == null) {
                continue;
            }

            if (!isMyMessage(m)) {
                continue;
            }

            saveMessage(m);
        }
    }


    /**
     * 发送文本消息
     */
    public void sendMessage(final String text) {
        // The remote extension is attached only when the sender's member is cached with a member
        // type; "logo" is added on top of "type" only when the app user is logged in.
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        //添加用户类型到remote extension字段中，在消息接收时，会附带该字段
        final Map<String, Object> map = new HashMap<>();
        final ChatRoomMember chatRoomMember = ChatRoomMemberCache.getInstance().getChatRoomMember(
                roomId, DemoCache.getAccount());
        if (chatRoomMember != null && chatRoomMember.getMemberType() != null) {
            map.put("type", chatRoomMember.getMemberType().getValue());
            if(UserDataUtils.isLogin())
                map.put("logo", UserDataUtils.getUser().getLogo());
            message.setRemoteExtension(map);
        }
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The message is posted only after the server accepts it, flagged as the user's
                // own.
                saveMessage(message, true);
            }

            @Override
            public void onFailed(int code) {
                // 13004 and 13006 get specific mute messages; any other code is shown in the
                // toast.
                if (code == 13004) {
                    Toast.makeText(DemoCache.getContext(), "用户被禁言", Toast.LENGTH_SHORT).show();
                } else if (code == 13006) {
                    Toast.makeText(DemoCache.getContext(), "全体禁言", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DemoCache.getContext(), "消息发送失败：code:" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(DemoCache.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts a message as not sent by the current user.
     */
    public void saveMessage(ChatRoomMessage message){
        saveMessage(message,false);
    }
    /**
     * ************************************* 新消息通知及处理 ***********************************
     */
    public void saveMessage(ChatRoomMessage message, boolean isMyMessage) {
        // Nothing is stored here; a non-null message only goes out as an EventBus event.
        if (message == null) {
            return;
        }
        EventBus.getDefault().post(new OnIncomingChatMessageEvent(message,isMyMessage));
    }

    Observer<List<ChatRoomMessage>> inComingMsgOberver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Null or empty batches from the SDK are dropped before filtering.
            if (messages == null || messages.isEmpty()) return;
            onIncomingMessage(messages);
        }
    };


    /**
     * ********************** 退出 ****************************
     */

    public void logoutChatRoom() {
        // Resetting roomId to "" after exiting makes later status events and messages for the old
        // room fail the filters.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
        roomId="";
    }

    public boolean isMyMessage(ChatRoomMessage message) {
        // A message with no session id never counts as belonging to the current room.
        return message.getSessionId() != null
                && message.getSessionId().equals(roomId);
    }

    private static class ChatRoomHolder {
        private static ChatRoomHelper holder = new ChatRoomHelper();
    }

}
