/*
 * Handles user account actions for an IView: password reset and change through UserApi, adding
 * contacts and updating profiles through MineApi, and the city list through CityApi. Each method
 * builds its service from the ApiClient that the constructor read from MNJLibraryInitializer. The
 * two password methods report through setSucceedMsg: the server code as text on success, or "2" on
 * failure. The other three methods give their results to ResultCallback, each with its own string
 * key.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.ApiClient;
import io.swagger.client.api.CityApi;
import io.swagger.client.api.MineApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.model.City;
import io.swagger.client.model.ContactInfo;
import io.swagger.client.model.Response;
import io.swagger.client.model.User;
import io.swagger.client.model.UserProfile;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

public class UserPresenter {

    private final static String TAG = UserPresenter.class.getSimpleName();

    private ApiClient apiClient;
    private IView iView;


    public UserPresenter(IView iView) {
        this.iView = iView;

        apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }


    /**
     * Forwards the message to the view under the request type's string. Here the message is always
     * a code, not text for display.
     */
    public void setSucceedMsg(final Constants.REQUEST_TYPE requestType, String message) {
        iView.setResultData(requestType.toString(), message);
    }


    public void resetPwd(User user) {

        iView.showLoading();
        final UserApi userApi = apiClient.createService(UserApi.class);
        userApi.resetPwd(user, new Callback<Response>() {
            @Override
            public void success(Response response, retrofit.client.Response response2) {
                iView.hideLoading();
            // The numeric server code is sent as text, so a code of 1 arrives at the view as "1".
            setSucceedMsg(Constants.REQUEST_TYPE.RESET_PWD , response.getCode().toString());
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the view still gets a code, "2", under RESET_PWD. That result comes
                // before the indicator is hidden and the error message is shown.
                setSucceedMsg(Constants.REQUEST_TYPE.RESET_PWD , "2");
                iView.hideLoading();
                iView.showError(error.getMessage());
            }
        });


    }



    public void updatePwd(User user) {
        iView.showLoading();

        final UserApi userApi = apiClient.createService(UserApi.class);
        userApi.updatePwd(user, new Callback<Response>() {
            @Override
            public void success(Response response, retrofit.client.Response response2) {
                iView.hideLoading();
                // Same scheme as resetPwd: the server code as text under UPDATE_PWD.
                setSucceedMsg(Constants.REQUEST_TYPE.UPDATE_PWD , response.getCode().toString());
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure is reported as "2" under UPDATE_PWD, before loading is hidden and the
                // error shown.
                setSucceedMsg(Constants.REQUEST_TYPE.UPDATE_PWD , "2");
                iView.hideLoading();
                iView.showError(error.getMessage());
            }
        });




    }

    public void addContact(Integer id, ContactInfo contact) {
        iView.showLoading();
        // Loading is shown here but never hidden in this class. The response goes to
        // ResultCallback under the key "addContactsByCustomer", which doesn't match the method
        // name.
        apiClient.createService(MineApi.class).addContact(id, contact, new ResultCallback<Response>(iView, "addContactsByCustomer"));
    }

    /** The areas a customer can live in: the cities served. */
    public void loadAreas() {
        iView.showLoading();
        // The cities come back through ResultCallback under the key "loadAreas".
        apiClient.createService(CityApi.class).getOnlineCities(new ResultCallback<List<City>>(iView, "loadAreas"));
    }

    public void updateUserProfile(int id, UserProfile profile) {
        // Unlike addContact and loadAreas, this doesn't show the loading indicator first. The
        // result comes back under "updateUserProfile".
        apiClient.createService(MineApi.class).updateUserProfile(id, profile, new ResultCallback<Response>(iView, "updateUserProfile"));
    }
}
