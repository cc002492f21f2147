/*
 * Item-click listener that opens the clicked CleanFileInfo's file path through FileOpener, using
 * the held activity and the ".fileprovider" argument. Items that are not CleanFileInfo make the
 * cast throw, and the position is ignored.
 */
package app.binding;

import androidx.fragment.app.FragmentActivity;

import app.file.FileOpener;
import app.ui.adapter.OnItemClickListener;

import com.box.wifihomelib.entity.CleanFileInfo;

public final class FileOpenClickListener implements OnItemClickListener {
    public final FragmentActivity activity;

    public FileOpenClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position, Object item) {
        FileOpener.open(this.activity, ((CleanFileInfo) item).filepath(), ".fileprovider");
    }
}
