/*
 * Shows one news channel as a pull-to-refresh, load-more list and tracks when it was last
 * refreshed. initView wires the views and listeners. Pull-to-refresh, load-more, retry, the RxBus
 * load_baidu_data event, a stale resume and repeated lazy setup all end in recordLoadTime, which
 * stamps lastRefreshTime in seconds. page is advanced by refresh and load-more and reset to 1 on a
 * stale resume. A main-thread Handler, built only for channel type "out", can clear the list on
 * message 0; pausing removes queued messages.
 */
package app.wifi.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.news.NewsAdapter;
import app.base.LazyLoadFragment;
import app.base.GlobalFlags;
import com.box.wifihomelib.utils.rxbus.RxBus;
import app.wifi.home.support.recycler.BaseListAdapter;
import app.multiadapter.entity.NewsItem;
import app.wifi.home.ui.widget.refresh.PullRefreshListener;
import app.util.AppContext;
import core.log.Logger;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.BaiDuNewsBean;
import com.box.wifihomelib.view.widget.SafeLottieAnimationView;
import com.box.wifihomelib.view.widget.irecyclerview.IRecyclerView;
import com.box.wifihomelib.view.widget.irecyclerview.widget.NewsLoadingView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class BaiduNewsListFragment extends LazyLoadFragment {

    public int channelId;
    public String channelType;

    public boolean pullRefreshing;
    public boolean dataRequested;
    public boolean refreshRequested;
    /**
     * Seconds since the epoch at the last recordLoadTime call. It stays 0 until then, so the first
     * onResume always counts as stale.
     */
    public long lastRefreshTime = 0;
    public List<NewsItem> items = new ArrayList();
    public int page = 1;
    public IRecyclerView recyclerView;
    public SafeLottieAnimationView loadingView;
    public TextView netErrorView;
    public NewsAdapter adapter;
    public NewsLoadingView refreshHeader;
    /**
     * Stream that RxBus returns for load_baidu_data, kept so that onDestroy can pass it back to
     * RxBus.remove.
     */
    public Observable<Object> dataSubscription;
    public Handler timeoutHandler = null;

    @Override
    public void setUpData() {
        // On the first setup only checkData runs. Later setups with items present clear the
        // adapter, show the spinner and move to the next page.
        if (!dataRequested) {
            Logger.log("WLog", new Object[]{"setUpData channelId:" + channelId});
            checkData();
        } else {
            // Returns if initView has not yet created the adapter.
            if (adapter == null) return;
            int size = adapter.getData().size();
            Logger.log("WLog", new Object[]{"setUpData hasSetupData size=:" + size});
            if (size > 0) {
                if (null == loadingView) {
                    loadingView = rootView.findViewById(R.id.loadingView);
                }
                loadingView.setVisibility(View.VISIBLE);
                adapter.setNewData(new ArrayList());
                // Pre-increment, so page goes for example from 3 to 4 before it is passed on.
                recordLoadTime(++page);
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_baidu_news;
    }

    @Override
    public void initView(View view) {
        // Resets the global debug flag every time this view is built.
        GlobalFlags.isDebugMode = false;
        dataSubscription = RxBus.getInstance().observe("load_baidu_data");
        // Events are handled on the main thread because the handler reads adapter data. Only an
        // empty, non-null data list triggers recordLoadTime with the current page; any other list
        // ignores the event.
        dataSubscription.observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {

            if (adapter == null) return;
            if (adapter.getData() != null &&
                    adapter.getData().size() == 0) {
                Logger.log("WLog", new Object[]{"onVisible: 2"});
                recordLoadTime(page);
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerview);
        loadingView = rootView.findViewById(R.id.loadingView);
        netErrorView = rootView.findViewById(R.id.netError);
        // The header is inflated against the recycler's header container to get layout params, but
        // it is not attached. setRefreshHeaderView adds it later.
        refreshHeader = (NewsLoadingView) LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.layout_news_dots_refresh_header, recyclerView.getHeaderContainer(), false);
        adapter = new NewsAdapter(getActivity(), items);
        adapter.setSpanCount(channelId);
        adapter.setTitle("mobile_adnews_baidu_code");
        adapter.bindToRecyclerView(recyclerView);
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(new BaseListAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sets refreshRequested and advances page, for example from 1 to 2,
                // before recording.
                refreshRequested = true;
                page++;
                recordLoadTime(page);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseListAdapter listAdapter, View view, int position) {
                Logger.log("WLog", new Object[]{"position:" + position});
                // Subtracts 2 from the click position before reading the item. A null item ends
                // the handler.
                BaiDuNewsBean baiDuNewsBean = (BaiDuNewsBean) adapter.getItem(position - 2);
                if (null == baiDuNewsBean) {
                    return;
                }
            }
        });
        recyclerView.setIAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getApplication()));
        recyclerView.setRefreshEnabled(true);
        recyclerView.setRefreshHeaderView(refreshHeader);
        recyclerView.setOnRefreshListener(new PullRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh hides the error view, marks both the recycler and the adapter as
                // refreshing, and requests the next page rather than page 1.
                recyclerView.setRefreshing(true);
                netErrorView.setVisibility(View.GONE);
                pullRefreshing = true;
                page++;
                adapter.setRefreshing(true);
                recordLoadTime(page);
            }
        });

        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows the spinner and repeats the current page without changing page.
                loadingView.setVisibility(View.VISIBLE);
                netErrorView.setVisibility(View.GONE);
                recordLoadTime(page);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        enableLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler is built here, after attachment, when channelType has already been set by
        // the parent.
        initTimeoutHandler();

        // The staleness check works in seconds: 25 * 60 = 1500. A resume 1501 s after the last
        // record clears the list and restarts at page 1.
        if (System.currentTimeMillis() / 1000 - lastRefreshTime > 25 * 60) {
            loadingView.setVisibility(View.VISIBLE);
            adapter.setNewData(new ArrayList());
            page = 1;
            recordLoadTime(page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("WLog", new Object[]{"Baidu onDestroy"});
        // Unregisters the stream under the same key that initView observed.
        if (dataSubscription != null) {
            RxBus.getInstance().remove("load_baidu_data", dataSubscription);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("WLog", new Object[]{"Baidu onStop"});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes both queued message kinds so none fire while the fragment is paused. The Handler
        // itself is kept for the next resume.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
            timeoutHandler.removeMessages(1);
        }
    }

    public final void initTimeoutHandler() {
        // Built once, only for channel type "out" and only while on page 1. Pages created by
        // BaiduNewsFragment use "inside" and never get one.
        if (timeoutHandler == null && "out".equals(channelType) && page == 1) {
            timeoutHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // Message 0 clears the list, returns to page 1 and records the time, then
                        // drops both message kinds. Message 1 only drops them.
                        case 0:
                            loadingView.setVisibility(View.VISIBLE);
                            adapter.setNewData(new ArrayList());
                            page = 1;
                            recordLoadTime(page);
                            if (timeoutHandler != null) {
                                timeoutHandler.removeMessages(0);
                                timeoutHandler.removeMessages(1);
                            }
                            break;
                        case 1:
                            if (timeoutHandler != null) {
                                timeoutHandler.removeMessages(0);
                                timeoutHandler.removeMessages(1);
                            }
                            break;
                    }
                }
            };
        }
    }

    public final void checkData() {
        Logger.log("WLog", new Object[]{"chenckData: "});
        // Returns early when there is no adapter or no data list.
        if (adapter == null)
            return;
        if (adapter.getData() == null)
            return;
        if (adapter.getData().size() == 0) {
            int currentChannel = channelId;
        }
    }

    public void recordLoadTime(int page) {
        // Only the timestamp is stored, and onResume compares it with the current time.
        lastRefreshTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Set by BaiduNewsFragment before attachment. Its value decides whether initTimeoutHandler
     * builds a Handler.
     */
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

}
