/*
 * Combines a list of AdSubjectBean entries with a map from string keys to CateaoryBean groups.
 * Each group carries its own name and a list of ListEntity rows holding an id, a name and a
 * picture string. The map and lists are stored and returned by reference, with no copying or
 * checks.
 */
package com.lantavan.calldragon.Model;

import java.util.List;
import java.util.Map;

/**
 * 分类
 */
public class CF_Category {


    private List<AdSubjectBean> ad_subject;
    /**
     * Map keys are whatever strings the setter receives, and a group's name is kept separately in
     * node_name, so nothing here ties the key to that name.
     */
    private Map<String, CateaoryBean> article_node;

    public void setAd_subject(List<AdSubjectBean> ad_subject) {
        this.ad_subject = ad_subject;
    }

    public List<AdSubjectBean> getAd_subject() {
        return ad_subject;
    }

    /**
     * Static nested, so groups can be built without a CF_Category instance.
     */
    public static class CateaoryBean {

        private String node_name;
        private List<ListEntity> list;

        public void setNode_name(String node_name) {
            this.node_name = node_name;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getNode_name() {
            return node_name;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private String node_id;
            private String node_name;
            private String big_pic;

            public void setNode_id(String node_id) {
                this.node_id = node_id;
            }

            public void setNode_name(String node_name) {
                this.node_name = node_name;
            }

            public void setBig_pic(String big_pic) {
                this.big_pic = big_pic;
            }

            public String getNode_id() {
                return node_id;
            }

            public String getNode_name() {
                return node_name;
            }

            public String getBig_pic() {
                return big_pic;
            }
        }
    }

    public Map<String, CateaoryBean> getArticle_node() {
        return article_node;
    }

    /**
     * The parameter is named cateaoryBean, but it stores the whole map, replacing any earlier one.
     */
    public void setArticle_node(Map<String, CateaoryBean> cateaoryBean) {
        this.article_node = cateaoryBean;
    }
}
