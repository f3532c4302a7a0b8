/*
 * Represents one circle's detail as two parts: a BaseBean with the circle's own fields and a list
 * of its users. Both classes are Serializable, so the whole detail can be passed in an Android
 * Bundle. Each field is kept as text as set, including counts and yes or no flags, and nothing
 * here parses them. Either part is null until it is set.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;
import java.util.List;

public class CircleDetail implements Serializable {
    /**
     * The circle's own data. It stays null until setBase is called.
     */
    private BaseBean base;
    /**
     * Members as CircleUser entries. The list is null when not set, not empty.
     */
    private List<CircleUser> users;

    public BaseBean getBase() {
        return base;
    }

    public void setBase(BaseBean base) {
        this.base = base;
    }

    public List<CircleUser> getUsers() {
        return users;
    }

    public void setUsers(List<CircleUser> users) {
        this.users = users;
    }

    /**
     * Holds the circle's own fields. uid and uname identify one user, while name, pic and remark
     * describe the circle itself.
     */
    public static class BaseBean implements Serializable {
        private String id;
        private String uid;
        private String uname;
        private String logo;
        private String name;
        private String pic;
        private String remark;
        /**
         * The category id is spelled cate_id here, while CircleInfo uses cates_id.
         */
        private String cate_id;
        private String cate_name;
        /**
         * num, is_join and can_edit are text. Callers must compare or parse them, because no
         * boolean or number is derived here.
         */
        private String num;
        private String is_join;
        private String can_edit;
        private String share_url;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getIs_join() {
            return is_join;
        }

        public void setIs_join(String is_join) {
            this.is_join = is_join;
        }

        public String getCan_edit() {
            return can_edit;
        }

        public void setCan_edit(String can_edit) {
            this.can_edit = can_edit;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
