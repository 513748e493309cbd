/*
 * Holds one identity-verification answer, read-only: there are no setters, so values come only
 * from reflective filling such as JSON mapping. An absent auditStatus stays 0, which reads as
 * pending, and absent strings stay null.
 */
package com.lanvetec.pro.provider.bean;

/**
 * Identity verification (KYC): auditStatus 0 pending, 1 approved, -1 rejected; idType 1 or 2.
 */
public class IndetifyBean {

    private int auditStatus;
    private int level;
    private int idType;
    private String nation;
    private String realName;
    private String idNumber;
    private String reason;

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getLevel() {
        return level;
    }

    public int getIdType() {
        return idType;
    }

    public String getNation() {
        return nation;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getReason() {
        return reason;
    }
}
