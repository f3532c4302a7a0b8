/*
 * Holds a task page reply: one info block about level and experience, and two lists, everyday and
 * special, that share the ListBean type. All values are text, so progress or point numbers must be
 * parsed by the caller, and every field and list stays null until set.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 积分任务：等级信息、每日任务和特殊任务
 */
public class TaskDetail {
    private InfoBean info;
    /**
     * everyday and special use the same ListBean, so one row layout can show either list.
     */
    private List<ListBean> everyday;
    private List<ListBean> special;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<ListBean> getEveryday() {
        return everyday;
    }

    public void setEveryday(List<ListBean> everyday) {
        this.everyday = everyday;
    }

    public List<ListBean> getSpecial() {
        return special;
    }

    public void setSpecial(List<ListBean> special) {
        this.special = special;
    }

    /**
     * Refer to it as TaskDetail.InfoBean, since other classes here nest an InfoBean with different
     * fields.
     */
    public static class InfoBean {
        private String level;
        /**
         * experience is text; nothing here relates it to level or next_level_msg.
         */
        private String experience;
        /**
         * expire_rule and next_level_msg are stored as given; no rule or message is built here.
         */
        private String expire_rule;
        private String next_level_msg;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getExpire_rule() {
            return expire_rule;
        }

        public void setExpire_rule(String expire_rule) {
            this.expire_rule = expire_rule;
        }

        public String getNext_level_msg() {
            return next_level_msg;
        }

        public void setNext_level_msg(String next_level_msg) {
            this.next_level_msg = next_level_msg;
        }
    }

    public static class ListBean {
        /**
         * name and task_name are two separate fields; nothing here copies one into the other.
         */
        private String name;
        private String task_name;
        private String remark;
        private String point;
        private String expire;
        /**
         * completed is a String rather than a boolean, so a done check must compare its text.
         */
        private String completed;
        /**
         * progress and limit_rate are text too; showing them as a fraction or bar needs the caller
         * to parse them.
         */
        private String progress;
        private String limit_rate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTask_name() {
            return task_name;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getExpire() {
            return expire;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public String getCompleted() {
            return completed;
        }

        public void setCompleted(String completed) {
            this.completed = completed;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getLimit_rate() {
            return limit_rate;
        }

        public void setLimit_rate(String limit_rate) {
            this.limit_rate = limit_rate;
        }
    }
}
