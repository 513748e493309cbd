/*
 * Holds one company profile record: an int id, many ent-prefixed descriptive Strings, picture
 * paths, region ids, group fields and an int groupStatusCount. The accessors are plain field reads
 * and writes with no checks, and the getters and setters are each listed in name order rather than
 * in field order. toString is the only method with logic: it writes every field in declaration
 * order, so it has to be kept in step by hand whenever a field is added or removed. Implementing
 * Serializable lets the whole record be stored or passed on as one object.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

/**
 * With no declared constructor, a new instance has id and groupStatusCount at 0 and every String
 * null until set.
 */
public class CompanyInfoBean implements Serializable {
    /**
     * id is a primitive int, so a record whose id was never set reads 0.
     */
    private int id;
    private String entNo;

    private String entName;
    private String entContact;
    private String entPhone;
    private String entEmail;
    private String entWebsite;
    private String entIndustry;
    private String entAddress;
    private String entLegalperson;
    /**
     * entRegisteredCapital and entRegisteredTime are Strings, so whatever format the source uses
     * is kept verbatim; nothing here parses amounts or dates.
     */
    private String entRegisteredCapital;
    private String entRegisteredTime;
    private String entBusinessRegno;
    private String entOrgNo;
    private String entType;
    private String entTerm;
    private String entRange;
    private String entOffice;
    private String entDesc;
    /**
     * picPath1 to picPath3, and groupPath4 to groupPath6 below, are six independent Strings rather
     * than a list, so code that handles them together has to name each one.
     */
    private String picPath1;
    private String picPath2;
    private String picPath3;
    /**
     * provinceid, cityid and areaid are separate Strings; this class enforces no link between
     * them, so a city can be set without a province.
     */
    private String provinceid;
    private String cityid;
    private String areaid;
    private String typeid;
    /**
     * groupstatus (a String) and groupStatusCount (an int) are not tied together here: setting one
     * never changes the other, and the count starts at 0.
     */
    private String groupstatus;
    private String belonggroup;
    private String belonggroupname;
    private String status;
    private String ebookname;
    private String entJob;
    private String groupPath4;
    private String groupPath5;
    private String groupPath6;
    private int groupStatusCount;

    public String getAreaid() {
        return areaid;
    }

    public String getBelonggroup() {
        return belonggroup;
    }

    public String getBelonggroupname() {
        return belonggroupname;
    }

    public String getCityid() {
        return cityid;
    }

    public String getEbookname() {
        return ebookname;
    }

    public String getEntAddress() {
        return entAddress;
    }

    public String getEntBusinessRegno() {
        return entBusinessRegno;
    }

    public String getEntContact() {
        return entContact;
    }

    public String getEntDesc() {
        return entDesc;
    }

    public String getEntEmail() {
        return entEmail;
    }

    public String getEntIndustry() {
        return entIndustry;
    }

    public String getEntJob() {
        return entJob;
    }

    public String getEntLegalperson() {
        return entLegalperson;
    }

    public String getEntName() {
        return entName;
    }

    public String getEntNo() {
        return entNo;
    }

    public String getEntOffice() {
        return entOffice;
    }

    public String getEntOrgNo() {
        return entOrgNo;
    }

    public String getEntPhone() {
        return entPhone;
    }

    public String getEntRange() {
        return entRange;
    }

    public String getEntRegisteredCapital() {
        return entRegisteredCapital;
    }

    public String getEntRegisteredTime() {
        return entRegisteredTime;
    }

    public String getEntTerm() {
        return entTerm;
    }

    public String getEntType() {
        return entType;
    }

    public String getEntWebsite() {
        return entWebsite;
    }

    public String getGroupPath4() {
        return groupPath4;
    }

    public String getGroupPath5() {
        return groupPath5;
    }

    public String getGroupPath6() {
        return groupPath6;
    }

    /**
     * Returns 0 when the count was never set.
     */
    public int getGroupStatusCount() {
        return groupStatusCount;
    }

    /**
     * Note the lower-case s: this is the String groupstatus, distinct from getGroupStatusCount
     * just above.
     */
    public String getGroupstatus() {
        return groupstatus;
    }

    /**
     * Returns 0 for a record whose id was never assigned.
     */
    public int getId() {
        return id;
    }

    public String getPicPath1() {
        return picPath1;
    }

    public String getPicPath2() {
        return picPath2;
    }

    public String getPicPath3() {
        return picPath3;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public String getStatus() {
        return status;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setBelonggroup(String belonggroup) {
        this.belonggroup = belonggroup;
    }

    public void setBelonggroupname(String belonggroupname) {
        this.belonggroupname = belonggroupname;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setEbookname(String ebookname) {
        this.ebookname = ebookname;
    }

    public void setEntAddress(String entAddress) {
        this.entAddress = entAddress;
    }

    public void setEntBusinessRegno(String entBusinessRegno) {
        this.entBusinessRegno = entBusinessRegno;
    }

    public void setEntContact(String entContact) {
        this.entContact = entContact;
    }

    public void setEntDesc(String entDesc) {
        this.entDesc = entDesc;
    }

    public void setEntEmail(String entEmail) {
        this.entEmail = entEmail;
    }

    public void setEntIndustry(String entIndustry) {
        this.entIndustry = entIndustry;
    }

    public void setEntJob(String entJob) {
        this.entJob = entJob;
    }

    public void setEntLegalperson(String entLegalperson) {
        this.entLegalperson = entLegalperson;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setEntNo(String entNo) {
        this.entNo = entNo;
    }

    public void setEntOffice(String entOffice) {
        this.entOffice = entOffice;
    }

    public void setEntOrgNo(String entOrgNo) {
        this.entOrgNo = entOrgNo;
    }

    public void setEntPhone(String entPhone) {
        this.entPhone = entPhone;
    }

    public void setEntRange(String entRange) {
        this.entRange = entRange;
    }

    public void setEntRegisteredCapital(String entRegisteredCapital) {
        this.entRegisteredCapital = entRegisteredCapital;
    }

    public void setEntRegisteredTime(String entRegisteredTime) {
        this.entRegisteredTime = entRegisteredTime;
    }

    public void setEntTerm(String entTerm) {
        this.entTerm = entTerm;
    }

    public void setEntType(String entType) {
        this.entType = entType;
    }

    public void setEntWebsite(String entWebsite) {
        this.entWebsite = entWebsite;
    }

    public void setGroupPath4(String groupPath4) {
        this.groupPath4 = groupPath4;
    }

    public void setGroupPath5(String groupPath5) {
        this.groupPath5 = groupPath5;
    }

    public void setGroupPath6(String groupPath6) {
        this.groupPath6 = groupPath6;
    }

    /**
     * Accepts any int, negatives included; nothing here keeps the count consistent with
     * groupstatus.
     */
    public void setGroupStatusCount(int groupStatusCount) {
        this.groupStatusCount = groupStatusCount;
    }

    public void setGroupstatus(String groupstatus) {
        this.groupstatus = groupstatus;
    }

    /**
     * Stores any int as the id without checking sign or uniqueness.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setPicPath1(String picPath1) {
        this.picPath1 = picPath1;
    }

    public void setPicPath2(String picPath2) {
        this.picPath2 = picPath2;
    }

    public void setPicPath3(String picPath3) {
        this.picPath3 = picPath3;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    /**
     * Concatenates every field in declaration order into a single line: String fields are wrapped
     * in single quotes, while id and groupStatusCount are printed bare. A null String prints as
     * the text null inside the quotes, so a record with id 7 and no entNo starts
     * CompanyInfoBean{id=7, entNo='null', ... Because the phone, email, address and contact fields
     * are included in full, logging this output also writes those values out.
     */
    @Override
    public String toString() {
        // A field left out of this chain still compiles and is silently missing from the output,
        // so each new field needs its own line here.
        return "CompanyInfoBean{" +
                "id=" + id +
                ", entNo='" + entNo + '\'' +
                ", entName='" + entName + '\'' +
                ", entContact='" + entContact + '\'' +
                ", entPhone='" + entPhone + '\'' +
                ", entEmail='" + entEmail + '\'' +
                ", entWebsite='" + entWebsite + '\'' +
                ", entIndustry='" + entIndustry + '\'' +
                ", entAddress='" + entAddress + '\'' +
                ", entLegalperson='" + entLegalperson + '\'' +
                ", entRegisteredCapital='" + entRegisteredCapital + '\'' +
                ", entRegisteredTime='" + entRegisteredTime + '\'' +
                ", entBusinessRegno='" + entBusinessRegno + '\'' +
                ", entOrgNo='" + entOrgNo + '\'' +
                ", entType='" + entType + '\'' +
                ", entTerm='" + entTerm + '\'' +
                ", entRange='" + entRange + '\'' +
                ", entOffice='" + entOffice + '\'' +
                ", entDesc='" + entDesc + '\'' +
                ", picPath1='" + picPath1 + '\'' +
                ", picPath2='" + picPath2 + '\'' +
                ", picPath3='" + picPath3 + '\'' +
                ", provinceid='" + provinceid + '\'' +
                ", cityid='" + cityid + '\'' +
                ", areaid='" + areaid + '\'' +
                ", typeid='" + typeid + '\'' +
                ", groupstatus='" + groupstatus + '\'' +
                ", belonggroup='" + belonggroup + '\'' +
                ", belonggroupname='" + belonggroupname + '\'' +
                ", status='" + status + '\'' +
                ", ebookname='" + ebookname + '\'' +
                ", entJob='" + entJob + '\'' +
                ", groupPath4='" + groupPath4 + '\'' +
                ", groupPath5='" + groupPath5 + '\'' +
                ", groupPath6='" + groupPath6 + '\'' +
                ", groupStatusCount=" + groupStatusCount +
                '}';
    }
}
