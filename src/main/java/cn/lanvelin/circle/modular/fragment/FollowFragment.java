/*
 * Shows a pull-to-refresh, paged list of user rows, each with avatar, name, verification badge,
 * fan count, company name and a follow button, and lets the user follow or unfollow them or open
 * their profile page. The fragment is the view half of FollowContract: loadData reads the fragment
 * type, wires the RecyclerView and asks the presenter to refresh. The presenter fills the adapter
 * returned by getAdapter and calls dismissLoadingDialog when a load ends. Swipe refresh, the
 * empty-view reload button and the presenter's refresh all meet in onReload, while scrolling to
 * the end goes to loadMore.
 */
package cn.lanvelin.circle.modular.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvelin.circle.MyApplication;
import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpFragment;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.FollowContract;
import cn.lanvelin.circle.modular.activity.PersonMainPageActivity;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.entity.ItemFollowEntity;
import cn.lanvelin.circle.modular.presenter.FollowListPresenter;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.widget.ExceptionPromptLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;
import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

public class FollowFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener,
        FollowContract.FollowView, BaseRecyclerViewAdapter.OnItemChildClickListener, BaseRecyclerViewAdapter.OnItemClickListener, BaseRecyclerViewAdapter.OnLoadMoreListener {


    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View tipsView;

    private LinearLayoutManager layoutManager;
    private MultipleItemQuickAdapter<ItemFollowEntity> adapter;
    /**
     * Read from the arguments in loadData; until then it holds the int default 0.
     */
    private int fragmentType;
    private ExceptionPromptLayout promptLayout;


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_follow);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_follow);
        tipsView = view.findViewById(R.id.tv_follow_tips);
    }

    @Override
    protected void initListeners(View view) {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected boolean loadData() {
        // getArguments() must be non-null here, or this call throws NullPointerException; a
        // missing key falls back to 2007.
        fragmentType = getArguments().getInt("fragment_type", 2007);
        // The tips view is shown only for type 2007, so with no "fragment_type" argument it is
        // visible.
        tipsView.setVisibility(fragmentType == 2007 ? View.VISIBLE : View.GONE);

        // The list gets its layout manager and adapter before the presenter refresh that follows,
        // so rows returned by that refresh have a bound list to appear in.
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(getAdapter());

        ((FollowContract.FollowPresenter) presenter).refresh();
        return false;
    }

    protected FollowContract.FollowPresenter newPresenter() {
        return new FollowListPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A swipe gesture runs the same path as the prompt layout's reload button.
        onReload();
    }

    @Override
    public int getFragmentType() {
        return fragmentType;
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Stops the swipe spinner so it does not keep turning after dismissLoadingDialog.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public MultipleItemQuickAdapter<ItemFollowEntity> getAdapter() {
        // Built once and reused, so the listeners and empty view below are attached only on first
        // creation; recyclerView must already be set by initViews, because load-more binds to it.
        if (adapter == null) {
            adapter = new MultipleItemQuickAdapter() {
                @Override
                protected void convertFollow(BaseViewHolder helper, MultiItemEntity item) {
                    // The adapter is raw-typed, so each item arrives as MultiItemEntity and is
                    // cast here; a non-ItemFollowEntity item would throw ClassCastException.
                    convertFollowEntity(helper, (ItemFollowEntity) item);
                }

                protected void convertFollowEntity(BaseViewHolder helper, ItemFollowEntity item) {
                    super.convertFollow(helper, item);
                    //昵称
                    TextView tvNickName = (TextView) helper.getView(R.id.tv_follow_username);
                    // Prefers the user name and falls back to the nickname when the user name is
                    // null or empty.
                    tvNickName.setText(StringUtil.isEmpty(item.getUserName()) ? item.getNickName() : item.getUserName());
                    Drawable drawable = recyclerView.getResources().getDrawable(R.mipmap.add_v);
                    // setCompoundDrawables does not size the drawable itself, so its bounds are
                    // set to its intrinsic minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // The null check comes first, so a missing auth status hides the badge and is
                    // never unboxed; only status 1 shows it.
                    Drawable rightDrawable = item.getAuthStatus() != null && item.getAuthStatus() == 1 ? drawable : null;
                    tvNickName.setCompoundDrawables(null, null, rightDrawable, null);
                    //头像
                    ImageLoadHelper.loadImage(MyApplication.getInstance(), item.getUserAvatar(), (ImageView) helper.getView(R.id.iv_user_header), ImageLoadHelper.ImageType.HEAD_IMAGE);
                    //粉丝数
                    String fansCount = KeyboardUtils.formatCount(Integer.parseInt(item.getFansCnt()), 999) + "关注";
                    // fansCnt must be a decimal integer string, since Integer.parseInt throws
                    // NumberFormatException otherwise; the formatted count is followed by the
                    // label "关注".
                    helper.setText(R.id.tv_follow_count, fansCount);
                    // Registers the follow button so taps on it reach onItemChildClick rather than
                    // onItemClick.
                    helper.addOnClickListener(R.id.tv_follow_button);
                    String userId = PreferenceCache.getString("user_id");
                    String entName = item.getEntName();
                    helper.setText(R.id.tv_follow_content, StringUtil.isEmpty(entName) ? "" : entName);
                    TextView btnAttention = (TextView) helper.getView(R.id.tv_follow_button);
                    // The button is shown when nobody is logged in (empty stored user_id) or the
                    // row belongs to another user; its text, colour and background flip between
                    // "已关注" and "关注" on isAttented.
                    if (StringUtil.isEmpty(userId) || !item.getUserId().equals(userId)) {
                        btnAttention.setVisibility(View.VISIBLE);
                        btnAttention.setText(item.isAttented() ? "已关注" : "关注");
                        btnAttention.setTextColor(recyclerView.getResources().getColor(item.isAttented() ? R.color.default_blue_color : R.color.color_white));
                        btnAttention.setBackgroundResource(item.isAttented() ? R.drawable.shape_stroke_blue : R.drawable.shape_solid_blue);
                    } else {
                        // INVISIBLE keeps the button's space, so the row layout stays aligned with
                        // the other rows.
                        btnAttention.setVisibility(View.INVISIBLE);
                    }
                }
            };
            adapter.setOnItemChildClickListener(this);
            adapter.setOnItemClickListener(this);
            //加载更多
            adapter.setOnLoadMoreListener(this, recyclerView);
            //异常提示布局
            adapter.setEmptyView(getPromptLayout());
        }
        return adapter;
    }

    @Override
    public ExceptionPromptLayout getPromptLayout() {
        // Created lazily and reused; its reload button calls back into onReload.
        if (promptLayout == null) {
            promptLayout = new ExceptionPromptLayout(getContext());
            promptLayout.setReloadListener(this);
        }
        return promptLayout;
    }

    @Override
    public void onReload() {
        // The base reload runs first, then the list is fetched again from the start.
        super.onReload();
        ((FollowContract.FollowPresenter) presenter).refresh();
    }

    public LinearLayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        return layoutManager;
    }

    @Override
    public void loadMore() {
        ((FollowContract.FollowPresenter) presenter).loadMore();
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // Only the follow button is registered as a child view, so this always toggles the follow
        // state of that row's user.
        ItemFollowEntity bean = (ItemFollowEntity) adapter.getData().get(position);
        ((FollowContract.FollowPresenter) presenter).toggleAttention(bean);
    }

    @Override
    public void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // Opens the tapped user's main page, passing their id under "user_id".
        bundle.putString("user_id", ((ItemFollowEntity) adapter.getData().get(position)).getUserId());
        startActivityWithBundle(PersonMainPageActivity.class, bundle);
    }
}
