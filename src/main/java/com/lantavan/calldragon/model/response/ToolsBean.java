/*
 * Pairs an int image resource id with a tool name; the single constructor sets both, and setters
 * can replace them.
 */
package com.lantavan.calldragon.model.response;

public class ToolsBean {
    private int imgRes;
    private String toolName;

    public ToolsBean(int imgRes, String toolName) {
        this.imgRes = imgRes;
        this.toolName = toolName;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }
}
