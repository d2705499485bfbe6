/*
 * Mutable holder for a violation: category id, content id, remark, type and uid, each stored and
 * returned unchanged by its accessor pair.
 */
package com.soltalix.chat.yame.bean.params;

public class ParamsViolation {
    /**
     * The category id is a String while the content id and uid are Long values, so the two kinds
     * of id are not interchangeable.
     */
    private String categoryId;

    private Long contentId;

    private String remark;

    private Integer type;

    private Long uid;

    public String getCategoryId() {
        return categoryId;
    }

    public Long getContentId() {
        return contentId;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
