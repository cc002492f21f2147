/*
 * Tracks, for each ad location code, how often that location has been shown, and decides whether
 * it may show again. On first use the singleton fills typeList with the accepted codes and reloads
 * saved records from shared preferences as a JSON list. Each lookup reads the current location
 * config from BaseConfigManager and builds or refreshes the controlDatas map from it. Later
 * lookups also drop records whose isAfterDay reports true. canShow reads a record's verdict, while
 * changeShowStatus updates its counters and writes the whole map back to preferences.
 */
package com.box.wifihomelib.config.control;

import android.text.TextUtils;

import core.log.Logger;
import app.device.PrefsStore;
import app.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.box.wifihomelib.config.BaseConfigManager;
import com.box.wifihomelib.entity.BaseConfigEntity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ControlManager {

	public final static String TAG = "QTW";

	public static final String SP_CONTROL_CONFIG = "sp_control_config";

	/**
	 * Set to true after a merge, so later getControlDatas calls skip re-merging the config.
	 * filterAfterDay sets it back to false whenever it drops a record, so the next call merges the
	 * config again and recreates that record.
	 */
	public static boolean IS_MERGE_DATA = false;
	/**锁屏广告*/
	public final static String LOCK_SCREEN = "lock_screen";
	public final static String SPLASH = "splash";
	public final static String BATTERY_LOW = "battery_low";
	public final static String BATTERY_CHARGE_START = "battery_charge_start";
	public final static String BATTERY_CHARGE_END = "battery_charge_end";
	public final static String APP_ADD = "app_add";
	public final static String APP_REMOVE = "app_remove";
	public final static String TAB_BD_CPU = "tab_bd_cpu";
	public static final String HOT_SPLASH = "hot_splash";
	public final static String OUT_ANIMATION_COMPLETE = "out_animation_complete";
	public static final String RETBACK = "retback";
	public static final String WIFI_CONNECT = "wifi_connect";
	public static final String WIFI_DISCONNECT = "wifi_disconnect";
	public static final String CLEAR_AFTER = "clearafter";
	public static final String CLEARAFTER_NATIVE="clearafter_native";
	public static final String OUT_CLEAR_AFTER = "out_clearafter_feed_draw";
	public static final String LOCKED_FULL_VIDEO = "locked_full_video";
	public static final String REGULAR_CLEANUP_FULL_VIDEO = "regular_cleanup_full_video";
	public static final String TAB_CLICK = "tabclick";
	public static final String USER_FEED_DRAW = "user_feed_draw";
	public static final String HOME="home";
	public static final String KS_VIDEO="ks_video";
	public static final String RECENT="recent";
	public static final String RANDOM="random";
	public static final String QUIT="quit";
	public static final String UNLOCK="unlock";
	public static final String FACK="fack";
	public static final String CALL_STATE_IDLE="call_state_idle";
	public static final String NETWORK_DETAILS_FEED_DRAW="network_details_feed_draw";
	public static final String REHOME_FEED_DRAW="rehome_feed_draw";
	public static final String CLEAR_BEFORE ="clearbefore";
	/**
	 * 60 * 60 * 1000 = 3,600,000 milliseconds, the width of the hourly show window used by
	 * changeShowStatus.
	 */
	public static final int ONE_HOUR = 60*60*1000;

	/**
	 * Location codes that getControlData accepts. A code missing here yields null even if the map
	 * holds a record for it. saveActions fills it before the singleton is built.
	 */
	public static final List<String> typeList = new ArrayList<>();

	public static ControlManager sInstance;

	/**
	 * Filled first from saved preferences, then from the config. syncToSp stores only its values,
	 * so each key is rebuilt from the record's dataBean.
	 */
	public Map<String, ControlData> controlDatas = new HashMap<>(); // key是LocationCode，可以与广告数据对应上

	/**
	 * saveActions runs before construction so typeList is ready, then syncFromSp restores saved
	 * records. Config records are added on the first getControlDatas call.
	 */
	public static synchronized ControlManager getInstance() {
		if (sInstance == null) {
			synchronized (ControlManager.class) {
				if (sInstance == null) {
					saveActions();
					sInstance = new ControlManager();
					sInstance.syncFromSp();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Clears first, so calling it again leaves one copy of each code rather than duplicates.
	 */
	public static void saveActions() {
		typeList.clear();
		typeList.add(LOCK_SCREEN);
		typeList.add(TAB_BD_CPU);
		typeList.add(OUT_ANIMATION_COMPLETE);
		typeList.add(SPLASH);
		typeList.add(HOT_SPLASH);
		typeList.add(BATTERY_CHARGE_START);
		typeList.add(BATTERY_CHARGE_END);
		typeList.add(APP_ADD);
		typeList.add(APP_REMOVE);
		typeList.add(WIFI_CONNECT);
		typeList.add(WIFI_DISCONNECT);
		typeList.add(BATTERY_LOW);
		typeList.add(RETBACK);
		typeList.add(CLEAR_AFTER);
		typeList.add(OUT_CLEAR_AFTER);
		typeList.add(LOCKED_FULL_VIDEO);
		typeList.add(REGULAR_CLEANUP_FULL_VIDEO);
		typeList.add(TAB_CLICK);
		typeList.add(USER_FEED_DRAW);
		typeList.add(HOME);
		typeList.add(KS_VIDEO);
		typeList.add(RECENT);
		typeList.add(RANDOM);
		typeList.add(QUIT);
		typeList.add(UNLOCK);
		typeList.add(FACK);
		typeList.add(CLEARAFTER_NATIVE);
		typeList.add(CALL_STATE_IDLE);
		typeList.add(NETWORK_DETAILS_FEED_DRAW);
		typeList.add(REHOME_FEED_DRAW);
		typeList.add(CLEAR_BEFORE);
	}

	/**
	 * Time of the most recent show recorded by changeShowStatus, shared across all locations.
	 */
	public static long lastTime;

	/**
	 * 是否可以展示
	 */
	public boolean canShow(String type) {
		// A missing user id blocks every type before the type itself is examined.
		String userId= PrefsStore.getUserId();
		if(TextUtils.isEmpty(userId)){
			Logger.log(TAG, "canShow UserId is null :" + type);
			return false;
		}
		Logger.log(TAG, "canShow type:" + type);
		if (TextUtils.isEmpty(type)) {
			return false;

		}
		// This is null for an unknown type, for a type not in typeList, for a missing map entry,
		// or when the config is absent. Each of these gives false.
		ControlData controlData = getControlData(type);
		if (controlData == null) {
			Logger.log(TAG, "不存在 " + type + " 广告位");
			return false;
		}
		Logger.log(TAG, "canShow:" + new Gson().toJson(controlData));
		return controlData.canShow();


	}

	/**
	 * 改变控量数据
	 */
	public void changeShowStatus(String type) {
		if (TextUtils.isEmpty(type)) {
			return;
		}
		Logger.log(TAG, "changeShowStatus:" + type);
		ControlData controlData = getControlData(type);
		if (controlData == null) {
			return;
		}
		// Every recorded show raises the total and sets the last show time. The hourly count then
		// either starts a new window or grows within the current one.
		long currentTime = System.currentTimeMillis();
		controlData.setLastShowTime(currentTime);
		controlData.setTotalShowCount(controlData.getTotalShowCount() + 1);
		long firstTime = controlData.getFirstShowTime();
		if (firstTime == 0) {// 当天第一次展示
			controlData.setFirstShowTime(currentTime);
			controlData.setHourShowConut(1);
		} else {
			// Example: first show at 0 ms and current time 3,600,001 ms starts a new hour, so the
			// hourly window starts at this show with a count of 1.
			if ((currentTime - firstTime) > ONE_HOUR) {
				controlData.setFirstShowTime(currentTime);
				controlData.setHourShowConut(1);
			} else {
				// Example: the first show was at 0 ms and now is 1,800,000 ms, which is still
				// within the hour, so the hourly count goes from n to n + 1.
				controlData.setHourShowConut(controlData.getHourShowConut() + 1);
			}

		}
		lastTime = currentTime;
		Logger.log(TAG, "syncToSp:" + new Gson().toJson(controlData));
		// Persists every record, not just this one.
		syncToSp();
	}

	public ControlData getControlData(String locationCode) {
		// Reads the singleton's map, which is this same object once getInstance has built it.
		Map<String, ControlData> data = getInstance().getControlDatas();
		if (data != null) {
			return getControlData(locationCode,data);
		}
		return null;
	}

	/**
	 * Returns null when no config is available. While the map is empty, the config is copied in
	 * without filtering. Otherwise stale records are dropped first, and the config is merged
	 * unless a merge has already happened.
	 */
	public Map<String, ControlData> getControlDatas() {
		List<BaseConfigEntity.LocationInfoEntity> locationInfoEntities = BaseConfigManager.getInstance().getControlConfig();
		if(locationInfoEntities==null) return null;
		if (controlDatas.isEmpty()) {
			copyToControlData(locationInfoEntities);
			return controlDatas;
		}
		filterAfterDay();
		if (!IS_MERGE_DATA) {
			mergeToControlData(locationInfoEntities);
		}
		return controlDatas;
	}

	private void filterAfterDay() {
		Iterator<Map.Entry<String, ControlData>> it = controlDatas.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ControlData> entry = it.next();
			ControlData data = entry.getValue();
			if (data == null) {
				continue;
			}
			// Records that were never shown are kept whatever their age.
			if (data.getLastShowTime() == 0) {
				continue;
			}
			if (data.isAfterDay()) {
				// Removing through the iterator keeps the loop over the entry set valid.
				it.remove();
				IS_MERGE_DATA = false;
			}
		}

	}

	/**
	 * Creates one fresh record per non-null entry, keyed by its code. When codes repeat, the later
	 * entry replaces the earlier one.
	 */
	private void copyToControlData(List<BaseConfigEntity.LocationInfoEntity> locationInfoEntities) {
		for (BaseConfigEntity.LocationInfoEntity locationInfoEntity : locationInfoEntities) {
			if (locationInfoEntity == null) {
				continue;
			}
			ControlData data = new ControlData();
			data.setDataBean(locationInfoEntity);
			String locationCode = locationInfoEntity.getAdLocationCode();
			controlDatas.put(locationCode, data);
		}

	}

	private void mergeToControlData(List<BaseConfigEntity.LocationInfoEntity> locationInfoEntities) {
		try{
			for (BaseConfigEntity.LocationInfoEntity locationInfoEntity : locationInfoEntities) {
				if (locationInfoEntity == null) {
					continue;
				}
				String locationCode = locationInfoEntity.getAdLocationCode();
				// An existing record keeps its counters and times and only takes the new limits,
				// rate, styles and names onto its current dataBean. Codes not yet present get
				// fresh records.
				if (controlDatas.containsKey(locationCode)) {
					ControlData data = controlDatas.get(locationCode);
					if (data == null) {
						// A key mapped to null gets a fresh record built from the config entry.
						data = new ControlData();
						data.setDataBean(locationInfoEntity);
					} else {
						BaseConfigEntity.LocationInfoEntity dataBean = data.getDataBean();
						dataBean.setShowUpperDayLimit(locationInfoEntity.getShowUpperDayLimit());
						dataBean.setIntervalTime(locationInfoEntity.getIntervalTime());
						dataBean.setRate(locationInfoEntity.getRate());
						dataBean.setSubStyleList(locationInfoEntity.getSubStyleList());
						dataBean.setShowUpperHourLimit(locationInfoEntity.getShowUpperHourLimit());
						dataBean.setAdLocationName(locationInfoEntity.getAdLocationName());
						dataBean.setAdLocationCode(locationInfoEntity.getAdLocationCode());
						data.setDataBean(dataBean);
					}
					controlDatas.put(locationCode, data);
				} else {
					ControlData data = new ControlData();
					data.setDataBean(locationInfoEntity);
					controlDatas.put(locationCode, data);
				}

			}
		}catch (ConcurrentModificationException e){
			e.printStackTrace();
		}


		// This is reached even when the loop stopped early on the exception above.
		IS_MERGE_DATA = true;
	}

	private void syncFromSp() {
		// Missing or empty saved data leaves the map as it is.
		String localContorlData = SpUtils.get(SP_CONTROL_CONFIG, "");
		if (TextUtils.isEmpty(localContorlData)) {
			return;
		}
		List<ControlData> datas = new Gson().fromJson(localContorlData, new TypeToken<List<ControlData>>() {
		}.getType());
		if (datas != null) {
			for (ControlData data : datas) {
				String code = data.getDataBean().getAdLocationCode();
				controlDatas.put(code, data);
			}
		}
	}

	private void syncToSp() {
		// Stored as a JSON array of records, which syncFromSp reads back as a List.
		String json = new Gson().toJson(controlDatas.values());
		SpUtils.put(SP_CONTROL_CONFIG, json);
	}

	private ControlData getControlData(String type, Map<String, ControlData> controlDatas) {
		if (typeList == null || typeList.size() == 0) {
			return null;
		}
		ControlData controlData = null;
		if (TextUtils.isEmpty(type)) {
			return null;
		}
		// A type must pass both checks, membership in typeList and presence in the map.
		if (typeList.contains(type)) {
			if (controlDatas.containsKey(type)) {
				controlData = controlDatas.get(type);
			}
		}
		return controlData;

	}


}
