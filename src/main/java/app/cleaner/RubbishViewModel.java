/*
 * Runs the ad, cache, residue and APK scanners concurrently on AsyncTask's thread pool, adds each
 * reported app's size to a running total, and publishes the non-empty groups once all four finish.
 * startScan shares one CountDownLatch of 4 among the scan tasks; each callback's onGroupFound
 * stores its group in a field and counts down, and SummaryTask waits on the latch before building
 * groupList. Later, scanResidues and scanApks rescan one group and swap it into groupList,
 * recomputing the total, and startClean deletes files through an Rx pipeline guarded by the
 * cleaning flag, removing each cleaned app and subtracting its size.
 */
package app.cleaner;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import android.os.AsyncTask;

import app.lib.wifi.cleaner.callback.ScanResultListener;
import app.common.EventBusUtils;
import app.common.EventMessage;
import app.util3.SchedulerTransformer;
import app.file.SizeFormatter;

import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.RubbishGroupData;
import com.box.wifihomelib.entity.RubbishInfo;
import com.box.wifihomelib.wifimaster.db.RubbishInfoProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class RubbishViewModel extends ViewModel {
    public final MutableLiveData<List<RubbishGroupData>> groupsLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> totalSizeLiveData = new MutableLiveData<>();
    public final MutableLiveData<AppRubbishInfo> appInfoLiveData = new MutableLiveData<>();
    /**
     * Filled only by SummaryTask and cleared by startScan; rescan callbacks replace entries and
     * the clean pipeline removes apps from its groups.
     */
    public List<RubbishGroupData> groupList = new ArrayList<>();
    public long cleanedSize = 0L;

    /**
     * Keeps startClean from starting a second clean until CleanResultConsumer clears it.
     */
    public volatile boolean cleaning = false;
    /**
     * Bytes shown to the user; postTotalSize formats and posts it after every change.
     */
    public volatile long totalSize;

    public Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    /**
     * Each group field is written by its scan's onGroupFound just before that scan counts the
     * latch down, so SummaryTask reads them only after all four are set.
     */
    public RubbishGroupData adGroup;
    public RubbishGroupData cacheGroup;
    public RubbishGroupData residueGroup;
    public RubbishGroupData apkGroup;

    public class AdScanTask implements Runnable {
        public final CountDownLatch countDown;
        public AdScanTask(CountDownLatch countDownLatch) {
            countDown = countDownLatch;
        }

        @Override
        public void run() {
            new AdRubbishScanner().scan(new AdScanCallback());
        }

        public class AdScanCallback implements ScanResultListener {
            @Override
            public void onAppFound(AppRubbishInfo appInfo) {
                // Callbacks run on pool threads, so postValue is used; LiveData delivers only the
                // latest posted value, so observers may skip some apps.
                appInfoLiveData.postValue(appInfo);
                totalSize += appInfo.packagesize();
                postTotalSize();
            }

            @Override
            public void onGroupFound(RubbishGroupData groupData) {
                groupData.ischecked(true);
                adGroup = groupData;
                // Every scanner must reach onGroupFound exactly once; otherwise the latch stays
                // above zero and SummaryTask never posts.
                countDown.countDown();
            }
        }
    }

    public void postTotalSize() {
        totalSizeLiveData.postValue(SizeFormatter.format(totalSize));
    }

    public class CacheScanTask implements Runnable {
        public final CountDownLatch latch;
        public CacheScanTask(CountDownLatch countDownLatch) {
            latch = countDownLatch;
        }

        @Override
        public void run() {
            new ApplicationCacheScanner().scanAppCaches(new CacheScanCallback());
        }

        public class CacheScanCallback implements  ScanResultListener {

            @Override
            public void onAppFound(AppRubbishInfo appInfo) {
                appInfoLiveData.postValue(appInfo);
                totalSize += appInfo.packagesize();
                postTotalSize();
            }

            @Override
            public void onGroupFound(RubbishGroupData group) {
                group.ischecked(true);
                cacheGroup = group;
                latch.countDown();
            }
        }

    }

    public class ApkScanTask implements Runnable {
        public final CountDownLatch countDown;
        public ApkScanTask(CountDownLatch countDownLatch) {
            countDown = countDownLatch;
        }

        @Override
        public void run() {
            new ApkRubbishScanner().scan(new ApkScanCallback());
        }

        public class ApkScanCallback implements ScanResultListener {
            @Override
            public void onAppFound(AppRubbishInfo appInfo) {
                appInfoLiveData.postValue(appInfo);
                totalSize += appInfo.packagesize();
                // Unlike the other callbacks, this one marks each APK app checked as it is
                // reported.
                appInfo.ischecked(true);

                postTotalSize();
            }

            @Override
            public void onGroupFound(RubbishGroupData groupData) {
                // Calls deleteApkRubbishes and then stores copies of every record in this group
                // through saveRubbishes.
                RubbishInfoProvider.deleteApkRubbishes();
                List<RubbishInfo> copies = new ArrayList<>();
                for (RubbishInfo info : groupData.getRubbishInfos()) {
                    copies.add(info.copy());
                }
                RubbishInfoProvider.saveRubbishes(copies);

                groupData.ischecked(true);
                apkGroup = groupData;
                countDown.countDown();
            }
        }
    }

    public class ResidueScanTask implements Runnable {
        public final CountDownLatch countDown;
        public ResidueScanTask (CountDownLatch countDownLatch) {
            countDown = countDownLatch;
        }

        @Override
        public void run() {
            new ResidueScanner().scanResidue(new ResidueScanCallback());
        }

        public class ResidueScanCallback implements ScanResultListener {
            @Override
            public void onAppFound(AppRubbishInfo appInfo) {
                appInfoLiveData.postValue(appInfo);
                totalSize += appInfo.packagesize();
                postTotalSize();
            }

            @Override
            public void onGroupFound(RubbishGroupData groupData) {
                groupData.ischecked(true);
                residueGroup = groupData;
                countDown.countDown();
            }
        }
    }

    public class SummaryTask implements Runnable {
        public final CountDownLatch countDownLatch;
        public SummaryTask(CountDownLatch countDownLatch) {
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Groups are added in the fixed order ad, cache, residue, APK and only when their
            // total is above zero; with an empty cache group the list is ad, residue, APK.
            if (adGroup.getTotalPackageSize() > 0) {
                groupList.add(adGroup);
            }
            if (cacheGroup.getTotalPackageSize() > 0) {
                groupList.add(cacheGroup);
            }
            if (residueGroup.getTotalPackageSize() > 0) {
                groupList.add(residueGroup);
            }
            if (apkGroup.getTotalPackageSize() > 0) {
                groupList.add(apkGroup);
            }
            // The shared groupList instance itself is posted, not a copy.
            groupsLiveData.postValue(groupList);
        }
    }

    public class ResidueResultTask implements Runnable {
        @Override
        public void run() {
            // Rescans residues alone with no latch; the per-app callback is empty, so the total
            // changes only through updateTotalSize.
            new ResidueScanner().scanResidue(new ResidueResultCallback());
        }

        public class ResidueResultCallback implements ScanResultListener{

            @Override
            public void onAppFound(AppRubbishInfo appInfo) {

            }

            @Override
            public void onGroupFound(RubbishGroupData groupData) {
                groupData.ischecked(true);
                residueGroup = groupData;

                int idx = -1;
                for (int i = 0; i < groupList.size(); i++) {
                    // The existing group is found by name suffix and replaced in place; if it was
                    // left out of groupList for being empty, idx stays -1 and only residueGroup
                    // changes.
                    if (groupList.get(i).rubbishname().endsWith(groupData.rubbishname())) {
                        idx = i;
                        break;
                    }
                }
                if (idx >= 0) {
                    groupList.set(idx, groupData);
                }
                RubbishViewModel.this.updateTotalSize();
            }
        }
    }

    /**
     * Recomputes totalSize from scratch as the sum of every group in groupList instead of
     * adjusting it, then posts it.
     */
    public void updateTotalSize() {
        long newSize = 0;
        for (RubbishGroupData group : groupList) {
            newSize += group.getTotalPackageSize();
        }
        totalSize = newSize;
        postTotalSize();
    }

    public void scanResidues() {
        executor.execute(new ResidueResultTask());
    }

    public class ApkResultTask implements Runnable {
        @Override
        public void run() {
            new ApkRubbishScanner().scan(new ApkResultCallback());
        }

        public class ApkResultCallback implements ScanResultListener {
            @Override
            public void onAppFound(AppRubbishInfo appInfo) {

            }

            @Override
            public void onGroupFound(RubbishGroupData groupData) {
                groupData.ischecked(true);
                apkGroup = groupData;

                int idx = -1;
                for (int i = 0; i < groupList.size(); i++) {
                    // Same suffix match as the residue rescan; unlike ApkScanCallback, this
                    // callback leaves the provider's stored APK records untouched.
                    if (groupList.get(i).rubbishname().endsWith(groupData.rubbishname())) {
                        idx = i;
                        break;
                    }
                }
                if (idx >= 0) {
                    groupList.set(idx, groupData);
                }
                updateTotalSize();
            }
        }
    }

    public void scanApks() {
        executor.execute(new ApkResultTask());
    }

    /**
     * Starts the four scans and SummaryTask on the same pool; SummaryTask holds a pool thread
     * while it waits on the latch.
     */
    public void startScan() {
        groupList.clear();

        // The count of 4 must match the four run calls below, each of whose callbacks counts down
        // once.
        CountDownLatch mainLatch = new CountDownLatch(4);

        runAdScan(mainLatch);
        runCacheScan(mainLatch);
        runApkScan(mainLatch);
        runResidueScan(mainLatch);

        executor.execute(new SummaryTask(mainLatch));
    }

    public final void runAdScan(CountDownLatch latch) {
        executor.execute(new AdScanTask(latch));
    }

    public final void runCacheScan(CountDownLatch latch) {
        executor.execute(new CacheScanTask(latch));
    }

    public final void runResidueScan(CountDownLatch latch) {
        executor.execute(new ResidueScanTask(latch));
    }

    public final void runApkScan(CountDownLatch latch) {
        executor.execute(new ApkScanTask(latch));
    }


    /**
     * Sums over groupList only: with includeAll it adds getTotalPackageSize, otherwise
     * getTotalCheckedPackageSize, so unchecked apps count only in the first case.
     */
    public long sumSize(boolean includeAll) {
        long sumSize = 0;
        for (RubbishGroupData groupData : groupList) {
            sumSize += includeAll ? groupData.getTotalPackageSize() : groupData.getTotalCheckedPackageSize();
        }
        return sumSize;
    }

    /**
     * For each selected app, deletes its files and adds the sizes of those deleted to
     * cleanedSize. It then removes the app from its group and subtracts the app's size from
     * totalSize.
     */
    public class CleanObservable implements ObservableOnSubscribe<List<RubbishGroupData>> {
        public final boolean cleanOnlyChecked;

        public CleanObservable(boolean onlyChecked) {
            cleanOnlyChecked = onlyChecked;
        }

        @Override
        public void subscribe( ObservableEmitter<List<RubbishGroupData>> emitter) throws Exception {
            boolean clearedApk = false;
            boolean clearedResidue = false;

            for (RubbishGroupData groupData : groupList) {
                List<AppRubbishInfo> appInfos = groupData.getAppRubbishInfos();
                Iterator<AppRubbishInfo> iterator = appInfos.iterator();
                while (iterator.hasNext()) {
                    AppRubbishInfo appInfo = iterator.next();
                    // With cleanOnlyChecked false every app is cleaned; with true only checked
                    // ones.
                    if (appInfo.ischecked() || !cleanOnlyChecked) {
                        for (RubbishInfo rubbish : appInfo.getRubbishInfos()) {
                            // Files that no longer exist, or stay, add nothing to cleanedSize.
                            if (SizeFormatter.deleteFile(rubbish.filePath)) {
                                cleanedSize += rubbish.fileSize;
                                String type = rubbish.type;
                                if ("TYPE_APK".equals(type)) {
                                    clearedApk = true;
                                } else if ("TYPE_RESIDUE".equals(type)) {
                                    clearedResidue = true;
                                }
                            }
                        }
                        // The app is removed and its full packagesize subtracted whether or not
                        // each file was deleted, so totalSize can drop by more than cleanedSize
                        // grows.
                        iterator.remove();
                        totalSize -= appInfo.packagesize();
                        postTotalSize();
                        appInfoLiveData.postValue(appInfo);
                    }
                }
            }

            // Each event is posted at most once per clean, after the loop, and only if at least
            // one file of that type was actually deleted.
            if (clearedApk) {
                EventBusUtils.post(new EventMessage(256));
            }
            if (clearedResidue) {
                EventBusUtils.post(new EventMessage(257));
            }

            // Emptied groups stay in groupList and are emitted with it.
            emitter.onNext(groupList);
            emitter.onComplete();
        }
    }

    /**
     * cleanWhole true passes onlyChecked false, so every app is cleaned; false cleans only checked
     * apps. A call while cleaning is ignored.
     */
    public void startClean(boolean cleanWhole) {
        if (!cleaning) {
            cleanedSize = 0L;
            cleaning = true;
            Observable.create(new CleanObservable(!cleanWhole)).compose(new SchedulerTransformer<List<RubbishGroupData>>()).subscribe(new CleanResultConsumer());
        }
    }

    public long getTotalSize() {
        return totalSize;
    }

    public class CleanResultConsumer implements Consumer<List<RubbishGroupData>> {
        @Override
        public void accept(List<RubbishGroupData> groupDatas) throws Exception {
            // setValue requires the main thread, so this result must be delivered on it.
            groupsLiveData.setValue(groupDatas);
            cleaning = false;
        }
    }

}
