package app.wifi.home.ui.widget.refresh;

/**
 * Called when a list is pulled down far enough and let go.
 */
public interface PullRefreshListener {

    void onRefresh();
}
