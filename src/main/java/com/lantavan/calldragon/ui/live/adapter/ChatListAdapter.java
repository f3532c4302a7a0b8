/*
 * Shows NIM chat room messages in a RecyclerView using three row layouts. Text messages use a
 * normal or a full-screen layout depending on a shared flag, and every other message renders as a
 * notification row. Each add and set entry point drops member-exit notifications before they reach
 * the backing list, so no row appears for a member leaving. A separate header view reports history
 * loading through startLoad, loadFailed, loadComplete and loadEnd; a failed load offers a tap that
 * posts a reload event on the default EventBus. Sender name and message body are joined into one
 * string, and in normal mode the name prefix is tinted gray.
 */
package com.lantavan.calldragon.ui.live.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.LoadChatMessageEvent;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.nimChat.ChatRoomNotificationHelper;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatListAdapter extends AutoQuickAdapter<ChatRoomMessage, AutoViewHolder> {

    /**
     * View type codes returned by getDefItemViewType and mapped to layouts by getLayoutId. Any
     * non-text message gets NOTIFICATION.
     */
    private static final int TEXT_NORMAL = 1;
    private static final int TEXT_FULLSCREEN = 2;
    private static final int NOTIFICATION = 3;
    /**
     * One flag is shared by all text rows, so changing it through setFullScreen switches the view
     * type of every text message at once.
     */
    private boolean isFullScreen = false;
    private boolean mIsLoading = false;
    /**
     * Header row whose text shows the history loading state. Every load-state method does nothing
     * while this is null.
     */
    private View mHeadView;
    private TextView tvHead;

    private List<LoadListener> mLoadListeners;

    public interface LoadListener {
        void onLoad();
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public ChatListAdapter(Context context, LinkedList<ChatRoomMessage> chatRoomMessages) {
        super(chatRoomMessages);

    }

    /**
     * Listeners are appended in call order and the list is created on first use, so registering
     * the same listener twice keeps two entries.
     */
    public void addLoadListener(LoadListener listener, RecyclerView recyclerView) {
        Log.i("asdasd", "addLoadListener: ");
        if (mLoadListeners == null) {
            mLoadListeners = new ArrayList<>();
        }
        mLoadListeners.add(listener);
    }

    /**
     * Shows the header with a loading label and removes any retry click left by loadFailed, so
     * taps during a load do nothing.
     */
    public void startLoad() {
        if (mHeadView != null) {
            mIsLoading = true;
            mHeadView.setVisibility(View.VISIBLE);
            tvHead.setText("正在加载中...");
            tvHead.setOnClickListener(null);
        }
    }

    /**
     * Leaves the header visible with a retry label. Tapping it posts a LoadChatMessageEvent on the
     * default EventBus rather than calling a listener, so the load is restarted by whichever
     * subscriber handles that event.
     */
    public void loadFailed() {
        if (mHeadView != null) {
            mIsLoading = false;
            mHeadView.setVisibility(View.VISIBLE);
            tvHead.setText("加载失败，点击重试");
            tvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new LoadChatMessageEvent());
                }
            });
        }
    }

    /**
     * Hides the header after a successful page and clears the retry listener, so a hidden header
     * keeps no stale action.
     */
    public void loadComplete() {
        if (mHeadView != null) {
            mIsLoading = false;
            mHeadView.setVisibility(View.GONE);
            tvHead.setOnClickListener(null);
        }
    }

    /**
     * Keeps the header visible with a no-more-records label and no click action, marking the end
     * of history.
     */
    public void loadEnd() {
        if (mHeadView != null) {
            mIsLoading = false;
            mHeadView.setVisibility(View.VISIBLE);
            tvHead.setText("没有更多记录了");
            tvHead.setOnClickListener(null);

        }
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        // notifyDataSetChanged makes the list ask getDefItemViewType again for every row, so
        // existing text rows are rebound with the other layout instead of keeping their old
        // holders.
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Only the message type is checked here. The attachment is cast later, in
        // convertNotification.
        if (mData.get(position).getMsgType() == MsgTypeEnum.text) {
            return isFullScreen ? TEXT_FULLSCREEN : TEXT_NORMAL;
        }
        return NOTIFICATION;
    }

    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    @Override
    protected void convert(AutoViewHolder holder, ChatRoomMessage chatRoomMessage) {
        final int position = holder.getLayoutPosition();
        // Layout position decides spacing. Every row gets a top margin of 30 scaled units, and
        // only the last row also gets a bottom margin of 30; in a list of five, only the row at
        // position 4 is padded on both sides. Both margins are written on each bind because
        // holders are reused, and a former last row must lose its bottom margin.
        ViewGroup.MarginLayoutParams itemLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (position == getItemCount() - 1) {
            itemLayoutParams.topMargin = AutoUtils.getPercentHeightSize(30);
            itemLayoutParams.bottomMargin = AutoUtils.getPercentHeightSize(30);
        } else {
            itemLayoutParams.bottomMargin = AutoUtils.getPercentHeightSize(0);
            itemLayoutParams.topMargin = AutoUtils.getPercentHeightSize(30);
        }
        // Dispatch uses the holder's view type, which was fixed when getLayoutId picked the
        // holder's layout for that same type.
        if (holder.getItemViewType() == TEXT_NORMAL) {
            convertNormalMessage(holder, chatRoomMessage);
        } else if (holder.getItemViewType() == TEXT_FULLSCREEN) {
            convertFullScreenMessage(holder, chatRoomMessage);
        } else if (holder.getItemViewType() == NOTIFICATION) {
            convertNotification(holder, chatRoomMessage);
        }
    }

    /**
     * Normal rows reset the text color to black on each bind, then color only the name prefix
     * gray.
     */
    private void convertNormalMessage(AutoViewHolder holder, ChatRoomMessage chatRoomMessage) {
        TextView tvContent = holder.getView(R.id.tv_content);
        tvContent.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        final String name = getName(chatRoomMessage);
        String content = getContent(chatRoomMessage);
        SpannableString spannableString = new SpannableString(content);
        // The gray span covers exactly the prefix returned by getName, which always ends in a
        // colon, so end is never below 1. For example, sender "abc" with content "hi" gives
        // "abc：hi", with the first four characters gray and "hi" black.
        final int end = name.length();
        if (end > 0) {
            spannableString.setSpan(new ForegroundColorSpan(UiUtils.getColor(mContext, R.color.gray_999999)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(spannableString);

        // The message time is always shown. Dividing
        // by 1000 turns milliseconds into the seconds string TimeUtil takes, e.g. 1500000123456
        // becomes "1500000123".
        final long timeTag = chatRoomMessage.getTime();
        final String standardDate = TimeUtil.getStandardDate(String.valueOf(timeTag / 1000));
        holder.setText(R.id.tv_time, standardDate);
        RoundedImageView profileImageView = holder.getView(R.id.img_user_head);
        // The avatar comes from the chat room extension's sender avatar first, otherwise from the
        // "logo" entry of the remote extension. If neither is present, no image is loaded on this
        // bind.
        if (chatRoomMessage.getChatRoomMessageExtension() != null) {
            final String senderAvatar = chatRoomMessage.getChatRoomMessageExtension().getSenderAvatar();
            ImageLoader.load(mContext, senderAvatar, profileImageView);
        } else if (chatRoomMessage.getRemoteExtension() != null && chatRoomMessage.getRemoteExtension().get("logo") != null) {
            final String logo = chatRoomMessage.getRemoteExtension().get("logo").toString();
            ImageLoader.load(mContext, logo, profileImageView);
        }
    }

    /**
     * Full-screen rows set the joined name and content as plain text, with no color span and no
     * time.
     */
    private void convertFullScreenMessage(AutoViewHolder holder, ChatRoomMessage chatRoomMessage) {
        final String content = getContent(chatRoomMessage);
        holder.setText(R.id.tv_content, content);

        RoundedImageView profileImageView = holder.getView(R.id.img_user_head);
        if (chatRoomMessage.getChatRoomMessageExtension() != null) {
            final String senderAvatar = chatRoomMessage.getChatRoomMessageExtension().getSenderAvatar();
            ImageLoader.load(mContext, senderAvatar, profileImageView);
        } else if (chatRoomMessage.getRemoteExtension() != null && chatRoomMessage.getRemoteExtension().get("logo") != null) {
            final String logo = chatRoomMessage.getRemoteExtension().get("logo").toString();
            ImageLoader.load(mContext, logo, profileImageView);
        }
    }

    private void convertNotification(AutoViewHolder holder, ChatRoomMessage chatRoomMessage) {
        // The attachment is cast to ChatRoomNotificationAttachment, so this layout expects every
        // non-text message to carry one. The helper turns it into display text.
        holder.setText(R.id.tv_content, ChatRoomNotificationHelper.getNotificationText((ChatRoomNotificationAttachment) chatRoomMessage.getAttachment()));
    }

    /**
     * Returns the name prefix followed by the body, treating a null body as empty, so a message
     * from "abc" with no content yields "abc：".
     */
    private String getContent(ChatRoomMessage chatRoomMessage) {
        return getName(chatRoomMessage) + (chatRoomMessage.getContent() == null ? "" : chatRoomMessage.getContent());
    }

    /**
     * Prefers the message's own sender nick, then the extension's sender nick. With neither, it
     * returns the bare full-width colon, so a prefix is always present. An extension whose nick is
     * null yields "null：" through string concatenation.
     */
    private String getName(ChatRoomMessage chatRoomMessage) {
        if (!TextUtils.isEmpty(chatRoomMessage.getFromNick())) {
            return chatRoomMessage.getFromNick() + "：";
        } else if (chatRoomMessage.getChatRoomMessageExtension() != null) {
            return chatRoomMessage.getChatRoomMessageExtension().getSenderNick() + "：";
        }
        return "：";
    }

    @Override
    public void addData(@NonNull ChatRoomMessage data) {
        // A single leave notification is dropped silently, so the list size and positions do not
        // change.
        if (isLeaveItems(data)) return;
        super.addData(data);
    }

    @Override
    public void addData(@IntRange(from = 0) int position, @NonNull ChatRoomMessage data) {
        // The index is used only if the message is kept.
        if (isLeaveItems(data)) return;
        super.addData(position, data);
    }

    @Override
    public void addData(@NonNull Collection<? extends ChatRoomMessage> newData) {
        // Leave notifications are removed from the caller's own collection through its iterator
        // before the rest is added, so the passed collection is changed too.
        removeLeaveItems(newData);
        super.addData(newData);
    }

    @Override
    public void addData(@IntRange(from = 0) int position, @NonNull Collection<? extends ChatRoomMessage> newData) {
        removeLeaveItems(newData);
        super.addData(position, newData);
    }

    @Override
    public void setNewData(@Nullable List<ChatRoomMessage> data) {
        // A null list skips filtering and goes straight to the parent.
        removeLeaveItems(data);
        super.setNewData(data);
    }

    @Override
    public void setData(@IntRange(from = 0) int index, @NonNull ChatRoomMessage data) {
        // Replacing an item with a leave notification is ignored, and the old item stays at that
        // index.
        if (isLeaveItems(data)) {
            return;
        }
        super.setData(index, data);
    }

    /**
     * Any non-null attachment is treated as a chat room notification and matched on its
     * ChatRoomMemberExit type. Messages without an attachment are kept.
     */
    private boolean isLeaveItems(@NonNull ChatRoomMessage data) {
        return data.getAttachment() != null && ((ChatRoomNotificationAttachment) data.getAttachment()).getType() == NotificationType.ChatRoomMemberExit;
    }

    private void removeLeaveItems(Collection<? extends ChatRoomMessage> newData) {
        if (newData == null) {
            return;
        }
        Iterator<? extends ChatRoomMessage> iterator = newData.iterator();
        while (iterator.hasNext()) {
            ChatRoomMessage message = iterator.next();
            // Text messages are skipped before the cast, so only non-text messages have their
            // attachment examined.
            if (message.getMsgType() == MsgTypeEnum.text) {
                continue;
            }
            if (message.getAttachment() != null && ((ChatRoomNotificationAttachment) message.getAttachment()).getType() == NotificationType.ChatRoomMemberExit) {
                iterator.remove();
            }
        }
    }

    /**
     * Any type other than the two text codes maps to the notification layout.
     */
    private int getLayoutId(int viewType) {
        if (viewType == TEXT_NORMAL) {
            return R.layout.item_chat_text_normal;
        } else if (viewType == TEXT_FULLSCREEN) {
            return R.layout.item_chat_text_full_screen;
        } else {
            return R.layout.item_chat_notification;
        }
    }

}
