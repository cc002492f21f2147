package com.box.wifihomelib.config.control;

import com.box.wifihomelib.entity.BaseConfigEntity;

import java.util.Calendar;

/**
 * The show counters of one ad placement with its caps (dataBean); ControlManager keeps one per
 * placement code and stores them in sp_control_config.
 */
public class ControlData {

    private BaseConfigEntity.LocationInfoEntity dataBean;
    /** Start of the current hourly window, 0 before the first show. */
    private long firstShowTime;
    private long lastShowTime;
    /** Shows today; the entry is dropped and rebuilt on the next day. */
    private int totalShowCount;
    private int hourShowConut;

    /**
     * True while today's and this hour's caps are not reached and the interval since the last
     * show has passed.
     */
    public boolean canShow() {
        if (dataBean == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (totalShowCount >= dataBean.getShowUpperDayLimit()) {
            return false;
        }
        if (firstShowTime != 0 && now - firstShowTime <= ControlManager.ONE_HOUR
                && hourShowConut >= dataBean.getShowUpperHourLimit()) {
            return false;
        }
        return now - lastShowTime >= dataBean.getIntervalTime() * 1000L;
    }

    /**
     * True when the last show was on an earlier day than today.
     */
    public boolean isAfterDay() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return lastShowTime < today.getTimeInMillis();
    }

    public BaseConfigEntity.LocationInfoEntity getDataBean() {
        return dataBean;
    }

    public void setDataBean(BaseConfigEntity.LocationInfoEntity dataBean) {
        this.dataBean = dataBean;
    }

    public long getFirstShowTime() {
        return firstShowTime;
    }

    public void setFirstShowTime(long firstShowTime) {
        this.firstShowTime = firstShowTime;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public int getTotalShowCount() {
        return totalShowCount;
    }

    public void setTotalShowCount(int totalShowCount) {
        this.totalShowCount = totalShowCount;
    }

    public int getHourShowConut() {
        return hourShowConut;
    }

    public void setHourShowConut(int hourShowConut) {
        this.hourShowConut = hourShowConut;
    }
}
