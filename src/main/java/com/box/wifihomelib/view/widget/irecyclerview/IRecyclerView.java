/*
 * Wraps the caller's adapter in WrapperAdapter, which reports two extra leading rows backed by the
 * refresh and header containers and shifts every position and change notice by 2. The pull is kept
 * only as the refresh container's layout height. The touch handling, release and setRefreshing all
 * read and write it through getPullOffset and setPullOffset. Letting go of a pull at least as tall
 * as the header sets refreshing and calls the listener; the caller ends it with
 * setRefreshing(false).
 */
package com.box.wifihomelib.view.widget.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.wifi.home.ui.widget.refresh.LoadingView;
import app.wifi.home.ui.widget.refresh.PullRefreshListener;

/**
 * RecyclerView with a pull-to-refresh header and a header container above the items of the
 * adapter given to setIAdapter. These two rows come first, so the adapter's item n is at position
 * n + 2.
 */
public class IRecyclerView extends RecyclerView {
    /**
     * The two header types sit at the bottom of the int range, away from the wrapped adapter's own
     * types; an equal type would be routed to a header row.
     */
    public static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_HEADER = Integer.MIN_VALUE + 1;

    public FrameLayout refreshHeaderContainer;
    public LinearLayout headerContainer;
    public View refreshHeaderView;
    public PullRefreshListener refreshListener;
    public boolean refreshEnabled;
    public boolean refreshing;
    /**
     * -1 means no move has been seen since the last other event, so the first move of a gesture
     * counts as zero distance.
     */
    public float lastY = -1;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeaderContainer = new FrameLayout(context);
        // A height of 0 hides the refresh header until a pull grows it.
        refreshHeaderContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    @SuppressWarnings("unchecked")
    public void setIAdapter(Adapter<? extends ViewHolder> adapter) {
        // Headers exist only through this wrapper; an adapter given straight to setAdapter shows
        // its items without the two leading rows.
        setAdapter(new WrapperAdapter((Adapter<ViewHolder>) adapter));
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setRefreshHeaderView(View view) {
        refreshHeaderView = view;
        refreshHeaderContainer.removeAllViews();
        // Added without params, the view gets FrameLayout params, which are then cast and given
        // bottom gravity so the header's lower part shows while the container is shorter than it.
        refreshHeaderContainer.addView(view);
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.BOTTOM;
    }

    public void setOnRefreshListener(PullRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Shows the header at its full height while refreshing and folds it away when refreshing ends.
     * It does not call the refresh listener; letting go of a long enough pull does.
     */
    public void setRefreshing(boolean refreshing) {
        // Repeating the current state does nothing, so a second setRefreshing(false) does not
        // reset the loading view again.
        if (this.refreshing == refreshing || refreshHeaderView == null) {
            return;
        }
        this.refreshing = refreshing;
        // Refreshing holds the container at the full header height; ending folds it to 0.
        setPullOffset(refreshing ? getRefreshHeaderHeight() : 0);
        LoadingView loadingView = getLoadingView();
        if (loadingView == null) {
            return;
        }
        if (refreshing) {
            loadingView.onLoading();
        } else {
            loadingView.onComplete();
            loadingView.onReset(true, getRefreshHeaderHeight(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float dy = lastY < 0 ? 0 : e.getRawY() - lastY;
            lastY = e.getRawY();
            int offset = getPullOffset();
            // A pull only starts when the list is at its top and the finger moves down; once the
            // header is open, moving up also lands here and shrinks it.
            if (refreshEnabled && !refreshing && refreshHeaderView != null
                    && !canScrollVertically(-1) && (dy > 0 || offset > 0)) {
                // Half the finger's movement: a 100 px drag grows the header by 50 px, and max
                // keeps the height from going below 0 when pushing back up.
                offset = Math.max(0, offset + (int) (dy / 2));
                setPullOffset(offset);
                LoadingView loadingView = getLoadingView();
                if (loadingView != null) {
                    // The second argument tells the loading view whether letting go now would
                    // start a refresh.
                    loadingView.onPull(true, offset >= getRefreshHeaderHeight(), offset);
                }
                // Consuming the move keeps the list from scrolling while the header changes
                // height.
                return true;
            }
        } else {
            // Any other event, including a new DOWN, resets lastY.
            lastY = -1;
            // Lifting or cancelling with the header open settles it in release; during a refresh
            // the header stays where it is.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && !refreshing && getPullOffset() > 0) {
                release();
            }
        }
        return super.onTouchEvent(e);
    }

    public void release() {
        LoadingView loadingView = getLoadingView();
        if (loadingView != null) {
            loadingView.onRelease();
        }
        // With a 120 px header, letting go at 130 snaps to 120 and refreshes, while letting go at
        // 80 folds to 0.
        if (getPullOffset() >= getRefreshHeaderHeight()) {
            // The header is opened and the flag set before the listener runs, so the listener sees
            // a refresh already in progress.
            setRefreshing(true);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            setPullOffset(0);
            if (loadingView != null) {
                loadingView.onReset(true, getRefreshHeaderHeight(), 0);
            }
        }
    }

    public int getPullOffset() {
        // The container's height holds the pull, so it must always be a pixel count set here,
        // never a MATCH_PARENT or WRAP_CONTENT constant.
        return refreshHeaderContainer.getLayoutParams().height;
    }

    public void setPullOffset(int offset) {
        ViewGroup.LayoutParams lp = refreshHeaderContainer.getLayoutParams();
        lp.height = offset;
        // Setting the params again requests a layout, so the row takes its new height.
        refreshHeaderContainer.setLayoutParams(lp);
    }

    public int getRefreshHeaderHeight() {
        ViewGroup.LayoutParams lp = refreshHeaderView.getLayoutParams();
        // A fixed height in the header's params wins; otherwise the view is measured unconstrained
        // once, while it is still unmeasured, and its measured height is used.
        if (lp != null && lp.height > 0) {
            return lp.height;
        }
        if (refreshHeaderView.getMeasuredHeight() == 0) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            refreshHeaderView.measure(unspecified, unspecified);
        }
        return refreshHeaderView.getMeasuredHeight();
    }

    public LoadingView getLoadingView() {
        // A header that is not a LoadingView still grows and folds but gets no pull or loading
        // calls.
        return refreshHeaderView instanceof LoadingView ? (LoadingView) refreshHeaderView : null;
    }

    /**
     * Puts the refresh header and the header container in front of the wrapped adapter's items.
     */
    public class WrapperAdapter extends Adapter<ViewHolder> {
        public final Adapter<ViewHolder> adapter;

        public WrapperAdapter(Adapter<ViewHolder> adapter) {
            this.adapter = adapter;
            // Turns each change in the wrapped adapter into the same change two rows further down.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 2, itemCount);
                }
            });
        }

        @Override
        public int getItemCount() {
            // An empty wrapped adapter still gives the two header rows.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == 1) {
                return TYPE_HEADER;
            }
            // Position 5, for example, asks the wrapped adapter about its item 3.
            return adapter.getItemViewType(position - 2);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The holders wrap the containers built in the constructor rather than new views,
                // so content put in those containers is what the list shows.
                return new ViewHolder(refreshHeaderContainer) {
                };
            }
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(headerContainer) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The header rows are not bound; their content is set directly on the containers.
            if (position >= 2) {
                adapter.onBindViewHolder(holder, position - 2);
            }
        }
    }
}
