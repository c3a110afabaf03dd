package com.dalvavio.customer.event;

import io.swagger.client.model.ServiceDetail;

/** Posted when an item's details have been loaded, with the details. */
public class ItemDetailEvent {
    public ServiceDetail detail;
}
