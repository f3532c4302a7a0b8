/*
 * Shows the goods-finding page: a card for the user's car and two two-column grids of goods, all
 * filled from one request to FIND_GOODS_INDEX. initView builds both grids and fires the first
 * request. Pull-to-refresh and any UpdateUserInfoEvent repeat that request, and setData swaps the
 * car card and the grid contents when a result arrives. The car-card buttons fetch an online 4S
 * store URL before opening it in CommonWebViewActivity, and the top-bar right button opens a
 * lazily built popup with category and keyword search. Requests are tagged with this fragment so
 * onDestroy can cancel them when it unregisters from EventBus.
 */
package com.lantavan.calldragon.ui.find;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.FindListBean;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.FullyGridLayoutManager;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_no_car)
    ViewGroup rl_no_car;
    @BindView(R.id.rl_has_car)
    ViewGroup rl_has_car;
    @BindView(R.id.iv_car)
    RoundedImageView iv_car;
    @BindView(R.id.rv_you)
    RecyclerView rv_you;
    @BindView(R.id.rv_everyone)
    RecyclerView rv_everyone;
    @BindView(R.id.iv_add)
    ImageView ivAdd;

    @BindView(R.id.tv_find_size)
    TextView tvFindSize;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_go)
    SuperTextView tvGo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;

    @BindView(R.id.root)
    AutoRelativeLayout root;

    /**
     * Created on the first tap of the top-bar right button and reused after that; null until then.
     */
    private PopupWindow popupWindow;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnalyticsPageName("找货");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the top bar's unread-message display is
        // updated each time the page returns.
        topBarView.updateUnreadMessage();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        topBarView.setRightDrawable(R.drawable.icon_fenleisousuo);
        topBarView.setTitle("找货");
    }

    /**
     * youAdapter feeds rv_you from getYou_may_want_to_buy and everyoneAdapter feeds rv_everyone
     * from getWe_want_to_buy; both are created in initView before any request can call setData on
     * them.
     */
    private FindAdapter youAdapter;
    private FindAdapter everyoneAdapter;

    @Override
    protected void initView(View view) {
        // Hooks the top-bar right button, so topBarView must already be set when initView runs.
        initSearchPupuWindow();
        // The check is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The page starts on the no-car card until a response arrives; setData then decides which
        // card stays visible.
        rl_has_car.setVisibility(View.GONE);
        rl_no_car.setVisibility(View.VISIBLE);
        rv_you.setFocusable(false);
        rv_everyone.setFocusable(false);
        // Each grid has two columns and gets horizontal and vertical dividers in gray_f7f7f7, 12
        // design units thick, scaled to screen width by AutoUtils. showLastDivider adds a divider
        // after the last row and column as well.
        rv_you.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        youAdapter = new FindAdapter();
        rv_you.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .showLastDivider()
                .color(getResources().getColor(R.color.gray_f7f7f7))
                .size(AutoUtils.getPercentWidthSize(12))
                .build());
        rv_you.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                .showLastDivider()
                .color(getResources().getColor(R.color.gray_f7f7f7))
                .size(AutoUtils.getPercentWidthSize(12))
                .build());
        rv_you.setAdapter(youAdapter);
        rv_everyone.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        everyoneAdapter = new FindAdapter();
        rv_everyone.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .showLastDivider()
                .color(getResources().getColor(R.color.gray_f7f7f7))
                .size(AutoUtils.getPercentWidthSize(12))
                .build());
        rv_everyone.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                .showLastDivider()
                .color(getResources().getColor(R.color.gray_f7f7f7))
                .size(AutoUtils.getPercentWidthSize(12))
                .build());
        rv_everyone.setAdapter(everyoneAdapter);
        // Pull-to-refresh reruns the same request, and onAfter in doFind ends the refresh
        // animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                doFind();
            }
        });
        // The loading view is shown only for this first load; doFind's onAfter hides it.
        showLoadingView();
        doFind();
    }

    /**
     * Any UpdateUserInfoEvent, delivered on the main thread, reloads the whole page so setData can
     * redraw the car card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUdapteCarInfo(UpdateUserInfoEvent event) {
        doFind();
    }

    /**
     * GETs FIND_GOODS_INDEX, tagged with this fragment, and parses the body into FindListBean.
     * Only onSuccess calls setData, so a failed request leaves the current content in place.
     */
    private void doFind() {
        OkGo.get(Urls.FIND_GOODS_INDEX).tag(this).execute(new JsonCallback<FindListBean>() {
            @Override
            public void onSuccess(FindListBean findListBean, Call call, Response response) {
                setData(findListBean);
            }

            @Override
            public void onAfter(FindListBean findListBean, Exception e) {
                super.onAfter(findListBean, e);
                hideLoadingView();
                // refreshLayout is nulled when the views are unbound, so a response that lands
                // after that must not touch it.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });

    }

    /**
     * Holds the last successful response; each success replaces it.
     */
    private FindListBean data;

    /**
     * Applies one response: shows the car card when getCar is non-null and falls back to the
     * no-car card otherwise, then gives both lists to the adapters.
     */
    private void setData(FindListBean data) {
        this.data = data;
        rl_has_car.setVisibility(View.VISIBLE);
        rl_no_car.setVisibility(View.GONE);
        FindListBean.CarBean car = this.data.getCar();
        if (car != null) {
            // The car name is rebuilt word by word with a trailing space after each word and a
            // line break after the third word. For example, "A B C D" becomes "A B C ", then a
            // newline, then "D ".
            String[] split = car.getName().split(" ");
            String desc = "";
            for (int i = 0; i < split.length; i++) {
                desc += split[i] + " ";
                if (i == 2) {
                    desc += "\n";
                }
            }
            tvCar.setText(desc);
            ImageLoader.load(mContext, car.getImg_url(), iv_car);
        } else {
            // Undoes the visibility set at the top of setData when the response has no car.
            rl_has_car.setVisibility(View.GONE);
            rl_no_car.setVisibility(View.VISIBLE);
        }
        // Both grids take their lists from the same response.
        youAdapter.setNewData(this.data.getYou_may_want_to_buy());
        everyoneAdapter.setNewData(this.data.getWe_want_to_buy());
    }

    /**
     * The add, edit and go views all lead to the same flow: fetch the online 4S store URL, then
     * open it.
     */
    @OnClick({R.id.iv_add, R.id.iv_edit, R.id.tv_go})
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_edit || i == R.id.iv_add || i == R.id.tv_go) {
            OkGo.get(Urls.TOOLS_GET_ONLINE_4S).tag(this).execute(new DialogCallback<String>() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // The body is expected to be a JSON object with a url field. If
                                // parsing or the lookup fails, the JSONException is printed and no
                                // page opens.
                                JSONObject object = new JSONObject(s);
                                Intent intent = new Intent();
                                intent.putExtra("url", object.getString("url"));
                                intent.putExtra("title", "在线4S店");
                                intent.putExtra("pageName", "在线4S店");
                                intent.putExtra("updateInfo", true);
                                intent.putExtra("needRedirect", true);
                                // The analytics event is sent only after the url lookup has
                                // succeeded, just before navigating.
                                MobclickAgent.onEvent(mContext, "在线4S店");
                                nextActivity(intent, CommonWebViewActivity.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

            );
        }
    }

    /**
     * Makes the top-bar right button show a dropdown menu under the top bar, building the menu on
     * the first tap.
     */
    private void initSearchPupuWindow() {
        topBarView.

                setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is lazy creation: the inner listeners can dereference popupWindow
                        // because it is assigned below, before the popup can be shown and its
                        // items clicked.
                        if (popupWindow == null) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.view_find_menu_serch, null);
                            view.findViewById(R.id.tv_cate).setOnClickListener(new View.OnClickListener()

                            {
                                @Override
                                public void onClick(View v) {
                                    // Category search closes the menu first, then opens the
                                    // gallery category page under DOMAIN in the web view.
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("url", Urls.DOMAIN + "wap/gallery-cat.html");
                                    intent.putExtra("pageName", "找货分类搜索");
                                    nextActivity(intent, CommonWebViewActivity.class);
                                    MobclickAgent.onEvent(mContext, "找货分类搜索");
                                }
                            });
                            view.findViewById(R.id.tv_keyword).setOnClickListener(new View.OnClickListener()

                            {
                                @Override
                                public void onClick(View v) {
                                    // Keyword search opens FindSearchActivity first and closes the
                                    // menu afterward.
                                    nextActivity(FindSearchActivity.class);
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                }
                            });
                            popupWindow = new PopupWindow(view);
                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            // A background drawable, together with outside-touchable and
                            // focusable, lets a touch outside the popup or the back key dismiss
                            // it.
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setFocusable(true);

                        }

                        // A tap while the popup is already showing does nothing. The popup drops
                        // below the top bar, shifted right by 100 design units scaled to screen
                        // width.
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAsDropDown(topBarView, AutoUtils.getPercentWidthSize(100), 0);
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling tagged requests keep events and late responses from
        // reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        OkGo.getInstance().cancelTag(this);
    }
}
