/*
 * Fetches and updates beautician data over REST through asynchronous Retrofit callbacks and hands
 * every outcome to an IView. Each request method builds a BeauticianApi service from the shared
 * ApiClient and often shows the loader first. On success it passes the payload to a matching
 * public set method, which calls iView.setResultData under a string key: either a literal type
 * name or a BEAUTICIAN_API constant's toString. Failures log the error body from
 * RequestCallback.errorBody, and every failure path except the statistics one also calls
 * showError. Beyond reaching the view, setBeauticianProfile also stores the profile in the library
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
import io.swagger.client.api.BeauticianApi;
import io.swagger.client.model.AppointmentItem;
import io.swagger.client.model.Beautician;
import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.BeauticianProfile;
import io.swagger.client.model.Comment;
import io.swagger.client.model.CustomerItem;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.OrderStatistics;
import io.swagger.client.model.ScheduleItem;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.Statistics;
import io.swagger.client.model.Tag;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.RequestOptions;

/**
 * Keeps no per-request state, so any number of requests may be in flight at once, and each one
 * reports to the same view independently.
 */
public class BeauticianPresenter {

    /**
     * Receives every result, loader toggle and error message. It is set once in the constructor
     * and read from every callback.
     */
    private IView iView;

    /**
     * Read from the MNJLibraryInitializer singleton once, when the presenter is built. If the
     * singleton later swaps its client, this presenter keeps using the reference it already holds.
     */
    private ApiClient apiClient;

    private static final String TAG = BeauticianPresenter.class.getSimpleName();

    public BeauticianPresenter(IView iView) {
        this.iView = iView;
        apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    /**
     * Sends a status string rather than a payload, keyed by the enum constant's toString. The
     * profile and modify flows report to the view only through this method.
     */
    public void setSucceedMsg(Constants.DATASET_TYPE.BEAUTICIAN_API type, String msg) {
        iView.setResultData(type.toString(), msg);
    }

    public void getBeauticianListByLocation(Double long_, Double lat, String order, int distance,
                                            String district, Integer city, Integer limit, Integer offset) {
        // The loader is shown before the asynchronous call, and both callbacks hide it first, so
        // the view leaves the loading state whichever way the request ends.
        iView.showLoading();
        // A new service proxy is created on every call instead of being kept in a field. The other
        // request methods do the same inline.
        final BeauticianApi mBeauticianListByLocationService = apiClient.createService(BeauticianApi.class);
        mBeauticianListByLocationService.getBeauticiansListByLocation(long_, lat, order, distance, district, city, limit, offset, new Callback<List<BeauticianItem>>() {

            @Override
            public void success(List<BeauticianItem> beauticianItems, Response response) {
                iView.hideLoading();
                setBeauticianListByLocation(beauticianItems);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                // Concatenating with "" turns a null error body into the text "null", so the
                // logger always gets a string.
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError("数据获取失败");
            }
        });
    }

    /**
     * Logs each item's image id and name at verbose level, then delivers the list unchanged under
     * "List<BeauticianItem>". The view must match this literal key exactly.
     */
    public void setBeauticianListByLocation(List<BeauticianItem> beauticianItemList) {

        for (BeauticianItem beautician : beauticianItemList) {
            LogUtil.verbose(TAG, beautician.getImgId() + " " + beautician.getName() + beautician.getImgId());
        }
        iView.setResultData("List<BeauticianItem>", beauticianItemList);
    }

    public void getBeauticianDetails(int id) {
        iView.showLoading();
        apiClient.createService(BeauticianApi.class).getBeauticianDetails(id, new Callback<Beautician>() {
            @Override
            public void success(Beautician beautician, Response response) {
                iView.hideLoading();
                setBeauticianDetails(beautician);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError("数据获取失败");
            }
        });
    }

    /**
     * A null result is still delivered under "BeauticianDetails"; the null check guards only the
     * log line.
     */
    public void setBeauticianDetails(Beautician beautician) {
        if (beautician != null) {
            LogUtil.verbose(TAG, beautician.getImgId() + " " + beautician.getName() + beautician.getImgId());
        }
        iView.setResultData("BeauticianDetails", beautician);
    }

    /**
     * ignoreIsSub is final so the anonymous callback can capture it and hand it to
     * setBeauticianAppointments after the response arrives.
     */
    public void getBeauticianAppointments(int id, String startdate, String enddate, final boolean ignoreIsSub) {
        iView.showLoading();
        apiClient.createService(BeauticianApi.class).getBeauticianAppointments(id, startdate, enddate, new Callback<List<AppointmentItem>>() {
            @Override
            public void success(List<AppointmentItem> appointmentItemList, Response response) {
                iView.hideLoading();
                setBeauticianAppointments(appointmentItemList, ignoreIsSub);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError("数据获取失败");
            }
        });
    }

    /**
     * Drops sub-appointments only when ignoreIsSub is set and the list is non-empty. For example,
     * items A(isSub=true), B(isSub=null) and C(isSub=false) become [B, C]. A null or empty list,
     * or ignoreIsSub false, reaches the view as given.
     */
    public void setBeauticianAppointments(List<AppointmentItem> appointmentItemList, boolean ignoreIsSub) {
        if (ignoreIsSub && appointmentItemList != null && appointmentItemList.size() > 0) {
            List<AppointmentItem> list = new ArrayList<>();
            for (AppointmentItem item : appointmentItemList) {
                Boolean isSub = item.getIsSub();
                // Only Boolean.TRUE skips an item, so entries whose flag is missing are kept.
                if (isSub != null && isSub) {
                    continue;
                } else {
                    list.add(item);
                }
            }

            // A new list replaces the parameter, so the list received from the server is left
            // unmodified.
            appointmentItemList = list;
        }
        iView.setResultData("List<AppointmentItem>", appointmentItemList);
    }

    public void getCommentsByBeautician(int id) {
        iView.showLoading();
        apiClient.createService(BeauticianApi.class).getCommentsByBeautician(id, new Callback<List<Comment>>() {
            @Override
            public void success(List<Comment> commentList, Response response) {
                iView.hideLoading();
                setCommentsByBeautician(commentList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError("数据获取失败");
            }
        });
    }

    /**
     * Passes the list through as is, null included, under "List<Comment>".
     */
    public void setCommentsByBeautician(List<Comment> commentList) {
        iView.setResultData("List<Comment>", commentList);
    }

    public void getItembyBeautician(int id, Integer limit, Integer offset, Boolean for_temp) {
        iView.showLoading();
        // limit and offset page through the results; for_temp is forwarded unchanged and may be
        // null.
        apiClient.createService(BeauticianApi.class).getItembyBeautician(id, limit, offset, for_temp, new Callback<List<ServiceItem>>() {
            @Override
            public void success(List<ServiceItem> serviceItemList, Response response) {
                iView.hideLoading();
                setItembyBeautician(serviceItemList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError("数据获取失败");
            }
        });
    }

    public void setItembyBeautician(List<ServiceItem> serviceItemList) {
        iView.setResultData("List<ServiceItem>", serviceItemList);
    }

    public void getAppointmentMetricsByBeautician(Integer id ,String startTime, final String endTime) {
        // Unlike the fetches above, no loader is shown before the request and success does not
        // touch it. Failure still calls hideLoading and shows Retrofit's own error message instead
        // of a fixed text. The metrics, order, customer, profile and upload methods below follow
        // the same failure pattern.
        apiClient.createService(BeauticianApi.class).getAppointmentMetricsByBeautician(id,startTime, endTime, new Callback<List<Tag>>() {
            @Override
            public void success(List<Tag> tag, Response response) {
                setAppointmentMetricsByBeautician(tag);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "method getAppointmentMetricsByBeautician onFailed");
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError(error.getMessage());
            }
        });
    }
    /**
     * Delivered under the literal key "List<tag>", with a lowercase t. The view must match it
     * character for character.
     */
    public void setAppointmentMetricsByBeautician(List<Tag> tag){
        iView.setResultData("List<tag>", tag);
    }

    public void getOrderMetricsByBeautician(Integer id,String Date) {
        // Sends one date string with the id and receives a single OrderStatistics object, not a
        // list.
        apiClient.createService(BeauticianApi.class).getOrderMetricsByBeautician(id , Date, new Callback<OrderStatistics>() {
            @Override
            public void success(OrderStatistics orderStatistics, Response response) {
                setOrderMetricsByBeautician(orderStatistics);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "method getOrderMetricsByBeautician onFailed");
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError(error.getMessage());
            }
        });
    }

    public void setOrderMetricsByBeautician(OrderStatistics orderStatistics){
        iView.setResultData("OrderStatistics",orderStatistics);
    }

    //for beautician
    //获取技师最近的一个订单
    public void getMostRecentAppointment(Integer id) {
        // Delivers one appointment. The key "AppointmentItem" differs from the
        // "List<AppointmentItem>" key of setBeauticianAppointments, so the view can tell this
        // single item apart from a range.
        apiClient.createService(BeauticianApi.class).getMostRecentAppointment(id , new Callback<AppointmentItem>() {
            @Override
            public void success(AppointmentItem appointmentItem, Response response) {
                setMostRecentAppointment(appointmentItem);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "method getMostRecentAppointment onFailed");
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError(error.getMessage());
            }
        });
    }

    public void setMostRecentAppointment(AppointmentItem appointmentItem){
        iView.setResultData("AppointmentItem", appointmentItem);
    }

    //for beautician
    //获取技师所有约过的顾客
    public void getCustomersByBeautician(Integer id, Integer limit, Integer offset) {
        // limit and offset are forwarded for paging. Success calls the setter without any loader
        // handling.
        apiClient.createService(BeauticianApi.class).getCustomersByBeautician(id, limit, offset , new Callback<List<CustomerItem>>() {
            @Override
            public void success(List<CustomerItem> customerItems, Response response) {
                setCustomersByBeautician(customerItems);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "method getCustomersByBeautician onFailed");
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError(error.getMessage());
            }
        });
    }

    /**
     * Logs the enum key before using it, so the exact key the view must compare against appears in
     * the log.
     */
    public void setCustomersByBeautician(List<CustomerItem> customerItems){
        LogUtil.verbose(TAG, "Constants.DATASET_TYPE.BEAUTICIAN_API.CustomersByBeautician: "+Constants.DATASET_TYPE.BEAUTICIAN_API.CustomersByBeautician.toString());
        iView.setResultData(Constants.DATASET_TYPE.BEAUTICIAN_API.CustomersByBeautician.toString(), customerItems);
    }

    public void getAllOrdersByBeautician(Integer id, Integer limit, Integer offset) {
        // The three order fetches share one shape and differ only in the endpoint called and the
        // setter that receives the result.
        apiClient.createService(BeauticianApi.class)
                .getAllOrdersByBeautician(id, limit, offset,  new Callback<List<OrderItem>>() {
                    @Override
                    public void success(List<OrderItem> allOrdersByBeautician, Response response) {
                        setAllOrdersByBeautician(allOrdersByBeautician);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "method getAllOrdersByBeautician onFailed");
                        LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                        iView.showError(error.getMessage());
                    }
                });
    }

    public void getFinishedOrdersByBeautician(Integer id, Integer limit, Integer offset){
        apiClient.createService(BeauticianApi.class)
                .getFinishedOrdersByBeautician(id, limit, offset, new Callback<List<OrderItem>>() {
                    @Override
                    public void success(List<OrderItem> finishedOrdersByBeautician, Response response) {
                        setFinishedOrdersByBeautician(finishedOrdersByBeautician);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "method getFinishedOrdersByBeautician onFailed");
                        LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                        iView.showError(error.getMessage());
                    }
                });
    }

    public void getOngoingOrdersByBeautician(Integer id, Integer limit, Integer offset){
        apiClient.createService(BeauticianApi.class)
                .getOngoingOrdersByBeautician(id, limit, offset, new Callback<List<OrderItem>>() {
                    @Override
                    public void success(List<OrderItem> ongoingOrdersByBeautician, Response response) {
                        setOngoingOrdersByBeautician(ongoingOrdersByBeautician);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "method getOngoingOrdersByBeautician onFailed");
                        LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                        iView.showError(error.getMessage());
                    }
                });
    }

    /**
     * Each order setter uses its own enum key (All, Finished or Ongoing), so the view can tell the
     * three lists apart even when they arrive in any order.
     */
    public void setAllOrdersByBeautician(List<OrderItem> orderItemList){
        iView.setResultData(Constants.DATASET_TYPE.BEAUTICIAN_API.AllOrdersByBeautician.toString(), orderItemList);
    }

    public void setFinishedOrdersByBeautician(List<OrderItem> orderItemList){
        iView.setResultData(Constants.DATASET_TYPE.BEAUTICIAN_API.FinishedOrdersByBeautician.toString(), orderItemList);
    }

    public void setOngoingOrdersByBeautician(List<OrderItem> orderItemList){
        iView.setResultData(Constants.DATASET_TYPE.BEAUTICIAN_API.OngoingOrdersByBeautician.toString(), orderItemList);
    }

    public void getBeauticianStatisticsById(int id) {
        // Shows and hides the loader like the first fetches, but failure only logs: the view
        // receives neither an error nor a result.
        iView.showLoading();
        apiClient.createService(BeauticianApi.class).getBeauticianStatisticsById(id, new Callback<Statistics>() {
            @Override
            public void success(Statistics statisticsById, Response response) {
                iView.hideLoading();
                setBeauticianStatisticsById(statisticsById);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
            }
        });
    }

    public void setBeauticianStatisticsById(Statistics statisticsById) {
        // Delivered under the literal key "Statistics".
        iView.setResultData("Statistics", statisticsById);
    }

    //get beautician profile
    public void getBeauticianProfile(Integer id) {
        // Success goes through setBeauticianProfile, so this overload is the one that refreshes
        // the cached profile. The overload below skips that step.
        apiClient.createService(BeauticianApi.class).getBeauticianProfile(id, new Callback<BeauticianProfile>() {
            @Override
            public void success(BeauticianProfile beauticianProfile, Response response) {
                Log.v(TAG, "method getBeauticianProfile onSuccess");
                setBeauticianProfile(beauticianProfile);


            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "method getBeauticianProfile onFailed");
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError(error.getMessage());
            }
        });
    }

    /**
     * The profile of any beautician (e.g. a chat peer), for the view only. It arrives under
     * BEAUTICIAN_API.getBeauticianProfile as an OptionsResult with the options.
     */
    public void getBeauticianProfile(Integer id, RequestOptions options) {
        // OptionsCallback receives the view, the key and the options together, so this path needs
        // no anonymous callback and never reaches setBeauticianProfile.
        apiClient.createService(BeauticianApi.class).getBeauticianProfile(id, new OptionsCallback<BeauticianProfile>(iView,
                Constants.DATASET_TYPE.BEAUTICIAN_API.getBeauticianProfile.toString(), options));
    }

    /**
     * Handles the result of the single-argument getBeauticianProfile. A non-null profile is cached
     * and announced; null is reported as an error.
     */
    public void setBeauticianProfile(BeauticianProfile beauticianProfile){
        if (beauticianProfile != null) {
            // getProfile() is dereferenced for name and phone, so a non-null BeauticianProfile is
            // expected to carry a nested profile object.
            LogUtil.verbose(TAG, "MNJ_BEAUTICIAN_PROFILE_NAME: " + beauticianProfile.getProfile().getName());
            LogUtil.verbose(TAG, "MNJ_BEAUTICIAN_PROFILE_PHONE: " + beauticianProfile.getProfile().getPhone());
            LogUtil.verbose(TAG, "MNJ_BEAUTICIAN_PROFILE_WORKSTARTTIME: " + beauticianProfile.getWorkStartTime());
            LogUtil.verbose(TAG, "MNJ_BEAUTICIAN_PROFILE_WORKENDTIME: " + beauticianProfile.getWorkEndTime());
            // The singleton copy is set first, then the JSON from JsonUtil is stored under
            // "MNJ_BEAUTICIAN_PROFILE". Both copies are updated before the view is told.
            MNJLibraryInitializer.getInstance().setBeauticianProfile(beauticianProfile);
            SharedPreferenceUtil.setPrefString("MNJ_BEAUTICIAN_PROFILE", JsonUtil.toJson(beauticianProfile));

            // The view receives an empty message, not the profile object; it can read the profile
            // back from MNJLibraryInitializer or from preferences.
            setSucceedMsg(Constants.DATASET_TYPE.BEAUTICIAN_API.getBeauticianProfile, "");
        }else{
            // Only this branch hides the loader. A null profile is reported with a fixed
            // login-failure message rather than Retrofit's text.
            iView.hideLoading();
            LogUtil.error(TAG, "Returned BeauticianProfile is NULL");
            iView.showError("登录失败，请重试");
        }
    }

    //change beautician profile
    public void modifyBeauticianProfile(Integer id , BeauticianProfile data){
        // The body type is written as io.swagger.client.model.Response in full, because
        // retrofit.client.Response appears in the same success signature.
        apiClient.createService(BeauticianApi.class).modifyBeauticianProfile(id, data, new Callback<io.swagger.client.model.Response>() {
            @Override
            public void success(io.swagger.client.model.Response response, retrofit.client.Response response2) {
                iView.hideLoading();
                // Only code 1 reaches the view as a result. Any other code is reported as an
                // error.
                if (1 == response.getCode()) {
                    setSucceedMsg(Constants.DATASET_TYPE.BEAUTICIAN_API.modifyBeauticianProfile, response.getResult());
                } else {
                    iView.showError(response.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "method modifyBeauticianProfile onFailed");
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError(error.getMessage());
            }
        });
    }

    //上传照片
    public void uploadBeauticianHeadImg(Integer id , TypedFile head){
        // Success only hides the loader and delivers nothing to the view. Failure hides the loader
        // and shows the error.
        apiClient.createService(BeauticianApi.class).uploadBeauticianHeadImg(id, head, new Callback<io.swagger.client.model.Response>() {
            @Override
            public void success(io.swagger.client.model.Response response, retrofit.client.Response response2) {
                iView.hideLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "method uploadBeauticianHeadImg onFailed");
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError(error.getMessage());
            }
        });
    }

    public void getSchedulerById(Integer id,String sInstance){
        // sInstance is passed through unchanged with the id. Neither callback touches the loader.
        apiClient.createService(BeauticianApi.class).getSchedulerById(id, sInstance, new Callback<List<ScheduleItem>>() {
            @Override
            public void success(List<ScheduleItem> scheduleItems, retrofit.client.Response response) {
                setSchedulerById(scheduleItems);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtil.error(TAG, "method getSchedulerById onFailed");
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                iView.showError(error.getMessage());
            }
        });
    }

    public void setSchedulerById(List<ScheduleItem> scheduleItems){
        // Delivers the schedule list under the getSchedulerById enum key.
        iView.setResultData(Constants.DATASET_TYPE.BEAUTICIAN_API.getSchedulerById.toString(), scheduleItems);
    }

    public void modifySchedulerById(Integer id,List<ScheduleItem> scheduleItems){
        // The whole list is sent in one request; the server's code decides which message the view
        // receives.
        apiClient.createService(BeauticianApi.class).modifySchedulerById(id, scheduleItems, new Callback<io.swagger.client.model.Response>() {
            @Override
            public void success(io.swagger.client.model.Response response, retrofit.client.Response response2) {
                iView.hideLoading();
                // Both outcomes go through setSucceedMsg under the same modifySchedulerById key,
                // and only the message text differs. For example, code 1 yields the success text,
                // while code 0 or any other value yields the failure text, so the view must read
                // the message to tell them apart.
                if (response.getCode() == 1) {
                    setSucceedMsg(Constants.DATASET_TYPE.BEAUTICIAN_API.modifySchedulerById, "修改排班成功");
                }else{
                    setSucceedMsg(Constants.DATASET_TYPE.BEAUTICIAN_API.modifySchedulerById, "修改排班失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "method modifySchedulerById onFailed");
                LogUtil.error(TAG, RequestCallback.errorBody(error) + "");
                // Transport failures go to showError instead, with the fixed prefix joined to
                // Retrofit's message.
                iView.showError("修改排班失败" + error.getMessage());
            }
        });
    }
}
