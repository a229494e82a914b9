// Stand-in for the closed Adscend Media SDK: the support screen of the offer wall, a plain screen hosting the repo's SupportFragment (contact form) and HistoryFragment (offer history), one at a time, switched by two buttons.
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.rest.response.ADProfileResponse;
import com.google.gson.Gson;
import com.normero.rewardr.R;

import app.obroro.api2.ObroroProfile;
import obroro.survey.fragments.HistoryFragment;
import obroro.survey.fragments.SupportFragment;

/** Needs a manifest entry. The wall's ids go to ObroroProfile, where the fragments read them. */
public class SupportActivity extends AppCompatActivity {

    /** The intent that opens this screen for the given publisher, adwall and sub id. */
    public static Intent a(Context context, String publisherId, String adwallId, String subId) {
        return new Intent(context, SupportActivity.class)
                .putExtra("pub_Id", publisherId).putExtra("adwall_Id", adwallId).putExtra("sub_id1", subId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obroro_activity_support);
        ObroroProfile.publisherId = getIntent().getStringExtra("pub_Id");
        ObroroProfile.placementId = getIntent().getStringExtra("adwall_Id");
        ObroroProfile.userId = getIntent().getStringExtra("sub_id1");

        findViewById(R.id.support_tab_form).setOnClickListener(v -> {
            SupportFragment form = new SupportFragment();
            form.setCustomization(new Gson().fromJson(getIntent().getStringExtra("settings"), ADProfileResponse.Customization.class));
            show(form);
        });
        findViewById(R.id.support_tab_history).setOnClickListener(v -> show(new HistoryFragment()));
        if (savedInstanceState == null) {
            findViewById(R.id.support_tab_form).performClick();
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.support_fragment_container, fragment).commitNow();
    }
}
