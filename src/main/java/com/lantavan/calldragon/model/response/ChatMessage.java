/*
 * Adapts a stored text message to the NIM ChatRoomMessage type by overriding its getters. The
 * session id comes from room_id, the sender nick from name, the content from message and the time
 * from create_time. The type is always text, the room extension and attachment are null, and the
 * remote extension falls back to a map that holds the logo.
 */
package com.lantavan.calldragon.model.response;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * A live chat text message kept by the server (its history, or the answer to a sent message), so
 * that it can be listed with the chat room's own messages. create_time is in seconds.
 */
public class ChatMessage extends ChatRoomMessage {
    private String room_id;
    private String name;
    private String logo;
    private String message;
    private long create_time;

    public ChatMessage() {
        // Fields are filled through the setters after construction, and the overridden getters
        // read those fields.
        super(null, 0);
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    @Override
    public String getSessionId() {
        return room_id;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return MsgTypeEnum.text;
    }

    @Override
    public String getFromNick() {
        return name;
    }

    @Override
    public String getContent() {
        return message;
    }

    /**
     * Converts seconds to milliseconds. For example, 120 becomes 120000. The multiplication is on
     * long, so it does not overflow for real times.
     */
    @Override
    public long getTime() {
        return create_time * 1000;
    }

    /**
     * The sender's logo, under "logo", unless another extension was set.
     */
    @Override
    public Map<String, Object> getRemoteExtension() {
        if (super.getRemoteExtension() != null) {
            return super.getRemoteExtension();
        }
        Map<String, Object> extension = new HashMap<>();
        extension.put("logo", logo);
        return extension;
    }

    /**
     * Returns null because these messages carry no chat room extension.
     */
    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return null;
    }

    /**
     * Returns null because a text message has no attachment.
     */
    @Override
    public MsgAttachment getAttachment() {
        return null;
    }
}
