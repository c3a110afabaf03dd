package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.CustomerOrderApi;
import io.swagger.client.model.AppointRequest;
import io.swagger.client.model.AppointmentRequest;
import io.swagger.client.model.Response;

/**
 * Bookings paid with one of the customer's cards (the request names the card): the card pays at
 * once, and the answer's result is the new order's number.
 */
public class CardAppointPresenter {
    private final IView iView;

    public CardAppointPresenter(IView iView) {
        this.iView = iView;
    }

    private CustomerOrderApi orderApi() {
        return MNJLibraryInitializer.getInstance().getApiClient().createService(CustomerOrderApi.class);
    }

    public void createAppointmentWithCard(AppointmentRequest request) {
        orderApi().createAppointment(request, new RequestCallback<Response>(iView,
                Constants.ORDER_TYPE.createAppointmentWithCard.toString()));
    }

    public void createDeviceAppointmentWithCard(AppointRequest request) {
        orderApi().createDateAppointment(request, new RequestCallback<Response>(iView,
                Constants.ORDER_TYPE.createDeviceAppointmentWithCard.toString()));
    }
}
