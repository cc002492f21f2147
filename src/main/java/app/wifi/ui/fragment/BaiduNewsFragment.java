/*
 * Hosts a tabbed news screen: a title strip bound to a ViewPager whose eight pages are
 * BaiduNewsListFragment instances, one per channel id. On first data setup it builds the titles
 * and navigator, adds a page listener, binds strip and pager, and then sets the adapter; initView
 * must already have found both views. Each time the fragment becomes visible it posts
 * load_baidu_data on RxBus, which the list fragments observe. Tab clicks and swipes both update
 * currentPage, and every page change also persists it.
 */
package app.wifi.ui.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.LazyLoadFragment;
import app.base.TabFragmentAdapter;
import app.ui.click.SafeClickListener;
import app.util.SpUtils;
import app.lib.main.util.StatusBarUtil;
import com.box.wifihomelib.utils.rxbus.RxBus;
import app.wifi.home.ui.widget.indicator.IndicatorBinder;
import app.wifi.home.ui.widget.indicator.IndicatorView;
import app.wifi.home.ui.widget.indicator.PagerTitleView;
import app.wifi.home.ui.widget.indicator.TitleAdapter;
import app.wifi.home.ui.widget.indicator.TitleNavigator;
import app.wifi.home.ui.widget.indicator.TitleView;
import app.util.AppContext;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.indicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

public class BaiduNewsFragment extends LazyLoadFragment {

    public MagicIndicator indicator;
    public ViewPager viewPager;
    public List<String> titles;
    /**
     * Guards setUpData so the indicator, listener and adapter are built only once per instance,
     * even if setup runs again.
     */
    public boolean initialized;
    /**
     * Index of the selected tab. It is written by tab clicks and by onPageSelected.
     */
    public int currentPage;
    public static boolean sLoaded = false;

    @Override
    public void onVisible() {
        super.onVisible();
        // Posted after super.onVisible. Each subscribed list fragment receives it and reacts only
        // while its adapter holds no items.
        RxBus.getInstance().post("load_baidu_data");
    }

    @Override
    public void initData() {

    }

    @Override
    public void setUpData() {
        // initIndicator must run before setupPagerAdapter, because it creates the titles list that
        // the adapter receives. Without that order the adapter would get null titles.
        if (!initialized) {
            initIndicator();
            initPageListener();
            IndicatorBinder.bind(indicator, viewPager);
            setupPagerAdapter();
            initialized = true;
        }
    }

    public final void setupPagerAdapter() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Page order matches the title order in initIndicator; both lists hold eight entries,
        // index for index.
        fragmentList.add(createChannelFragment(1022)); // 推荐
        fragmentList.add(createChannelFragment(1061)); // 娱乐
        fragmentList.add(createChannelFragment(1043)); // 健康
        fragmentList.add(createChannelFragment(1066)); // 生活
        fragmentList.add(createChannelFragment(1008)); // 房产
        fragmentList.add(createChannelFragment(1012)); // 军事
        fragmentList.add(createChannelFragment(1062)); // 小品
        fragmentList.add(createChannelFragment(1080)); // 本地

        // The child fragment manager makes these pages belong to this fragment rather than to the
        // activity.
        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager()
                , fragmentList, titles);
        viewPager.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bd_news_main;
    }

    @Override
    public void initView(View view) {
        indicator = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);
        FrameLayout layout_ad = view.findViewById(R.id.layout_ad);

        StatusBarUtil.applyPadding(requireActivity(), 0, indicator);
    }

    public final void initIndicator() {
        titles = new ArrayList<>();
        titles.add("推荐");
        titles.add("娱乐");
        titles.add("健康");
        titles.add("生活");
        titles.add("房产");
        titles.add("军事");
        titles.add("小品");
        titles.add("本地");

        final TitleNavigator commonNavigator = new TitleNavigator(getContext());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new TitleAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles. Tabs and pages therefore stay in step only
                // while both lists have the same length.
                return titles.size();
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                TitleView titleView = new TitleView(context);
                // Padding and text size come from dimension resources that getDimension returns in
                // pixels, which is why setTextSize uses COMPLEX_UNIT_PX.
                int paddings = (int) AppContext.getResources().getDimension(R.dimen.fragment_baidu_news_pager_title_padding);
                titleView.setPadding(paddings, 0, paddings, 0);
                titleView.setText(titles.get(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fragment_baidu_news_pager_title_size));
                titleView.setNormalColor(AppContext.getResources().getColor(R.color.fragment_baidu_news_pager_title_normal));
                titleView.setSelectedColor(AppContext.getResources().getColor(R.color.fragment_baidu_news_pager_title_selected));

                // index is captured separately for each title. A click stores it in currentPage
                // and moves the pager, which then fires onPageSelected if the page changes.
                titleView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        currentPage = index;
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                return null;
            }
        });

        indicator.setNavigator(commonNavigator);
    }

    public final void initPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, including one triggered by a tab click, saves the index under
                // channel_last_pos.
                currentPage = position;
                SpUtils.putInt("channel_last_pos", currentPage);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Lazy loading is switched on at attach time, before the view is created.
        enableLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 创建子列表的Fragment
     */
    public final Fragment createChannelFragment(int channelId) {
        // Each page is a new list fragment that gets its channel id and the channel type "inside".
        // That type means the list fragment never builds its timeout Handler, which it creates
        // only for "out".
        BaiduNewsListFragment newsFragment = new BaiduNewsListFragment();
        newsFragment.setChannelId(channelId);
        newsFragment.setChannelType("inside");
        return newsFragment;
    }

}
