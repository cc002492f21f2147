/*
 * Bridges the grid adapter's item click callback to DeepFuncView, which handles the tapped tile.
 */
package app.core.home.ui.page.deepclean;

import app.ui.adapter.OnItemClickListener;

import com.box.wifihomelib.entity.DeepFuncBean;
import com.box.wifihomelib.view.fragment.deepclean.DeepFuncView;

/**
 * Opens the detail page of the tapped tile.
 */
public final class FuncItemClickListener implements OnItemClickListener<DeepFuncBean> {
    public final DeepFuncView funcView;

    public FuncItemClickListener(DeepFuncView funcView) {
        this.funcView = funcView;
    }

    @Override
    public void onItemClick(int position, DeepFuncBean bean) {
        // Position and bean are passed on as the adapter gave them, with no bounds check here.
        funcView.onItemClick(position, bean);
    }
}
