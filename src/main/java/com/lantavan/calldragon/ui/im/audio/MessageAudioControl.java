package com.lantavan.calldragon.ui.im.audio;

import android.content.Context;

import com.lantavan.calldragon.ui.im.adapter.ChatMessageAdapter;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * The one player of the chat's audio messages. With play-next set, the end of a message starts the next audio
 * message of the chat list.
 */
public class MessageAudioControl extends BaseAudioControl<IMMessage> {

    private static MessageAudioControl sInstance;

    private boolean mPlayNext;
    private ChatMessageAdapter mAdapter;
    private IMMessage mItem;

    /**
     * The context is not kept: playback needs none.
     */
    public static MessageAudioControl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageAudioControl();
        }
        return sInstance;
    }

    /**
     * item is the message that is starting; with playNext, the adapter's next audio message follows it.
     */
    public void setPlayNext(boolean playNext, ChatMessageAdapter adapter, IMMessage item) {
        mPlayNext = playNext;
        mAdapter = adapter;
        mItem = item;
    }

    @Override
    protected Playable toPlayable(final IMMessage message) {
        return new Playable() {
            @Override
            public String getPath() {
                return ((AudioAttachment) message.getAttachment()).getPath();
            }
        };
    }

    @Override
    protected void onCompleted(AudioControlListener listener) {
        if (!mPlayNext) {
            return;
        }
        List<IMMessage> messages = mAdapter.getData();
        for (int i = messages.indexOf(mItem) + 1; i < messages.size(); i++) {
            if (messages.get(i).getMsgType() == MsgTypeEnum.audio) {
                mItem = messages.get(i);
                startPlayAudioDelay(0, mItem, listener);
                return;
            }
        }
    }
}
