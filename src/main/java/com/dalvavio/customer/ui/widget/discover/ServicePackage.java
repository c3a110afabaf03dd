package com.dalvavio.customer.ui.widget.discover;

/**
 * What a ServicePackageItemView shows of a service package; getData() is the package's
 * ServicePackageItem (shop short name, service and discount tags).
 */
public interface ServicePackage {
    String getImageUrl();

    /** In metres, -1 when unknown. */
    int getDistance();

    String getName();

    String getDescription();

    String getDuration();

    String getDiscountPrice();

    String getOriginalPrice();

    Object getData();
}
