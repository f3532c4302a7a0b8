package com.lantavan.calldragon.utils.nimChat;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天室成员缓存: members by room id, then by IM account.
 */
public class ChatRoomMemberCache {

    private final Map<String, Map<String, ChatRoomMember>> mRoomMembers = new HashMap<>();

    private static class InstanceHolder {
        private static final ChatRoomMemberCache instance = new ChatRoomMemberCache();
    }

    public static ChatRoomMemberCache getInstance() {
        return InstanceHolder.instance;
    }

    private ChatRoomMemberCache() {
    }

    /**
     * Keeps this client's own member of the room named by member.getRoomId(), under the account
     * logged in now.
     */
    public void saveMyMember(ChatRoomMember member) {
        Map<String, ChatRoomMember> members = mRoomMembers.get(member.getRoomId());
        if (members == null) {
            members = new HashMap<>();
            mRoomMembers.put(member.getRoomId(), members);
        }
        members.put(DemoCache.getAccount(), member);
    }

    public ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> members = mRoomMembers.get(roomId);
        return members == null ? null : members.get(account);
    }

    public void clearRoomCache(String roomId) {
        mRoomMembers.remove(roomId);
    }
}
