/*
 * Connects a view to the Retrofit service interfaces for appointments, the customer's account,
 * orders, cards and cities. Each public method starts one asynchronous request and returns at
 * once. The outcome reaches the view later, through setResultData as a string key plus a value, or
 * as an error or a toast. The view and the API client are the only state the methods share, and
 * several requests may be in flight together. Methods that use ResultCallback call showLoading
 * before sending, while the RequestCallback-based order, bonus, card and beautician queries do
 * not.
 */
package com.dalvavio.support.presenter.impl;

import android.widget.Toast;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.ApiClient;
import io.swagger.client.api.AppointmentApi;
import io.swagger.client.api.CustomerOrderApi;
import io.swagger.client.api.CityApi;
import io.swagger.client.api.CustomerApi;
import io.swagger.client.api.MineApi;
import io.swagger.client.model.Appointment;
import io.swagger.client.model.AppointmentOrder;
import io.swagger.client.model.AppointmentRequest;
import io.swagger.client.model.BonusItem;
import io.swagger.client.model.CardItem;
import io.swagger.client.model.CardRefundRequest;
import io.swagger.client.model.City;
import io.swagger.client.model.ContactInfo;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.RedeemCodeRequest;
import io.swagger.client.model.RechargeRequest;
import io.swagger.client.model.RedeemResult;
import io.swagger.client.model.Response;
import io.swagger.client.model.ScoreRecord;
import io.swagger.client.model.ShopRechargeRequest;
import io.swagger.client.model.UserProfile;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.RequestOptions;
import retrofit.mime.TypedFile;

public class AppointmentPresenter {
    private static final String TAG = AppointmentPresenter.class.getSimpleName();
    /**
     * Receives every result, error and loading change from every request; it is set once in the
     * constructor and never replaced.
     */
    private IView iView;
    private ApiClient apiClient;

    public AppointmentPresenter(IView iView) {
        this.iView = iView;
        // Read once from the library singleton and reused for every service this presenter
        // creates, so the initializer must already hold a client when the presenter is built.
        apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    /**
     * The view tells results apart by the string form of the enum constant, so it must match on
     * that same string, for example the one for CREATE_APPOINTMENT.
     */
    public void setSucceedMsg(Constants.REQUEST_TYPE reqType, String msg) {
        iView.setResultData(reqType.toString(), msg);
    }

    /**
     * The request object is sent as it stands and is not kept after the call.
     */
    public void createAppointment(final AppointmentRequest appointmentRequest) {
        iView.showLoading();
        apiClient.createService(AppointmentApi.class)
                .createAppointment(appointmentRequest, new Callback<Response>() {
                    @Override
                    public void success(Response response, retrofit.client.Response response2) {
                        iView.hideLoading();
                        // a code of 1 marks a successful request
                        if (response.getCode() == 1) {
                            LogUtil.verbose(TAG, "" + response.getResult());
                            // On success the view gets the server's result string under the
                            // CREATE_APPOINTMENT key; on any other code only a toast appears, and
                            // the view receives no result to react to.
                            setSucceedMsg(Constants.REQUEST_TYPE.CREATE_APPOINTMENT, response.getResult());
                        } else {
                            Toast.makeText(iView.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        // The error body goes only to the log, while the view is shown the
                        // Retrofit message.
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                        iView.showError(error.getMessage());
                    }
                });
    }

    public void getAppointmentDetailsById(String id) {
        iView.showLoading();
        apiClient.createService(AppointmentApi.class)
                .getAppointmentDetailsById(id, new Callback<Appointment>() {
                    @Override
                    public void success(Appointment appointment, retrofit.client.Response response2) {
                        iView.hideLoading();
                        setAppointmentDetailsById(appointment);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        // Failure is only logged: the view gets no error and no AppointmentDetails
                        // result, just the hidden loading indicator.
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                    }
                });
    }

    //setters
    public void setAppointmentDetailsById(Appointment appointment) {
        // A null body from the server still reaches the view as a null value under
        // AppointmentDetails; the null check skips only the log line.
        if (appointment != null) {
            LogUtil.verbose(TAG, appointment.getId() + " " + appointment.getItemName() + appointment.getBeauticianName());
        }
        iView.setResultData("AppointmentDetails", appointment);
    }

    public void cancelById(String id){
        iView.showLoading();
        apiClient.createService(AppointmentApi.class)
                .cancelById(id, new Callback<Response>() {
                    @Override
                    public void success(Response response, retrofit.client.Response response2) {
                        iView.hideLoading();
                        // On a code of 1 the view receives two results per cancel: the
                        // REQUEST_TYPE key, then "AppointmentCancel".
                        if (response.getCode() == 1) {
                            setSucceedMsg(Constants.REQUEST_TYPE.CANCEL_APPOINTMENT, response.getMessage());
                            iView.setResultData("AppointmentCancel", response);
                        } else {
                            Toast.makeText(iView.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                        // Unlike createAppointment, a failure here shows the error body as a toast
                        // instead of calling showError.
                        Toast.makeText(iView.getContext(), "" + RequestCallback.errorBody(error), Toast
                                .LENGTH_SHORT).show();
                    }
                });
    }

    private MineApi mineApi() {
        // The client is asked for the service on every call rather than having one kept in a
        // field.
        return apiClient.createService(MineApi.class);
    }

    /** The customer's contacts, a page at a time, the default one first. */
    public void getContacts(Integer id, int pageSize, int pageIndex) {
        iView.showLoading();
        // The keys passed to the callbacks are plain literals, so the view must match these exact
        // spellings, such as getContactsByCustomer.
        mineApi().getContacts(id, pageSize, pageIndex, new ResultCallback<List<ContactInfo>>(iView, "getContactsByCustomer"));
    }

    public void modifyContactsById(Integer id, ContactInfo contact) {
        iView.showLoading();
        // The contact's own id is sent beside the customer id, so contact must not be null and
        // must carry the id of the record being changed.
        mineApi().modifyContact(id, contact.getId(), contact, new ResultCallback<Response>(iView, "modifyContactsById"));
    }

    public void setDefaultContact(Integer id, ShopRechargeRequest request) {
        iView.showLoading();
        mineApi().setDefaultContact(id, request, new ResultCallback<Response>(iView, "setDefaultContactByCustomer"));
    }

    public void deleteContact(Integer id, Integer contactId) {
        iView.showLoading();
        mineApi().deleteContact(id, contactId, new ResultCallback<Response>(iView, "deleteContactByCustomer"));
    }

    public void getCustomerProfile(Integer id) {
        iView.showLoading();
        // This key comes from the CUSTOMER_API enum, not a literal, so renaming the constant
        // changes what the view receives.
        mineApi().getUserProfile(id, new ResultCallback<UserProfile>(iView,
                Constants.DATASET_TYPE.CUSTOMER_API.getCustomerProfile.toString()));
    }

    /** Only the fields set on the profile are changed. */
    public void updateCustomerProfile(Integer id, UserProfile profile) {
        iView.showLoading();
        mineApi().updateUserProfile(id, profile, new ResultCallback<Response>(iView, "modifyCustomerProfile"));
    }

    public void uploadCustomerHeadImg(Integer id, TypedFile head) {
        iView.showLoading();
        // This call goes through CustomerApi rather than MineApi, with the image passed as a
        // TypedFile.
        apiClient.createService(CustomerApi.class).uploadCustomerHeadImg(id, head, new ResultCallback<Response>(iView,
                Constants.DATASET_TYPE.CUSTOMER_API.UploadCustomerHeadImg.toString()));
    }

    public void getScoreDetails(Integer id, int pageSize, int pageIndex) {
        iView.showLoading();
        mineApi().getScoreRecords(id, pageSize, pageIndex, new ResultCallback<List<ScoreRecord>>(iView, "getScoreDetails"));
    }

    /** What the code produced: red packets and cards. */
    public void redeemCode(Integer id, RedeemCodeRequest request) {
        iView.showLoading();
        // The result is a list because one code can yield several items.
        mineApi().redeemCode(id, request, new ResultCallback<List<RedeemResult>>(iView,
                Constants.DATASET_TYPE.CUSTOMER_API.getBonusAndCardByRedeemCode.toString()));
    }

    /** The cities served, under CITY_API.GetOnlineCity. */
    public void getCities() {
        iView.showLoading();
        apiClient.createService(CityApi.class).getOnlineCities(new ResultCallback<List<City>>(iView,
                Constants.DATASET_TYPE.CITY_API.GetOnlineCity.toString()));
    }

    private CustomerOrderApi orderApi() {
        // Like mineApi, this creates the service anew on each call.
        return apiClient.createService(CustomerOrderApi.class);
    }

    /** A page of the customer's orders in one state (3: to complete, 4: completed). */
    public void getOrders(Integer id, int pageSize, int pageIndex, int status) {
        // Unlike the ResultCallback methods above, this one issues no showLoading before the
        // request.
        orderApi().getOrders(id, pageSize, pageIndex, status, new RequestCallback<List<OrderItem>>(iView, "getOrders"));
    }

    public void getAppointments(Integer id, RequestOptions options) {
        // The options travel with the RequestCallback, and no paging values are sent for this
        // query.
        orderApi().getAppointments(id, new RequestCallback<List<AppointmentOrder>>(iView, "getAppointments", options));
    }

    public void getAvailableBonus(Integer id, int pageSize, int pageIndex) {
        // The key comes from BONUS_TYPE, so available and history bonuses land under different
        // keys even though both return List<BonusItem>.
        orderApi().getAvailableBonus(id, pageSize, pageIndex, new RequestCallback<List<BonusItem>>(iView,
                Constants.BONUS_TYPE.BONUS_BY_AVAILABLE.toString()));
    }

    /** The red packets used or expired. */
    public void getHistoryBonus(Integer id, Integer pageSize, Integer pageIndex) {
        // The paging values are boxed here, unlike the int values taken by getAvailableBonus, so
        // null can be passed through.
        orderApi().getHistoryBonus(id, pageSize, pageIndex, new RequestCallback<List<BonusItem>>(iView,
                Constants.BONUS_TYPE.BONUS_BY_HISTORY.toString()));
    }

    public void getCardList(Integer id, int pageSize, int pageIndex) {
        orderApi().getCards(id, pageSize, pageIndex, new RequestCallback<List<CardItem>>(iView, "getCardList"));
    }

    /** Asks to return a VIP card; what is left on it goes back the way it was paid. */
    public void refundMeiningjiaCard(Integer id, CardRefundRequest request) {
        orderApi().refundCard(id, request, new RequestCallback<Response>(iView,
                Constants.DATASET_TYPE.CUSTOMER_API.refundMeiningjiaCard.toString()));
    }

    /** The signed-in customer's profile, kept as the session's (MNJBaseApplication.getProfile). */
    public void loadUserInfo(Integer id) {
        // Nothing is shown or sent to the view: success only replaces the application-wide
        // profile, and failure only logs, leaving any earlier profile in place.
        mineApi().getUserProfile(id, new Callback<UserProfile>() {
            @Override
            public void success(UserProfile profile, retrofit.client.Response response) {
                MNJBaseApplication.setProfile(profile);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtil.error(TAG, "" + error.getMessage());
            }
        });
    }

    /**
     * A VIP card recharge order. The view gets the options under rechargeMeiningjiaCard, their g
     * then holding the amount it carried and the Response with the order id (result).
     */
    public void rechargeVipCard(Integer id, RechargeRequest request, final RequestOptions options) {
        // The options must not be null, because success writes to their tag.
        iView.showLoading();
        mineApi().rechargeVipCard(id, request, new Callback<Response>() {
            @Override
            public void success(Response result, retrofit.client.Response response) {
                iView.hideLoading();
                // The old tag and the server response are packed into a two-element array: a
                // caller whose tag held 100 gets back {100, result}. Reusing the same options
                // object for a second recharge would nest the first array inside the new one.
                options.tag = new Object[]{options.tag, result};
                iView.setResultData(Constants.DATASET_TYPE.CUSTOMER_API.rechargeMeiningjiaCard.toString(), options);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                // On failure the options are left untouched and only the Retrofit message is
                // shown.
                iView.showError(error.getMessage());
            }
        });
    }

    /**
     * A page of the beauticians who served the customer, nearest first, under "loadMyBeauticians";
     * options as RequestCallback gives them effect (quiet).
     */
    public void loadMyBeauticians(Integer userId, double longitude, double latitude, int pageSize, int pageIndex, RequestOptions options) {
        // The coordinates are sent as given, and the fully qualified model name is used because
        // BeauticianSummary is not imported.
        apiClient.createService(CustomerApi.class).getMyBeauticians(userId, longitude, latitude, pageSize, pageIndex,
                new RequestCallback<List<io.swagger.client.model.BeauticianSummary>>(iView, "loadMyBeauticians", options));
    }

    public void loadMyBeauticians(Integer userId, double longitude, double latitude, int pageSize, int pageIndex) {
        // Passes a fresh default RequestOptions, so the other overload always receives a non-null
        // value.
        loadMyBeauticians(userId, longitude, latitude, pageSize, pageIndex, new RequestOptions());
    }
}
