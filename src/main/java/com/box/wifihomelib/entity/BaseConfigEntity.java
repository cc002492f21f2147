package com.box.wifihomelib.entity;

import java.util.List;

/**
 * The base config answered on acs/app/baseInfoV1: the ad platforms, the per-placement show
 * controls and the current app version.
 */
public class BaseConfigEntity {

    public List<PlatformInfoEntity> platformList;
    public List<LocationInfoEntity> locationList;
    public AppInfoEntity appInfo;

    public List<PlatformInfoEntity> getPlatformList() {
        return platformList;
    }

    public List<LocationInfoEntity> getLocationList() {
        return locationList;
    }

    public AppInfoEntity getAppInfo() {
        return appInfo;
    }

    /**
     * One ad platform; the ad SDKs are not part of this app, so nothing reads its fields.
     */
    public static class PlatformInfoEntity {
    }

    /**
     * The newest version the server offers.
     */
    public static class AppInfoEntity {
        public int versionCode;
        public String versionName;
    }

    /**
     * The show control of one ad placement: at most showUpperDayLimit shows a day and
     * showUpperHourLimit an hour, intervalTime seconds apart.
     */
    public static class LocationInfoEntity {
        public String adLocationCode;
        public String adLocationName;
        public int showUpperDayLimit;
        public int showUpperHourLimit;
        public int intervalTime;
        public int rate;
        public List<Object> subStyleList;

        public String getAdLocationCode() {
            return adLocationCode;
        }

        public void setAdLocationCode(String adLocationCode) {
            this.adLocationCode = adLocationCode;
        }

        public String getAdLocationName() {
            return adLocationName;
        }

        public void setAdLocationName(String adLocationName) {
            this.adLocationName = adLocationName;
        }

        public int getShowUpperDayLimit() {
            return showUpperDayLimit;
        }

        public void setShowUpperDayLimit(int showUpperDayLimit) {
            this.showUpperDayLimit = showUpperDayLimit;
        }

        public int getShowUpperHourLimit() {
            return showUpperHourLimit;
        }

        public void setShowUpperHourLimit(int showUpperHourLimit) {
            this.showUpperHourLimit = showUpperHourLimit;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(int intervalTime) {
            this.intervalTime = intervalTime;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public List<Object> getSubStyleList() {
            return subStyleList;
        }

        public void setSubStyleList(List<Object> subStyleList) {
            this.subStyleList = subStyleList;
        }
    }
}
