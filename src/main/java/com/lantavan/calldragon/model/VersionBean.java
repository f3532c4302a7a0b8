/*
 * Holds an upgrade flag together with a nested record of version details; both are stored and
 * returned as given with no checks.
 */
package com.lantavan.calldragon.Model;

public class VersionBean {

    /**
     * Defaults to false when never set.
     */
    private boolean isUpgrade;
    private InfoEntity info;

    public void setIsUpgrade(boolean isUpgrade) {
        this.isUpgrade = isUpgrade;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public boolean getIsUpgrade() {
        return isUpgrade;
    }

    /**
     * May be null if setInfo was never called, so callers should check it before reading its
     * fields.
     */
    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Static nested type, so it can be created without a VersionBean; it keeps a version as text
     * in latestVersion and separately as an int in version.
     */
    public static class InfoEntity {

        private String appId;
        private String latestVersion;
        private String versionInfo;
        private String downloadLink;
        private int version;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setLatestVersion(String latestVersion) {
            this.latestVersion = latestVersion;
        }

        public void setVersionInfo(String versionInfo) {
            this.versionInfo = versionInfo;
        }

        public void setDownloadLink(String downloadLink) {
            this.downloadLink = downloadLink;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getAppId() {
            return appId;
        }

        public String getLatestVersion() {
            return latestVersion;
        }

        public String getVersionInfo() {
            return versionInfo;
        }

        public String getDownloadLink() {
            return downloadLink;
        }

        public int getVersion() {
            return version;
        }
    }
}
