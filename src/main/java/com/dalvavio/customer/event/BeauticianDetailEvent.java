package com.dalvavio.customer.event;

import io.swagger.client.model.BeauticianDetail;

/** Posted when a beautician's details have loaded, with the details. */
public class BeauticianDetailEvent {
    public BeauticianDetail detail;
}
