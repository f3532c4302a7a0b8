/*
 * Holds one feed entry as text fields plus nested goods, video, user-content and forward objects.
 * It implements MultiItemEntity so that a BaseRecyclerViewAdapterHelper multi-type adapter can
 * call getItemType to choose the layout. Every field is set and read through its own accessor pair
 * with no conversion or defaults, so a missing key stays null and showLastRead stays false. The
 * item type depends only on forw_content: a null forward gives 1, and otherwise the forward's mole
 * string picks 2 to 6, read afresh on every call.
 */
package com.lantavan.calldragon.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注、推荐等信息流的一条内容（文章、动态、视频、直播、圈子帖、广告或转发）
 */
public class MyFollow implements MultiItemEntity {
    /**
     * Both id and uid are kept with no link between them; which one a request needs is up to the
     * caller.
     */
    private String id;
    private String uid;
    /**
     * content, dynamic, video, live, circle, travel, ad, ...
     */
    private String mold;
    /**
     * Type is a separate string from mold and from the forward's mole, and getItemType reads
     * neither mold nor type.
     */
    private String type;
    private String name;
    /**
     * Name and uname are independent, and no accessor falls back from one to the other, so a
     * display that wants either one must check both for null.
     */
    private String uname;
    private String logo;
    private String icon;
    /**
     * Auth_icon sits beside icon and auth_level, and nothing here derives one from another.
     */
    private String auth_icon;
    private String auth_level;
    private String remark;
    private String title;
    private String subtitle;
    private String description;
    private String content;
    private String body;
    /**
     * Create_time, timestamp and start_time are three unparsed strings; any formatting or age
     * calculation happens in the caller.
     */
    private String create_time;
    private String timestamp;
    private String start_time;
    private String comment;
    /**
     * Likes and like_state are separate strings with no link, so the caller must pair a change to
     * one with the other, for example raising likes from "41" to "42" through Integer.parseInt and
     * String.valueOf.
     */
    private String likes;
    private String like_state;
    /**
     * Pv and play are counts kept as text; parse them before comparing, since as strings "9"
     * orders after "10".
     */
    private String pv;
    private String play;
    private String status;
    private String prevfile_type;
    /**
     * Three picture sources coexist: one cover_image string, one pic string and an image list that
     * may be null or empty; nothing here picks one.
     */
    private String cover_image;
    private String pic;
    private List<String> image;
    /**
     * Duration is text with no unit given here, so the caller formats or parses it.
     */
    private String duration;
    private String url;
    /**
     * Best, is_top, is_hot and travel_top are flag-like strings; test them with
     * constant.equals(value), which gives false rather than an exception when the field is null.
     */
    private String best;
    private String is_top;
    private String is_hot;
    private String travel_top;
    /**
     * Last_floor is stored as given, and nothing here relates it to the comment field.
     */
    private String last_floor;
    private String location;
    private String cate_name;
    private String circle_id;
    private String circle_name;
    private String active_name;
    /**
     * Ad_name and material are independent of forw_content, so an entry that carries them still
     * gets item type 1 unless a forward is also set.
     */
    private String ad_name;
    /**
     * A primitive boolean, so it is never null; it is false until setShowLastRead(true) is called,
     * and no other member reads it.
     */
    private boolean showLastRead;
    private List<AdMaterial> material;
    /**
     * This is MyFollow's own nested GoodsBean, a different class from
     * PersonalArticleListBean.GoodsBean even though both use the name.
     */
    private GoodsBean goods;
    /**
     * A list of VideoBody, while MyCollectBean holds a single VideoBody under the same field name.
     */
    private List<VideoBody> body_video;
    /**
     * Each User_content entry carries a uid, a name and a content string; the list stays null
     * until set.
     */
    private List<User_content> user_content;
    /**
     * Set only on a forward: the forwarded original.
     */
    private ForwContentBean forw_content;

    /**
     * 1: an original item; a forward by the module of its original: 2 article ("content"),
     * 3 aiyo ("dynamic"), 4 video, 5 live, 6 an original that is gone.
     */
    @Override
    public int getItemType() {
        // With no forward object the entry is shown as itself, whatever mold, type or material it
        // carries.
        if (forw_content == null) {
            return 1;
        }
        // Mole may be null; the constant-first equals calls below then all return false, so a null
        // mole falls through to 6 instead of throwing.
        String mole = forw_content.getMole();
        // Matching is exact and case-sensitive: "dynamic" gives 3, but "Dynamic" or " dynamic"
        // gives 6.
        if ("content".equals(mole)) {
            return 2;
        } else if ("dynamic".equals(mole)) {
            return 3;
        } else if ("video".equals(mole)) {
            return 4;
        } else if ("live".equals(mole)) {
            return 5;
        }
        // Any mole missing from the checks above, such as "circle", ends here.
        return 6;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMold() {
        return mold;
    }

    public void setMold(String mold) {
        this.mold = mold;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAuth_icon() {
        return auth_icon;
    }

    public void setAuth_icon(String auth_icon) {
        this.auth_icon = auth_icon;
    }

    public String getAuth_level() {
        return auth_level;
    }

    public void setAuth_level(String auth_level) {
        this.auth_level = auth_level;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getLike_state() {
        return like_state;
    }

    public void setLike_state(String like_state) {
        this.like_state = like_state;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrevfile_type() {
        return prevfile_type;
    }

    public void setPrevfile_type(String prevfile_type) {
        this.prevfile_type = prevfile_type;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBest() {
        return best;
    }

    public void setBest(String best) {
        this.best = best;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getTravel_top() {
        return travel_top;
    }

    public void setTravel_top(String travel_top) {
        this.travel_top = travel_top;
    }

    public String getLast_floor() {
        return last_floor;
    }

    public void setLast_floor(String last_floor) {
        this.last_floor = last_floor;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public String getActive_name() {
        return active_name;
    }

    public void setActive_name(String active_name) {
        this.active_name = active_name;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public boolean isShowLastRead() {
        return showLastRead;
    }

    public void setShowLastRead(boolean showLastRead) {
        this.showLastRead = showLastRead;
    }

    public List<AdMaterial> getMaterial() {
        return material;
    }

    public void setMaterial(List<AdMaterial> material) {
        this.material = material;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public List<VideoBody> getBody_video() {
        return body_video;
    }

    public void setBody_video(List<VideoBody> body_video) {
        this.body_video = body_video;
    }

    public List<User_content> getUser_content() {
        return user_content;
    }

    public void setUser_content(List<User_content> user_content) {
        this.user_content = user_content;
    }

    public ForwContentBean getForw_content() {
        return forw_content;
    }

    /**
     * Changing this field changes the next getItemType result; for example, setForw_content(null)
     * turns a type-4 entry back into type 1.
     */
    public void setForw_content(ForwContentBean forw_content) {
        this.forw_content = forw_content;
    }

    /**
     * Goods attached to an entry: id, name, likes, picture and address, all held as text.
     */
    public static class GoodsBean {
        private String goods_id;
        private String goods_name;
        private String goods_likes;
        private String pic;
        private String address;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_likes() {
            return goods_likes;
        }

        public void setGoods_likes(String goods_likes) {
            this.goods_likes = goods_likes;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * One video with its id, url and cover image as unchecked strings; MyCollectBean reuses this
     * class.
     */
    public static class VideoBody {
        private String video_id;
        private String url;
        private String cover_image;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }
    }

    /**
     * Holds a uid, name and content string per entry, with no reference back to the enclosing
     * MyFollow.
     */
    public static class User_content {
        private String uid;
        private String name;
        private String content;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Describes the forwarded original; getItemType switches on its mole, and it does not read
     * type, name or the other fields.
     */
    public static class ForwContentBean {
        private String id;
        /**
         * Spelled mole, not mold; getItemType reads this field and not the outer mold, so a
         * forward whose outer mold is "video" but whose mole is "dynamic" gets type 3.
         */
        private String mole;
        private String type;
        private String name;
        private String title;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and
         * callers get that concrete type back.
         */
        private ArrayList<String> pic;
        private String url;
        /**
         * Url and duration are plain text, and nothing checks them against the mole.
         */
        private String duration;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMole() {
            return mole;
        }

        public void setMole(String mole) {
            this.mole = mole;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<String> getPic() {
            return pic;
        }

        public void setPic(ArrayList<String> pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
