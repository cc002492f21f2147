package app.wifi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.base.TabFragmentAdapter;
import app.wifi.home.ui.widget.indicator.TitleView;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.irecyclerview.IRecyclerView;
import com.box.wifihomelib.view.widget.irecyclerview.widget.NewsLoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 1: the news page MainActivity shows for position 0, its channel pager and its lists. */
@RunWith(RobolectricTestRunner.class)
public class BaiduNewsFragmentTest {

    @Rule
    public final TestRule freshProcess = HomeHost.freshProcessRule();

    /** Position 0 of the started app: the news page, shown. */
    static BaiduNewsFragment showNews(MainActivity main) {
        main.onSelect(0);
        AppHost.idle(500);
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("MainActivityWIfi0");
        assertTrue(shown.isVisible());
        return (BaiduNewsFragment) shown;
    }

    static List<TitleView> titles(BaiduNewsFragment news) {
        LinearLayout row = news.indicator.navigator.titleContainer;
        List<TitleView> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add((TitleView) row.getChildAt(i));
        }
        return titles;
    }

    /** How often a channel's page ran its lazy load, as its log tells. */
    static long loads(int channelId) {
        return ShadowLog.getLogsForTag("WLog").stream().filter(log -> log.msg.equals("setUpData channelId:" + channelId)).count();
    }

    static BaiduNewsListFragment page(BaiduNewsFragment news, int index) {
        return (BaiduNewsListFragment) ((TabFragmentAdapter) news.viewPager.getAdapter()).getItem(index);
    }

    @Test
    public void eightChannelsTheTappedTitleIsSelectedAndItsPageLoadsOnce() {
        MainActivity main = HomeHost.start("HomeNet");
        BaiduNewsFragment news = showNews(main);
        assertTrue(main.wifiFragment.isHidden());

        List<String> texts = new ArrayList<>();
        for (TitleView title : titles(news)) {
            texts.add(title.getText().toString());
        }
        assertEquals(Arrays.asList("推荐", "娱乐", "健康", "生活", "房产", "军事", "小品", "本地"), texts);
        int selected = ContextCompat.getColor(main, R.color.fragment_baidu_news_pager_title_selected);
        int normal = ContextCompat.getColor(main, R.color.fragment_baidu_news_pager_title_normal);
        assertEquals(selected, titles(news).get(0).getCurrentTextColor());
        assertEquals(normal, titles(news).get(4).getCurrentTextColor());
        BaiduNewsListFragment first = page(news, 0);
        assertTrue(first.getView().isShown());
        // The shown page sets up its status bar: dark icons.
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(View.VISIBLE, first.loadingView.getVisibility());
        assertEquals(View.GONE, first.netErrorView.getVisibility());
        assertEquals(1, loads(1022));
        assertNotNull(page(news, 1).getView());
        assertEquals(0, loads(1061));

        titles(news).get(1).performClick();
        AppHost.idle(500);
        assertEquals(1, news.viewPager.getCurrentItem());
        assertEquals(selected, titles(news).get(1).getCurrentTextColor());
        assertEquals(normal, titles(news).get(0).getCurrentTextColor());
        assertEquals(1, loads(1061));
        titles(news).get(0).performClick();
        AppHost.idle(500);
        assertEquals(selected, titles(news).get(0).getCurrentTextColor());
        assertEquals(1, loads(1022));
        assertEquals(1, loads(1061));
    }

    /**
     * A page the pager builds as it is shown loads then, its neighbours do not; a page whose view
     * was dropped and built again, or a hide / show of the whole news page, loads none again.
     * Shown again, the news page asks the lists that are still empty for their data.
     */
    @Test
    public void pagesLoadLazilyOnceAndHideShowAsksTheEmptyListsAgain() {
        MainActivity main = HomeHost.start("HomeNet");
        BaiduNewsFragment news = showNews(main);

        titles(news).get(3).performClick();
        AppHost.idle(500);
        titles(news).get(0).performClick();
        AppHost.idle(500);
        assertEquals(Arrays.asList(1L, 0L, 0L, 1L, 0L), Arrays.asList(loads(1022), loads(1061), loads(1043), loads(1066), loads(1008)));

        main.onSelect(1);
        AppHost.idle(500);
        assertTrue(news.isHidden());
        assertTrue(main.wifiFragment.isVisible());
        ShadowLog.clear();
        main.onSelect(0);
        AppHost.idle(500);
        assertTrue(news.isVisible());
        assertEquals(0, loads(1022));
        assertTrue(ShadowLog.getLogsForTag("WLog").stream().anyMatch(log -> log.msg.equals("onVisible: 2")));
    }

    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A pull of dy pixels down the list, let go. */
    static void pull(IRecyclerView list, int dy) {
        touch(list, MotionEvent.ACTION_DOWN, 100);
        for (int y = 100; y <= 100 + dy; y += 10) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 100 + dy);
        AppHost.idle(500);
    }

    /**
     * A short pull folds back with no refresh; a pull past the dots header holds it open with the
     * dots pulsing and asks for the next page; a pull while refreshing asks for nothing more.
     */
    @Test
    public void pullPastTheDotsHeaderRefreshesTheNextPage() {
        MainActivity main = HomeHost.start("HomeNet");
        BaiduNewsListFragment list = page(showNews(main), 0);
        IRecyclerView recycler = list.recyclerView;
        NewsLoadingView header = list.refreshHeader;
        int headerHeight = header.getLayoutParams().height;
        assertTrue(headerHeight > 0);
        int page = list.page;

        pull(recycler, headerHeight * 3 / 2);
        assertEquals(0, recycler.refreshHeaderContainer.getLayoutParams().height);
        assertFalse(recycler.refreshing);
        assertEquals(page, list.page);

        pull(recycler, headerHeight * 3);
        assertTrue(recycler.refreshing);
        assertEquals(headerHeight, recycler.refreshHeaderContainer.getLayoutParams().height);
        assertEquals(page + 1, list.page);
        assertTrue(list.pullRefreshing);
        assertTrue(list.adapter.refreshing);
        assertEquals(View.GONE, list.netErrorView.getVisibility());
        assertNotNull(header.thirdDot.getAnimation());

        pull(recycler, headerHeight * 3);
        assertEquals(page + 1, list.page);
    }
}
