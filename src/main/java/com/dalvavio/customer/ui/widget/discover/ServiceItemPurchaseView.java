/*
 * Service row with a quantity counter. The constructor passes the purchase layout to
 * ServiceItemView, and the base constructor calls the overridden initViews(), which finds the
 * counter. set() runs the base binding first and then copies the entry's quantity into the
 * counter.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.view.View;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.widget.NumberChangeView;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.DiscoverEntry;

public class ServiceItemPurchaseView extends ServiceItemView {

    /**
     * Assigned in initViews() while the base constructor runs. It must keep having no initializer,
     * or the initializer would run afterwards and reset it.
     */
    protected NumberChangeView numberChangeView;

    public ServiceItemPurchaseView(Context context) {
        super(context, R.layout.adapter_service_item_purchase);
    }

    @Override
    protected void initViews() {
        super.initViews();
        numberChangeView = (NumberChangeView) ViewUtils.findView(this, R.id.ncv_purchase);
    }

    public void setOnNumberChangeListener(NumberChangeView.OnNumberChangeListener listener) {
        if (numberChangeView != null) {
            numberChangeView.setOnNumberChangeListener(listener);
        }
    }

    public void setPurchaseNum(int num) {
        if (numberChangeView != null) {
            // Setting a quantity always makes the counter visible, even if the layout hid it.
            if (!numberChangeView.isShown()) {
                numberChangeView.setVisibility(View.VISIBLE);
            }
            numberChangeView.setNum(num);
        }
    }

    public int getPurchaseNum() {
        return numberChangeView != null ? numberChangeView.getNum() : 0;
    }

    public View getNumberChangeView() {
        return numberChangeView;
    }

    @Override
    public void set(DiscoverEntry entry) {
        super.set(entry);
        setPurchaseNum(NumberUtils.toInt(entry.getQuantity()));
    }
}
