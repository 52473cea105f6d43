/*
 * Purchase screen for the pro option. onInit wires the buy button, and the single click handler
 * asks BillingStandIn.purchase and writes either the done message or the unpaid message into the
 * result text.
 */
package com.fenvaro.volumebooster5.activity;

import android.view.View;
import android.widget.TextView;

import activitybase.BaseActivity;

import billing.BillingStandIn;

import volumebooster.sound.booster.R;

/**
 * The pro offer; the buy button asks the billing service and shows its answer.
 */
public class PayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onInit() {
        setOnClickViews(findViewById(R.id.btn_buy));
    }

    @Override
    public void onViewClick(View v, int id) {
        // Only the buy button is registered, so every click arriving here is a buy and the id is
        // not checked.
        boolean paid = BillingStandIn.purchase(this, "pro");
        ((TextView) findViewById(R.id.tv_pay_result)).setText(paid ? R.string.pay_done : R.string.pay_unpaid);
    }
}
