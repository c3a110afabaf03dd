package com.dalvavio.customer.event;

import io.swagger.client.model.ServiceDetail;

/** Posted when a service's details (with its shop) have loaded, with the details. */
public class ShopDetailEvent {
    public ServiceDetail detail;
}
