/*
 * Lists the services of one series by reusing ServiceTopicsListActivity's list screen and its
 * servicePresenter, with its own query and conversion. initData collects the series id, order and
 * district from the Intent, and the location and selected city from MNJApplication. Both load
 * methods send that same query with the base's current pageSize and pageIndex. transformData then
 * turns each returned ServiceItem into a DiscoverEntry so the base list can show it.
 */
package com.dalvavio.customer.ui.activity.service;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.service.ServiceTopicsListActivity;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ServiceItem;

import java.util.ArrayList;
import java.util.List;

public class SeriesServiceListActivity extends ServiceTopicsListActivity {

    private Integer seriesId = null;
    private Double longitude = null;
    private Double latitude = null;
    private String order = null;
    private Integer sortType = null;
    private Integer cityCode = null;
    private String district = null;

    @Override
    protected void initData() {
        super.initData();
        // The id arrives as a String extra and is parsed, unlike screens that read an int extra.
        seriesId = NumberUtils.parseInt(getIntent().getStringExtra("id"));
        order = getIntent().getStringExtra("order");
        district = getIntent().getStringExtra("district");
        // Location and city are read once here, so later changes in MNJApplication are not sent
        // until the screen is created again.
        longitude = MNJApplication.getLongitude();
        latitude = MNJApplication.getLatitude();
        sortType = -1;
        cityCode = MNJApplication.getSelectCityCode();
    }

    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.service_list);
    }

    @Override
    protected Object transformData(Object data) {
        // A result that is not a List yields an empty list instead of going to the base.
        List<DiscoverEntry> itemList = new ArrayList<>();
        if (data instanceof List) {
            List<ServiceItem> serviceItemList = (List<ServiceItem>) data;
            for (ServiceItem entity : serviceItemList) {
                DiscoverEntry discoverEntry = convertService(entity);
                itemList.add(discoverEntry);
            }
        }
        return itemList;
    }


    /**
     * Copies the fields the list rows use. The image id goes into imageUrl and the sale cost into
     * price.
     */
    private DiscoverEntry convertService(ServiceItem entity) {
        DiscoverEntry tengo = new DiscoverEntry();
        tengo.setId(entity.getId());
        tengo.setName(entity.getName());
        tengo.setImageUrl(entity.getImgId());
        tengo.setPrice(entity.getSaleCost());
        tengo.setCount(entity.getCount());
        tengo.setType(entity.getType());
        tengo.setDescription(entity.getDescription());
        tengo.setTags(entity.getTags());
        tengo.setShopName(entity.getShopName());
        return tengo;
    }



    @Override
    public void loadFirstPage() {
        // Neither load method calls the base. Which page is requested depends only on the
        // pageIndex the base holds at the time.
        servicePresenter.getSeriesServiceList(seriesId, longitude, latitude, order, sortType, cityCode, district, pageSize, pageIndex);

    }

    @Override
    public void loadNextPage() {
        servicePresenter.getSeriesServiceList(seriesId, longitude, latitude, order, sortType, cityCode, district, pageSize, pageIndex);

    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }
}
