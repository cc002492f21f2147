package app.cleaner.callback;

import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.entity.CleanFileInfo;

import java.util.Comparator;

/**
 * Comparators for the deep clean lists.
 */
public final class CleanComparators {
    /**
     * Newest file first.
     */
    public static final Comparator<CleanFileInfo> BY_MODIFIED = CleanViewModel::compareByDate;
}
