package com.dalvavio.customer.ui.activity;

import android.os.Bundle;

import com.dalvavio.support.utils.UrlUtils;

/**
 * 门店充值: the recharge page (the one the "mine" tab opens) for the shop given under
 * "recharge_shop_id", which reaches the page as its "id" header.
 */
public class ShopRechargeActivity extends CustomerWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", UrlUtils.buildUrl("/recharge/index.html"));
        getIntent().putExtra("id", String.valueOf(getIntent().getIntExtra("recharge_shop_id", 0)));
        super.onCreate(savedInstanceState);
    }
}
