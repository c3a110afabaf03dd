package com.dalvavio.support.presenter.impl;

import android.widget.Toast;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.ApiClient;
import io.swagger.client.api.AppointmentApi;
import io.swagger.client.model.Appointment;
import io.swagger.client.model.AppointmentRequest;
import io.swagger.client.model.Response;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Reports to the view only through IView; every callback hides loading before anything else, so
 * the indicator clears on each path.
 */
public class AppointmentPresenter {
    private static final String TAG = AppointmentPresenter.class.getSimpleName();
    private IView iView;
    private ApiClient apiClient;

    public AppointmentPresenter(IView iView) {
        this.iView = iView;
        // The library must be initialized before this constructor runs, since the client comes
        // from its singleton.
        apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    /**
     * The result key is the enum's toString, so the view must match on that text.
     */
    public void setSucceedMsg(Constants.REQUEST_TYPE reqType, String msg) {
        iView.setResultData(reqType.toString(), msg);
    }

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
                            setSucceedMsg(Constants.REQUEST_TYPE.CREATE_APPOINTMENT, response.getResult());
                        } else {
                            // Any code other than 1 shows the server message and sends no result
                            // to the view.
                            Toast.makeText(iView.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        // Concatenating with "" logs a null body as "null" instead of passing
                        // null.
                        LogUtil.error(TAG, "" + error.getBodyAs(Response.class));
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
                        LogUtil.error(TAG, "" + error.getBodyAs(Response.class));
                    }
                });
    }

    //setters
    public void setAppointmentDetailsById(Appointment appointment) {
        if (appointment != null) {
            LogUtil.verbose(TAG, appointment.getId() + " " + appointment.getItemName() + appointment.getBeauticianName());
        }
        // A null appointment is still delivered under "AppointmentDetails"; only the log is
        // skipped.
        iView.setResultData("AppointmentDetails", appointment);
    }

    public void cancelById(String id){
        iView.showLoading();
        apiClient.createService(AppointmentApi.class)
                .cancelById(id, new Callback<Response>() {
                    @Override
                    public void success(Response response, retrofit.client.Response response2) {
                        iView.hideLoading();
                        // The response code is not checked here, and the view receives two results
                        // per cancel: the REQUEST_TYPE key, then "AppointmentCancel".
                        setSucceedMsg(Constants.REQUEST_TYPE.CANCEL_APPOINTMENT, response.getMessage());
                        iView.setResultData("AppointmentCancel", response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + error.getBodyAs(Response.class));
                        Toast.makeText(iView.getContext(), "" + error.getBodyAs(Response.class), Toast
                                .LENGTH_SHORT).show();
                    }
                });
    }
}
