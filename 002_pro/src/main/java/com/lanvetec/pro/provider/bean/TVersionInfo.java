/*
 * Holds a version record: app type, version string and display name, download and server
 * addresses, a description, a file size label and an update flag. Every field is an unvalidated
 * string with a getter and setter, so callers compare versions and read the flag by parsing the
 * text themselves.
 */
package com.lanvetec.pro.provider.bean;

public class TVersionInfo {

    /**
     * appType : 0
     * version : 1.1.0
     * versionName : 版本1.1
     * downloadUrl : http://203.0.113.10:8082/v1/public/download
     * serverUrl : http:203.0.113.10:8081
     * describe : null
     * fileSize : ----
     * isUpdate : 1
     */

    private String appType;
    /**
     * Dotted version as text; comparing two of these as plain strings goes character by character,
     * so 1.10.0 sorts before 1.9.0 because '1' is less than '9'.
     */
    private String version;
    private String versionName;
    private String downloadUrl;
    private String serverUrl;
    /**
     * The sample shows null, so callers must handle a missing description.
     */
    private String describe;
    /**
     * Free text rather than a number; the sample holds dashes instead of a size.
     */
    private String fileSize;
    /**
     * Flag held as text (sample 1), so it must be compared as a string, not an int.
     */
    private String isUpdate;

    public String getAppType() {
        return appType;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
