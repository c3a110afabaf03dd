/*
 * Drives an appointment booking screen: it shows a two-week date strip kept in step with a pager
 * of time-slot grids, shows the order summary (shop, promos, bonus, contact, total), submits the
 * booking and then opens payment. Presenters started in initLayout and initPhotoHelper send their
 * results back through setResultData, keyed by request type. The order-detail result fills the
 * summary, the profile result stores the session profile, and each of the three
 * appointment-created results records the order and calls goToPay. Picking a slot runs
 * selectSlots, which marks enough consecutive 30-minute slots for the order duration and sets
 * appointDate and timeSlot; changing the day clears both.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admaster.square.api.ConvMobiSDK;
import com.admaster.square.utils.Order;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.bean.TimeSlot;
import com.dalvavio.customer.order.PayActivity;
import com.dalvavio.customer.ui.activity.beautician.DateTab;
import com.dalvavio.customer.ui.activity.beautician.PromoItemView;
import com.dalvavio.customer.ui.activity.beautician.RedPackageView;
import com.dalvavio.customer.ui.mine.ChooseBonusActivity;
import com.dalvavio.customer.ui.mine.ChooseContactActivity;
import com.dalvavio.customer.ui.widget.appoint.AppointmentGridAdapter;
import com.dalvavio.customer.ui.widget.appoint.AppointmentGridItemView;
import com.dalvavio.customer.ui.widget.appoint.AppointmentGridView;
import com.dalvavio.customer.ui.widget.discover.PromoView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.presenter.impl.CustomerPayHelper;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.ui.widget.MnjViewPager;
import com.dalvavio.support.ui.widget.ObservableScrollView;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.BonusItem;
import io.swagger.client.model.City;
import io.swagger.client.model.AppointmentRequest;
import io.swagger.client.model.OrderServiceInfo;
import io.swagger.client.model.PromoModel;
import io.swagger.client.model.UserProfile;
import io.swagger.client.model.Response;
import io.swagger.client.model.TimeSlotEntity;
import io.swagger.client.model.ShopInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BaseAppointActivity extends MnjBaseActivity {
    protected String shopAddress;
    protected TextView totalPayText;
    protected View footerView;
    protected OrderServiceInfo orderDetail;
    protected TextView contactNameText, contactPhoneText;
    protected ImageView shopIcon;
    protected TextView shopNameText;
    protected ObservableScrollView scrollView;
    private LinearLayout promoLayout;
    protected View scPromotionLine, totalBar;
    private TextView totalPrice;
    protected TextView submitButton;
    /**
     * Set to 1 when a bonus is picked and to 0 when the picker returns none, in onActivityResult.
     */
    protected Integer bonusStatus;
    /**
     * Id of the chosen bonus, null when none. It is sent with the request and passed to the bonus
     * picker and the payment screen.
     */
    protected Integer bonusId;
    protected BonusItem selectedBonus;
    /**
     * Taken from the order's shop in setResultData and passed on to payment.
     */
    protected int shopId;

    /**
     * Item type from the launching intent, 0 when absent. goToPay sends it as a one-element list.
     */
    protected int getItemType() {
        return getIntent().getIntExtra("item_type", 0);
    }

    @Override
    protected void initLayout() {
        userId = MNJApplication.getId();
        // appointDate starts as today in yyyy-MM-dd, so getSelectedDate has a value before any day
        // or slot is picked.
        appointDate = DateUtils.formatNow("yyyy-MM-dd");
        appointPresenter = new BeauticianListPresenter(this);
        submitPresenter = new CustomerPayHelper(this);
        orderPresenter = new BeauticianListPresenter2(this);
    }

    @Override
    protected void bindRecyclerView(MnjBaseRecyclerView view, SwipeRefreshLayout swipeRefreshLayout) {
        // Swaps the base recycler for the appointment layout. View.inflate with a root attaches
        // the layout and returns that root, so the lookups below search the whole refresh layout.
        // This must run before initViews, which uses scrollView.
        swipeRefreshLayout.removeView(view);
        View appointView = View.inflate(getContext(), R.layout.activity_appoint, swipeRefreshLayout);
        totalPayText = (TextView) ViewUtils.findView(appointView, R.id.total_pay);
        footerView = ViewUtils.findView(appointView, R.id.appoint_footer);
        scrollView = (ObservableScrollView) ViewUtils.findView(appointView, R.id.scrollView);
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        setTopBarCenterText("预约");
        dataPresenter = new AppointmentPresenter(this);
        // The profile requested here comes back through setResultData under the getCustomerProfile
        // key.
        dataPresenter.getCustomerProfile(MNJApplication.getId());

    }

    protected void refreshContactText() {
        String name = getContactName();
        String phone = getContactPhone();
        // Missing values become empty text, so the formatted labels are given "" rather than null.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        contactNameText.setText(getStringFormat(R.string.contact_person_parameter, name));
        contactPhoneText.setText(getStringFormat(R.string.contact_phone_parameter, phone));
    }

    /**
     * Hook for subclasses to fill the beautician area; it is empty here.
     */
    protected void initBeauticianView(FrameLayout beauticianContainer) {

    }

    @Override
    protected void initViews() {
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // Pull-to-refresh is enabled only while the form is scrolled to the top, so a drag
                // at any other offset scrolls the form instead of refreshing.
                if (y <= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        beauticianLayout = (FrameLayout) findViewCompat(R.id.appoint_beautician);
        initBeauticianView(beauticianLayout);
        timeText = (TextView) findViewCompat(R.id.time_tv);

        // initDates must run first, because the pager and the date strip both take their size from
        // dateList.
        initDates();
        initViewPager();

        initDateTabs();
        serviceLayout = (FrameLayout) findViewCompat(R.id.appoint_service);
        initServiceView(serviceLayout);
        bonusView = (RedPackageView) findViewCompat(R.id.rpv_bonus);
        packetLine = findViewCompat(R.id.packet_line);
        contactRow = findViewCompat(R.id.contact_rl);
        contactNameText = (TextView) findViewCompat(R.id.contact_tv);
        contactPhoneText = (TextView) findViewCompat(R.id.contact_phone_tv);
        shopIcon = (ImageView) findViewCompat(R.id.iv_shop_pic);
        shopNameText = (TextView) findViewCompat(R.id.tv_shop_name);
        promoLayout = (LinearLayout) findViewCompat(R.id.ll_promo_group);
        scPromotionLine = findViewCompat(R.id.promo_group_line);
        totalPrice = (TextView) findViewCompat(R.id.tv_total_price);
        totalBar = findViewCompat(R.id.rl_total);
    }

    /**
     * Replaces any earlier promo rows with one PromoView per model and shows the separator line.
     * In the loop the local promoLayout is the new row and this.promoLayout is the container.
     */
    protected void showPromos(List<PromoModel> promoModels) {
        scPromotionLine.setVisibility(View.VISIBLE);
        promoLayout.removeAllViews();
        for (PromoModel promoModel : promoModels) {
            PromoView promoLayout = new PromoView(activity);
            promoLayout.set(promoModel);
            this.promoLayout.addView(promoLayout);
        }
    }

    private FrameLayout beauticianLayout, serviceLayout;
    protected TextView timeText;
    /**
     * Adapter of the grid where selectSlots last marked slots.
     */
    protected BaseAdapter currentGridAdapter;
    /**
     * Order id from the appointment-created response. Once it is set, submitAppoint goes straight
     * to payment instead of creating another order.
     */
    private String createdOrderId;

    private void initViewPager() {
        viewPager = (MnjViewPager) findViewCompat(R.id.view_pager);
        // Swiping to a page keeps the date strip in step. It highlights the matching tab, scrolls
        // the strip to it, records the day and clears the earlier time choice through
        // onDateChanged.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                dateAdapter.notifyDataSetChanged();
                selectedDay = dateList.get(position).date;
                dateRecycler.getLayoutManager().scrollToPosition(position);
                onDateChanged(selectedDay);
            }
        });
        pagerAdapter = new AppointPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    protected void onDateChanged(String selectedDay) {
        // Clears the chosen date and time, so checkAppointError reports a missing time until a
        // slot on the new day is picked. Until then getSelectedDate returns selectedDay.
        this.appointDate = null;
        timeSlot = null;
        timeText.setText("请在下方选择预约时间");
    }

    /**
     * @param serviceLayout 服务展示View
     */
    protected void initServiceView(FrameLayout serviceLayout) {

    }

    /**
     * 初始化时间
     */
    private void initDateTabs() {
        dateRecycler = (MnjBaseRecyclerView) findViewCompat(R.id.date_recycle_view);
        // Load-more is off because the list is the fixed 14 days built by initDates.
        dateRecycler.setCanLoadMore(false);
        dateAdapter = new RecyclerAdapter(dateList) {
            @Override
            public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
                View inflate = View.inflate(BaseAppointActivity.this.getContext(), R.layout.tab, null);
                return new RecyclerViewHolder(inflate);
            }

            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
                // The DateTab is read from the item view's R.id.data tag.
                DateTab dateTab = (DateTab) holder.itemView.getTag(R.id.data);
                View itemView = holder.itemView.findViewById(R.id.tab_ll);

                // Only the tab at selectedPage gets the underline background; the others are
                // white.
                if (selectedPage == position) {
                    itemView.setBackgroundResource(R.drawable.bottom_line_pink);
                } else {
                    itemView.setBackgroundResource(R.color.white);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Tapping a tab only moves the pager. The pager's page listener then
                        // records the day and calls onDateChanged, so that work is not repeated
                        // here.
                        selectedPage = position;
                        dateAdapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(selectedPage, true);
                    }
                });

                TextView weekTextView = (TextView) ViewUtils.findView(holder.itemView, R.id.week_tv);
                TextView dateTextView = (TextView) ViewUtils.findView(holder.itemView, R.id.date_tv);
                weekTextView.setText(dateTab.weekLabel);
                dateTextView.setText(dateTab.date);
            }
        };
        dateRecycler.setAdapter(dateAdapter);
    }

    /**
     * 显示店面名称和图片
     */
    protected void showShopInfo(String shopName, String shopIconUrl) {
        shopNameText.setText(shopName);
        // The icon is requested at 20dp converted to pixels on both sides. The resized URL asks
        // for a thumbnail of that size, which is then cropped to a circle.
        int sizeWidth = (int) DensityUtils.dp2px(getContext(), 20);
        String thumbPhotoUrl = ImageUrlUtils.getResizedUrl(shopIconUrl, sizeWidth, sizeWidth);
        ImageLoader.with(getContext())
                .load(thumbPhotoUrl)
                .placeholder(R.drawable.ic_default_icon)
                .error(R.drawable.ic_default_icon)
                .centerCrop()
                .dontAnimate()
                .circleCrop(getContext())
                .into(shopIcon);
    }

    @Override
    protected void initData() {
        // Must run after initViews, which looks up contactRow and bonusView. All three clicks are
        // handled in onClick.
        submitButton = (TextView) findViewCompat(R.id.confirm_appoint_tv);
        submitButton.setOnClickListener(this);
        contactRow.setOnClickListener(this);
        bonusView.setOnClickListener(this);
    }

    protected void enableConfirm() {
        // Changes only the button's style. onClick still validates with checkAppointError whatever
        // the style.
        submitButton.setBackgroundResource(R.color.theme_yellow);
        submitButton.setTextColor(getResources().getColor(R.color.font_dark_grey));
    }

    protected void disableConfirm() {
        // Greys the button out without removing its click listener.
        submitButton.setBackgroundColor(Color.parseColor("#525252"));
        submitButton.setTextColor(Color.parseColor("#9b9b9b"));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rpv_bonus:
                Bundle bundle = new Bundle();
                // The picker gets the current bonus id and the order's available bonuses as JSON.
                // Request code 32134 is matched in onActivityResult.
                bundle.putInt("bonus_id", NumberUtils.toInt(bonusId));
                bundle.putString("data", JsonUtil.toJson(orderDetail.getAvailableBonuses()));
                IntentUtils.startActivityForResult(activity, ChooseBonusActivity.class, 32134, bundle);
                break;
            case R.id.contact_rl:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("id", contactId);
                // Request code 231 sends the chosen contact back through onActivityResult.
                IntentUtils.startActivityForResult(activity, ChooseContactActivity.class, 231, bundle1);
                break;
            case R.id.confirm_appoint_tv:
                // Submission goes ahead only when checkAppointError returns null or empty;
                // otherwise its message is shown as a toast.
                String errorString = checkAppointError();
                if (!TextUtils.isEmpty(errorString)) {
                    showToast(errorString);
                } else {
                    MobclickAgent.c(this, "click_appoint_button");
                    submitAppoint();
                }
                break;
        }
    }

    protected void submitAppoint() {
        // A non-empty createdOrderId means the order already exists, so a later tap reopens
        // payment instead of creating a second order.
        if (!TextUtils.isEmpty(createdOrderId)) {
            goToPay();
        } else {
            if (bonusId == null) {
                MobclickAgent.c(this, "no_redpack_appoint");
            } else {
                MobclickAgent.c(this, "redpack_appoint");
            }
            submitAppointRequest();
        }
    }

    protected void submitAppointRequest() {
        AppointmentRequest requestEntity = new AppointmentRequest();
        requestEntity.setBonusId(bonusId);
        requestEntity.setItems(selectedBeauticians);
        requestEntity.setBeauticianId(beauticianId);
        requestEntity.setDate(appointDate);
        // timeSlot is split into hour and minute; for example "09:30" gives hour 9 and minute 30.
        // A value without a colon leaves both unset.
        if (!TextUtils.isEmpty(timeSlot)) {
            String[] split = timeSlot.split(":");
            if (split.length >= 2) {
                requestEntity.setHour(Integer.valueOf(split[0]));
                requestEntity.setMinute(Integer.valueOf(split[1]));
            }
        }
        requestEntity.setUserId(MNJApplication.getId());
        requestEntity.setContactName(getContactName());
        requestEntity.setContactPhone(getContactPhone());
        // The result comes back through setResultData under one of the appointment-created keys.
        submitPresenter.submitAppointment(requestEntity);
    }

    protected String checkAppointError() {
        // The checks run in order, and the first failure's message is returned: items, then
        // beautician, then time slot, then payment. A null result means the request can be sent.
        if (selectedBeauticians == null || selectedBeauticians.isEmpty()) {
            return "请选择要预约的服务";
        } else if (NumberUtils.toInt(beauticianId) == 0) {
            return "请选择要预约的美容师";
        } else if (TextUtils.isEmpty(timeSlot)) {
            return "请选择要预约的时间";
        } else if (!isPaymentSelected()) {
            return "请选择支付方式";
        }
        return null;
    }

    protected boolean isPaymentSelected() {
        // payMethod starts at 2, so this is true unless it is set to -1.
        return NumberUtils.toInt(payMethod) != -1;
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is RESULT_CANCELED, so a cancelled picker changes nothing.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == 32134) {
            // Bonus picker result: the JSON is parsed back into a BonusItem. A null result clears
            // the bonus, setting bonusId to null and bonusStatus to 0.
            String result = data.getStringExtra("data");
            selectedBonus = JsonUtil.fromJson(result, BonusItem.class);
            if (orderDetail != null) {
                orderDetail.setBonus(selectedBonus);
            }
            if (selectedBonus != null) {
                bonusId = selectedBonus.getId();
                bonusStatus = 1;
            } else {
                bonusStatus = 0;
                bonusId = null;
            }
            // The red-packet row is redrawn, and loadFirstPage runs after the bonus change.
            updateBonusView();
            loadFirstPage();
        } else if (requestCode == 231) {
            // Contact picker result. contactId falls back to -1 when the extra is absent.
            contactName = data.getStringExtra("name");
            contactPhone = data.getStringExtra("phone");
            contactId = data.getIntExtra("id", -1);
            refreshContactText();
        }
    }

    @Override
    public void onClickTopBarLeft() {
        // Leaving asks for confirmation. Only the yes button runs the base top-bar-left behaviour;
        // no just closes the dialog.
        new CustomAlertDialog(this, CustomAlertDialog.DialogStyle.YES_NO)
                .setContentText("是否放弃预约?")
                .hideTitleBar()
                .setYesButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        BaseAppointActivity.super.onClickTopBarLeft();
                    }
                })
                .setNoButtonRes(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void setResultData(String keyData, Object value) {
        super.setResultData(keyData, value);
        // Results are told apart by keyData, and each presenter request delivers under its own
        // constant.
        if (Constants.Item_Api.getOrderItemByItems.toString().equals(keyData)) {
            // The form and footer stay hidden until the order detail arrives.
            footerView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            orderDetail = (OrderServiceInfo) value;
            onOrderDetailChanged(orderDetail);
            // bonusId is taken from the order's bonus when there is one.
            selectedBonus = orderDetail.getBonus();
            if (selectedBonus != null) {
                this.bonusId = selectedBonus.getId();
            }
            // The contact is reset to the order's own name and phone, with no contact picked from
            // the list. getContactName and getContactPhone fall back to the profile when these are
            // empty.
            contactId = -1;
            contactName = orderDetail.getContactName();
            contactPhone = orderDetail.getContactPhone();

            updateBonusView();
            ShopInfo shopEntity = orderDetail.getShop();
            this.shopId = shopEntity.getId();
            showShopInfo(shopEntity.getName(), shopEntity.getPortrait());
            List<PromoModel> promotionsList = orderDetail.getPromos();
            this.showPromos(promotionsList);
            updatePriceView();
            refreshContactText();
            onOrderDetailLoaded(orderDetail);
        } else if (Constants.DATASET_TYPE.CUSTOMER_API.getCustomerProfile.toString().equals(keyData)) {
            // The profile asked for at start is the session's: goToPay reads its card account.
            MNJApplication.setProfile((UserProfile) value);
        } else if (Constants.ORDER_TYPE.createAppointment.toString().equals(keyData)) {
            // All three appointment-created keys are handled the same way: keep the returned order
            // id, record an order with the order price, then open payment.
            createdOrderId = ((Response) value).getResult();
            MNJBaseApplication.getInstance().order = Order.createOrder(createdOrderId, NumberUtils.parseDouble(orderDetail.getPrice()), "CN");
            ConvMobiSDK.placeOrder(MNJBaseApplication.getId() + "", MNJBaseApplication.getInstance().order);
            goToPay();
        } else if (Constants.ORDER_TYPE.createMultiItemAppointment.toString().equals(keyData)) {
            createdOrderId = ((Response) value).getResult();
            MNJBaseApplication.getInstance().order = Order.createOrder(createdOrderId, NumberUtils.parseDouble(orderDetail.getPrice()), "CN");
            ConvMobiSDK.placeOrder(MNJBaseApplication.getId() + "", MNJBaseApplication.getInstance().order);
            goToPay();
        } else if (Constants.ORDER_TYPE.createDeviceAppointment.toString().equals(keyData)) {
            createdOrderId = ((Response) value).getResult();
            MNJBaseApplication.getInstance().order = Order.createOrder(createdOrderId, NumberUtils.parseDouble(orderDetail.getPrice()), "CN");
            ConvMobiSDK.placeOrder(MNJBaseApplication.getId() + "", MNJBaseApplication.getInstance().order);
            goToPay();
        }
    }

    protected void onOrderDetailChanged(OrderServiceInfo orderDetail) {

    }

    protected void goToPay() {
        // Builds the payment extras: amount, order id, bonus id only when a bonus is selected,
        // card balance from the session profile if one is stored, item type as a one-element list,
        // and shop id.
        Bundle bundle = new Bundle();
        bundle.putString("amount", orderDetail.getAmount());
        bundle.putString("order_id", createdOrderId);
        if (selectedBonus != null) {
            // bonusId is unboxed here. It is set whenever selectedBonus is set, from either the
            // picker or the order detail.
            bundle.putInt("bonus_id", bonusId);
        }
        UserProfile userProfile = MNJApplication.getProfile();
        if (userProfile != null) {
            bundle.putDouble("vip_card_account", NumberUtils.parseDouble(userProfile.getVipCardAccount()));
        }
        ArrayList<Integer> list = new ArrayList<>();
        list.add(getItemType());
        bundle.putIntegerArrayList("item_type", list);
        bundle.putInt("shop_id", shopId);
        bundle.putBoolean("support_allinpay_stage_pay", true);
        IntentUtils.startActivity(activity, PayActivity.class, bundle);
    }

    private void updatePriceView() {
        totalBar.setVisibility(View.VISIBLE);
        // Trailing zero decimals are dropped: "128.00" becomes "128", while "128.50" stays as it
        // is, because the pattern needs only zeros after the dot.
        String priceString = orderDetail.getAmount();
        if (!TextUtils.isEmpty(priceString)) {
            priceString = priceString.replaceAll("\\.0+$", "");
        }
        totalPayText.setText("¥ " + priceString);
        totalPrice.setText("" + priceString);
    }

    protected void onOrderDetailLoaded(OrderServiceInfo response) {
    }

    private void updateBonusView() {
        packetLine.setVisibility(View.VISIBLE);
        bonusView.setVisibility(View.VISIBLE);
        // The info object reads bonusId and selectedBonus when it is queried. With no bonus, the
        // subtitle and status use default labels.
        bonusView.set(new PromoItemView.RedPackageInfo() {
            @Override
            public int getId() {
                return NumberUtils.toInt(bonusId);
            }

            @Override
            public String getValue() {
                return null;
            }

            @Override
            public String getSubtitle() {
                return selectedBonus == null ? "红包" : selectedBonus.getName();
            }

            @Override
            public String getStatus() {
                return selectedBonus != null ? selectedBonus.getAmount() : "无可用红包";
            }
        });

    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // A new intent to this screen hands off to OrderDetailActivity with the given id, and this
        // screen finishes.
        String id = intent.getStringExtra("id");
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        String extra = intent.getStringExtra("extra_data");
        // The close flag is copied only if extra_data parses as JSON with a boolean close. On any
        // failure, including a missing extra, the flag is left out.
        try {
            JSONObject jsonObject = new JSONObject(extra);
            bundle.putBoolean("close", jsonObject.getBoolean("close"));
        } catch (Exception e) {
        }
        IntentUtils.startActivity(activity, OrderDetailActivity.class, bundle);
        finish();
    }

    protected CustomerPayHelper submitPresenter;
    protected BeauticianListPresenter appointPresenter;
    protected BeauticianListPresenter2 orderPresenter;
    protected BeauticianSummary serviceItem = null;
    /**
     * Time text of the chosen start slot, split on ':' when submitting. It is cleared on a date
     * change.
     */
    protected String timeSlot;
    /**
     * Items sent with the appointment request; checkAppointError requires at least one.
     */
    public List<City> selectedBeauticians;
    protected List<TimeSlotEntity> timeSlotList;
    protected Integer serviceId;
    protected Integer beauticianId;
    protected String remark;
    protected Integer userId;
    protected String appointDate; // 当前时间
    protected String selectedDay;//获取当前选中的时间

    private String contactName = null, contactPhone = null;
    private View contactRow;
    /**
     * 2 by default. isPaymentSelected treats -1 as no method chosen.
     */
    protected int payMethod = 2;
    protected View packetLine;
    protected RedPackageView bonusView;
    private AppointmentPresenter dataPresenter;

    protected String getSelectedDate() {
        // The day picked in the strip wins. Before any pick, this returns appointDate, which is
        // today from initLayout.
        return TextUtils.isEmpty(selectedDay) ? appointDate : selectedDay;
    }

    public String getContactName() {
        // Before the order detail loads, contactName is returned as is. Afterwards, an empty
        // contactName falls back to the session profile's nickname when a profile is stored.
        if (orderDetail == null) {
            return contactName;
        } else {
            UserProfile userData;
            if (TextUtils.isEmpty(contactName) && (userData = MNJApplication.getProfile()) != null)
                return userData.getNickname();
        }
        return contactName;
    }

    public String getContactPhone() {
        // Same rule as getContactName: after the order detail loads, an empty phone falls back to
        // the stored profile's phone.
        if (orderDetail == null) {
            return contactPhone;
        } else {
            UserProfile userData;
            if (TextUtils.isEmpty(contactPhone) && (userData = MNJApplication.getProfile()) != null)
                return userData.getPhone();
        }
        return contactPhone;
    }

    private MnjBaseRecyclerView dateRecycler;
    private RecyclerAdapter dateAdapter;
    private MnjViewPager viewPager;
    private AppointPagerAdapter pagerAdapter;
    /**
     * Index of the highlighted tab and the shown page. Both the pager listener and tab clicks set
     * it.
     */
    private int selectedPage;
    private ArrayList<DateTab> dateList = new ArrayList<>();
    /**
     * -1 means no contact has been picked from the contact list.
     */
    private int contactId = -1;

    private void initDates() {
        Date today = new Date();
        // Builds 14 tabs starting today. The first three get fixed relative-day labels, and the
        // rest get their weekday from DateUtils.
        for (int i = 0; i < 14; i++) {
            DateTab dateTab = new DateTab();
            Date date = DateUtils.addDays(today, i);
            dateTab.date = DateUtils.format(date, "yyyy-MM-dd");
            if (i == 0) {
                dateTab.weekLabel = "今天";
            } else if (i == 1) {
                dateTab.weekLabel = "明天";
            } else if (i == 2) {
                dateTab.weekLabel = "后天";
            } else {
                dateTab.weekLabel = DateUtils.getWeekDay(date);
            }
            dateList.add(dateTab);
        }
    }

    /**
     * Provides one time-slot grid per date tab.
     */
    class AppointPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dateList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            AppointmentGridView gridView = (AppointmentGridView) (LayoutInflater.from(getContext()).inflate(R.layout.appoint_grid_view, container, false));
            // Each page's grid is tagged with its DateTab, and its adapter is given that date.
            gridView.setTag(R.id.data, dateList.get(position));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    AppointmentGridItemView itemView = (AppointmentGridItemView) view;
                    TimeSlot timeSlot = itemView.timeSlot;
                    // Only slots with status -1 respond; taps on other slots are ignored.
                    if (timeSlot.getStatus() == -1) {
                        BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
                        // All marks are cleared and the tapped slot is toggled on.
                        // getSelectedStartTime then finds it as the only selected slot and returns
                        // its time for selectSlots.
                        clearSelection(adapter);
                        timeSlot.selected = !timeSlot.selected;
                        try {
                            selectSlots(adapter, timeSlot.getDate(), getSelectedStartTime(), position);
                            timeText.setText(getSelectedTimeText());
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Any failure from selectSlots (no order yet, too few slots left, or a
                            // blocked slot) clears the marks and shows the exception message.
                            clearSelection(adapter);
                            Toast toast = Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
                            VdsAgent.showToast(toast);
                        }
                    }
                }
            });

            AppointmentGridAdapter adapter = new AppointmentGridAdapter();
            adapter.date = dateList.get(position).date;
            gridView.setAdapter(adapter);
            container.addView(gridView);
            // gridViews maps page position to its live grid so the current page's grid can be
            // found. destroyItem removes it again.
            gridViews.put(position, gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            gridViews.remove(position);
        }
    }

    private HashMap<Integer, GridView> gridViews = new HashMap<>();

    /**
     * Unmarks every slot; a null adapter does nothing.
     */
    public void clearSelection(BaseAdapter adapter) {
        if (adapter != null) {
            int length = adapter.getCount();
            for (int i = 0; i < length; i++) {
                TimeSlot timeSlot = (TimeSlot) adapter.getItem(i);
                timeSlot.selected = false;
            }
        }
    }

    /**
     * Returns the time of the first selected slot with status -1 on the current page, or null if
     * there is none.
     */
    public String getSelectedStartTime() {
        AppointmentGridAdapter gridAdapter = (AppointmentGridAdapter) gridViews.get(viewPager.getCurrentItem()).getAdapter();
        int length = gridAdapter.getCount();
        for (int i = 0; i < length; i++) {
            TimeSlot timeSlot = (TimeSlot) gridAdapter.getItem(i);
            if (timeSlot.selected && timeSlot.getStatus() == -1) {
                return timeSlot.getTime();
            }
        }
        return null;
    }

    /**
     * Formats the chosen slot as month and day, a DateUtils.getDayPeriod label for the hour, the
     * time and the weekday. Returns empty text when the page has no grid or no selected slot.
     */
    public String getSelectedTimeText() {
        TimeSlot timeSlot = null;
        GridView gridView = gridViews.get(viewPager.getCurrentItem());
        if (gridView != null) {
            AppointmentGridAdapter gridAdapter = (AppointmentGridAdapter) gridView.getAdapter();
            int length = gridAdapter.getCount();
            for (int i = 0; i < length; i++) {
                TimeSlot item = (TimeSlot) gridAdapter.getItem(i);
                if (item.selected && item.getStatus() == -1) {
                    timeSlot = item;
                    break;
                }
            }
            if (timeSlot == null)
                return "";
            String time = timeSlot.getTime();
            String date = timeSlot.getDate();
            // Removing the four-digit year and its dash turns yyyy-MM-dd into MM-dd, which is
            // split into month and day.
            date = date.replaceAll("\\d{4}-", "");
            String[] split = date.split("-");
            String week = DateUtils.getWeekDay(DateUtils.parse(timeSlot.getDate(), "yyyy-MM-dd"));
            // The hour is the text before the colon; for example "14:30" gives 14.
            int hour = Integer.parseInt(time.replaceAll(":.*", ""));
            String dayText = DateUtils.getDayPeriod(hour);
            return split[0] + "月" + split[1] + "日 " + dayText + time + week;
        } else {
            return "";
        }
    }

    public void selectSlots(BaseAdapter adapter, String date, String startTime, int index) {
        // Marks the slots the order needs, starting at index, and records the date and start time.
        // It throws with a message that the caller shows.
        if (orderDetail == null) {
            throw new RuntimeException("请先选择要预约的服务");
        }
        currentGridAdapter = adapter;
        Long duration = orderDetail.getDuration();
        // The duration is rounded up to 30-minute blocks. 75 gives 75/30 = 2, plus 1 for the
        // remainder of 15, so 3 blocks; 60 gives exactly 2.
        int neededBlocks = (int) (duration / 30L) + (duration % 30L == 0L ? 0 : 1);
        // Slots from index to the end of the grid. For example, 20 slots with index 18 gives 2,
        // which is too few for 3 blocks.
        int availableBlocks = adapter.getCount() - index;
        int canProcessBlocks = Math.min(availableBlocks, neededBlocks);
        // 可用时间小于需要的服务时间
        if (canProcessBlocks < neededBlocks) {
            throw new RuntimeException("在选择的时间段里，该美容师没有足够时间提供服务，请重新选择");
        }
        // Slots are marked one by one as they pass the check. A blocked slot throws partway
        // through, and the caller's clearSelection removes the earlier marks.
        for (int i = 0; i < canProcessBlocks; i++) {
            TimeSlot timeSlot = (TimeSlot) adapter.getItem(index + i);
            // 该时间已被预约或不可预约
            if (timeSlot.getStatus() != -1) {
                throw new RuntimeException("选择时间错误，请重新选择");
            }
            timeSlot.selected = true;
        }
        adapter.notifyDataSetChanged();
        // appointDate and timeSlot are set only after every needed slot has passed the check.
        this.appointDate = date;
        this.timeSlot = startTime;
    }

    public void updateTimeSlots(List<TimeSlotEntity> timeSlotEntities) {
        // Loads slots into the current page's grid only. If that page's grid has not been created,
        // nothing happens.
        GridView gridView = gridViews.get(viewPager.getCurrentItem());
        if (gridView != null) {
            AppointmentGridAdapter gridAdapter = (AppointmentGridAdapter) gridView.getAdapter();
            gridAdapter.clear();
            gridAdapter.setItems(timeSlotEntities);
            gridAdapter.notifyDataSetChanged();
        }
    }
}
