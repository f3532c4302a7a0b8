/*
 * Models one short post or video from a feed, with its author, counters, media, an optional
 * forwarded item and its first comments. getData turns the comments and their replies into one
 * flat list of ArticleItemEntity rows, linking each reply to its parent comment on the way.
 * getViewType picks the row layout number from the forwarded item's mole. Counters and flags are
 * all kept as strings, not numbers.
 */
package com.lantavan.calldragon.model.response;

import android.text.TextUtils;

import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A short "aiyo" post or a video, maybe forwarding other content, with its first comments.
 */
public class AiyoArticle {
    private String id;
    private String uid;
    private String name;
    /**
     * logo and icon are separate image strings, each null until set.
     */
    private String logo;
    private String icon;
    private String auth_level;
    private String content;
    private String description;
    private String create_time;
    /**
     * likes, pv and comment hold counts as text; they are not kept in step with the comments list
     * below.
     */
    private String likes;
    private String pv;
    private String comment;
    /**
     * is_like, is_focus and is_forward are flag strings; nothing here reads them, and getViewType
     * goes only by forw_content.
     */
    private String is_like;
    private String is_focus;
    private String status;
    private String is_forward;
    /**
     * share_url and share_backurl are separate strings; neither is built from id here.
     */
    private String share_url;
    private String share_backurl;
    private String url;
    private String duration;
    private String cover_image;
    /**
     * Null when not set; the getter returns the list itself, so changes made through it show here.
     */
    private List<String> images;
    /**
     * The hasShown flag lives on this same AdvertisementResponse object, so marking it shown
     * sticks for as long as this post object is kept.
     */
    private AdvertisementResponse ad_info;
    private RewardBean reward;
    /**
     * Source of the rows built by getData; null means no comment rows.
     */
    private List<ArticleComment> comments;
    /**
     * Decides getViewType: null gives an original post, otherwise its mole picks the layout.
     */
    private ForwContentBean forw_content;
    /**
     * Entries of the nested User_content type from MyFollow, held here as received.
     */
    private List<MyFollow.User_content> user_content;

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

    public String getAuth_level() {
        return auth_level;
    }

    public void setAuth_level(String auth_level) {
        this.auth_level = auth_level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(String is_focus) {
        this.is_focus = is_focus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_forward() {
        return is_forward;
    }

    public void setIs_forward(String is_forward) {
        this.is_forward = is_forward;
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

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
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

    public List<ArticleComment> getComments() {
        return comments;
    }

    public void setComments(List<ArticleComment> comments) {
        this.comments = comments;
    }

    public ForwContentBean getForw_content() {
        return forw_content;
    }

    public void setForw_content(ForwContentBean forw_content) {
        this.forw_content = forw_content;
    }

    public List<MyFollow.User_content> getUser_content() {
        return user_content;
    }

    public void setUser_content(List<MyFollow.User_content> user_content) {
        this.user_content = user_content;
    }

    /**
     * The comments, each followed by its replies, which are linked back to it.
     */
    public List<ArticleItemEntity> getData() {
        // A new list is built on each call, so adding or removing rows does not touch comments,
        // though the row objects are shared.
        List<ArticleItemEntity> data = new ArrayList<>();
        if (comments != null) {
            // Order example: comments A (replies r1, r2) and B (no replies) give rows A, r1, r2,
            // B.
            for (ArticleComment comment : comments) {
                data.add(comment);
                // A comment whose reply list is null adds only its own row.
                if (comment.getReplyList() != null) {
                    for (ArticleComment.Reply reply : comment.getReplyList()) {
                        // Links the reply to the comment just added, so a reply row can reach its
                        // parent; each call of getData sets this again.
                        reply.setComment(comment);
                        data.add(reply);
                    }
                }
            }
        }
        return data;
    }

    /**
     * 1 for an original post; a forward of an article (2), of a post (3), of a video (4) or of a
     * live stream (5); 6 when the forwarded content is gone.
     */
    public int getViewType() {
        // No forwarded item means an original post, whatever else is set.
        if (forw_content == null) {
            return 1;
        }
        String mole = forw_content.getMole();
        // TextUtils.equals handles null, so a null mole skips all four checks and reaches 6
        // instead of throwing.
        if (TextUtils.equals(mole, "content")) {
            return 2;
        } else if (TextUtils.equals(mole, "dynamic")) {
            return 3;
        } else if (TextUtils.equals(mole, "video")) {
            return 4;
        } else if (TextUtils.equals(mole, "live")) {
            return 5;
        }
        // Any other mole, such as an empty or unknown one, also gives 6.
        return 6;
    }

    /**
     * The forwarded content; mole names its kind: "content", "dynamic", "video" or "live".
     */
    public static class ForwContentBean {
        private String id;
        /**
         * Compared by getViewType against exactly "content", "dynamic", "video" and "live"; case
         * and spacing must match.
         */
        private String mole;
        private String name;
        private String title;
        private String url;
        /**
         * Duration is text as received; nothing here parses it.
         */
        private String duration;
        /**
         * Picture list of the forwarded item, null until set.
         */
        private List<String> pic;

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

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }
    }

    /**
     * A comment shape of its own, separate from ArticleComment, holding a name, logo, content,
     * creation time and a nested reply list.
     */
    public static class CommentsBean {
        private String name;
        private String logo;
        private String content;
        private String create_time;
        /**
         * Null until set; each entry holds just a uid, a name and the reply text.
         */
        private List<ReplylistsBean> replylists;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public List<ReplylistsBean> getReplylists() {
            return replylists;
        }

        public void setReplylists(List<ReplylistsBean> replylists) {
            this.replylists = replylists;
        }

        /**
         * One reply line: the replier's uid and name with the text; it keeps no link back to its
         * comment, unlike ArticleComment.Reply in getData.
         */
        public static class ReplylistsBean {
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
    }
}
