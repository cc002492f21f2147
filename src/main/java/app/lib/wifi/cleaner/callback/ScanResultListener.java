package app.lib.wifi.cleaner.callback;

import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.RubbishGroupData;

/**
 * What a junk scanner reports: each app as it is measured, then its whole group once.
 */
public interface ScanResultListener {

    void onAppFound(AppRubbishInfo appInfo);

    void onGroupFound(RubbishGroupData groupData);
}
