/*
 * Binds a list of live-stream records to RecyclerView rows. Each row shows a cover sized to the
 * screen width, the host's avatar and name, a title, a time, share and view counts, and an
 * optional strip of related goods. The constructors compute the cover size once from the display
 * width. onBindViewHolder stores the position as the row's tag, then bindTypeList fills the row
 * and wires its click handlers. Tapping the cover opens LiveDetailActivity with either the RTMP
 * pull URL or a replay URL, and for a live stream it first sends an entry request through the
 * hosting fragment or activity.
 */
package com.lantavan.calldragon.Activity.live.Adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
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
import com.lantavan.calldragon.Activity.live.LiveOActivity;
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

public class LiveHListAdapter extends RecyclerView.Adapter<LiveHListAdapter.ListHolder> implements View.OnClickListener {
    /**
     * Backing list; refreshList appends into this same object, so the list handed to a constructor
     * is modified in place.
     */
    List<LiveListData> list;
    Context mContext;
    /**
     * Hosting fragment used to send the entry request; when null, GetInLive sends it through the
     * Context cast to BaseUIActivity instead.
     */
    private BaseUIFragment buf = null;
    private int point = 0;
    /**
     * Row-level listener that onClick calls with the row's position tag; it stays null until
     * setOnItemClickListener is called.
     */
    private MyItemClickListener mOnItemClickListener = null;

    /**
     * Passed to LiveDetailActivity as decode_type, while mediaType is overwritten on every cover
     * click to livestream or videoondemand.
     */
    private String decodeType = "software";
    private String mediaType = "livestream";
    private int screenWidth;

    /**
     * Cover size in pixels, computed once in the constructor and applied to every row's cover
     * ImageView.
     */
    private int bitmapW;
    private int bitmapH;

    public LiveHListAdapter(Context _context, List<LiveListData> _list) {
        this.list = _list;
        this.mContext = _context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // cover image is shown full width with a 75:42 aspect ratio
        double tempWidth = screenWidth;

        // Example: a 1080 px wide screen gives 1080 / 75 * 42 = 604.8.
        double result = tempWidth / 75 * 42;

        DecimalFormat df0 = new DecimalFormat("0");

        // DecimalFormat with pattern 0 rounds half-even to a whole number without grouping, so
        // parseInt accepts the result: 604.8 becomes 605.
        bitmapW = Integer.parseInt(df0.format(tempWidth));
        bitmapH = Integer.parseInt(df0.format(result));

    }

    /**
     * Same sizing as the other constructor, but keeps the fragment so GetInLive can send its
     * request through it.
     */
    public LiveHListAdapter(Context _context, List<LiveListData> _list, BaseUIFragment buf) {
        this.list = _list;
        this.mContext = _context;
        this.buf = buf;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // cover image is shown full width with a 75:42 aspect ratio
        double tempWidth = screenWidth;

        double result = tempWidth / 75 * 42;

        DecimalFormat df0 = new DecimalFormat("0");

        bitmapW = Integer.parseInt(df0.format(tempWidth));
        bitmapH = Integer.parseInt(df0.format(result));
    }

    /**
     * A null argument is treated as empty. Items are appended, not replaced, and no notify call is
     * made here, so the RecyclerView shows them only after a notify elsewhere.
     */
    public void refreshList(List<LiveListData> _list) {
        if (_list == null) _list = new ArrayList<>();
        this.list.addAll(_list);
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ListHolder viewHolder;
        view = LayoutInflater.from(this.mContext).inflate(R.layout.live_list_item, parent, false);
        viewHolder = new ListHolder(view);
        // The adapter itself handles row clicks; onClick reads the position from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ListHolder holder, int position) {
        // The tag is the position at bind time; onClick casts it back to int.
        holder.itemView.setTag(position);
        bindTypeList(holder, position);
    }


    private boolean isShowTitle1 = false;
    private boolean isShowTitle2 = false;

    /**
     * Fills one row from the record at position and creates new click listeners on each bind, each
     * capturing that row's bean.
     */
    private void bindTypeList(final ListHolder holder, final int position) {
        final LiveListData bean = this.list.get(position);
        // Status 2 marks a stream that is live now, and any other status is treated as a replay.
        // The header text appears only when haveFirst is 1; otherwise it is set to GONE. Both
        // fields must be non-null, since equals is called on them.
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
        LinearLayout.LayoutParams para;
        // The cast assumes the cover's layout params are LinearLayout params; width and height are
        // overwritten with the precomputed size before the image loads.
        para = (LinearLayout.LayoutParams) holder.iv_pic.getLayoutParams();

        para.width = bitmapW;
        para.height = bitmapH;

        holder.iv_pic.setLayoutParams(para);
        // URL fields get http: prepended before loading, and the given drawable shows while
        // loading. These casts require the Context to be an Activity.
        ImageTool.displayWithLoadingImage((Activity) mContext, holder.iv_pic, "http:" + bean.cover_image, R.drawable.home_atrlist);
        ImageTool.displayWithLoadingImage((Activity) mContext, holder.iv_head, "http:" + bean.member_pic, R.drawable.icon_live_loading);
        holder.live_list_item_name_tv.setText(bean.name);
        holder.iv_pic.setTag(position);
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a live stream the entry request is sent, and the detail screen is started
                // right after in the same click.
                if (bean.status.equals("2")) {
                    GetInLive(bean.id);
                }
                Intent intent = new Intent(mContext, LiveDetailActivity.class);
                String path = "";
                // Live streams play channel_info.rtmpPullUrl as is, while replays play play_url
                // with http: prepended; mediaType tells the detail screen which kind it received.
                if (bean.status.equals("2")) {
                    mediaType = "livestream";
                    path = bean.channel_info.rtmpPullUrl;
                } else {
                    mediaType = "videoondemand";
                    path = "http:" + bean.play_url;
                }

                intent.putExtra("roomid", bean.room_id);
                intent.putExtra("cid", bean.cid);
                intent.putExtra("media_type", mediaType);
                intent.putExtra("decode_type", decodeType);
                intent.putExtra("videoPath", path);
                intent.putExtra("description", bean.description);
                intent.putExtra("title", bean.title);
                intent.putExtra("share_url", "http:" + bean.share_url);
                intent.putExtra("share_img", "http:" + bean.cover_image);
                intent.putExtra("name", bean.name);
                intent.putExtra("live_id", bean.id);
                // The goods list goes in as an ArrayList extra, which is Serializable, so its
                // elements must be serializable too.
                intent.putExtra("goods", bean.relation_goods);
                ((Activity) mContext).startActivity(intent);
            }
        });
        holder.live_list_item_title_tv.setText(bean.title);
        // live_time is turned into a String by concatenation before DensityUtil.getStandardDate
        // formats it.
        holder.live_list_item_time_tv.setText(DensityUtil.getStandardDate(bean.live_time + ""));
        holder.iv_head.setTag(position);
        // The avatar and the name both open LiveOActivity for the host's member_id and name.
        holder.iv_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bean != null) {
                    Intent intent = new
                            Intent(mContext, LiveOActivity.class);
                    intent.putExtra("id", bean.member_id);
                    intent.putExtra("name", bean.name);
                    mContext.startActivity(intent);
                }
            }
        });
        holder.live_list_item_name_tv.setTag(position);
        holder.live_list_item_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    Intent intent = new
                            Intent(mContext, LiveOActivity.class);
                    intent.putExtra("id", bean.member_id);
                    intent.putExtra("name", bean.name);
                    mContext.startActivity(intent);
                }
            }
        });
        // share and play must be numeric strings, or Integer.valueOf throws NumberFormatException.
        // Counts above 10000 are shown in units of ten thousand with the 万 suffix, unrounded:
        // 12345 becomes 1.2345万, while exactly 10000 prints as 10000.
        int shareNum = Integer.valueOf(bean.share);
        if (shareNum > 10000) {
            double i = shareNum / 10000.0;
            holder.live_list_item_share_tv.setText(i + "万");
        } else {
            holder.live_list_item_share_tv.setText(shareNum + "");
        }
        // Same scaling as the share count, with 人 appended: 25000 plays show as 2.5万人.
        int readNum = Integer.valueOf(bean.play);
        if (readNum > 10000) {
            double i = readNum / 10000.0;
            holder.live_list_item_read_tv.setText(i + "万人");
        } else {
            holder.live_list_item_read_tv.setText(readNum + "人");
        }
        holder.live_list_item_share_ll.setTag(position);
        holder.live_list_item_share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(bean);
            }
        });
        // The goods strip is shown only when relation_goods is non-null and non-empty.
        if (bean.relation_goods != null && bean.relation_goods.size() > 0) {
            holder.special_layout.setVisibility(View.VISIBLE);
            setTopGridViewforspecial(bean.relation_goods, holder);
        } else {
            holder.special_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a new LiveSpecialListAdapter over the row's goods on every call, so nothing is reused
     * between binds.
     */
    private void setTopGridViewforspecial(ArrayList<LiveListGoodsData> list, ListHolder holder) {
        LiveSpecialListAdapter adapter = new LiveSpecialListAdapter(mContext, list);
        holder.special_layout.setAdapter(adapter);
    }

    /**
     * Looks up each row's child views once so later binds reuse them; the avatar uses the
     * live_list_item_name_img id and the share area the live_item_share id.
     */
    public static class ListHolder extends RecyclerView.ViewHolder {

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
            iv_head= (RoundImageView) itemView.findViewById(R.id.live_list_item_name_img);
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


    /**
     * Reports entry into a live stream by sending live_id and the stored livecode preference
     * (empty when absent) with request code 9 to LiveNumsIn. Through a fragment, the loading
     * dialog is turned off first; without one, the Context must be a BaseUIActivity.
     */
    public void GetInLive(String live_id) {
        Map<String, Object> obj = new HashMap<>();
        obj.put("live_id", live_id);
        obj.put("live_code", MyApplication.getInstance().preferencesHelper.getString("livecode", ""));
        if (buf != null) {
            buf.setShowDialog(false);
            buf.doGetRequest(9, UrlManager.LiveNumsIn, obj);
        } else {
            ((BaseUIActivity) mContext).doGetRequest(9, UrlManager.LiveNumsIn, obj);
        }

    }

    /**
     * A null record only shows a failure toast. Otherwise the share SDK is initialised and the
     * dialog is filled: the title falls back to fixed text when null, the image is set only when
     * cover_image is present, and the text is DensityUtil.getBrief of the description.
     */
    private void showShare(final LiveListData dataBean) {
        if (dataBean == null) {
            ToastUtil.show(mContext, "分享失败,请返回重试");
        } else {
            ShareSDK.initSDK(mContext);
            OnekeyShare oks = new OnekeyShare();
            if (dataBean.title != null) {
                oks.setTitle("" + dataBean.title);
            } else {
                oks.setTitle("直播分享");
            }
            oks.setTitleUrl("http:" + dataBean.share_url);
            oks.setText(DensityUtil.getBrief(dataBean.description));
            if (dataBean.cover_image != null) {
                oks.setImageUrl("http:" + dataBean.cover_image);
            }
            oks.setUrl("http:" + dataBean.share_url);
            oks.setSite(mContext.getString(R.string.app_name));
            oks.setSiteUrl("http://www.app-site.example/");
            oks.setCallback(new OneKeyShareCallback());


            Bitmap enableLogo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.copy);
            // extra share entry that copies the share link to the clipboard
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View v) {
                    ToastUtil.show(mContext, "复制成功");

                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the same http: share link that the dialog's title URL and URL carry.
                    cmb.setText("http:" + dataBean.share_url);
                }
            };
            oks.setCustomerLogo(enableLogo, "复制链接", listener);
            oks.show(mContext);
        }
    }

    /**
     * Reports each share outcome as a toast: error, completion or cancel.
     */
    class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            ToastUtil.show(mContext, "分享失败");
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            ToastUtil.show(mContext, "分享成功");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtil.show(mContext, "分享关闭");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.list == null ? 0 : this.list.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the row's position rather than its record.
        return position;
    }

    public int getPoint() {
        return point;
    }


    @Override
    public void onClick(View v) {
        // Row clicks are ignored until a listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
