/*
 * Adapts one DiscoverEntry from the search results to the ServicePackage shape a service-package
 * card reads. The constructor builds the card's ServicePackageItem once from the entry's shop
 * name, tags and discount tags. The getters read the entry afresh on each call. Missing distance,
 * duration and original price get the fallbacks the card expects: -1 or an empty string.
 */
package com.dalvavio.customer.ui.activity.discover;

import android.content.Context;

import com.dalvavio.customer.ui.widget.discover.ServicePackage;

import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ServicePackageItem;
import io.swagger.client.model.ServiceTag;

import java.util.ArrayList;
import java.util.List;

/**
 * A service of the search results as the service-package card shows it: the entry's shop name is
 * the short name, its tags the service tags, with its discount tags.
 */
public class ServicePackageData implements ServicePackage {
    private final DiscoverEntry entry;
    /**
     * Built once in the constructor and returned by getData, so every call gets the same instance.
     */
    private final ServicePackageItem item = new ServicePackageItem();

    public ServicePackageData(Context context, DiscoverEntry entry) {
        this.entry = entry;
        item.setShortName(entry.getShopName());
        List<ServiceTag> serviceTags = new ArrayList<>();
        // A null tag list leaves the item with an empty service-tag list rather than null; each
        // tag name becomes a ServiceTag with only its name set.
        if (entry.getTags() != null) {
            for (String name : entry.getTags()) {
                ServiceTag tag = new ServiceTag();
                tag.setName(name);
                serviceTags.add(tag);
            }
        }
        item.setServiceTags(serviceTags);
        // The entry's own discount-tag list is set on the item as it is, not rebuilt, so both
        // share it; null becomes an empty list.
        item.setDiscountTags(entry.getDiscountTags() == null ? new ArrayList<ServiceTag>() : entry.getDiscountTags());
    }

    @Override
    public String getImageUrl() {
        return entry.getImageUrl();
    }

    @Override
    public int getDistance() {
        // A null distance maps to -1, the interface's value for unknown.
        return entry.getDistance() == null ? -1 : entry.getDistance();
    }

    @Override
    public String getName() {
        return entry.getName();
    }

    @Override
    public String getDescription() {
        return entry.getDescription();
    }

    @Override
    public String getDuration() {
        // A duration of 60 gives "60"; null gives "" so the card never shows "null".
        return entry.getDuration() == null ? "" : String.valueOf(entry.getDuration());
    }

    @Override
    public String getDiscountPrice() {
        // Unlike the original price, this is returned as is and may be null.
        return entry.getDiscountPrice();
    }

    @Override
    public String getOriginalPrice() {
        return entry.getOriginalPrice() == null ? "" : String.valueOf(entry.getOriginalPrice());
    }

    @Override
    public Object getData() {
        return item;
    }
}
