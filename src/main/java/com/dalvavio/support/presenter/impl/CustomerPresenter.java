/*
 * Fetches customer data from the CustomerApi service of the shared ApiClient and hands it to an
 * IView. Most get methods mark the view as loading and start an asynchronous Retrofit call. When
 * the reply arrives they hide loading and either pass the body through the matching set method or
 * report an error. Each list set method logs a non-empty list at verbose level, then passes the
 * list to setResultData under a string key the view uses to tell results apart, and it passes null
 * or empty lists too. The single-argument profile fetch also stores the profile in the library
 * singleton and in shared preferences.
 */
package com.dalvavio.support.presenter.impl;

import android.util.Log;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.LogUtil;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import io.swagger.client.ApiClient;
import io.swagger.client.api.CustomerApi;
import io.swagger.client.model.AppointmentItem;
import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.Bonus;
import io.swagger.client.model.Card;
import io.swagger.client.model.CardHistory;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.Profile;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.Tag;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.RequestOptions;

public class CustomerPresenter {
    private static final String TAG = CustomerPresenter.class.getSimpleName();
    /**
     * Receives every result, loading signal and error this presenter produces; set once in the
     * constructor.
     */
    private IView iView;
    /**
     * Taken from the library initializer singleton and used to create the CustomerApi service for
     * each request.
     */
    private ApiClient apiClient;

    public CustomerPresenter(IView iView) {
        this.iView = iView;

        // The initializer must already hold its ApiClient when a presenter is built, since the
        // field is read only here and then used unchecked by every request.
        apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    /**
     * Sends a plain text result to the view, keyed by the request type's toString, so the view can
     * match it to the operation that produced it.
     */
    public void setSucceedMsg(Constants.REQUEST_TYPE requestType, String msg) {
        iView.setResultData(requestType.toString(), msg);
    }

    /**
     * Requests a page of the customer's appointments, passing limit and offset through as given;
     * being boxed Integers, they may be null.
     */
    public void getAppointmentsByCustomer(int customerId, Integer limit, Integer offset) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).getAppointmentsByCustomer(customerId, limit, offset,
                new Callback<List<AppointmentItem>>() {
                    @Override
                    public void success(List<AppointmentItem> appointmentItems, Response response) {
                        iView.hideLoading();
                        setAppointmentsByCustomer(appointmentItems);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        // Unlike most fetches here, a failure shows the Retrofit error's own
                        // message rather than a fixed text, and no error body is logged.
                        iView.showError(error.getMessage());
                    }
                });
    }

    /**
     * Logging happens only for a non-empty list, but the view receives the list in every case, so
     * null or empty reach setResultData unchanged.
     */
    public void setAppointmentsByCustomer(List<AppointmentItem> appointmentItemList) {
        if (appointmentItemList != null && !appointmentItemList.isEmpty()) {
            for (AppointmentItem appointmentItem : appointmentItemList) {
                // The values are joined without separators, so adjacent fields run together in the
                // log line.
                LogUtil.verbose(TAG, appointmentItem.getId() + appointmentItem.getItemName() + appointmentItem.getBeauticianName());
            }
        }
        iView.setResultData("List<AppointmentItem>", appointmentItemList);
    }

    /**
     * Location goes to the service as longitude then latitude, in that order; swapping the two
     * arguments would query a different point.
     */
    public void getBeauticianList(Integer id, Double longitude, Double latitude, Integer size, Integer page) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).getBeauticianList(id, longitude, latitude, size, page, new Callback<List<BeauticianItem>>() {
            @Override
            public void success(List<BeauticianItem> beauticianItemList, Response response) {
                iView.hideLoading();
                setBeauticianList(beauticianItemList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                // The leading empty string turns the error body into text, so a null body is
                // logged as "null" rather than passed on as null.
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                // The view gets a fixed message saying the data could not be fetched, not the
                // Retrofit error text.
                iView.showError("数据获取失败");
            }
        });
    }

    public void setBeauticianList(List<BeauticianItem> beauticianItemList) {
        if (beauticianItemList != null && !beauticianItemList.isEmpty()) {
            for (BeauticianItem beauticianItem : beauticianItemList) {
                LogUtil.verbose(TAG, beauticianItem.getId() + beauticianItem.getImgId() + beauticianItem.getName() + beauticianItem.getServiceCount() + beauticianItem.getDistance() + beauticianItem.getTags() + beauticianItem.getScores() + beauticianItem.getCustomerCount());
            }
        }
        iView.setResultData("List<BeauticianItem>", beauticianItemList);
    }

    /**
     * Requests the bonuses the customer can still use, together with oid and the paging values.
     */
    public void getAvailableBonusList(int customerId, String oid, Integer size, Integer page) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).getAvailableBonusList(customerId, oid, size, page, new Callback<List<Bonus>>() {
            @Override
            public void success(List<Bonus> bonuses, Response response) {
                iView.hideLoading();
                setAvailableBonusList(bonuses);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                iView.showError("数据获取失败");
            }
        });
    }

    public void setAvailableBonusList(List<Bonus> bonuses) {

        if (bonuses != null && !bonuses.isEmpty()) {
            for (Bonus bonus : bonuses) {
                // The leading empty string makes the whole expression string concatenation; if id
                // and amount are numeric, an id of 3 and an amount of 50 log as "350" instead of
                // being added to 53.
                LogUtil.verbose(TAG, "" + bonus.getId() + bonus.getAmount() + bonus.getAmountLimit() + bonus.getEndTime() + bonus.getStatus());
            }
        }
        // Keyed by the bonus type rather than by element type, so the view can tell this list from
        // the history list, which also holds Bonus items.
        iView.setResultData(Constants.BONUS_TYPE.BONUS_BY_AVAILABLE.toString(), bonuses);
    }

    /**
     * History counterpart of getAvailableBonusList, with the same Bonus element type, delivered
     * under BONUS_BY_HISTORY.
     */
    public void getHistoryBonusList(int customerId, Integer size, Integer page) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).getHistoryBonusList(customerId, size, page, new Callback<List<Bonus>>() {
            @Override
            public void success(List<Bonus> bonuses, Response response) {
                iView.hideLoading();
                setHistoryBonusList(bonuses);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                iView.showError("数据获取失败");

            }
        });
    }

    public void setHistoryBonusList(List<Bonus> bonuses) {
        if (bonuses != null && !bonuses.isEmpty()) {
            for (Bonus bonus : bonuses) {
                LogUtil.verbose(TAG, "" + bonus.getId() + bonus.getAmount() + bonus.getAmountLimit() + bonus.getEndTime() + bonus.getStatus());
            }
        }
        iView.setResultData(Constants.BONUS_TYPE.BONUS_BY_HISTORY.toString(), bonuses);
    }

    /**
     * Fetches a page of the customer's cards from the service's getCardList and forwards them
     * through setCradList under the key List<Card>.
     */
    public void getCradList(int customerId, Integer limit, Integer offset) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).getCardList(customerId, limit, offset, new Callback<List<Card>>() {
            @Override
            public void success(List<Card> cards, Response response) {
                iView.hideLoading();
                setCradList(cards);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                iView.showError("数据获取失败");
            }
        });
    }

    public void setCradList(List<Card> cardList) {
        if (cardList != null && !cardList.isEmpty()) {
            for (Card card : cardList) {
                // Only the id is followed by a space; the remaining fields run together in the
                // log.
                LogUtil.verbose(TAG, card.getId() + " " + card.getName() + card.getLeft() + card.getTotle() + card.getStrName() + card.getType());
            }
        }
        iView.setResultData("List<Card>", cardList);
    }

    /**
     * Takes only an id and no paging values, unlike the other list fetches.
     */
    public void getCardsHistory(int id) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).getCardsHistory(id, new Callback<List<CardHistory>>() {
            @Override
            public void success(List<CardHistory> cardsHistories, Response response) {
                iView.hideLoading();
                setCardsHistory(cardsHistories);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                iView.showError("数据获取失败");
            }
        });
    }

    public void setCardsHistory(List<CardHistory> cardsHistoryList) {
        if (cardsHistoryList != null && !cardsHistoryList.isEmpty()) {
            for (CardHistory cardHistory : cardsHistoryList) {
                LogUtil.verbose(TAG, cardHistory.getName() + " " + cardHistory.getType() + cardHistory.getShopName() + cardHistory.getAmmout() + cardHistory.getTimestamp());
            }
        }
        iView.setResultData("List<CardHistory>", cardsHistoryList);
    }

    /**
     * customerId is a boxed Integer here, unlike the int ids elsewhere in this class, so a null
     * can be passed on to the service.
     */
    public void getItemsByCustomer(Integer customerId, Integer size, Integer page) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).getItemsByCustomer(customerId, size, page, new Callback<List<ServiceItem>>() {
            @Override
            public void success(List<ServiceItem> serviceItems, Response response) {
                iView.hideLoading();
                setItemsByCustomer(serviceItems);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                iView.showError("数据获取失败");
            }
        });
    }

    public void setItemsByCustomer(List<ServiceItem> serviceItemList) {
        if (serviceItemList != null && !serviceItemList.isEmpty()) {
            for (ServiceItem serviceItem : serviceItemList) {
                LogUtil.verbose(TAG, serviceItem.getId() + serviceItem.getShopName() + serviceItem.getShopId() + serviceItem.getName());
            }
        }
        iView.setResultData("List<ServiceItem>", serviceItemList);
    }

    public void getRecentItemCounter(int customerId) {
        iView.showLoading();
        // The reply is a list of Tag key/value pairs rather than a single counter value.
        apiClient.createService(CustomerApi.class).getRecentItemCounter(customerId, new Callback<List<Tag>>() {
            @Override
            public void success(List<Tag> tags, Response response) {
                iView.hideLoading();
                setRecentItemCounter(tags);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                iView.showError("数据获取失败");
            }
        });
    }

    public void setRecentItemCounter(List<Tag> tagList) {
        if (tagList != null && !tagList.isEmpty()) {
            for (Tag tag : tagList) {
                // String.valueOf(tag.getClass()) logs the runtime class, such as "class
                // io.swagger.client.model.Tag", not a field of the tag.
                LogUtil.verbose(TAG, tag.getKey() + " " + tag.getValue() + String.valueOf(tag.getClass()));
            }
        }
        // List<tag> is the same key GlobalPresenter.setCommentTags uses, so a view that receives
        // both must rely on which request it made.
        iView.setResultData("List<tag>", tagList);
    }

    /**
     * Its results share the List<OrderItem> key with the finished and ongoing order fetches below,
     * so the view cannot tell the three apart by key alone.
     */
    public void getOrderList(int customerId, Integer limit, Integer offset) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).getOrderList(customerId, limit, offset, new Callback<List<OrderItem>>() {
            @Override
            public void success(List<OrderItem> orderItems, Response response) {
                iView.hideLoading();
                setOrderList(orderItems);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                iView.showError("数据获取失败");
            }
        });
    }

    public void setOrderList(List<OrderItem> orderItemList) {
        if (orderItemList != null && !orderItemList.isEmpty()) {
            for (OrderItem orderItem : orderItemList) {
                // As with tags, getClass() logs the object's class name, not an order field.
                LogUtil.verbose(TAG, orderItem.getId() + " " + orderItem.getName() + String.valueOf(orderItem.getClass()) + orderItem.getAmount() + orderItem.getImgId());
            }
        }
        iView.setResultData("List<OrderItem>", orderItemList);
    }

    /**
     * Finished orders. A failure shows the Retrofit error message directly and logs nothing.
     */
    public void getFinishedOrdersByCustomer(int customerId, Integer limit, Integer offset) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).getFinishedOrdersByCustomer(customerId, limit, offset, new Callback<List<OrderItem>>() {
            @Override
            public void success(List<OrderItem> orderItems, Response response) {
                iView.hideLoading();
                setFinishedOrdersByCustomer(orderItems);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();

                iView.showError(error.getMessage());
            }
        });
    }

    public void setFinishedOrdersByCustomer(List<OrderItem> orderItemList) {
        if (orderItemList != null && !orderItemList.isEmpty()) {
            for (OrderItem orderItem : orderItemList) {
                LogUtil.verbose(TAG, orderItem.getId() + " " + orderItem.getImgId() + orderItem.getAmount() + orderItem.getName() + orderItem.getState());
            }
        }

        iView.setResultData("List<OrderItem>", orderItemList);
    }

    /**
     * Ongoing orders, with the same failure handling as the finished-order fetch.
     */
    public void getOngoingOrdersByCustomer(int customerId, Integer limit, Integer offset) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).getOngoingOrdersByCustomer(customerId, limit, offset, new Callback<List<OrderItem>>() {
            @Override
            public void success(List<OrderItem> orderItems, Response response) {
                iView.hideLoading();
                setOngoingOrderByCustomer(orderItems);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                iView.showError(error.getMessage());
            }
        });
    }

    public void setOngoingOrderByCustomer(List<OrderItem> orderItemList) {
        if (orderItemList != null && !orderItemList.isEmpty()) {
            for (OrderItem orderItem : orderItemList) {
                LogUtil.verbose(TAG, orderItem.getId() + " " + orderItem.getState() + orderItem.getName() + orderItem.getAmount());
            }
        }
        iView.setResultData("List<OrderItem>", orderItemList);
    }

    /**
     * Runs without calling showLoading. Success logs and forwards to setCustomerProfile, which
     * also updates the stored profile. Failure hides loading, logs the error body and shows the
     * Retrofit error message.
     */
    public void getCustomerProfile(int id) {

        apiClient.createService(CustomerApi.class).getCustomerProfile(id, new Callback<Profile>() {
            @Override
            public void success(Profile profile, Response response) {

                Log.v(TAG, "method getCustomerProfile onSuccess");

                setCustomerProfile(profile);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();

                LogUtil.error(TAG, "method getCustomerProfile onFailed");
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                iView.showError(error.getMessage());
            }
        });

    }

    /**
     * The profile of any customer (e.g. a chat peer), for the view only: the session's profile is
     * left as it is. It arrives under CUSTOMER_API.getCustomerProfile as an OptionsResult with the options.
     */
    public void getCustomerProfile(int id, RequestOptions options) {
        // Unlike the overload above, the reply goes to an OptionsCallback built from the view, the
        // result key and the options, and not to setCustomerProfile.
        apiClient.createService(CustomerApi.class).getCustomerProfile(id, new OptionsCallback<Profile>(iView,
                Constants.DATASET_TYPE.CUSTOMER_API.getCustomerProfile.toString(), options));
    }

    /**
     * A non-null profile is written to the library singleton and to shared preferences before the
     * view is notified, so anything the view reads from either during setResultData already holds
     * the new profile.
     */
    public void setCustomerProfile(Profile profile) {

        if (profile != null) {

            LogUtil.verbose(TAG, "MNJ_CUSTOMER_PROFILE_NAME: " + profile.getName());
            LogUtil.verbose(TAG, "MNJ_CUSTOMER_PROFILE_PHONE: " + profile.getPhone());


            MNJLibraryInitializer.getInstance().setCustomerProfile(profile);

            //  just store a complete profile into shared preference
            SharedPreferenceUtil.setPrefString("MNJ_CUSTOMER_PROFILE", JsonUtil.toJson(profile));

            // Delivered only after both stores are written.
            iView.setResultData(Constants.REQUEST_TYPE.PROFILE.toString(), profile);

        } else {
            iView.hideLoading();
            LogUtil.error(TAG, "Returned PROFILE is NULL");
            // A null profile is treated as a failed login, and a fixed message asks the user to
            // retry; nothing is stored, so the previous profile and the preference value stay as
            // they were.
            iView.showError("登录失败，请重试");
        }

    }

    /**
     * Sends the edited profile. On success the server's result text reaches the view under
     * MODIFY_PROFILE through setSucceedMsg, and the locally stored profile is not touched.
     */
    public void modifyCustomerProfile(int customerId, Profile data) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).modifyCustomerProfile(customerId, data, new Callback<io.swagger.client.model.Response>() {
            @Override
            public void success(io.swagger.client.model.Response response, Response response2) {
                iView.hideLoading();
                setSucceedMsg(Constants.REQUEST_TYPE.MODIFY_PROFILE, response.getResult());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                iView.hideLoading();
                iView.showError(retrofitError.getMessage());
            }
        });
    }

    /**
     * Uploads the head image as a TypedFile. Success only hides loading and sends nothing to the
     * view, so success shows only as loading ending without an error.
     */
    public void uploadCustomerHeadImg(int customerId, TypedFile head) {
        iView.showLoading();
        apiClient.createService(CustomerApi.class).uploadCustomerHeadImg(customerId, head, new Callback<io.swagger.client.model.Response>() {
            @Override
            public void success(io.swagger.client.model.Response response, Response response2) {
                iView.hideLoading();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                iView.hideLoading();
                iView.showError(retrofitError.getMessage());
            }
        });
    }


}
