/*
 * Mutable bean carrying one coupon: its id, face value, discount amount, expiry time, status code,
 * the newbie-task recipient uid and an extra-fields string. Numeric fields use boxed types, so
 * each getter returns null for a value that was never set. Callers that unbox these values need a
 * null check first.
 */
package com.soltalix.chat.yame.bean.coupon;

public class CouponInfo {

    /**
     * 优惠券id
     */
    private String cid;

    /**
     * 面值
     */
    private Integer bonus;


    /**
     * 优惠面额
     */
    private Integer amount;

    /**
     * 过期时间
     */
    private Long expiredMillis;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 新人任务领取人
     */
    private String toUid;

    /**
     * Kept as a single opaque string; nothing here parses it or gives it structure.
     */
    private String extFields;


    public Integer getAmount() {
        return amount;
    }

    public Integer getBonus() {
        return bonus;
    }

    public String getCid() {
        return cid;
    }

    public Long getExpiredMillis() {
        return expiredMillis;
    }

    public String getExtFields() {
        return extFields;
    }

    public Integer getStatus() {
        return status;
    }

    public String getToUid() {
        return toUid;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setExpiredMillis(Long expiredMillis) {
        this.expiredMillis = expiredMillis;
    }

    public void setExtFields(String extFields) {
        this.extFields = extFields;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
}
