/*
 * Holds one circle's summary for lists: id, owner uid, name, picture, remark, member count, type,
 * join flag and category. It is Serializable for passing in an Android Bundle. All values are text
 * and returned as set, without parsing.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;

public class CircleInfo implements Serializable {
    private String id;
    private String uid;
    private String name;
    private String pic;
    private String remark;
    private String num;
    private String type;
    /**
     * A join flag kept as text, as in CircleDetail.BaseBean. Nothing here turns it into a boolean.
     */
    private String is_join;
    /**
     * Spelled cates_id here but cate_id in CircleDetail.BaseBean, so mapping between the two must
     * use each name as written.
     */
    private String cates_id;
    private String cate_name;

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_join() {
        return is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    public String getCates_id() {
        return cates_id;
    }

    public void setCates_id(String cates_id) {
        this.cates_id = cates_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }
}
