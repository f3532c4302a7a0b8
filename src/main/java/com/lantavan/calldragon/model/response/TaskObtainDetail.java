/*
 * Records one points entry: the task name, the points as text and its create_time as text.
 */
package com.lantavan.calldragon.model.response;

/**
 * 积分任务获取明细
 */
public class TaskObtainDetail {
    private String task_name;
    /**
     * Text, so totals across entries need each value parsed first; null if unset.
     */
    private String point;
    private String create_time;

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
