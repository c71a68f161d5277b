/*
 * Holds an app update response: a mark string plus the latest version's details. Its string
 * accessors turn null into an empty string, so callers need no null checks on them.
 */
package com.ixmenix.baselib.result;

public class UpdateAppBean {

    private String mark;
    private LatestVersion latest;

    public String getMark() {
        return mark == null ? "" : mark;
    }

    public void setMark(String mark) {
        this.mark = mark == null ? "" : mark;
    }

    /**
     * Unlike the string accessors, this returns null when no latest version was set.
     */
    public LatestVersion getLatestVersion() {
        return latest;
    }

    public void setLatestVersion(LatestVersion latest) {
        this.latest = latest;
    }

    /**
     * The id, the timestamps and the available flag default to 0 and false when never set, so a
     * missing id reads as 0 rather than as absent.
     */
    public static class LatestVersion {
        private int id;
        private String name;
        private String version;
        private String description;
        /**
         * Stored as given; this class applies no unit or conversion to either timestamp.
         */
        private long updateTime;
        private String url;
        private String os;
        private boolean available;
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Both the getter and the setter map null to an empty string, so the field is non-null
         * once set and reads as empty before that.
         */
        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name == null ? "" : name;
        }

        public String getVersion() {
            return version == null ? "" : version;
        }

        public void setVersion(String version) {
            this.version = version == null ? "" : version;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public void setDescription(String description) {
            this.description = description == null ? "" : description;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public void setUrl(String url) {
            this.url = url == null ? "" : url;
        }

        public String getOs() {
            return os == null ? "" : os;
        }

        public void setOs(String os) {
            this.os = os == null ? "" : os;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

    }
}
