/*
 * Holds one response for the page as five independent lists, each filled through its setter and
 * read back through its getter with no copying, filtering or default, so a list never set stays
 * null. Three nested classes describe the recommended users, picture posts and videos. Ads reuse
 * AdvertisementResponse, and the life list reuses MyFollow, so each life entry gets its layout
 * from MyFollow's getItemType exactly as a feed entry does.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 达人页（一起嗨）：广告位、推荐达人、图文、视频和爱车生活
 */
public class Master {
    /**
     * Each setter stores the caller's list object itself, so later changes made through that list,
     * or through the list a getter returns, show up here too.
     */
    private List<AdvertisementResponse> adList;
    private List<RecommentUser> userList;
    private List<ContentListBean> contentList;
    private List<VideoListBean> videoList;
    /**
     * Typed as MyFollow, so these entries carry the full feed field set and the item type derived
     * from their forward object.
     */
    private List<MyFollow> lifeList;

    public List<AdvertisementResponse> getAdList() {
        return adList;
    }

    public void setAdList(List<AdvertisementResponse> adList) {
        this.adList = adList;
    }

    public List<RecommentUser> getUserList() {
        return userList;
    }

    public void setUserList(List<RecommentUser> userList) {
        this.userList = userList;
    }

    public List<ContentListBean> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentListBean> contentList) {
        this.contentList = contentList;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    public List<MyFollow> getLifeList() {
        return lifeList;
    }

    public void setLifeList(List<MyFollow> lifeList) {
        this.lifeList = lifeList;
    }

    /**
     * Uid, name and logo are unchecked text; a key absent from the source leaves its field null.
     */
    public static class RecommentUser {
        private String uid;
        private String name;
        private String logo;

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
    }

    /**
     * Carries both a single pic string and an image list, and nothing here ties one to the other,
     * so the reader picks which one to show.
     */
    public static class ContentListBean {
        private String id;
        private String pic;
        private List<String> image;
        /**
         * Pixel size of the picture, as text.
         */
        private String width;
        /**
         * Like width, stored as text: Integer.parseInt("1000") gives 1000, but a null or empty
         * value throws NumberFormatException, so check before working out a ratio such as 750 /
         * 1000 = 0.75.
         */
        private String height;
        private String logo;
        /**
         * Likes is a count kept as a string, so "1200" is shown as given and must be parsed before
         * any arithmetic.
         */
        private String likes;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLikes() {
            return likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }
    }

    /**
     * Video entry with a cover image instead of a picture list; its id, logo and likes follow the
     * same text rules as ContentListBean.
     */
    public static class VideoListBean {
        private String id;
        /**
         * The underscore is kept in the accessor names, so the bean property is cover_image rather
         * than coverImage.
         */
        private String cover_image;
        private String logo;
        private String description;
        private String likes;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLikes() {
            return likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }
    }
}
