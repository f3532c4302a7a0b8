/*
 * Binds a RecyclerView list of live broadcasts. Each row shows a cover and an avatar loaded from
 * URLs with "http:" prefixed, a live or replay badge, a title, a time, share and view counts and
 * an optional strip of related goods. Tapping the cover first reports entry into a live item
 * through a GET request, sent via the fragment if one was given and otherwise via the hosting
 * activity, then starts LiveDetailActivity with the stream or on-demand URL and the share data.
 * The share area opens a OnekeyShare panel that includes a copy-link button. Whole-row taps go to
 * a registered MyItemClickListener, using the position that onBindViewHolder stores as the view
 * tag.
 */
package com.lantavan.calldragon.Activity.live.Adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.Activity.live.LiveDetailActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.LiveListData;
import com.lantavan.calldragon.Model.LiveListGoodsData;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.Utils.RoundImageView;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.MovieLayout;
import com.lantavan.calldragon.listens.MyItemClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveOListAdapter extends RecyclerView.Adapter<LiveOListAdapter.ListHolder> implements View.OnClickListener {
    List<LiveListData> list;
    Context mContext;
    private BaseUIFragment buf = null;

    private int point = 0;

    /**
     * screenWidth, bitmapW and bitmapH are computed once, in the constructor, and reused on every
     * bind, so a later change in width is not picked up.
     */
    private int screenWidth;
    private int bitmapW;
    private int bitmapH;


    /**
     * The cover is sized full width by width × 42 / 75; for example, 1080 gives 1080 / 75 = 14.4,
     * then 14.4 × 42 = 604.8, which DecimalFormat("0") rounds to "605", so bitmapH is 605. The
     * context must supply WINDOW_SERVICE.
     */
    public LiveOListAdapter(Context _context, List<LiveListData> _list) {
        super();
        this.list = _list;
        this.mContext = _context;

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        screenWidth = wm.getDefaultDisplay().getWidth();
        double resultes = screenWidth / 75d;
        double result = resultes * 42d;

        DecimalFormat df = new DecimalFormat("0");
        bitmapW = Integer.parseInt(df.format(screenWidth));
        bitmapH = Integer.parseInt(df.format(result));
    }

    /**
     * Same sizing as the other constructor, but it keeps buf so that GetInLive posts through the
     * fragment instead of casting the context to BaseUIActivity.
     */
    public LiveOListAdapter(Context _context, List<LiveListData> _list, BaseUIFragment buf) {
        super();
        this.list = _list;
        this.mContext = _context;
        this.buf = buf;

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        screenWidth = wm.getDefaultDisplay().getWidth();
        double resultes = screenWidth / 75d;
        double result = resultes * 42d;

        DecimalFormat df = new DecimalFormat("0");
        bitmapW = Integer.parseInt(df.format(screenWidth));
        bitmapH = Integer.parseInt(df.format(result));
    }

    /**
     * Caches the views of live_list_item2 once per holder so that binding does no lookups.
     */
    public class ListHolder extends RecyclerView.ViewHolder {

        public ImageView iv_pic;
        public RoundImageView iv_head;

        public TextView live_list_item_top_tv;

        public TextView live_list_item_name_tv;
        public TextView live_list_item_time_tv;
        public TextView live_list_item_title_tv;
        public TextView live_list_item_read_tv;
        public TextView live_list_item_share_tv;
        public LinearLayout live_list_item_share_ll;
        public RelativeLayout live_list_item_name_rl;
        public MovieLayout special_layout;

        public ListHolder(View itemView) {
            super(itemView);

            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            iv_head = (RoundImageView) itemView.findViewById(R.id.live_list_item_name_img);

            live_list_item_top_tv = (TextView) itemView.findViewById(R.id.live_list_item_top_tv);

            live_list_item_name_tv = (TextView) itemView.findViewById(R.id.live_list_item_name_tv);
            live_list_item_time_tv = (TextView) itemView.findViewById(R.id.live_list_item_time_tv);
            live_list_item_title_tv = (TextView) itemView.findViewById(R.id.live_list_item_title_tv);
            live_list_item_read_tv = (TextView) itemView.findViewById(R.id.live_list_item_read_tv);
            live_list_item_share_tv = (TextView) itemView.findViewById(R.id.live_list_item_share_tv);
            live_list_item_share_ll = (LinearLayout) itemView.findViewById(R.id.live_item_share);
            live_list_item_name_rl = (RelativeLayout) itemView.findViewById(R.id.live_list_item_name_rl);
            special_layout = (MovieLayout) itemView.findViewById(R.id.special_layout);


        }
    }


    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so that the layout params resolve.
        View v = LayoutInflater.from(mContext).inflate(R.layout.live_list_item2, parent, false);
        ListHolder vh = new ListHolder(v);
        // Each row shares this adapter as its click listener; onClick reads back the position tag
        // set in onBindViewHolder.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ListHolder holder, int position) {
        // The tag is the position at bind time, boxed as an Integer; onClick casts it back to int.
        holder.itemView.setTag(position);


        bindTypeList(holder, position);
    }


    /**
     * decodeType is never reassigned here. mediaType is overwritten on every cover tap before it
     * is sent, so its initial value only matters as a default.
     */
    private String decodeType = "software";
    private String mediaType = "livestream";

    private void bindTypeList(final ListHolder holder, final int position) {

        final LiveListData bean = list.get(position);

        // Status "2" selects the live badge text "正在直播" and any other status selects "直播回放"; in
        // both cases the badge shows only when haveFirst is "1".
        if (bean.status.equals("2")) {
            if (bean.haveFirst.equals("1")) {
                holder.live_list_item_top_tv.setVisibility(View.VISIBLE);
                holder.live_list_item_top_tv.setText("正在直播");
            } else {
                holder.live_list_item_top_tv.setVisibility(View.GONE);
            }
        } else {
            if (bean.haveFirst.equals("1")) {
                holder.live_list_item_top_tv.setVisibility(View.VISIBLE);
                holder.live_list_item_top_tv.setText("直播回放");
            } else {
                holder.live_list_item_top_tv.setVisibility(View.GONE);
            }
        }

        // The cast assumes iv_pic sits in a LinearLayout. The size is reapplied on each bind
        // because holders are recycled.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.iv_pic.getLayoutParams();
        para.width = bitmapW;
        para.height = bitmapH;

        holder.iv_pic.setLayoutParams(para);

        // The cast requires the adapter's Context to be an Activity. URLs are stored without a
        // scheme, so "http:" is prepended, and the drawable is shown while loading.
        ImageTool.displayWithLoadingImage((Activity) mContext, holder.iv_pic, "http:" + bean.cover_image, R.drawable.home_atrlist);

        ImageTool.displayWithLoadingImage((Activity) mContext, holder.iv_head, "http:" + bean.member_pic, R.drawable.icon_live_loading);
        holder.live_list_item_name_tv.setText(bean.name);


        holder.iv_pic.setTag(position);
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entry is reported only for live items, and the request is issued before the
                // detail screen starts.
                if (bean.status.equals("2")) {
                    GetInLive(bean.id);
                }


                Intent intent = new Intent(mContext, LiveDetailActivity.class);
                String url = "";
                // A live item uses rtmpPullUrl as given. A replay uses play_url with "http:" added
                // and switches mediaType to "videoondemand".
                if (bean.status.equals("2")) {
                    mediaType = "livestream";
                    url = bean.channel_info.rtmpPullUrl;
                } else {
                    mediaType = "videoondemand";
                    url = "http:" + bean.play_url;
                }
                Log.d("ContentValues", "url = " + url);
                Log.d("ContentValues", "decode_type = " + decodeType);
                // The receiving activity gets the room, the chat group id, the media and decode
                // types, the video path, the share fields, the live id and the related goods under
                // these keys.
                intent.putExtra("roomid", bean.room_id);
                intent.putExtra("cid", bean.cid);//聊天群
                intent.putExtra("media_type", mediaType);
                intent.putExtra("decode_type", decodeType);
                intent.putExtra("videoPath", url);
                intent.putExtra("description", bean.description);

                intent.putExtra("title", bean.title);
                intent.putExtra("share_url", "http:" + bean.share_url);
                intent.putExtra("share_img", "http:" + bean.cover_image);

                intent.putExtra("name", bean.name);
                intent.putExtra("live_id", bean.id);

                intent.putExtra("goods", bean.relation_goods);
                ((Activity) mContext).startActivity(intent);
            }
        });


        holder.live_list_item_title_tv.setText(bean.title);

        // live_time is concatenated with "" so that getStandardDate receives a String.
        holder.live_list_item_time_tv.setText(DensityUtil.getStandardDate("" + bean.live_time));

        // Integer.valueOf throws NumberFormatException on a non-numeric or null count. Only values
        // above 10000 use the 万 form, and the fraction is kept: 25000 shows "2.5万".
        int sharenum = Integer.valueOf(bean.share);
        if (sharenum > 10000) {
            double i = sharenum / 10000d;
            holder.live_list_item_share_tv.setText(i + "万");
        } else {
            holder.live_list_item_share_tv.setText("" + sharenum);
        }
        // Uses the same rule as the share count, with a 人 suffix: exactly 10000 prints "10000人",
        // while 123456 prints "12.3456万人" with no rounding.
        int readnum = Integer.valueOf(bean.play);
        if (readnum > 10000) {
            double i = readnum / 10000d;
            holder.live_list_item_read_tv.setText(i + "万人");
        } else {
            holder.live_list_item_read_tv.setText(readnum + "人");
        }

        // The goods strip appears only for a non-null, non-empty list; otherwise it is hidden so
        // that a recycled row does not keep old goods.
        if (bean.relation_goods != null && bean.relation_goods.size() > 0) {
            holder.special_layout.setVisibility(View.VISIBLE);
            setGridViewforspecial(bean.relation_goods, holder);
        } else {
            holder.special_layout.setVisibility(View.GONE);
        }
        holder.live_list_item_share_ll.setTag(position);
        holder.live_list_item_share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(bean);
            }
        });


    }


    /**
     * A new LiveSpecialListAdapter is built on every bind and replaces whatever the MovieLayout
     * held.
     */
    private void setGridViewforspecial(ArrayList<LiveListGoodsData> list, ListHolder holder) {
        LiveSpecialListAdapter adapter = new LiveSpecialListAdapter(mContext, list);
        holder.special_layout.setAdapter(adapter);
    }

    /**
     * Sends live_id and the saved "livecode" preference (empty when absent) to LiveNumsIn with
     * request code 9. With a fragment, its loading dialog is turned off first; without one, the
     * context must be a BaseUIActivity.
     */
    public void GetInLive(String live_id) {
        //直播间
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("live_id", live_id);
        obj.put("live_code", MyApplication.getInstance().preferencesHelper.getString("livecode", ""));
        if (buf != null) {
            buf.setShowDialog(false);
            buf.doGetRequest(9, UrlManager.LiveNumsIn, obj);
        } else {
            ((BaseUIActivity) mContext).doGetRequest(9, UrlManager.LiveNumsIn, obj);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the position, so ids change whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public int getPoint() {
        return point;
    }

    private MyItemClickListener mOnItemClickListener = null;

    /**
     * This fires only for whole-row views registered in onCreateViewHolder, and nothing happens
     * until setOnItemClickListener is called.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * A null bean shows a failure toast and stops. ShareSDK is initialised on every call before
     * the panel is built.
     */
    private void showShare(final LiveListData dataBean) {
        if (dataBean == null) {
            ToastUtil.show(mContext, "分享失败,请返回重试");
            return;
        }
        ShareSDK.initSDK(mContext);
        final OnekeyShare oks = new OnekeyShare();
        // A null title falls back to "直播分享". The image is set only when cover_image is non-null,
        // while share_url is always prefixed and used for both the title link and the link.
        if (dataBean.title != null) {
            oks.setTitle("" + dataBean.title);
        } else
            oks.setTitle("直播分享");
        oks.setTitleUrl("http:" + dataBean.share_url);
        oks.setText(DensityUtil.getBrief(dataBean.description));
        if (dataBean.cover_image != null)
            oks.setImageUrl("http:" + dataBean.cover_image);
        oks.setUrl("http:" + dataBean.share_url);
        oks.setSite(mContext.getString(R.string.app_name));
        oks.setSiteUrl("http://www.share-site.example/");
        oks.setCallback(new OneKeyShareCallback());
        // The copy icon is decoded from resources on every share.
        Bitmap enableLogo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.copy);
        // 自定义的“复制链接”按钮：把分享链接复制到剪贴板
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success toast is shown before the clipboard write, and the copied text is
                // the same "http:" share link.
                ToastUtil.show(mContext, "复制成功");
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("http:" + dataBean.share_url);
            }
        };
        oks.setCustomerLogo(enableLogo, "复制链接", listener);
        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Reports each share outcome to the user as a toast: failure, success or closed.
     */
    class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            ToastUtil.show(mContext, "分享失败");
        }

        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            ToastUtil.show(mContext, "分享成功");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtil.show(mContext, "分享关闭");

        }
    }
}
