/*
 * Wraps a list of items in a RecyclerView adapter that adds one header row, an empty-state row and
 * a load-more footer row around the data rows. getItemCount and getItemViewType work out the row
 * layout from three things: the header container's child count, whether the data is empty, and the
 * load-more flags. Every notify call therefore turns a data position into an adapter position by
 * adding getHeaderCount. Binding the footer row runs autoLoadMore, which calls the listener once
 * and then waits. The caller must then report loadMoreComplete, loadMoreEnd or loadMoreFail before
 * the footer changes state or another page can be requested.
 */
package cn.lanvelin.circle.widget.recyclerViewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView通用适配器：数据、头部、空布局、加载更多和点击事件。
 * 行的顺序为 头部(0或1行) + 数据(无数据且有空布局时为空布局) + 加载更多(0或1行)；
 * 交给监听和getItem/remove等的位置都是数据位置，不含头部。
 */
public abstract class BaseRecyclerViewAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * getItemViewType returns these three types for non-data rows, and onCreateViewHolder switches
     * on them first. A data row type from getDefItemViewType that equals one of them would be
     * built as that special row.
     */
    public static final int HEADER_VIEW = 0x111;
    public static final int LOADING_VIEW = 0x222;
    public static final int EMPTY_VIEW = 0x555;

    // 加载更多的状态
    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    /**
     * Set in onAttachedToRecyclerView and again in each onCreateViewHolder, so it stays null until
     * one of them has run.
     */
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;

    private OnLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    /**
     * loadMoreEnable is the switch changed by setEnableLoadMore. nextLoadEnable turns false after
     * loadMoreEnd. loading blocks a second listener call while a request is open. endGone hides
     * the footer once the end is reached.
     */
    private boolean loadMoreEnable = false;
    private boolean nextLoadEnable = false;
    private boolean loading = false;
    private boolean endGone = false;
    /**
     * Drives the footer's text and progress bar in bindLoadMoreView, and gates autoLoadMore, which
     * fires only from STATUS_DEFAULT.
     */
    private int loadMoreStatus = STATUS_DEFAULT;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseRecyclerViewAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseRecyclerViewAdapter(int layoutResId, List<T> data) {
        // A null list becomes a new empty ArrayList, so mData is never null; a list that is passed
        // in is kept as the same object rather than copied.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    /**
     * Called from onBindViewHolder for each data row, with that row's item and its data position,
     * which excludes the header.
     */
    protected abstract void convert(K helper, T item, int position);

    /*---------- 数据 ----------*/

    /**
     * 替换全部数据；设置过加载更多监听时重新打开加载更多
     */
    public void setNewData(List<T> data) {
        // The new list is stored the same way as in the constructor, so a null argument clears the
        // rows.
        this.mData = data == null ? new ArrayList<T>() : data;
        // Load-more state is reset only when a listener exists, so an earlier loadMoreEnd or
        // loadMoreFail does not carry over to the new list.
        if (loadMoreListener != null) {
            loadMoreEnable = true;
            nextLoadEnable = true;
            loading = false;
            loadMoreStatus = STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null) {
            return;
        }
        int start = mData.size();
        mData.addAll(newData);
        // The inserted range starts after the old last row. For example, with a header and 5
        // items, adding 3 notifies an insertion of 3 rows at adapter position 6.
        notifyItemRangeInserted(start + getHeaderCount(), newData.size());
    }

    public void addData(T data) {
        mData.add(data);
        // The new item's adapter position is its data index plus the header count: with a header
        // and 4 items after the add, that is 3 + 1 = 4.
        notifyItemInserted(mData.size() - 1 + getHeaderCount());
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 越界时返回null
     */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void remove(int position) {
        // An out-of-range position throws from List.remove before any notification is sent.
        mData.remove(position);
        int internalPosition = position + getHeaderCount();
        notifyItemRemoved(internalPosition);
        // Rebinds the rows after the removed one so that positions passed to convert stay current.
        // For example, removing data position 2 from 5 items with a header removes row 3, then
        // marks 4 - 2 = 2 rows from row 3 as changed.
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    public int getItemPosition(T item) {
        // A null item returns -1 without searching; otherwise the first element equal to the item
        // by equals is found.
        return item != null ? mData.indexOf(item) : -1;
    }

    /**
     * 刷新一行，position为数据位置
     */
    public void refreshNotifyItemChanged(int position) {
        notifyItemChanged(position + getHeaderCount());
    }

    /*---------- 头部和空布局 ----------*/

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // The container takes the first header's context. Later headers stack vertically
            // inside the same single row.
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        // 第一个头部加入时插入头部行，之后只是头部行变高
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    /**
     * 头部行数：头部容器里有View时为1，否则为0
     */
    public int getHeaderCount() {
        // Any number of header views still counts as one row, because they all share the one
        // container.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * 没有数据时在数据的位置显示view
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The container holds at most one view: setting a new empty view replaces the old one.
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        // A full refresh is used because the empty row can replace every data and footer row at
        // once.
        notifyDataSetChanged();
    }

    private int getEmptyViewCount() {
        // The empty row counts only when the container holds a view and the data list is empty.
        return mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !mData.isEmpty() ? 0 : 1;
    }

    /*---------- 加载更多 ----------*/

    public void setOnLoadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        // Enables load-more but sends no notification and leaves loadMoreStatus as it was; the
        // footer shows up at the next refresh of the rows.
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreEnable = true;
        nextLoadEnable = true;
        loading = false;
    }

    /**
     * 加载更多行数：有监听、已打开、有数据、且不是隐藏的“到底了”时为1
     */
    private int getLoadMoreViewCount() {
        if (loadMoreListener == null || !loadMoreEnable) {
            return 0;
        }
        // After loadMoreEnd(true) the footer stays hidden until setNewData or
        // setOnLoadMoreListener sets nextLoadEnable again.
        if (!nextLoadEnable && endGone) {
            return 0;
        }
        // No footer is shown over an empty list, so an empty list never triggers loadMore.
        if (mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        // The footer sits right after the last data row: with a header and 10 items it is at
        // position 11.
        return getHeaderCount() + mData.size();
    }

    public void setEnableLoadMore(boolean enable) {
        // Counting rows before and after the change lets the method send an exact insert or remove
        // instead of a full refresh.
        int oldCount = getLoadMoreViewCount();
        loadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldCount == 0 && newCount == 1) {
            // Re-showing the footer resets its status, so binding it requests a page again.
            loadMoreStatus = STATUS_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /**
     * 本页加载完成，还有下一页
     */
    public void loadMoreComplete() {
        // Like loadMoreEnd and loadMoreFail, does nothing when no footer is shown.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        nextLoadEnable = true;
        loadMoreStatus = STATUS_DEFAULT;
        // Rebinding the footer in STATUS_DEFAULT runs autoLoadMore again during that bind.
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * 没有更多数据；gone为true时不再显示加载更多行
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        nextLoadEnable = false;
        // endGone is set before the notification, so getLoadMoreViewCount already reports 0 when
        // gone is true and the footer row is removed at its old position.
        endGone = gone;
        loadMoreStatus = STATUS_END;
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /**
     * 加载失败，点击加载更多行重试
     */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        // nextLoadEnable is left as it was; the footer shows the retry text until it is clicked,
        // and the click handler returns the status to default.
        loadMoreStatus = STATUS_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * 加载更多行被绑定（滑到底部）时请求下一页，同一页只请求一次
     */
    private void autoLoadMore() {
        if (getLoadMoreViewCount() == 0 || loadMoreStatus != STATUS_DEFAULT) {
            return;
        }
        // The status moves to LOADING before the listener runs, so rebinding the footer during the
        // request does not call the listener again; loading is a second guard.
        loadMoreStatus = STATUS_LOADING;
        if (!loading) {
            loading = true;
            // 绑定过程中不能改动列表，所以推迟到下一帧
            if (recyclerView != null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.loadMore();
                    }
                });
            } else {
                // Without a RecyclerView, the listener runs synchronously inside onBindViewHolder.
                loadMoreListener.loadMore();
            }
        }
    }

    /*---------- RecyclerView.Adapter ----------*/

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            // While the empty row shows, no data rows or footer are counted: one row, plus the
            // header if there is one.
            return getHeaderCount() + 1;
        }
        return getHeaderCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        // For example, with a header, 3 items and a footer: position 0 is the header, positions 1
        // to 3 take types from getDefItemViewType(0..2), and position 4 is LOADING_VIEW.
        int dataPosition = position - headerCount;
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        return LOADING_VIEW;
    }

    /**
     * 数据行的类型，多类型适配器重写
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /**
     * 数据行的布局，多类型适配器按类型重写
     */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                // The header and empty containers are single view instances reused for every
                // holder created, so they are detached from any earlier parent first; Android
                // throws IllegalStateException when a view that already has a parent is added.
                removeFromParent(mHeaderLayout);
                holder = createBaseViewHolder(mHeaderLayout);
                break;
            case EMPTY_VIEW:
                removeFromParent(mEmptyLayout);
                holder = createBaseViewHolder(mEmptyLayout);
                break;
            case LOADING_VIEW:
                // The footer is built in code, so it needs no layout resource.
                holder = createBaseViewHolder(createLoadMoreView(parent));
                final View loadMoreView = holder.itemView;
                loadMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 失败后点击重试
                        if (loadMoreStatus == STATUS_FAIL) {
                            loadMoreStatus = STATUS_DEFAULT;
                            // The rebind that follows runs autoLoadMore, which calls the listener
                            // again.
                            notifyItemChanged(getLoadMoreViewPosition());
                        }
                    }
                });
                break;
            default:
                View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
                holder = createBaseViewHolder(view);
                // Only data rows get item click and long-click listeners.
                bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Creates a plain BaseViewHolder. A subclass whose K is a subclass of BaseViewHolder must
        // override this, or using the result as K throws ClassCastException.
        return (K) new BaseViewHolder(view);
    }

    private void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void bindViewClickListener(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time from getLayoutPosition minus the header
                    // count, so it matches the data index even after inserts and removals.
                    onItemClickListener.onItemClick(BaseRecyclerViewAdapter.this, v, holder.getLayoutPosition() - getHeaderCount());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener this returns false, which leaves the long press unconsumed.
                return onItemLongClickListener != null
                        && onItemLongClickListener.onItemLongClick(BaseRecyclerViewAdapter.this, v, holder.getLayoutPosition() - getHeaderCount());
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Switches on the holder's own type rather than recomputing it from the position.
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                // autoLoadMore runs first, so the footer is drawn with the status it has just set.
                autoLoadMore();
                bindLoadMoreView(holder.itemView);
                break;
            default:
                int dataPosition = position - getHeaderCount();
                convert(holder, getItem(dataPosition), dataPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    /**
     * 加载更多行：进度条 + 提示文字
     */
    private View createLoadMoreView(ViewGroup parent) {
        Context context = parent.getContext();
        // Converts 12 dp to pixels: at density 2.0 that gives 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, padding, 0, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        layout.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setTextColor(0xff999999);
        layout.addView(textView);
        return layout;
    }

    private void bindLoadMoreView(View view) {
        // Relies on the child order set in createLoadMoreView: the progress bar at index 0 and the
        // text at index 1.
        LinearLayout layout = (LinearLayout) view;
        View progressBar = layout.getChildAt(0);
        TextView textView = (TextView) layout.getChildAt(1);
        // Failed and ended states hide the spinner; the default and loading states both show the
        // spinner and the loading text.
        progressBar.setVisibility(loadMoreStatus == STATUS_FAIL || loadMoreStatus == STATUS_END ? View.GONE : View.VISIBLE);
        switch (loadMoreStatus) {
            case STATUS_FAIL:
                textView.setText("加载失败，点击重试");
                break;
            case STATUS_END:
                textView.setText("没有更多了");
                break;
            default:
                textView.setText("正在加载...");
        }
    }

    /*---------- 点击事件 ----------*/

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /**
     * Package-private so that BaseViewHolder.addOnClickListener can forward child clicks.
     */
    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseRecyclerViewAdapter adapter, View view, int position);
    }

    /**
     * 滑到列表底部时请求下一页
     */
    public interface OnLoadMoreListener {
        void loadMore();
    }
}
