package app.wifi.home.ui.widget.refresh;

/**
 * A pull-to-refresh header view, told by its list how the pull and the refresh go.
 */
public interface LoadingView {

    /** While pulled: ready once the offset reaches the header's full height. */
    void onPull(boolean active, boolean ready, int offset);

    void onRelease();

    /** Back at rest, folded away. */
    void onReset(boolean hasHeader, int headerHeight, int footerHeight);

    void onLoading();

    void onStop();

    void onComplete();
}
