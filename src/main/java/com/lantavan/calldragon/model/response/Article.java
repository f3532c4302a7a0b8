/*
 * Models a full article or circle post: the head data in index, the body content items, the
 * author's recommended products, the first comments, an ad, a reward and the circle main body.
 * getArticleData flattens these into the ordered row list of the detail screen, and
 * getFirstCommentPosition gives the index in that list where comments start, so both must agree on
 * the row order. Content, RecommendBean and TagData are row types through ArticleItemEntity, each
 * reporting its own item type. getContentDescription pulls a plain-text summary from the first
 * text item.
 */
package com.lantavan.calldragon.model.response;

import android.text.TextUtils;

import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article or circle post with its head data (index), its content items, the author's
 * recommendations and the first page of comments.
 */
public class Article {
    /**
     * Head data for the top of the screen; getArticleData never adds it as a row.
     */
    private IndexBean index;
    /**
     * Content rows come first in getArticleData, in the order of this list.
     */
    private List<Content> content;
    /**
     * Recommendation rows follow the content rows; their first and last entries get marked there.
     */
    private List<RecommendBean> recommend;
    /**
     * First page of comments; each one also brings body rows and reply rows into getArticleData.
     */
    private List<ArticleComment> comment;
    /**
     * ad_info, reward and main are not turned into rows by getArticleData.
     */
    private AdvertisementResponse ad_info;
    private RewardBean reward;
    private MainBean main;

    public IndexBean getIndex() {
        return index;
    }

    public void setIndex(IndexBean index) {
        this.index = index;
    }

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public List<ArticleComment> getComment() {
        return comment;
    }

    public void setComment(List<ArticleComment> comment) {
        this.comment = comment;
    }

    public AdvertisementResponse getAd_info() {
        return ad_info;
    }

    public void setAd_info(AdvertisementResponse ad_info) {
        this.ad_info = ad_info;
    }

    public RewardBean getReward() {
        return reward;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

    public MainBean getMain() {
        return main;
    }

    public void setMain(MainBean main) {
        this.main = main;
    }

    /**
     * The rows of the list: the content items, the recommendations (the first and the last one
     * marked), the tag section, then each comment followed by its body and its replies, which are
     * linked back to it.
     */
    public List<ArticleItemEntity> getArticleData() {
        // Built fresh on every call, but the row objects are the same instances held in content,
        // recommend and comment.
        List<ArticleItemEntity> data = new ArrayList<>();
        if (content != null) {
            data.addAll(content);
        }
        // The size check keeps get(0) from failing on an empty list; an empty or null list adds no
        // rows and no marks.
        if (recommend != null && recommend.size() > 0) {
            // With one recommendation the same bean gets both marks; with three, only the first
            // and third change. Marks are never cleared, so they stay set after later calls.
            recommend.get(0).firstItem = true;
            recommend.get(recommend.size() - 1).lastItem = true;
            data.addAll(recommend);
        }
        // Added even with no content, recommendations or comments, so the list always has at least
        // this one row.
        data.add(new TagData());
        if (comment != null) {
            for (ArticleComment item : comment) {
                data.add(item);
                // A comment's body rows come right after the comment row and before its replies.
                data.addAll(item.getBody());
                if (item.getReplyList() != null) {
                    for (ArticleComment.Reply reply : item.getReplyList()) {
                        // Links each reply to the comment it sits under so the reply row can reach
                        // its parent; it is set again on every call.
                        reply.setComment(item);
                        data.add(reply);
                    }
                }
            }
        }
        return data;
    }

    /**
     * The row of the first comment, right after the content, recommendation and tag rows.
     */
    public int getFirstCommentPosition() {
        // Worked example: 3 content items and 2 recommendations give 3 + 2 + 1 = 6, as rows 0 to 2
        // are content, 3 and 4 recommendations and 5 the tag row. With both lists null it returns
        // 1, the row after the tag. This must change whenever getArticleData adds or moves rows
        // before the comments.
        return (content == null ? 0 : content.size()) + (recommend == null ? 0 : recommend.size()) + 1;
    }

    /**
     * The text of the first text item without its markup, or null.
     */
    public String getContentDescription() {
        // Nothing to describe without content items.
        if (content == null) {
            return null;
        }
        for (Content item : content) {
            // Text items include every item whose data_type is not "2", "3" or "4", so a null or
            // unknown type counts; items with null data or empty text are skipped.
            if (item.getItemType() == ArticleItemEntity.TYPE_TEXT && item.getData() != null
                    && !TextUtils.isEmpty(item.getData().getText())) {
                // The pattern removes anything from "<" to the next ">", so "<h1>Day one</h1> in
                // town" becomes "Day one in town"; entities such as &amp; stay as they are.
                return item.getData().getText().replaceAll("<[^>]*>", "");
            }
        }
        // Also reached when no item qualifies, including an empty content list.
        return null;
    }

    /**
     * Head fields of the article or post: author, title, cover, share links, counters, circle and
     * post ids, permission flags and an optional video. All but auth_level are reached through
     * getters, and every flag and counter is a string.
     */
    public static class IndexBean {
        private String id;
        private String uid;
        private String name;
        private String logo;
        private String icon;
        /**
         * Read directly by the detail screens.
         */
        public String auth_level;
        /**
         * title, pic and url are single strings; the video lives separately in video.
         */
        private String title;
        private String pic;
        private String url;
        private String share_url;
        private String share_backurl;
        private String status;
        private String type;
        private String create_time;
        private String comment;
        private String pv;
        private String likes;
        private String is_like;
        private String favorite_status;
        /**
         * favorite_status, follow_status and collect are separate strings; nothing here keeps them
         * in step.
         */
        private String follow_status;
        private String collect;
        private String circle_id;
        private String circle_name;
        /**
         * posts_id and body_id are separate ids from id; this class never derives one from
         * another.
         */
        private String posts_id;
        private String body_id;
        /**
         * is_top, do_top and can_delete are text flags; this class does not read them, so their
         * meaning rests with the callers.
         */
        private String is_top;
        private String do_top;
        private String can_delete;
        private String active_name;
        private String dep_name;
        private String des_name;
        /**
         * Null until set; VideoBean holds just its url and cover image.
         */
        private VideoBean video;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_backurl() {
            return share_backurl;
        }

        public void setShare_backurl(String share_backurl) {
            this.share_backurl = share_backurl;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public String getLikes() {
            return likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public String getFavorite_status() {
            return favorite_status;
        }

        public void setFavorite_status(String favorite_status) {
            this.favorite_status = favorite_status;
        }

        public String getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(String follow_status) {
            this.follow_status = follow_status;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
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

        public String getPosts_id() {
            return posts_id;
        }

        public void setPosts_id(String posts_id) {
            this.posts_id = posts_id;
        }

        public String getBody_id() {
            return body_id;
        }

        public void setBody_id(String body_id) {
            this.body_id = body_id;
        }

        public String getIs_top() {
            return is_top;
        }

        public void setIs_top(String is_top) {
            this.is_top = is_top;
        }

        public String getDo_top() {
            return do_top;
        }

        public void setDo_top(String do_top) {
            this.do_top = do_top;
        }

        public String getCan_delete() {
            return can_delete;
        }

        public void setCan_delete(String can_delete) {
            this.can_delete = can_delete;
        }

        public String getActive_name() {
            return active_name;
        }

        public void setActive_name(String active_name) {
            this.active_name = active_name;
        }

        public String getDep_name() {
            return dep_name;
        }

        public void setDep_name(String dep_name) {
            this.dep_name = dep_name;
        }

        public String getDes_name() {
            return des_name;
        }

        public void setDes_name(String des_name) {
            this.des_name = des_name;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public static class VideoBean {
            private String url;
            private String cover_image;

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
    }

    /**
     * One content item. data_type is "1" text, "2" photo, "3" goods or "4" video; a text item's tag
     * is "h1", "h3" or "strong" when its text carries that markup.
     */
    public static class Content implements ArticleItemEntity {
        /**
         * Compared as exact text in getItemType, so " 2" or "02" fall through to the text type.
         */
        private String data_type;
        private String tag;
        private ContentData data;
        /**
         * The photo's place among the article's photos.
         */
        private int photoPosition;

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public ContentData getData() {
            return data;
        }

        public void setData(ContentData data) {
            this.data = data;
        }

        /**
         * Starts at 0 until setPhotoPosition is called; getArticleData does not set it.
         */
        public int getPhotoPosition() {
            return photoPosition;
        }

        public void setPhotoPosition(int photoPosition) {
            this.photoPosition = photoPosition;
        }

        @Override
        public int getItemType() {
            // Worked mapping: "2" photo, "3" goods, "4" video; "1", null and any other value give
            // TYPE_TEXT, which getContentDescription relies on.
            if ("2".equals(data_type)) {
                return TYPE_PHOTO;
            } else if ("3".equals(data_type)) {
                return TYPE_GOODS;
            } else if ("4".equals(data_type)) {
                return TYPE_VIDEO;
            }
            return TYPE_TEXT;
        }

        /**
         * The item's data: text for a text item, url for a photo, the goods fields for goods, the
         * video fields for a video.
         */
        public static class ContentData implements Serializable {
            /**
             * ContentData is Serializable on its own, so a single item's data can be placed in an
             * Intent extra.
             */
            private String id;
            private String text;
            private String url;
            private String pic;
            private String name;
            private String address;
            /**
             * good and bad are strings kept as received; nothing here counts them.
             */
            private String good;
            private String bad;
            /**
             * videoUrl and videoCover sit beside url and cover_image; nothing here chooses between
             * them.
             */
            private String videoUrl;
            private String videoCover;
            private String cover_image;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getGood() {
                return good;
            }

            public void setGood(String good) {
                this.good = good;
            }

            public String getBad() {
                return bad;
            }

            public void setBad(String bad) {
                this.bad = bad;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public void setVideoCover(String videoCover) {
                this.videoCover = videoCover;
            }

            public String getCover_image() {
                return cover_image;
            }

            public void setCover_image(String cover_image) {
                this.cover_image = cover_image;
            }
        }
    }

    /**
     * A travel product the author recommends.
     */
    public static class RecommendBean implements ArticleItemEntity {
        private String id;
        private String name;
        /**
         * Price, buy count and likes are text as received; no formatting happens here.
         */
        private String price;
        private String buy_count;
        private String likes;
        private String pic;
        /**
         * Set only by getArticleData and with no setter, so a fresh bean reads false for both
         * until that call.
         */
        private boolean firstItem;
        private boolean lastItem;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBuy_count() {
            return buy_count;
        }

        public void setBuy_count(String buy_count) {
            this.buy_count = buy_count;
        }

        public String getLikes() {
            return likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public boolean isFirstItem() {
            return firstItem;
        }

        public boolean isLastItem() {
            return lastItem;
        }

        @Override
        public int getItemType() {
            // Every recommendation reports the same type, whatever its fields.
            return TYPE_RECOMMEND;
        }
    }

    /**
     * The row between the article and its comments: comment count, ad, reward and circle.
     */
    public static class TagData implements ArticleItemEntity {

        @Override
        public int getItemType() {
            // Carries no data of its own; getArticleData adds exactly one per call.
            return TYPE_TAG;
        }

        public static class Tag {
        }
    }

    /**
     * The circle post's main body.
     */
    public static class MainBean {
        /**
         * The only field kept from the main body is its id, null until set.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * A comment as the older detail screen (ArticleDetailActivity) reads and posts it: the program's ArticleComment,
     * whose Reply it holds (Comment.Reply).
     */
    public static class Comment extends ArticleComment {
    }
}
