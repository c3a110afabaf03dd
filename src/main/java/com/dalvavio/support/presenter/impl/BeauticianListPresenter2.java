package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.BeauticianApi;
import io.swagger.client.api.ItemApi;
import io.swagger.client.api.OrderApi;
import io.swagger.client.model.OrderItemsQuery;

/** The requests of the service, shop and order screens; results go to the view it was made for. */
public class BeauticianListPresenter2 {
    private final IView iView;

    public BeauticianListPresenter2(IView iView) {
        this.iView = iView;
    }

    private ItemApi itemApi() {
        return MNJLibraryInitializer.getInstance().getApiClient().createService(ItemApi.class);
    }

    /** A service's details, under Item_Api.getItemDetailsForCustomer. */
    public void loadItemDetails(int id) {
        itemApi().getItemDetailsForCustomer(id, new ResultCallback(iView, Constants.Item_Api.getItemDetailsForCustomer.toString()));
    }

    public void loadItemSteps(int id) {
        itemApi().getItemSteps(id, new ResultCallback(iView, Constants.Item_Api.getItemSteps.toString()));
    }

    public void loadItemProducts(int id) {
        itemApi().getItemProducts(id, new ResultCallback(iView, Constants.Item_Api.getItemProducts.toString()));
    }

    /** The packages that hold a service. */
    public void loadItemPackages(int id) {
        itemApi().getItemPackageByItem(id, new ResultCallback(iView, Constants.Item_Api.getItemPackageByItem.toString()));
    }

    /** One package with its services. */
    public void loadItemPackage(int id) {
        iView.showLoading();
        itemApi().getItemPackageById(id, new ResultCallback(iView, Constants.Item_Api.getItemPackageById.toString()));
    }

    /** A course card with its services. */
    public void getItemCourseById(int id) {
        iView.showLoading();
        itemApi().getItemCourseById(id, new ResultCallback(iView, Constants.Item_Api.getItemCourseById.toString()));
    }

    /** The beauticians to pick from for a booking, a page of them. */
    public void loadBeauticians(int beauticianId, int shopId, String filterName, String filterValue, int type,
                                int pageSize, int pageIndex) {
        MNJLibraryInitializer.getInstance().getApiClient().createService(BeauticianApi.class)
                .getBeauticianChoices(beauticianId, shopId, filterName, filterValue, type, pageSize, pageIndex,
                        new ResultCallback(iView, Constants.BEAUTICIAN_TYPE.BEAUTICIAN_BY_LOCATION.toString()));
    }

    /** The priced cart: each service, the total, the discounts and the red packet that applies. */
    public void getOrderItemByItems(OrderItemsQuery query, Integer customerId, String contactName, String contactPhone,
                                    Integer beauticianId, String date, Integer bonusStatus, Integer bonusId,
                                    Integer paymentType, int orderType) {
        iView.showLoading();
        MNJLibraryInitializer.getInstance().getApiClient().createService(OrderApi.class)
                .getOrderItemByItems(query, customerId, contactName, contactPhone, beauticianId, date, bonusStatus,
                        bonusId, paymentType, orderType,
                        new ResultCallback(iView, Constants.Item_Api.getOrderItemByItems.toString()));
    }
}
