/*
 * Holds the four fixed sort tabs for the clean screen, which are newest, oldest, largest and
 * smallest, plus two boolean LiveData signals about selection. The constructor fills tabGroups
 * with positions 1 to 4 from string resources. The getters index tabGroups by zero-based index, so
 * getTabPosition(0) returns 1 and getTabName(3) returns the smallest-first label.
 */
package app.clean.viewmodel;

import androidx.lifecycle.MutableLiveData;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.CleanTabGroup;

import java.util.ArrayList;
import java.util.List;

public class CleanTabViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> selectionChanged = new MutableLiveData<>();

    public final MutableLiveData<Boolean> selectAll = new MutableLiveData<>();

    public List<CleanTabGroup> tabGroups = new ArrayList<>();

    public CleanTabViewModel(Application application) {
        super(application);
        tabGroups.add(new CleanTabGroup(1, application.getString(R.string.cleaner_detail_group_newest)));
        tabGroups.add(new CleanTabGroup(2, application.getString(R.string.cleaner_detail_group_oldest)));
        tabGroups.add(new CleanTabGroup(3, application.getString(R.string.cleaner_detail_group_max)));
        tabGroups.add(new CleanTabGroup(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    /**
     * index must be between 0 and getTabCount() - 1; any other value makes List.get throw
     * IndexOutOfBoundsException.
     */
    public int getTabPosition(int index){
        return tabGroups.get(index).position();
    }

    public String getTabName(int index){
       return tabGroups.get(index).tabname();
    }

    public int getTabCount(){
        return tabGroups.size();
    }


}
