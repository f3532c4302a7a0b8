/*
 * Carries a forwarded post: forw_content describes the original item and user_content lists the
 * name-and-content pairs added around it. The class and both nested beans implement Serializable,
 * so a whole instance can be written through Java serialization. This works only while every field
 * type, including the runtime List classes, is serializable too. No serialVersionUID is declared,
 * so the default one is derived from the class shape and changes when fields change.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;
import java.util.List;

public class ForwardContent implements Serializable {
    private ForwContentBean forw_content;
    private List<UserContentBean> user_content;

    public ForwContentBean getForw_content() {
        return forw_content;
    }

    public void setForw_content(ForwContentBean forw_content) {
        this.forw_content = forw_content;
    }

    public List<UserContentBean> getUser_content() {
        return user_content;
    }

    public void setUser_content(List<UserContentBean> user_content) {
        this.user_content = user_content;
    }

    public static class ForwContentBean implements Serializable {
        private String id;
        private String mid;
        private String type;
        private String title;
        private String name;
        /**
         * Holds several picture strings; the list object itself must be serializable for the bean
         * to be.
         */
        private List<String> pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }
    }

    /**
     * Must stay Serializable because it sits in the parent's user_content list.
     */
    public static class UserContentBean implements Serializable {
        private String name;
        private String content;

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
