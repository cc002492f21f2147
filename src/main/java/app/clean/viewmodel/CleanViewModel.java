/*
 * Holds the results of several storage scans and the delete actions on them for a cleaning screen.
 * Each scan or delete is an Observable built from a task object, composed with
 * SchedulerTransformer and subscribed with an observer and an error consumer. Results land in the
 * MutableLiveData fields, which the count, size and selection methods then read by an integer type
 * code: 1 large files, 3 APK files, 4 residue apps, 5 repeat groups, and 6 to 9 audio, video,
 * documents and images. The apply methods also add one result row per type to resultItems, kept
 * sorted by type. The delete paths share deletedBytes, reset at the start of each run, and report
 * through deletedPaths, deletedSize and fileTypeChanged.
 */
package app.clean.viewmodel;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import android.annotation.SuppressLint;
import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import app.cleaner.ApkRubbishScanner;
import app.cleaner.CleanListener;
import app.cleaner.FileScanner;
import app.cleaner.ResidueScanner;
import app.cleaner.callback.ApkScanCallback;
import app.cleaner.callback.ScanApkFilesError;
import app.cleaner.callback.ScanApkFilesObserver;
import app.cleaner.callback.CleanComparators;
import app.cleaner.callback.ScanResidueAppsError;
import app.cleaner.callback.ScanResidueAppsObserver;
import app.cleaner.callback.ResidueCallback;
import app.cleaner.callback.ScanLargeFilesTask;
import app.cleaner.callback.ScanApkFilesTask;
import app.cleaner.callback.DeleteCheckedAppsTask;
import app.cleaner.callback.ScanResidueAppsTask;
import app.cleaner.callback.ScanMediaError;
import app.cleaner.callback.ScanMediaObserver;
import app.cleaner.callback.ScanMediaTask;
import app.cleaner.callback.ScanRepeatFilesTask;
import app.cleaner.callback.ScanLargeFilesError;
import app.cleaner.callback.ScanLargeFilesObserver;
import app.cleaner.callback.ScanRepeatFilesError;
import app.cleaner.callback.ScanRepeatFilesObserver;
import app.common.DateFormatter;
import app.common.EventBusUtils;
import app.common.EventMessage;
import app.util3.SchedulerTransformer;
import app.file.SizeFormatter;
import core.log.Logger;
import app.ui.adapter.ItemListAdapter.ListItem;
import app.util.AppContext;

import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.CleanFileInfo;
import com.box.wifihomelib.entity.CleanGroupData;
import com.box.wifihomelib.entity.RubbishInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CleanViewModel extends AndroidViewModel {
    /**
     * Suffix matching uses endsWith on the lower-cased path. ".wav" is audio only.
     */
    public static final String[] AUDIO_SUFFIX = new String[]{".wav", ".mp3", ".ape", ".aac", ".amr", ".pcm"};
    public static final String[] VIDEO_SUFFIX = new String[]{".rmvb", ".flv", ".mp4", ".mpg", ".wmv", ".mov"};
    /**
     * Archives (.zip, .rar) are counted with documents here, so they land in documentFiles and
     * under type 8.
     */
    public static final String[] DOCUMENT_SUFFIX = new String[]{".zip", ".txt", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx",".rar"};
    public static final String[] IMAGE_SUFFIX = new String[]{".jpeg", ".gif", ".png", ".bmp", ".webp", ".jpg"};
    /**
     * Receives each deleted path by postValue, so the background delete loops can feed it; as with
     * any postValue, several quick posts may reach observers only as the last one.
     */
    public final MutableLiveData<String> deletedPaths = new MutableLiveData<>();
    /**
     * Set with a fresh Object once the last scan of scanAll reports through onScanDone; the value
     * itself carries nothing.
     */
    public final MutableLiveData<Object> scanFinished = new MutableLiveData<>();
    public final MutableLiveData<List<CleanFileInfo>> largeFiles = new MutableLiveData<>();
    public final MutableLiveData<List<CleanGroupData>> apkGroups = new MutableLiveData<>();
    public final MutableLiveData<List<AppRubbishInfo>> rubbishApps = new MutableLiveData<>();
    /**
     * Holds the type code of the last finished delete (4, 5 or the type given to
     * deleteFilesOfType), set right after deletedSize.
     */
    public final MutableLiveData<Integer> fileTypeChanged = new MutableLiveData<>();
    public final MutableLiveData<List<CleanGroupData>> repeatGroups = new MutableLiveData<>();
    /**
     * Result rows, at most one per type code, kept sorted by ascending type; each row is a
     * ListItem(2, type) whose data is the Integer type.
     */
    public final List<ListItem> resultItems = new ArrayList();
    public final MutableLiveData<List<CleanFileInfo>> imageFiles = new MutableLiveData<>();
    public final MutableLiveData<List<CleanFileInfo>> videoFiles = new MutableLiveData<>();
    /**
     * Running byte total of the current delete run, reset to 0 by cleanRubbishApps,
     * DeleteFilesTask and DeleteGroupsTask before they start counting.
     */
    public long deletedBytes = 0L;
    public final MutableLiveData<List<CleanFileInfo>> audioFiles = new MutableLiveData<>();
    public final MutableLiveData<List<CleanFileInfo>> documentFiles = new MutableLiveData<>();
    /**
     * Position in resultItems at which addResultItem placed its newly added row, read after
     * sorting.
     */
    public final MutableLiveData<Integer> changedIndex = new MutableLiveData<>();
    public final MutableLiveData<Integer> detailType = new MutableLiveData<>();
    /**
     * Byte total reported by the last finished delete; GroupsDeletedObserver, AppsDeletedObserver
     * and FileTypeObserver set it.
     */
    public final MutableLiveData<Long> deletedSize = new MutableLiveData<>();
    /**
     * Scans of scanAll that have not reported yet.
     */
    public int pendingScans;

    /**
     * Orders result rows by the Integer in their data, ascending; the type codes are small, so the
     * subtraction cannot overflow.
     */
    public class ItemTypeComparator implements Comparator<ListItem> {
        public ItemTypeComparator(CleanViewModel viewModel) {
        }

        @Override
        public int compare(ListItem a, ListItem b) {
            // Example: rows for types 5 and 1 give 5 - 1 = 4, so the type 1 row sorts first.
            return ((Integer) a.getData()).intValue() - ((Integer) b.getData()).intValue();
        }
    }

    public CleanViewModel(Application application) {
        super(application);
    }

    /**
     * Emits the one result of FileScanner.findLargeFiles for the given MB threshold, then
     * completes. An exception from the scan leaves before onComplete; inside Observable.create
     * RxJava passes it on as onError.
     */
    public static void emitLargeFiles(int minSizeMb, ObservableEmitter emitter) throws Exception {
        emitter.onNext(FileScanner.findLargeFiles(minSizeMb));
        emitter.onComplete();
    }

    /**
     * Same shape as emitLargeFiles: one list of duplicate groups, then completion.
     */
    public static void emitRepeatGroups(ObservableEmitter emitter) throws Exception {
        emitter.onNext(FileScanner.findDuplicateGroups());
        emitter.onComplete();
    }

    /**
     * Hands the emitter to an ApkScanCallback along with this view model, so when and whether the
     * emitter gets a value or completes is up to that callback and the scanner.
     */
    public void loadApkGroups(ObservableEmitter emitter) throws Exception {
        new ApkRubbishScanner().scan(new ApkScanCallback(this, emitter));
    }

    /**
     * LiveData.setValue must run on the main thread, so the apply methods are to be called from
     * there, unlike the postValue calls in the scan and delete loops. Each stores its list, then
     * adds the result row for its type, here 3.
     */
    public void applyApkGroups(List<CleanGroupData> list) throws Exception {
        apkGroups.setValue(list);
        addResultItem(new ListItem(2, Integer.valueOf(3)));
    }

    public void applyLargeFiles(List<CleanFileInfo> list) throws Exception {
        largeFiles.setValue(list);
        addResultItem(new ListItem(2, Integer.valueOf(1)));
    }

    public void applyRepeatGroups(List<CleanGroupData> list) throws Exception {
        repeatGroups.setValue(list);
        addResultItem(new ListItem(2, Integer.valueOf(5)));
    }

    public void applyRubbishApps(List<AppRubbishInfo> list) throws Exception {
        rubbishApps.setValue(list);
        addResultItem(new ListItem(2, Integer.valueOf(4)));
    }

    /**
     * Adds a row only if no row with the same type exists. The check compares data references; the
     * apply methods pass Integer.valueOf of small constants, which Java returns as one cached
     * object per value, so a repeated type is found. A new row is inserted, the list resorted and
     * its new index published: with rows for types 1 and 5, adding type 3 gives the order 1, 3, 5
     * and changedIndex 1.
     */
    public final void addResultItem(ListItem item) {
        boolean exists = false;
        for (ListItem existing : resultItems) {
            if (existing.getData() == item.getData()) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            resultItems.add(item);
            sortResultItems();
            changedIndex.setValue(resultItems.indexOf(item));
        }
    }

    /**
     * Returns a sorted copy, leaving the caller's list in its order; the order itself comes from
     * CleanComparators.BY_MODIFIED.
     */
    public List<CleanFileInfo> sortFilesByDate(List<CleanFileInfo> src) {
        List<CleanFileInfo> sorted = new ArrayList(src);
        Collections.sort(sorted, CleanComparators.BY_MODIFIED);
        return sorted;
    }

    /**
     * Buckets files by the string DateFormatter gives for their modification time. The
     * LinkedHashMap keeps buckets in the order their first file appears, so a date-sorted input
     * yields groups in that date order, and files sharing a date keep their input order inside the
     * group.
     */
    public List<CleanGroupData> groupFilesByDate(List<CleanFileInfo> files) {
        Map<String, List<CleanFileInfo>> map = new LinkedHashMap();
        for (CleanFileInfo file : files) {
            String date = DateFormatter.format(file.lastmodify());
            List<CleanFileInfo> list = map.get(date);
            if (list == null) {
                list = new ArrayList();
                map.put(date, list);
            }
            list.add(file);
        }
        List<CleanGroupData> groups = new ArrayList();
        for (String date : map.keySet()) {
            CleanGroupData group = new CleanGroupData(date, map.get(date));
            // Every group starts expanded.
            group.isopen(true);
            groups.add(group);
        }
        return groups;
    }

    public final void sortResultItems() {
        Collections.sort(resultItems, new ItemTypeComparator(this));
    }

    /**
     * Files over 10 MB: 10 is passed to scanLargeFiles.
     */
    public void scanLargeFiles() {
        scanLargeFiles(10);
    }

    /**
     * Sets the counter before starting any scan, so a scan that reports quickly still counts down
     * from 5; the 5 matches the five scans started here.
     */
    public void scanAll() {
        pendingScans = 5;
        scanLargeFiles();
        scanRepeatFiles();
        scanMediaFiles();
        scanApkFiles();
        scanResidueApps();
    }

    /**
     * Counts one scan of scanAll as done; the last one sets scanFinished. Rescans outside scanAll
     * find the count at 0 and change nothing.
     */
    public void onScanDone() {
        // Example: after scanAll the counter goes 5, 4, 3, 2, 1, 0 and only the fifth call sets
        // scanFinished; a sixth call sees 0 and stops before the decrement.
        if (pendingScans > 0 && --pendingScans == 0) {
            scanFinished.setValue(new Object());
        }
    }

    public void scanResidueApps() {
        // Subscribes with singleton observer and error handlers that are not bound to this view
        // model.
        Observable.create(new ScanResidueAppsTask(this)).compose(new SchedulerTransformer<>()).subscribe(ScanResidueAppsObserver.INSTANCE, ScanResidueAppsError.INSTANCE);
    }

    @SuppressLint({"CheckResult"})
    public void scanRepeatFiles() {
        // The repeat-file task is a shared singleton, while its observer is bound to this view
        // model.
        Observable.create(ScanRepeatFilesTask.INSTANCE).compose(new SchedulerTransformer<>()).subscribe(new ScanRepeatFilesObserver(this), ScanRepeatFilesError.INSTANCE);
    }

    @SuppressLint({"CheckResult"})
    public void scanMediaFiles() {
        Observable.create(new ScanMediaTask(this)).compose(new SchedulerTransformer<>()).subscribe(new ScanMediaObserver(this), ScanMediaError.INSTANCE);
    }

    @SuppressLint({"CheckResult"})
    public void scanApkFiles() {
        Observable.create(new ScanApkFilesTask(this)).compose(new SchedulerTransformer<>()).subscribe(new ScanApkFilesObserver(this), ScanApkFilesError.INSTANCE);
    }

    @SuppressLint({"CheckResult"})
    public void deleteCheckedApps() {
        // Deletion errors go to DeleteAppsErrorConsumer, which ignores them, so a failed run
        // leaves deletedSize and fileTypeChanged as they were.
        Observable.create(new DeleteCheckedAppsTask(this)).compose(new SchedulerTransformer<>()).subscribe(new AppsDeletedObserver(), new DeleteAppsErrorConsumer(this));
    }

    /**
     * Queries the external MediaStore files table, keeps rows whose file still exists on disk, and
     * sorts them into audio, video, document and image lists by lower-cased suffix. The lists go
     * out with postValue, so this can run off the main thread; afterwards one placeholder Object
     * is emitted and the emitter completes.
     */
    public void scanFilesFromMediaStore(ObservableEmitter emitter) throws Exception {
        Cursor c = null;
        try {
            // Null selection and sort arguments ask for every row of the table, in the provider's
            // order.
            c = AppContext.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_id", "_data", "_size"}, null, null, null);
            // A null cursor completes the emitter without a value. A thrown Exception is printed
            // and passed to the emitter as its error.
            if (c != null) {
                int dataIndex = c.getColumnIndex("_data");
                c.getColumnIndex("_size");
                List<CleanFileInfo> audios = new ArrayList();
                List<CleanFileInfo> documents = new ArrayList();
                List<CleanFileInfo> imgs = new ArrayList();
                List<CleanFileInfo> videos = new ArrayList();
                while (c.moveToNext()) {
                    String path = c.getString(dataIndex);
                    // A row without a path is skipped, so the other files are still sorted.
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    // Paths whose file no longer exists are left out of every list.
                    if (file.exists()) {
                        // One CleanFileInfo object is shared by every list whose suffix matches.
                        CleanFileInfo fileInfo = new CleanFileInfo(file);
                        for (String end : AUDIO_SUFFIX) {
                            // Example: a path ending in "Song.MP3" lower-cases to end with ".mp3"
                            // and lands in audios; a path matching no suffix is in no list.
                            if (path.toLowerCase().endsWith(end)) {
                                audios.add(fileInfo);
                                break;
                            }
                        }
                        for (String end : VIDEO_SUFFIX) {
                            if (path.toLowerCase().endsWith(end)) {
                                videos.add(fileInfo);
                                break;
                            }
                        }
                        for (String end : DOCUMENT_SUFFIX) {
                            if (path.toLowerCase().endsWith(end)) {
                                documents.add(fileInfo);
                                break;
                            }
                        }
                        for (String end : IMAGE_SUFFIX) {
                            if (path.toLowerCase().endsWith(end)) {
                                imgs.add(fileInfo);
                                break;
                            }
                        }
                    }
                }
                // All four lists are posted even when empty, so observers see empty results
                // instead of the previous scan's.
                audioFiles.postValue(audios);
                videoFiles.postValue(videos);
                imageFiles.postValue(imgs);
                documentFiles.postValue(documents);
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The cursor is closed before emitting; the emitted Object carries no data.
                emitter.onNext(new Object());
                emitter.onComplete();
            } else if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                emitter.onComplete();
            }
        } catch (Exception e) {
            // When the query or the loop throws, none of the four lists is posted.
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
            emitter.onError(e);
        } catch (Throwable th) {
            // Errors that are not Exceptions close the cursor and are rethrown unchanged.
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
    }

    public void loadResidueApps(ObservableEmitter emitter) throws Exception {
        // As with loadApkGroups, whether the emitter completes depends on ResidueCallback.
        new ResidueScanner().scanResidue(new ResidueCallback(this, emitter));
    }

    @SuppressLint({"CheckResult"})
    public void scanLargeFiles(int minSizeMb) {
        // The threshold goes into the task; results reach a ScanLargeFilesObserver bound to this
        // view model.
        Observable.create(new ScanLargeFilesTask(minSizeMb)).compose(new SchedulerTransformer<>()).subscribe(new ScanLargeFilesObserver(this), ScanLargeFilesError.INSTANCE);
    }

    /**
     * Types 1, 3 and 6–9 delete the selected files of that type. Type 4 deletes the checked
     * residue apps through deleteCheckedApps, and type 5 deletes selected repeat-group files. Any
     * other type does nothing.
     */
    public void startCategory(int type) {
        switch (type) {
            case 1:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
                // For type 3 the list passed is a fresh flattened copy; for the other types it is
                // the stored LiveData list itself, which the delete task shrinks in place.
                deleteFilesOfType(type, getFilesByType(type));
                return;
            case 4:
                deleteCheckedApps();
                return;
            case 5:
                cleanRepeatGroups();
                return;
            default:
                return;
        }
    }

    @SuppressLint({"CheckResult"})
    public final void deleteFilesOfType(int type, List<CleanFileInfo> files) {
        // Delete errors go to DeleteErrorConsumer, which ignores them.
        Observable.create(new DeleteFilesTask(files)).compose(new SchedulerTransformer<>()).subscribe(new FileTypeObserver(type), new DeleteErrorConsumer(this));
    }

    @SuppressLint({"CheckResult"})
    public void cleanRepeatGroups() {
        Observable.create(new DeleteGroupsTask()).compose(new SchedulerTransformer<>()).subscribe(new GroupsDeletedObserver(), new CleanErrorConsumer(this));
    }

    /**
     * Resets deletedBytes and then removes every checked app from the stored list. Only sizes of
     * paths that SizeFormatter.deleteFile removes are counted and reported in deletedPaths. A
     * null list emits nothing and never completes.
     */
    public void cleanRubbishApps(ObservableEmitter emitter) throws Exception {
        deletedBytes = 0L;
        // The stored list is changed in place through its iterator; rubbishApps gets no new value.
        List<AppRubbishInfo> list = rubbishApps.getValue();
        AppRubbishInfo data;
        if (list != null) {
            Iterator<AppRubbishInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                data = iterator.next();
                if (data.ischecked()) {
                    for (RubbishInfo path : data.getRubbishInfos()) {
                        String filePath = path.filePath;
                        if (SizeFormatter.deleteFile(filePath)) {
                            deletedBytes += path.fileSize;
                            deletedPaths.postValue(filePath);
                        }
                    }
                    // The app entry is removed once checked, whether or not any of its paths
                    // was deleted.
                    iterator.remove();
                }
            }
            // Emits this run's total as a boxed Long.
            emitter.onNext(deletedBytes);
            emitter.onComplete();
        }
    }

    /**
     * Null entries are skipped; a null or empty list changes nothing.
     */
    public void setAllAppsChecked(boolean checked) {
        List<AppRubbishInfo> data = rubbishApps.getValue();
        if (data != null && !data.isEmpty()) {
            for (AppRubbishInfo item : data) {
                if (item != null) {
                    item.ischecked(checked);
                }
            }
        }
    }

    /**
     * The first file of each group is always unselected, whatever the flag, so selecting all never
     * marks every copy. Example: a group of three gets false, selected, selected.
     */
    public void setAllGroupsSelected(boolean selected) {
        List<CleanGroupData> data = repeatGroups.getValue();
        if (data != null && !data.isEmpty()) {
            for (CleanGroupData groupData : data) {
                groupData.isselected(selected);
                List<CleanFileInfo> children = groupData.getCleanFileInfos();
                for (int i = 0; i < children.size(); i++) {
                    CleanFileInfo info = children.get(i);
                    if (i == 0) {
                        info.isselected(false);
                    } else {
                        info.isselected(selected);
                    }
                }
            }
        }
    }

    /**
     * Works on the list getFilesByType returns; for type 3 that copy still holds the groups' own
     * CleanFileInfo objects, so the flags reach apkGroups too.
     */
    public void setFilesSelected(int type, boolean selected) {
        List<CleanFileInfo> infos = getFilesByType(type);
        if (infos != null && !infos.isEmpty()) {
            for (CleanFileInfo info : infos) {
                if (info != null) {
                    info.isselected(selected);
                }
            }
        }
    }


    /**
     * Type 1 maps to large files, 3 to APK files, 6 to audio, 7 to video, 8 to documents and 9 to
     * images. Every other type returns null.
     */
    public final List<CleanFileInfo> getFilesByType(int type) {
        if (type == 1) {
            return largeFiles.getValue();
        }
        if (type != 3) {
            switch (type) {
                case 6:
                    return audioFiles.getValue();
                case 7:
                    return videoFiles.getValue();
                case 8:
                    return documentFiles.getValue();
                case 9:
                    return imageFiles.getValue();
                default:
                    return null;
            }
        }
        // Type 3 builds a new flat list of all group children on each call. Removing from it
        // leaves apkGroups' own lists untouched, while the CleanFileInfo objects stay
        // shared.
        List<CleanFileInfo> files = new ArrayList();
        List<CleanGroupData> groups = apkGroups.getValue();
        if (groups == null) {
            return files;
        }
        for (CleanGroupData groupData : groups) {
            List<CleanFileInfo> children = groupData.getCleanFileInfos();
            if (children != null && !children.isEmpty()) {
                files.addAll(children);
            }
        }
        return files;
    }

    /**
     * Counts selected, non-null files of a type and sums their lengths. The callback runs even for
     * a null or empty list, with 0, 0 and false. allSelected needs at least one selection and
     * every entry selected: 3 of 3 gives true, 2 of 3 or 0 of 0 gives false. totalCount includes
     * null entries, so a list with a null is never all selected.
     */
    public void countSelectedFiles(int type, CleanListener callback) {
        long totalSize = 0;
        List<CleanFileInfo> infos = getFilesByType(type);
        int totalCount = 0;
        int selectedCount = 0;
        boolean allSelected = false;
        if (infos != null && !infos.isEmpty()) {
            totalCount = infos.size();
            for (CleanFileInfo info : infos) {
                if (info != null && info.isselected()) {
                    selectedCount++;
                    totalSize += info.length();
                }
            }
        }
        if (callback != null) {
            if (selectedCount > 0 && selectedCount == totalCount) {
                allSelected = true;
            }
            callback.onUpdate(selectedCount, totalSize, allSelected);
        }
    }

    /**
     * Unlike countSelectedFiles, a null or empty app list skips the callback entirely. Sizes come
     * from packagesize of checked apps; two checked of two gives allSelected true.
     */
    public void countCheckedApps(CleanListener callback) {
        int totalCount = 0;
        long totalSize = 0;
        List<AppRubbishInfo> data = rubbishApps.getValue();
        if (data != null && !data.isEmpty()) {
            int selectedCount = 0;
            for (AppRubbishInfo info : data) {
                if (info.ischecked()) {
                    selectedCount++;
                    totalSize += info.packagesize();
                }
            }
            totalCount = data.size();
            boolean allSelected = false;
            if (callback != null) {
                if (selectedCount > 0 && selectedCount == totalCount) {
                    allSelected = true;
                }
                callback.onUpdate(selectedCount, totalSize, allSelected);
            }
        }
    }

    /**
     * Counts selected files across repeat groups, a selected first file included. The flag passed
     * is true only when no first file is selected and every other file is. Example: two groups of
     * three with files 1 and 2 selected in each gives 4 files, their summed lengths and true; also
     * selecting one first file gives 5 and false. A null or empty list skips the callback.
     */
    public void countCheckedGroups(CleanListener callback) {
        List<CleanGroupData> data = repeatGroups.getValue();
        int selectedCount = 0;
        long totalSize = 0;
        if (data != null && !data.isEmpty()) {
            // the first file of each group is the one that is kept
            boolean noKeepSelected = true;
            boolean allSelected = true;
            for (CleanGroupData groupData : data) {
                List<CleanFileInfo> children = groupData.getCleanFileInfos();
                for (int i = 0; i < children.size(); i++) {
                    CleanFileInfo info = children.get(i);
                    if (i != 0) {
                        if (info.isselected()) {
                            selectedCount++;
                            totalSize += info.length();
                        } else {
                            allSelected = false;
                        }
                    } else if (info.isselected()) {
                        selectedCount++;
                        totalSize += info.length();
                        noKeepSelected = false;
                    }
                }
            }
            if (callback != null) {
                callback.onUpdate(selectedCount, totalSize, noKeepSelected && allSelected);
            }
        }
    }

    /**
     * Type 3 sums the flattened APK list, type 4 sums app package sizes and type 5 sums
     * group totals. Types 6–9 read their lists directly. A null list or an unknown type returns 0.
     */
    public long getSizeByType(int type) {
        long size = 0;
        List<CleanFileInfo> data;
        switch (type) {
            case 1:
            case 3:
                data = getFilesByType(type);
                if (data != null) {
                    for (CleanFileInfo info : data) {
                        size += info.length();
                    }
                }
                return size;
            case 4:
                List<AppRubbishInfo> apps = rubbishApps.getValue();
                if (apps != null && !apps.isEmpty()) {
                    for (AppRubbishInfo app : apps) {
                        size += app.packagesize();
                    }
                }
                return size;
            case 5:
                List<CleanGroupData> groups = repeatGroups.getValue();
                if (groups != null && !groups.isEmpty()) {
                    for (CleanGroupData group : groups) {
                        size += group.totalLength();
                    }
                }
                return size;
            case 6:
                data = audioFiles.getValue();
                if (data != null) {
                    if (data.size() != 0) {
                        for (CleanFileInfo info : data) {
                            size += info.length();
                        }
                    }
                    return size;
                }
                break;
            case 7:
                data = videoFiles.getValue();
                if (data != null) {
                    if (data.size() != 0) {
                        for (CleanFileInfo info : data) {
                            size += info.length();
                        }
                    }
                    return size;
                }
                break;
            case 8:
                data = documentFiles.getValue();
                if (data != null) {
                    if (data.size() != 0) {
                        for (CleanFileInfo info : data) {
                            size += info.length();
                        }
                    }
                    return size;
                }
                break;
            case 9:
                data = imageFiles.getValue();
                if (data != null) {
                    if (data.size() != 0) {
                        for (CleanFileInfo info : data) {
                            size += info.length();
                        }
                    }
                    return size;
                }
                break;
        }
        return 0;
    }

    /**
     * Counts entries by type. Type 5 counts every file in every group, the first kept one too.
     * Types 6 to 9 and any unknown type return 0 here, unlike getSizeByType.
     */
    public int countItemsByType(int type) {
        int count = 0;
        List<CleanFileInfo> files;
        Iterator it;
        switch (type) {
            case 1:
            case 3:
                files = getFilesByType(type);
                if (files != null) {
                    return files.size();
                }
                return 0;
            case 4:
                List<AppRubbishInfo> infos = rubbishApps.getValue();
                if (infos != null && !infos.isEmpty()) {
                    return infos.size();
                }
                return 0;
            case 5:
                List<CleanGroupData> groups = repeatGroups.getValue();
                if (groups != null && !groups.isEmpty()) {
                    it = groups.iterator();
                    while (it.hasNext()) {
                        count += ((CleanGroupData) it.next()).getCleanFileInfos().size();
                    }
                }
                return count;
            default:
                return 0;
        }
    }

    /**
     * Returns the total of the latest delete run; while a run is going, it holds a partial sum.
     */
    public long getDeletedBytes() {
        return this.deletedBytes;
    }

    /**
     * No-op handlers: each of these static methods discards its argument.
     */
    public static void ignoreResidueAppsError(Throwable throwable) throws Exception {
    }

    public static void ignoreValue(Object value) throws Exception {
    }

    public static void ignoreApkFilesError(Throwable throwable) throws Exception {
    }

    public static void ignoreRepeatFilesError(Throwable throwable) throws Exception {
    }

    public static void ignoreLargeFilesError(Throwable throwable) throws Exception {
    }

    public static void ignoreMediaError(Throwable throwable) throws Exception {
    }

    /**
     * Newest first: a later lastmodify sorts ahead. Example: times 200 and 100 give -1, so the
     * file from 200 comes first; equal times or a null argument give 0.
     */
    public static int compareByDate(CleanFileInfo c1, CleanFileInfo c2) {
        if (c1 == null || c2 == null || c1.lastmodify() - c2.lastmodify() == 0) {
            return 0;
        }
        return c1.lastmodify() > c2.lastmodify() ? -1 : 1;
    }

    /**
     * Receives the deleted-byte count from DeleteGroupsTask. It stores that count in deletedSize and
     * signals type 5 through fileTypeChanged.
     */
    public class GroupsDeletedObserver implements Consumer<Long> {
        @Override
        public void accept(Long size) throws Exception {
            Logger.debug("DBG", new Object[]{"accept size = " + size});
            CleanViewModel.this.deletedSize.setValue(size);
            CleanViewModel.this.fileTypeChanged.setValue(5);
        }
    }

    /**
     * Swallows delete errors, so deletedSize and fileTypeChanged keep their old values after a
     * failure; supplying an error consumer also keeps RxJava from treating the error as unhandled.
     */
    public class DeleteAppsErrorConsumer implements Consumer<Throwable> {
        public DeleteAppsErrorConsumer(CleanViewModel viewModel) {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    }

    /**
     * Receives the residue delete's Long result and stores it in deletedSize. It then signals type 4
     * and posts event 259 on the event bus.
     */
    public class AppsDeletedObserver implements Consumer<Long> {
        @Override
        public void accept(Long size) throws Exception {
            Logger.debug("DBG", new Object[]{"accept size = " + size});
            CleanViewModel.this.deletedSize.setValue(size);
            CleanViewModel.this.fileTypeChanged.setValue(4);
            // Within this class, only this observer posts event 259, after a residue-app delete.
            EventBusUtils.post(new EventMessage(259));
        }
    }

    /**
     * Deletes the selected files of the list it was given and removes them from that list through
     * its iterator. Every selected file is flagged with needdelete, posted to deletedPaths and
     * counted in deletedBytes, whatever SizeFormatter.deleteFile returns.
     */
    public class DeleteFilesTask implements ObservableOnSubscribe<Long> {
        public final List files;

        public DeleteFilesTask(List files) {
            this.files = files;
        }

        @Override
        public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
            CleanViewModel.this.deletedBytes = 0L;
            // A null or empty list emits 0 and completes; otherwise the emitted value is this
            // run's total.
            if (files != null && !files.isEmpty()) {
                Iterator iterator = files.iterator();
                while (iterator.hasNext()) {
                    CleanFileInfo info = (CleanFileInfo) iterator.next();
                    if (info.isselected()) {
                        String path = info.filepath();
                        SizeFormatter.deleteFile(path);
                        info.needdelete(true);
                        iterator.remove();
                        CleanViewModel.this.deletedPaths.postValue(path);
                        CleanViewModel.this.deletedBytes += info.length();
                    }
                }
                emitter.onNext(CleanViewModel.this.deletedBytes);
            } else {
                emitter.onNext(0L);
            }
            emitter.onComplete();
        }
    }

    public class DeleteErrorConsumer implements Consumer<Throwable> {
        public DeleteErrorConsumer(CleanViewModel viewModel) {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    }

    /**
     * Reports a finished type delete: it stores the byte total first, then the type code, so
     * observers of fileTypeChanged can read the matching deletedSize. Only type 3 also posts event
     * 258 on the event bus.
     */
    public class FileTypeObserver implements Consumer<Long> {
        public final int fileType;

        public FileTypeObserver(int fileType) {
            this.fileType = fileType;
        }

        @Override
        public void accept(Long size) throws Exception {
            Logger.debug("DBG", new Object[]{"accept size = " + size + " ---- fileType:" + fileType});
            CleanViewModel.this.deletedSize.setValue(size);
            CleanViewModel.this.fileTypeChanged.setValue(fileType);
            if (fileType == 3) {
                EventBusUtils.post(new EventMessage(258));
            }
        }
    }

    /**
     * Deletes selected files across all repeat groups and removes them from their group. The
     * emitted total covers only this run.
     */
    public class DeleteGroupsTask implements ObservableOnSubscribe<Long> {
        @Override
        public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
            CleanViewModel.this.deletedBytes = 0L;
            // repeatGroups gets no new value; its list and the groups' lists shrink in place.
            List<CleanGroupData> groups = CleanViewModel.this.repeatGroups.getValue();
            if (groups != null && !groups.isEmpty()) {
                Iterator<CleanGroupData> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    List<CleanFileInfo> children = iterator.next().getCleanFileInfos();
                    Iterator<CleanFileInfo> childIterator = children.iterator();
                    while (childIterator.hasNext()) {
                        CleanFileInfo info = childIterator.next();
                        // Any selected file is deleted, the first one of its group too if it was
                        // selected.
                        if (info.isselected()) {
                            String path = info.filepath();
                            SizeFormatter.deleteFile(path);
                            info.needdelete(true);
                            childIterator.remove();
                            CleanViewModel.this.deletedPaths.postValue(path);
                            CleanViewModel.this.deletedBytes += info.length();
                        }
                    }
                    // a group with one file or none left is dropped
                    if (!children.isEmpty() && children.size() != 1) {
                        continue;
                    }
                    // Example: a group of three with two selected is left with one file and is
                    // removed; with one selected, two remain and it stays.
                    iterator.remove();
                }
                emitter.onNext(CleanViewModel.this.deletedBytes);
                emitter.onComplete();
                return;
            }
            emitter.onNext(0L);
            emitter.onComplete();
        }
    }

    /**
     * Ignores errors of the repeat-group delete, so deletedSize keeps its old value.
     */
    public class CleanErrorConsumer implements Consumer<Throwable> {
        public CleanErrorConsumer(CleanViewModel viewModel) {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    }
}
