/*
 * Multi-type adapter for news feed items that registers two layouts, for view types 0 and 1, when
 * it is built.
 */
package app.adapter.news;

import android.content.Context;

import app.multiadapter.MultiItemAdapter;
import app.multiadapter.MultiViewHolder;
import app.multiadapter.entity.NewsItem;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.BaiDuNewsBean;

import java.util.List;

/**
 * 信息流的适配器
 */
public class NewsAdapter extends MultiItemAdapter<NewsItem, MultiViewHolder> {

    public NewsAdapter(Context context, List<NewsItem> data) {
        super(data);
        addItemType(0, R.layout.native_cpu_view);
        addItemType(1, R.layout.native_ht_view);
    }

    @Override
    public void convert(MultiViewHolder viewHolder, NewsItem item) {
        if (item == null) {
            return;
        }
        // A null item returns early. Any other item must be a BaiDuNewsBean, or this cast throws
        // ClassCastException.
        BaiDuNewsBean baiDuNewsBean = (BaiDuNewsBean) item;
        if (baiDuNewsBean.getType() != 0) {
            baiDuNewsBean.getType();
        }
    }

    public void setTitle(String title) {

    }

    public void setSpanCount(int count) {

    }
}
