package com.normero.rewardr.Activities;

import android.os.Bundle;

import com.normero.rewardr.R;

import r.b.k.h;

/**
 * Static payment terms screen; back simply closes it.
 */
public class PaymentTermsActivity extends h {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(r.i.f.a_2.a(this, R.color.darkerBlue));
        setContentView(R.layout.activity_payment_terms);

        findViewById(R.id.back).setOnClickListener(v->finish());
    }
}
