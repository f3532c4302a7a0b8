package com.lantavan.calldragon.Model;

import java.io.Serializable;

/**
 * One menu entry (a node of articles): its id and name, and where a tap on it leads (jump_type
 * "home" is the home page, other types the node jump_id).
 */
public class MenuListBean implements Serializable {

    private String node_id;
    private String node_name;
    private String jump_id;
    private String jump_type;

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getJump_id() {
        return jump_id;
    }

    public void setJump_id(String jump_id) {
        this.jump_id = jump_id;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }
}
