/*
 * Shows a shop's services as a paged, refreshable list where each row adds or removes one unit in
 * a per-shop cart, and sends the cart to the order confirmation screen. It works inside a parent
 * ShopDetailFragment, which supplies the cart bottom bar and the floating text used for the
 * add-to-cart animation. The parent's detail-loaded callback sets currentShopId and loads that
 * shop's saved cart from MNJApplication. Row plus and minus clicks update the bar and write
 * shopCarMap back to MNJApplication under currentShopId, and onResume re-reads it. Paying requires
 * a token and expands the cart into one entry per unit.
 */
package com.dalvavio.customer.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.ConfirmOrderActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianDetailActivity;
import com.dalvavio.customer.ui.activity.beautician.ShopDetailFragment;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.customer.ui.widget.NumberChangeView;
import com.dalvavio.customer.ui.widget.ShopCarBottomBarView;
import com.dalvavio.customer.ui.widget.discover.ServiceItemPurchaseView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.DataLoader;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.City;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ShopDetail;
import io.swagger.client.model.ShopSummary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopAllServiceFragment extends MnjBaseFragment {
    private DataLoader presenter;
    private int shopId;
    /**
     * Passed unchanged as the filter argument of every loadShopServices call; nothing here changes
     * it.
     */
    private Boolean filter = true;
    /**
     * Cart of the current shop, keyed by service id. When created here it is a LinkedHashMap, so
     * insertion order is kept. It is null until the shop detail loads or onResume runs.
     */
    private Map<Integer, DiscoverEntry> shopCarMap;
    private ShopCarBottomBarView shopCarBar;
    private ShopDetailFragment shopDetailFragment;
    /**
     * Id from the parent's loaded shop detail. It stays null until that callback fires, and the
     * plus and minus handlers refuse to act while it is null.
     */
    private Integer currentShopId;
    private AnimationSet animSet;
    private TextView animTarget;
    /**
     * Screen position of animTarget, captured once in initContent. The animation's start offset is
     * measured from it.
     */
    private int[] targetLocation = new int[2];
    @Override
    protected void setupListeners() {
        // The presenter is created here, so reload and loadMore need setupListeners to have run
        // first. Shop id resolution matches the beautician list: host activity first, then the
        // "shop_id" extra, then the URI "id" query parameter if the id is still 0.
        presenter = new DataLoader(this);
        if (activity instanceof BeauticianDetailActivity) {
            BeauticianDetailActivity activity = (BeauticianDetailActivity) this.activity;
            ShopSummary detail = activity.detail;
            if (detail != null) {
                shopId = detail.getId();
            }
        }
        else if (activity instanceof ServiceDetailActivity) {
            ServiceDetailActivity activity = (ServiceDetailActivity) this.activity;
            ShopSummary shopInfo = activity.shopInfo;
            if (shopInfo != null) {
                shopId = shopInfo.getId();
            }
        } else {
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null) {
                shopId = extras.getInt("shop_id");
            }
        }
        if (shopId == 0) {
            Uri data = activity.getIntent().getData();
            if (data != null) {
                shopId = NumberUtils.parseInt(data.getQueryParameter("id"));
            }
        }
    }

    @Override
    protected void initContent(FrameLayout root) {
        super.initContent(root);
        // The parent is cast to ShopDetailFragment, so this fragment only works when hosted by
        // one.
        ShopDetailFragment detailFragment = (ShopDetailFragment) getParentFragment();
        animTarget = detailFragment.getBuyAnimText();
        animTarget.getLocationOnScreen(targetLocation);
        shopCarBar = detailFragment.getCarBottomBar();
        shopCarBar.setOnClickLister(new ShopCarBottomBarView.OnCartActionListener() {
            @Override
            public void onGoPay() {//前往支付（调用确认订单）
                // No token means the user is not logged in. Login opens with "close" set to true
                // and the method returns, so the order screen is never opened without a token.
                if (MNJApplication.getToken() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("close", true);
                    IntentUtils.startActivity(activity, LoginActivity.class,bundle);
                    return;
                }
                goToConfirmOrder();
            }
            @Override
            public void onAppointment() {
            }
            @Override
            public void onClearList() {//清空购物车
                // Empties the cart and saves the empty map under the current shop. It then redraws
                // the rows so their counters reset, and gives the bar the map so it shows the
                // empty state.
                shopCarMap.clear();
                MNJApplication.putShopCar(currentShopId,shopCarMap);
                getCurrentAdapter().notifyDataSetChanged();
                if (shopCarMap == null) {
                    shopCarMap = new LinkedHashMap<>();
                }
                shopCarMap.clear();
                shopCarBar.setShopCarMap(shopCarMap);
                getCurrentAdapter().notifyDataSetChanged();

            }
        });
        // The listener is set before the parent's reload so the loaded detail reaches this
        // fragment. bindShopDetailListener also assigns shopDetailFragment, which the next line
        // uses.
        bindShopDetailListener();
        shopDetailFragment.reload();
    }

    private void bindShopDetailListener() {
        shopDetailFragment = (ShopDetailFragment) getParentFragment();
        shopDetailFragment.setOnShopDetailLoadedListener(new ShopDetailFragment.OnShopDetailLoadedListener() {
            @Override
            public void onShopDetailLoaded(ShopDetail data) {
                // Each time the parent reports a detail, the cart switches to that shop's saved
                // map, or a new empty one, and is handed to the bar.
                currentShopId = data.getId();
                shopCarMap = MNJApplication.getShopCar(NumberUtils.toInt(currentShopId));
                if (shopCarMap==null){
                    shopCarMap = new LinkedHashMap<>();
                }
                shopCarBar.setShopCarMap(shopCarMap);

            }
        });

    }

    /**
     * Builds, but does not start, the fly-to-cart animation for animTarget; the caller starts
     * animSet. AnimationSet(false) lets each child keep its own interpolator. x moves linearly
     * from x1 to 0 while y accelerates from y1 to 0, both over 300 ms, so the combined path curves
     * into the target.
     */
    private void animateAddToCart(float x1, float y1) {
        animSet = new AnimationSet(false);

        TranslateAnimation xTranslateAnim = new TranslateAnimation(x1, 0, 0, 0);
        xTranslateAnim.setDuration(300);
        xTranslateAnim.setInterpolator(new LinearInterpolator());
        animSet.addAnimation(xTranslateAnim);

        TranslateAnimation yTranslateAnim = new TranslateAnimation(0, 0, y1, 0);
        yTranslateAnim.setDuration(300);
        yTranslateAnim.setInterpolator(new AccelerateInterpolator());
        animSet.addAnimation(yTranslateAnim);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The floating text is visible only while the animation runs.
                animTarget.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animTarget.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds the order from the bar's list form of the cart rather than from shopCarMap directly.
     */
    private void goToConfirmOrder() {
        //将已选择套餐转换成json格式参数传递
        openConfirmOrder(shopCarBar.getShopCarList());
    }

    /**
     * Expands each cart entry into count copies of an id/type pair. For example, an entry with id
     * 7, service type 2 and count 3 gives three City objects, each {id 7, type "2"}; entries with
     * a null or 0 count add nothing. The list goes to ConfirmOrderActivity as JSON under
     * "json_shop_car_list", with order_type 0.
     */
    private void openConfirmOrder(List<DiscoverEntry> set) {
        Bundle bundle = new Bundle();
        List<City> entryList;
        List<City> cityList = new ArrayList<>();
        for (DiscoverEntry entervm : set) {
            if (entervm.getCount() != null && entervm.getCount() != 0) {
                for (int i = 0; i < entervm.getCount(); i++) {
                    City city = new City();
                    city.setId(entervm.getId());
                    city.setType(entervm.getServiceType() + "");
                    cityList.add(city);
                }
            }
        }
        entryList = cityList;
        bundle.putString("json_shop_car_list", JsonUtil.toJson(entryList));
        bundle.putInt("order_type", 0);
        IntentUtils.startActivity(getActivity(), ConfirmOrderActivity.class, bundle);
    }

    @Override
    public RecyclerViewHolder createEmptyHolder(ViewGroup root) {
        ServiceItemPurchaseView view = new ServiceItemPurchaseView(activity);
        return new RecyclerViewHolder(view);
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return true;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        final DiscoverEntry entry = (DiscoverEntry) holder.itemView.getTag(R.id.data);
        ServiceItemPurchaseView view = (ServiceItemPurchaseView) holder.itemView;
        // The "isShow" flag is handed to the view before set(entry) binds the row.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShow", true);
        view.setBundle(bundle);
        view.set(entry);
        // Kept as the animation's start point; its screen position is read at the moment plus is
        // tapped.
        final View purchasedView = view.getNumberChangeView();
        view.setOnNumberChangeListener(new NumberChangeView.OnNumberChangeListener() {
            @Override
            public void onNumberChanged() {

            }
            @Override
            public void onMaxReached() {

            }

            @Override
            public void onPlusClick() {
                // currentShopId is null until the shop detail has loaded. Without it the cart
                // cannot be saved under a shop, so a network-error toast is shown instead.
                if (currentShopId==null){
                    showCenterToast("网络异常，添加至购物车失败！");
                    return;
                }
                // A fresh entry with count 1 carries one unit's name, price, id and type. The bar
                // therefore receives one unit rather than the list item itself.
                DiscoverEntry newEnty = new DiscoverEntry();
                newEnty.setName(entry.getName());
                newEnty.setPrice(entry.getPrice());
                newEnty.setId(entry.getId());
                newEnty.setServiceType(entry.getServiceType());
                newEnty.setCount(1);
                shopCarBar.addItem(newEnty);
                // Saves shopCarMap, the map last handed to the bar, under the current shop after
                // the change.
                MNJApplication.putShopCar(currentShopId,shopCarMap);

                int[] originallocation = new int[2];
                purchasedView.getLocationOnScreen(originallocation);
                float startY;
                float startX;
                // The start offset is relative to animTarget's own position, shifted 20dp right.
                // Example: row control at (600, 900), target at (100, 1700), and 20dp = 60px at
                // density 3. Then startX = 600 - 100 + 60 = 560 and startY = 900 - 1700 = -800, so
                // the text starts 560px right of and 800px above its resting place and moves back
                // to it.
                startX = originallocation[0] - targetLocation[0] + DensityUtils.dp2px(getContext(),20);
                startY = originallocation[1] - targetLocation[1];
                animateAddToCart(startX, startY);
                animTarget.startAnimation(animSet);

            }

            @Override
            public void onMinusClick() {
                if (currentShopId==null){
                    showCenterToast("网络异常，添加至购物车失败！");
                    return;
                }
                // Removes one unit, built the same way as in onPlusClick, then saves the cart. No
                // animation runs on removal.
                DiscoverEntry newEnty = new DiscoverEntry();
                newEnty.setName(entry.getName());
                newEnty.setPrice(entry.getPrice());
                newEnty.setId(entry.getId());
                newEnty.setServiceType(entry.getServiceType());
                newEnty.setCount(1);
                shopCarBar.removeItem(newEnty);
                MNJApplication.putShopCar(currentShopId,shopCarMap);
            }
        });
        // Restores the row's counter from the cart by service id. Rows without a cart entry are
        // left as set(entry) bound them.
        if (shopCarMap.get(entry.getId()) != null) {
            view.setPurchaseNum(shopCarMap.get(entry.getId()).getCount());
        }

    }

    @Override
    public void reload() {
        // reload and loadMore send the identical request. The page comes only from the inherited
        // pageSize and pageIndex.
        presenter.loadShopServices(shopId, MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(), filter,
                pageSize, pageIndex);
    }

    @Override
    public void loadMore() {
        presenter.loadShopServices(shopId, MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(), filter,
                pageSize, pageIndex);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return "暂时还没有服务哦";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the saved cart for the current shop on every resume, for example after
        // returning from the order screen. It then redraws the rows and refreshes the bar; a
        // missing cart becomes an empty map.
        shopCarMap = MNJApplication.getShopCar(NumberUtils.toInt(currentShopId));
        getCurrentAdapter().notifyDataSetChanged();
        if (shopCarMap==null){
            shopCarMap = new LinkedHashMap<>();
        }
        shopCarBar.setShopCarMap(shopCarMap);
    }
}
