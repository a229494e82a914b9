/*
 * Shows the static payment terms screen under a darker blue status bar, with a back button that
 * closes it.
 */
package com.normero.rewardr.Activities;

import android.os.Bundle;

import com.normero.rewardr.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PaymentTermsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.darkerBlue));
        setContentView(R.layout.activity_payment_terms);

        findViewById(R.id.back).setOnClickListener(v->finish());
    }
}
