/*
 * Binds peer-to-peer chat messages from the NIM SDK to list rows of text, image, video and audio,
 * choosing a layout from each message's type and direction. getDefItemViewType picks a type code,
 * getLayoutId maps it to a layout, and convert runs a per-type binder before the shared steps for
 * avatar, margins, time stamp and send status. Long presses open a delete, report and blacklist
 * dialog. Video download progress is kept in a map keyed by message uuid that setStatus reads on
 * each rebind. Audio playback goes through a shared MessageAudioControl whose callbacks animate
 * the icon of the row last tapped.
 */
package com.lantavan.calldragon.ui.im.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.luck.picture.lib.PictureVideoPlayActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.article.ReportActivity;
import com.lantavan.calldragon.ui.im.ChatActivity;
import com.lantavan.calldragon.ui.im.ImageWatchActivity;
import com.lantavan.calldragon.ui.im.audio.BaseAudioControl;
import com.lantavan.calldragon.ui.im.audio.MessageAudioControl;
import com.lantavan.calldragon.ui.im.audio.Playable;
import com.lantavan.calldragon.utils.BitmapUtils;
import com.lantavan.calldragon.utils.FileUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.ImageUtils;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.BubbleImageView;
import com.lantavan.calldragon.widget.CircularProgressBar;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Rows are bound from getData(), which starts empty; row positions are layout positions minus the
 * header count, so they index straight into that list.
 */
public class ChatMessageAdapter extends AutoQuickAdapter<IMMessage, AutoViewHolder> {


    /**
     * View-type codes come in send and receive pairs; each code must have its own case in
     * getLayoutId, and convert groups each pair onto one binder.
     */
    private static final int SEND_TEXT = 1;
    private static final int RECEIVE_TEXT = 0;

    private static final int SEND_IMAGE = 3;
    private static final int RECEIVE_IMAGE = 2;

    private static final int SEND_VIDEO = 5;
    private static final int RECEIVE_VIDEO = 4;

    private static final int SEND_AUDIO = 6;
    private static final int RECEIVE_AUDIO = 7;

    private static final int SEND_LOCATION = 8;
    private static final int RECEIVE_LOCATION = 9;

    /**
     * Video download progress per message uuid, stored as a percentage from 0 to 100, written by
     * putProgress and read by setStatus when a video row is rebound.
     */
    private Map<String, Float> mProgress = new HashMap<>();
    /**
     * Shared audio player that every audio row uses, so starting one clip first stops any other.
     */
    private MessageAudioControl mAudioControl;
    /**
     * The wave icon and the uuid of the audio message last tapped; both are set only in the tap
     * handler, and stop, play and convertAudio's reset check read them.
     */
    private ImageView mAnimationView;
    private String mPlayingUuid;
    /**
     * Milliseconds passed to startPlayAudioDelay between a tap and the start of playback.
     */
    private static final long CLICK_TO_PLAY_AUDIO_DELAY = 500;

    /**
     * Mirrors the earpiece setting pushed to the audio control; showDialog reads it to label and
     * flip the first audio menu item.
     */
    private boolean isEarMode = true;
    private Handler mHandler = new Handler();

    /**
     * Starts with an empty list and enables earpiece mode on the audio control, so audio plays
     * through the earpiece until the user switches it in the long-press menu.
     */
    public ChatMessageAdapter() {
        super(new ArrayList<IMMessage>());
        mAudioControl = MessageAudioControl.getInstance(mContext);
        setEarEnable(true);
    }


    /**
     * The direction decides send versus receive: only MsgDirectionEnum.Out gives a SEND_ code, so
     * any other direction gives the RECEIVE_ code of the same type.
     */
    @Override
    protected int getDefItemViewType(int position) {
        IMMessage message = getData().get(position);
        MsgTypeEnum msgType = message.getMsgType();
        if (msgType == MsgTypeEnum.text) {
            if (message.getDirect() == MsgDirectionEnum.Out)
                return SEND_TEXT;
            else
                return RECEIVE_TEXT;
        } else if (msgType == MsgTypeEnum.image) {
            if (message.getDirect() == MsgDirectionEnum.Out)
                return SEND_IMAGE;
            else
                return RECEIVE_IMAGE;
        } else if (msgType == MsgTypeEnum.video) {
            if (message.getDirect() == MsgDirectionEnum.Out)
                return SEND_VIDEO;
            else
                return RECEIVE_VIDEO;
        } else if (msgType == MsgTypeEnum.location) {
            if (message.getDirect() == MsgDirectionEnum.Out)
                return SEND_LOCATION;
            else
                return RECEIVE_LOCATION;
        } else if (msgType == MsgTypeEnum.audio) {
            if (message.getDirect() == MsgDirectionEnum.Out)
                return SEND_AUDIO;
            else
                return RECEIVE_AUDIO;
        }
        // Message types with no branch above fall back to the base adapter's type, which
        // getLayoutId sends to its default layout.
        return super.getDefItemViewType(position);
    }

    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The layout is resolved per view type, so one view holder is never reused across message
        // types.
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    @Override
    protected void convert(AutoViewHolder holder, final IMMessage item) {
        // Captured once at bind time; the resend handler below and setTime use this index into
        // getData().
        final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        // Types with no case here, such as location, get no content binding and only the shared
        // steps below.
        switch (holder.getItemViewType()) {
            case SEND_TEXT:
            case RECEIVE_TEXT:
                convertText(holder, item);
                break;
            case SEND_IMAGE:
            case RECEIVE_IMAGE:
                convertImage(holder, item);
                break;
            case SEND_VIDEO:
            case RECEIVE_VIDEO:
                convertVideo(holder, item);
                break;
            case SEND_AUDIO:
            case RECEIVE_AUDIO:
                convertAudio(holder, item);
                break;
        }
        // These shared steps run after the type binder, and setStatus may change visibility of
        // views inside video rows that convertVideo just set up.
        setUserHeader(holder, item);
        setMsgMargin(holder);
        setTime(holder, item, position);
        setStatus(holder, item, position);
        // The error icon is visible only for failed messages, per setStatus, so this handler only
        // matters on rows whose send failed.
        holder.getView(R.id.iv_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息重发
                NIMClient.getService(MsgService.class).sendMessage(item, false);
                // After the message is passed back to the SDK for sending, its local history entry
                // is deleted and its row is removed at the bind-time position.
                NIMClient.getService(MsgService.class).deleteChattingHistory(item);
                remove(position);
            }
        });
    }

    /**
     * The listener returns true, so the long press is consumed.
     */
    private void setLongClickEvent(View view, final IMMessage item, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(item, position);
                return true;
            }
        });
    }

    /**
     * Stores the mode locally and pushes it to the audio control; the two must be kept in step,
     * since the dialog trusts isEarMode for its label.
     */
    private void setEarEnable(boolean isEar) {
        isEarMode = isEar;
        MessageAudioControl.getInstance(mContext).setEarPhoneModeEnable(isEarMode);
    }

    /**
     * The blacklist state is read once when the dialog opens, so the menu label and the action
     * taken on tap always agree even if the list changes meanwhile.
     */
    private void showDialog(final IMMessage item, final int position) {
        final boolean blackList = isInBlackList(item);
        if (item.getMsgType() == MsgTypeEnum.audio) {
            // Audio messages get an extra first item to toggle earpiece and speaker, so every
            // other choice sits one index higher than in the non-audio menu below.
            new AlertDialog.Builder(mContext).setItems(new String[]{isEarMode ? "切换成扬声器播放" : "切换成听筒播放",
                    "删除", "举报", blackList ? "移除黑名单" : "拉黑"
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            setEarEnable(!isEarMode);
                            break;
                        case 1:
                            //删除消息
                            NIMClient.getService(MsgService.class).deleteChattingHistory(item);
                            remove(position);
                            break;
                        case 2:
                            // The report screen gets "im" as mold for audio messages, while the
                            // other menu sends "chat"; the id is always the sender's account.
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            intent.putExtra("mold", "im");
                            intent.putExtra("id", item.getFromAccount());
                            mContext.startActivity(intent);
                            break;
                        case 3:
                            if (blackList) {
                                //移除黑名单
                                removeBlackList(item.getFromAccount());
                            } else {
                                //拉入黑名单
                                addToBlackList(item.getFromAccount());
                            }
                            break;
                    }
                    dialog.dismiss();
                }
            }).show();
        } else {
            // Non-audio menu: 0 deletes, 1 reports, 2 toggles the sender's blacklist entry.
            new AlertDialog.Builder(mContext).setItems(new String[]{"删除", "举报", blackList ? "移除黑名单" : "拉黑"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            //删除消息
                            NIMClient.getService(MsgService.class).deleteChattingHistory(item);
                            remove(position);
                            break;
                        case 1:
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            intent.putExtra("mold", "chat");
                            intent.putExtra("id", item.getFromAccount());
                            mContext.startActivity(intent);
                            break;
                        case 2:
                            if (blackList) {
                                //移除黑名单
                                removeBlackList(item.getFromAccount());
                            } else {
                                //拉入黑名单
                                addToBlackList(item.getFromAccount());
                            }
                            break;
                    }
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Linear scan of the SDK's blacklist; TextUtils.equals treats two nulls as equal and never
     * throws on null.
     */
    private boolean isInBlackList(IMMessage item) {
        List<String> blackList = NIMClient.getService(FriendService.class).getBlackList();
        for (String s : blackList) {
            if (TextUtils.equals(s, item.getFromAccount())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asynchronous; the result reaches the user only as a toast, and the failure toast appends the
     * SDK error code.
     */
    private void removeBlackList(String fromAccount) {
        NIMClient.getService(FriendService.class).removeFromBlackList(fromAccount).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Toast.makeText(mContext, "移出黑名单成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(mContext, "移出黑名单失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(mContext, "移出黑名单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirror of removeBlackList for adding the sender; the same three callbacks report success, a
     * coded failure or an exception.
     */
    private void addToBlackList(String fromAccount) {
        NIMClient.getService(FriendService.class).addToBlackList(fromAccount).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Toast.makeText(mContext, "加入黑名单成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(mContext, "加入黑名单失败,code:" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(mContext, "加入黑名单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Message status drives the error icon and spinner; statuses other than success, fail and
     * sending leave both views as the recycled row had them.
     */
    private void setStatus(AutoViewHolder holder, IMMessage item, int position) {
        MsgStatusEnum status = item.getStatus();
        if (status == MsgStatusEnum.success) {
            holder.setGone(R.id.iv_error, false).setGone(R.id.pb_sending, false);
        } else if (status == MsgStatusEnum.fail) {
            holder.setGone(R.id.iv_error, true).setGone(R.id.pb_sending, false);

        } else if (status == MsgStatusEnum.sending) {
            holder.setGone(R.id.iv_error, false).setGone(R.id.pb_sending, true);
        }
        //视频附件状态
        if (item.getMsgType() == MsgTypeEnum.video) {
            // Video rows then override the spinner and use the circular progress ring and play
            // icon to show attachment download state instead.
            CircularProgressBar progress = holder.getView(R.id.cpb_loading);
            ImageView iv_video = holder.getView(R.id.iv_video);
            BubbleImageView imageView = (BubbleImageView) holder.getView(R.id.iv_content);
            holder.setGone(R.id.pb_sending, false);
            // No attachment status yet means nothing has been downloaded: the play icon is shown
            // and the ring hidden.
            if (item.getAttachStatus() == null) {
                progress.setVisibility(View.GONE);
                iv_video.setVisibility(View.VISIBLE);
                return;
            }
            // The def status leaves the ring, icon and shadow untouched; the download callback
            // sets def when progress is exactly 0.
            if (item.getAttachStatus() != AttachStatusEnum.def) {
                // The ring is shown only while transferring and a stored percentage exists; for
                // example a download fraction of 0.42 is stored as 42.0 and shown as 42 with the
                // play icon hidden and the bubble shaded.
                if (item.getAttachStatus() == AttachStatusEnum.transferring && mProgress.get(item.getUuid()) != null) {
                    // Reaching 100 while still marked transferring is treated like a finished
                    // download.
                    if (mProgress.get(item.getUuid()) < 100) {
                        progress.setVisibility(View.VISIBLE);
                        progress.setProgress(mProgress.get(item.getUuid()).intValue());
                        iv_video.setVisibility(View.GONE);
                        imageView.showShadow(true);
                    } else {
                        progress.setVisibility(View.GONE);
                        iv_video.setVisibility(View.VISIBLE);
                        imageView.showShadow(false);
                    }
                } else if (item.getAttachStatus() == AttachStatusEnum.transferred) {
                    progress.setVisibility(View.GONE);
                    iv_video.setVisibility(View.VISIBLE);
                    imageView.showShadow(false);
                } else {
                    progress.setVisibility(View.GONE);
                    iv_video.setVisibility(View.VISIBLE);
                    imageView.showShadow(false);
                }
            }
        }
    }

    /**
     * The avatar is loaded only when the row has a head view and the SDK returns local user info
     * with a non-empty avatar; otherwise the view keeps whatever image it already had.
     */
    private void setUserHeader(AutoViewHolder holder, IMMessage item) {
        UserHeadImageView userHeadImageView = (UserHeadImageView) holder.getView(R.id.user_head_image);
        NimUserInfo userData = NIMClient.getService(UserService.class).getUserInfo(item.getFromAccount());
        if (userHeadImageView != null && userData != null && !TextUtils.isEmpty(userData.getAvatar())){
            userHeadImageView.loadHeadImage(userData.getAvatar());
        }
    }

    /**
     * Every row gets 11 + 9 units of top margin, converted by AutoUtils to a screen-relative
     * height; only the row at index getItemCount() - 1 also gets that bottom margin, and the rest
     * get zero.
     */
    private void setMsgMargin(AutoViewHolder holder) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        if (position == getItemCount() - 1) {
            params.topMargin = AutoUtils.getPercentHeightSize(11 + 9);
            params.bottomMargin = AutoUtils.getPercentHeightSize(11 + 9);
        } else {
            params.bottomMargin = AutoUtils.getPercentHeightSize(0);
            params.topMargin = AutoUtils.getPercentHeightSize(11 + 9);
        }
    }

    /**
     * The first row always shows its time.
     */
    private void setTime(AutoViewHolder holder, IMMessage message, int position) {
        //与上一条消息间隔超过5分钟时显示时间
        if (position > 0) {
            // Timestamps are in milliseconds, so 5*60*1000 is 300000; a gap of 300001 ms shows the
            // time, while exactly 300000 hides it.
            IMMessage previousMsg = getData().get(position -1);
            if (message.getTime() - previousMsg.getTime() > 5*60*1000) {
                holder.setGone(R.id.tvTime,true).setText(R.id.tvTime,TimeUtil.getMsgFormatTime(message.getTime()));
            } else {
                holder.setGone(R.id.tvTime,false);
            }
        } else {
            holder.setGone(R.id.tvTime,true).setText(R.id.tvTime,TimeUtil.getMsgFormatTime(message.getTime()));
        }
    }

    /**
     * Sizes the bubble, loads a preview and sets tap actions: play the local file if it exists, or
     * download it through the play icon.
     */
    private void convertVideo(AutoViewHolder holder, IMMessage item) {
        final ImageView iv_video = holder.getView(R.id.iv_video);
        BubbleImageView iv_content = holder.getView(R.id.iv_content);
        final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        final VideoAttachment attachment = (VideoAttachment) item.getAttachment();
        iv_content.showShadow(false);
        iv_content.setProgressVisible(false);
        setLongClickEvent(iv_content, item, position);
        // The bubble keeps the video's width and height but is fitted between the min and max
        // edges derived from screen width, and the two results become width and height.
        int[] sizeParas = ImageUtils.getThumbnailDisplaySize(attachment.getWidth(), attachment.getHeight(), getImageMaxEdge(), getImageMinEdge());
        setLayoutParams(sizeParas[0], sizeParas[1], iv_content);
        // The placeholder is set before loading so a recycled bubble never shows the previous
        // message's picture while the new one loads.
        iv_content.setImageResource(R.drawable.place_holder_bg);
        // Preview source in order: thumbnail path, then the video path, then an SDK download of
        // the thumbnail whose success refreshes the whole list so this method runs again with a
        // path.
        if (!TextUtils.isEmpty(attachment.getThumbPath())) {
            loadImage(iv_content, attachment.getThumbPath(), mContext);
        } else if (!TextUtils.isEmpty(attachment.getPath())) {
            loadImage(iv_content, attachment.getPath(), mContext);
        } else {
            NIMClient.getService(MsgService.class).downloadAttachment(item, true).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    notifyDataSetChanged();
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }
        // Playback is offered only when the local file really exists, not merely when a path is
        // set.
        if (!TextUtils.isEmpty(attachment.getPath()) && new File(attachment.getPath()).exists()) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PictureVideoPlayActivity.class);
                    intent.putExtra("video_path", attachment.getPath());
                    mContext.startActivity(intent);
                }
            };
            holder.getView(R.id.iv_content).setOnClickListener(listener);
            iv_video.setOnClickListener(listener);
        } else {
            // The bubble's click listener is cleared so a recycled row cannot open another
            // message's video; only the play icon starts a download.
            holder.getView(R.id.iv_content).setOnClickListener(null);
            iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Downloads the video URL into the directory and file name taken from
                    // getPathForSave.
                    OkGo.<File>get(attachment.getUrl())
                            .execute(new FileCallback(FileUtils.getDirFromPath(attachment.getPathForSave()), FileUtils.getFileNameFromPath(attachment.getPathForSave())) {

                                @Override
                                public void onBefore(BaseRequest request) {
                                    super.onBefore(request);
                                }

                                @Override
                                public void onAfter(File file, Exception e) {
                                    super.onAfter(file, e);
                                }

                                @Override
                                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                    // OkGo reports progress as a fraction from 0 to 1, so it is
                                    // stored as a percentage and mapped to def at 0, transferring
                                    // below 1 and transferred at 1.
                                    putProgress(item, progress * 100);
                                    if (progress == 0) {
                                        item.setAttachStatus(AttachStatusEnum.def);
                                    } else if (progress < 1) {
                                        item.setAttachStatus(AttachStatusEnum.transferring);
                                    } else {
                                        item.setAttachStatus(AttachStatusEnum.transferred);
                                    }
                                    // Each progress tick refreshes the whole list, and setStatus
                                    // redraws the ring from mProgress.
                                    notifyDataSetChanged();
                                    super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                                }

                                @Override
                                public void onSuccess(File file, Call call, Response response) {
                                }
                            });
                }
            });
        }
    }

    /**
     * Largest thumbnail edge; for a screen width of 1080 this is 0.515625 * 1080 = 556.875,
     * truncated to 556.
     */
    public int getImageMaxEdge() {
        return (int) (0.515625 * UiUtils.getScreenWidth(mContext));
    }

    /**
     * Smallest thumbnail edge; for a screen width of 1080 this is 0.2375 * 1080 = 256.5, truncated
     * to 256.
     */
    public int getImageMinEdge() {
        return (int) (0.2375 * UiUtils.getScreenWidth(mContext));
    }

    /**
     * Image bubbles always use the placeholder first; the thumbnail is decoded synchronously from
     * disk when its path is set.
     */
    private void convertImage(AutoViewHolder holder, final IMMessage item) {
        final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        BubbleImageView iv_img = holder.getView(R.id.iv_content);
        iv_img.setProgressVisible(false);
        iv_img.showShadow(false);
        ImageAttachment attachment = (ImageAttachment) item.getAttachment();
        setLongClickEvent(iv_img, item, position);
        iv_img.setImageResource(R.drawable.place_holder_bg);
        if (!TextUtils.isEmpty(attachment.getThumbPath())) {
            // If decoding returns null the placeholder stays and no download is started, since a
            // thumbnail path was already present.
            Bitmap localBitmap = BitmapUtils.getLocalBitmap(attachment.getThumbPath());
            if (localBitmap != null) {
                iv_img.setImageBitmap(localBitmap);
            }
        } else {
            // Without a thumbnail path the SDK downloads the thumbnail, and success refreshes the
            // whole list so this binder runs again with a path.
            NIMClient.getService(MsgService.class).downloadAttachment(item, true).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    notifyDataSetChanged();
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }

        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageWatchActivity.class);
                intent.putExtra("message", item);
                // The context is cast to ChatActivity here, so this adapter must be hosted by that
                // activity or a tap throws ClassCastException.
                intent.putExtra("account",((ChatActivity)mContext).account);
                intent.putExtra("sessionType",((ChatActivity)mContext).sessionType);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * An existing local file is loaded by file Uri; any other string, such as a remote URL, is
     * handed to the loader as it is.
     */
    private void loadImage(BubbleImageView imageView, String path, Context context) {
        File file = new File(path);
        if (file.exists()) {
            ImageLoader.load(context, Uri.fromFile(file), imageView);
        } else {
            ImageLoader.load(context, path, imageView);
        }

    }

    /**
     * Sets the duration label and bubble width, then a tap stops any playing clip and plays this
     * one, downloading it first if no local path exists.
     */
    private void convertAudio(AutoViewHolder holder, final IMMessage item) {
        final AudioAttachment attachment = (AudioAttachment) item.getAttachment();
        long dur = attachment.getDuration();
        // Duration is in milliseconds and is truncated to whole seconds, so 12900 ms shows as
        // 12''.
        long time = dur / 1000;
        holder.setText(R.id.tv_duration, time + "''");
        // Extra width grows with the seconds as half the screen width divided by 120, times the
        // seconds; for a screen width of 1200 and 12 seconds that is 600 / 120 * 12 = 60.
        float width = (UiUtils.getScreenWidth(mContext) / 2) / 120 * time;
        final View fl_audio = holder.getView(R.id.fl_audio);
        ViewGroup.LayoutParams layoutParams = fl_audio.getLayoutParams();
        // The final width is a fixed 120-unit base converted by AutoUtils plus the extra width
        // above.
        layoutParams.width = (int) (AutoUtils.getPercentWidthSize(120) + width);
        fl_audio.setLayoutParams(layoutParams);

        final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        setLongClickEvent(fl_audio, item, position);

        final ImageView ivPlayAudio = holder.getView(R.id.iv_play_audio);
        // This resets a recycled row's wave icon to its first frame, unless the row is the tapped
        // view still bound to the tapped message. Both are assigned only on tap.
        if (ivPlayAudio != null && ivPlayAudio.getDrawable() instanceof AnimationDrawable
                && !(ivPlayAudio == mAnimationView && TextUtils.equals(item.getUuid(), mPlayingUuid))) {
            AnimationDrawable anim = (AnimationDrawable) ivPlayAudio.getDrawable();
            anim.stop();
            anim.selectDrawable(0);
        }
        holder.getView(R.id.fl_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current clip is stopped before mAnimationView and mPlayingUuid are replaced,
                // so the end callback for the old clip can reset its icon first.
                mAudioControl.stopAudio();
                mAnimationView = ivPlayAudio;
                mPlayingUuid = item.getUuid();
                // With no local path the clip is downloaded to getPathForSave, and playback starts
                // only in the success callback.
                if (TextUtils.isEmpty(attachment.getPath())) {
                    OkGo.<File>get(attachment.getUrl())
                            .execute(new FileCallback(FileUtils.getDirFromPath(attachment.getPathForSave()), FileUtils.getFileNameFromPath(attachment.getPathForSave())) {

                                @Override
                                public void onSuccess(File file, Call call, Response response) {
                                    playAudioDelayAndSetPlayNext(item);
                                }
                            });
                } else {
                    playAudioDelayAndSetPlayNext(item);
                }
            }
        });
    }

    /**
     * Stops the wave animation on the last tapped icon and shows its first frame again; it does
     * nothing unless that icon holds an AnimationDrawable.
     */
    private void stop() {
        if (mAnimationView != null && mAnimationView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) mAnimationView.getDrawable();
            anim.stop();
            anim.selectDrawable(0);
        }
    }

    /**
     * Starts the wave animation on the last tapped icon, again only when its drawable is an
     * AnimationDrawable.
     */
    private void play() {
        if (mAnimationView != null && mAnimationView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) mAnimationView.getDrawable();
            anim.start();
        }
    }

    /**
     * Playback callbacks from the audio control: the animation starts when the player is ready and
     * resets when playback ends; position updates are ignored.
     */
    private BaseAudioControl.AudioControlListener onPlayListener = new BaseAudioControl.AudioControlListener() {
        @Override
        public void updatePlayingProgress(Playable item, long curPosition) {
        }

        @Override
        public void onEndPlay(Playable item) {
            stop();
        }

        @Override
        public void onAudioControllerReady(Playable item) {
            play();
        }
    };

    private void playAudioDelayAndSetPlayNext(IMMessage item) {
        // Playback begins after CLICK_TO_PLAY_AUDIO_DELAY with onPlayListener receiving its
        // events.
        mAudioControl.startPlayAudioDelay(CLICK_TO_PLAY_AUDIO_DELAY, item, onPlayListener);
        // Play-next is enabled with this adapter and the message, so the audio control is given
        // the adapter to go on from this message.
        mAudioControl.setPlayNext(true, this, item);
    }

    /**
     * Text rows set their content and attach the long-press menu to the text view itself, so only
     * presses on the bubble open it.
     */
    private void convertText(AutoViewHolder holder, IMMessage item) {
        holder.setText(R.id.tv_content, item.getContent());
        final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        setLongClickEvent(holder.getView(R.id.tv_content), item, position);
    }

    /**
     * Sets the same width and height on each given view by mutating and reapplying its existing
     * layout params.
     */
    protected void setLayoutParams(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Looks the message up with indexOf, which uses IMMessage.equals, and removes the row at that
     * index.
     */
    public void remove(IMMessage item) {
        if (mData != null) {
            remove(mData.indexOf(item));
        }
    }

    /**
     * Progress is keyed by uuid, so a new message object for the same uuid sees the same value.
     */
    public void putProgress(IMMessage msg, float progress) {
        mProgress.put(msg.getUuid(), progress);
    }

    /**
     * Returns null when no download progress has been recorded for the message.
     */
    public Float getProgress(IMMessage msg) {
        return mProgress.get(msg.getUuid());
    }

    /**
     * Maps each view-type code to its row layout.
     */
    private int getLayoutId(int itemType) {
        switch (itemType) {
            case RECEIVE_TEXT:
                return R.layout.item_p2p_chat_receive_text_message;
            case SEND_TEXT:
                return R.layout.item_p2p_chat_send_text_message;
            case SEND_IMAGE:
                return R.layout.item_p2p_chat_send_image_message;
            case SEND_VIDEO:
                return R.layout.item_p2p_chat_send_video_message;
            case RECEIVE_IMAGE:
                return R.layout.item_p2p_chat_receive_image_message;
            case RECEIVE_VIDEO:
                return R.layout.item_p2p_chat_receive_video_message;
            case SEND_AUDIO:
                return R.layout.item_p2p_chat_send_audio_message;
            case RECEIVE_AUDIO:
                return R.layout.item_p2p_chat_receive_audio_message;
            // Location rows reuse the image layouts of the same direction.
            case SEND_LOCATION:
                return R.layout.item_p2p_chat_send_image_message;
            case RECEIVE_LOCATION:
                return R.layout.item_p2p_chat_receive_image_message;

            // Any unknown type, including the base adapter's fallback from getDefItemViewType, is
            // shown with the received text layout.
            default:
                return R.layout.item_p2p_chat_receive_text_message;
        }
    }
}
