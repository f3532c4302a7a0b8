/*
 * Holds one parameter record in eight fields: paramId, paramCat and paramValue, a permission
 * string, a description, an int display order, a status and an updater. Each field is exposed
 * through a plain setter and getter.
 */
package com.lantavan.calldragon.Model;

/**
 * Not Serializable and has no custom equals or hashCode, so two records with the same paramId
 * still compare unequal.
 */
public class FacilityPeriodDate
{
    private String chgPermission;
    private String description;// 描述
    /**
     * Primitive int, so an unset order reads 0, the same as an explicit 0.
     */
    private int displayOrder;// 显示顺序
    private String paramCat;
    private String paramId;
    private String paramValue;
    private String status;// 状态
    private String updateBy;// 更新者

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public void setChgPermission(String chgPermission) {
        this.chgPermission = chgPermission;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setParamCat(String paramCat) {
        this.paramCat = paramCat;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getParamId() {

        return paramId;
    }

    public String getChgPermission() {
        return chgPermission;
    }

    public String getDescription() {
        return description;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getParamCat() {
        return paramCat;
    }

    public String getParamValue() {
        return paramValue;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateBy() {
        return updateBy;
    }
}
