/*
 * Lists the user's cards in one swipe-refresh list. getCardList loads the cards, and showList
 * inserts an empty-string placeholder at index 0 before the base class shows them. getItemType
 * maps each CardItem's type description to one of three card views; createItemHolderByType builds
 * that view and bindItemRange fills it and attaches the click handler. VIP taps open
 * VIPCardActivity for a result and reload on return. Shop and item taps open a service list or
 * appointment screen, or, for item cards that are not self-service, fetch the shop details so
 * setResultData can show a call dialog. pendingCardType carries the tapped card's type from the
 * tap to that dialog.
 */
package com.dalvavio.customer.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.CardChangeEvent;
import com.dalvavio.customer.event.CardRefreshEvent;
import com.dalvavio.customer.bean.CardTypeDescription;
import com.dalvavio.customer.ui.activity.appointment.AppointCardServiceActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.widget.CallDialog;
import com.dalvavio.customer.ui.widget.card.ItemCardView;
import com.dalvavio.customer.ui.widget.card.ShopCardView;
import com.dalvavio.customer.ui.widget.card.VipCardView;
import com.dalvavio.support.bean.CardType;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.presenter.impl.DataLoader;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;

import io.swagger.client.model.CardItem;
import io.swagger.client.model.ShopDetail;

import java.util.ArrayList;
import java.util.List;

public class MyCardsActivity extends CustomerBaseActivity {
    /**
     * View-type codes returned by getItemType. The same values are also sent as the "type" extra
     * to ServiceItemListActivity.
     */
    private static final int VIP_CARD_TYPE = 10;
    private static final int SHOP_CARD_TYPE = 20;
    private static final int ITEM_CARD_TYPE = 30;
    private AppointmentPresenter cardApi;
    private DataLoader shopApi;
    /**
     * Set in onClickItemCard just before the shop detail request and read in showCallDialog to
     * pick the wording.
     */
    private String pendingCardType;

    @Override
    protected void initLayout() {
        // Presenters are created here: cardApi loads the card list and shopApi loads shop details
        // for the call dialog.
        cardApi = new AppointmentPresenter(this);
        shopApi = new DataLoader(this);
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Plain label layout used for rows that get no card view, such as the placeholder.
        View view = inflater.inflate(R.layout.adapter_item_label, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void setResultData(String dataset, Object result) {
        super.setResultData(dataset, result);
        // Only the shop detail answer is handled here; the card list is shown by the base class
        // through showList.
        if (Constants.DATASET_TYPE.SHOP_API.GetShopDetails.toString().equals(dataset)) {
            ShopDetail shopDetail = (ShopDetail) result;
            showCallDialog(shopDetail);
        }
    }

    private void showCallDialog(final ShopDetail shopDetail) {
        // Uses the first fixed label for ONLINE_PACKAGE_TIMES_CARD and the second for any other
        // pending type.
        String cardType = CardType.ONLINE_PACKAGE_TIMES_CARD.getType().equals(pendingCardType) ? "套餐" : "项目";
        // Each replaceFirst inserts one hyphen at the first point preceded by enough digits.
        // "12345678901" becomes "123-45678901" and then "123-4567-8901". The message is rendered
        // with Html.fromHtml, so the template may contain markup.
        String msg = getStringFormat(R.string.choose_offline_tip, cardType, shopDetail.getTel().replaceFirst("(?<=\\d{3})", "-").replaceFirst("(?<=\\d{4})", "-"));
        new CallDialog(this) {
            @Override
            public void adjustViews(TextView title, TextView message, TextView btns) {
                // Shows the title, sets 12sp dark text with 1.2x line spacing, and sets the fixed
                // text on the call button.
                title.setVisibility(View.VISIBLE);
                message.setTextSize(12);
                message.setTextColor(Color.parseColor("#222222"));
                message.setLineSpacing(1, 1.2f);
                btns.setText("呼叫");
            }
        }.setMessage(Html.fromHtml(msg)).
                setOnCallActionListener(new CallDialog.OnCallActionListener() {
                    @Override
                    public void onCancel(CallDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CallDialog dialog) {
                        dialog.dismiss();
                        // The call happens only once CALL_PHONE is granted (request code 12). It
                        // dials the raw number, not the hyphenated display form.
                        PermissionUtils.requestPermission(MyCardsActivity.this, Manifest.permission.CALL_PHONE, 12, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                callPhone(shopDetail.getTel());
                            }
                        });

                    }
                }).show();
    }

    @Override
    public RecyclerViewHolder createItemHolderByType(ViewGroup parent, int type) {
        View view = null;
        // Any other type leaves view null.
        if (type == SHOP_CARD_TYPE) {
            view = new ShopCardView(activity);
        } else if (type == ITEM_CARD_TYPE) {
            view = new ItemCardView(activity);
        } else if (type == VIP_CARD_TYPE) {
            view = new VipCardView(activity);
        }
        // Rows that are no card get the adapter's own holder (createItemHolder).
        return view == null ? null : new RecyclerViewHolder(view);
    }

    @Override
    public int getItemType(int position) {
        // Only CardItem rows with a known type description get a card type. The "" placeholder and
        // any other rows fall back to the base type.
        Object object = createAdapter().getItem(position);
        if (object instanceof CardItem) {
            CardItem item = (CardItem) object;
            if (CardTypeDescription.EXPENSE.getType().equals(item.getTypeDescription())) {
                return SHOP_CARD_TYPE;
            } else if (CardTypeDescription.TIMES.getType().equals(item.getTypeDescription())) {
                return ITEM_CARD_TYPE;
            } else if (CardTypeDescription.VIP.getType().equals(item.getTypeDescription())) {
                return VIP_CARD_TYPE;
            }
        }
        return super.getItemType(position);
    }

    @Override
    public void bindItemRange(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindItemRange(holder, position, viewType);
        View itemView = holder.itemView;
        // Non-card rows get no listener and no data.
        if (!(itemView.getTag(R.id.data) instanceof CardItem)) {
            // the placeholder row showList puts first
            return;
        }
        final CardItem cardItem = (CardItem) itemView.getTag(R.id.data);
        // The listener is reattached on every bind, so a recycled view always acts on its current
        // card and type.
        setItemClick(itemView, viewType);
        if (viewType == VIP_CARD_TYPE) {
            VipCardView vipCardView = (VipCardView) itemView;
            vipCardView.setData(cardItem);
        } else if (viewType == ITEM_CARD_TYPE) {
            ItemCardView itemCardView = (ItemCardView) itemView;
            itemCardView.setData(cardItem);
        } else if (viewType == SHOP_CARD_TYPE) {
            ShopCardView shopCardView = (ShopCardView) itemView;
            shopCardView.setData(cardItem);
        }

    }

    private void setItemClick(View itemView, final int type) {
        // Reads the card from the same tag as bindItemRange; the listener captures it together
        // with type.
        final CardItem cardItem = (CardItem) itemView.getTag(R.id.data);
        itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (type) {
                    case VIP_CARD_TYPE:
                        onClickVipCard(cardItem);
                        break;
                    case SHOP_CARD_TYPE:
                        // The instanceof checks guard the casts, so a click does nothing if the
                        // view is not the expected card class.
                        if (v instanceof ShopCardView) {
                            onClickShopCard((ShopCardView) v, cardItem);
                        }
                        break;
                    case ITEM_CARD_TYPE:
                        if (v instanceof ItemCardView) {
                            onClickItemCard((ItemCardView) v, cardItem);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void onClickShopCard(ShopCardView shopCardView, CardItem cardItem) {
        // Cards whose view is not marked valid ignore taps.
        if (shopCardView.valid) {
            Bundle bundle = new Bundle();
            bundle.putString("name", cardItem.getName());
            bundle.putInt("shop_id", cardItem.getShopId());
            bundle.putString("java_bean", JsonUtil.toJson(cardItem));
            List<Integer> list = cardItem.getItemIds();
            // A card with null or empty itemIds is sent as VIP_CARD_TYPE with no title; otherwise
            // it is sent as SHOP_CARD_TYPE with its title.
            if (list == null || list.isEmpty()) {
                bundle.putInt("type", VIP_CARD_TYPE);
            } else {
                bundle.putInt("type", SHOP_CARD_TYPE);
                bundle.putString("title", cardItem.getTitle());
            }
            IntentUtils.startActivity(activity,
                    ServiceItemListActivity.class, bundle);
        }

    }

    private void onClickItemCard(ItemCardView itemCardView, CardItem cardItem) {
        if (itemCardView.valid) {
            String cardType = cardItem.getCardType();
            // Multi-item cards open the service list. ONLINE_UNION_CARD gets type ITEM_CARD_TYPE,
            // ONLINE_SHARE_GROUP_MULTI_ITEMS_CARD gets type 40, and any other card type gets no
            // "type" extra.
            if (NumberUtils.toBoolean(cardItem.getIsMultiItem())) {
                Bundle bundle = new Bundle();
                bundle.putString("name", cardItem.getName());
                bundle.putInt("item_id", cardItem.getItemId());
                bundle.putString("java_bean", JsonUtil.toJson(cardItem));
                if(CardType.ONLINE_UNION_CARD.getType().equals(cardType)){
                    bundle.putInt("type", ITEM_CARD_TYPE);
                }else if(CardType.ONLINE_SHARE_GROUP_MULTI_ITEMS_CARD.getType().equals(cardType)){
                    bundle.putInt("type", 40);
                }
                bundle.putString("title", cardItem.getTitle());
                IntentUtils.startActivity(activity,
                        ServiceItemListActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                // Round-tripping through JSON makes a separate CardItem, so setGroupId(0) below
                // changes only the copy that is sent, not the card bound to the list.
                CardItem card = JsonUtil.fromJson(JsonUtil.toJson(cardItem), CardItem.class);
                if (CardType.SHARE_GROUP_CARD.getType().equals(card.getCardType())) {
                    card.setGroupId(0);
                }
                bundle.putString("java_bean", JsonUtil.toJson(card));
                bundle.putInt("item_id", NumberUtils.toInt(card.getItemId()));
                bundle.putInt("item_type", card.getItemType());
                bundle.putInt("shop_id", card.getShopId());
                // self_service 1 opens the appointment screen. 0 stores the card type, shows
                // loading and requests the shop details, which continue in setResultData. Any
                // other value does nothing.
                int self_service = NumberUtils.toInt(card.getSelfService());
                if (self_service == 1) {
                    IntentUtils.startActivity(activity,
                            AppointCardServiceActivity.class, bundle);
                } else if (self_service == 0) {
                    pendingCardType = card.getCardType();
                    showLoading();
                    shopApi.loadShopDetail(card.getShopId());
                }
            }
        }

    }


    private void onClickVipCard(CardItem cardItem) {
        Bundle bundle = new Bundle();
        bundle.putString("data", JsonUtil.toJson(cardItem));
        // Request code 4845 is the one onActivityResult checks before reloading.
        IntentUtils.startActivityForResult(activity, VIPCardActivity.class, 4845, bundle);

    }

    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.my_card_account);
    }


    @Override
    public void loadFirstPage() {
        // The first and next page use the same call; pageIndex alone decides which page is
        // requested.
        cardApi.getCardList(MNJApplication.getId(), pageSize, pageIndex);
    }

    @Override
    public void loadNextPage() {
        cardApi.getCardList(MNJApplication.getId(), pageSize, pageIndex);
    }

    @Override
    protected String getEmptyText() {
        return getStringRes(R.string.no_card_account);
    }

    @Override
    protected void showList(String dataset, List list, RecyclerAdapter adapter) {
        // Inserts "" at index 0 so the list has a leading non-card row; the list passed in must
        // accept insertion.
        list.add(0, "");
        super.showList(dataset, list, adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED from the VIP card screen reloads the list from the
        // first page.
        if (resultCode != RESULT_CANCELED && requestCode == 4845) {
            loadFirstPage();
        }
    }


    @Override
    protected ArrayList getInitialList() {
        // Two subscribers: a CardRefreshEvent calls refreshList, and a CardChangeEvent reloads
        // from the first page.
        ArrayList list = new ArrayList();
        list.add(new CardRefreshEvent() {
            @Override
            public void onEventMainThread(CardRefreshEvent event) {
                super.onEventMainThread(event);
                refreshList();
            }
        });
        list.add(new CardChangeEvent() {
            @Override
            public void onEventMainThread(CardChangeEvent event) {
                super.onEventMainThread(event);
                loadFirstPage();
            }
        });
        return list;
    }
}
