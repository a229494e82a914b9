package com.normero.rewardr.ObroroFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import obroroserver.ObroroServer;
import testsupport.Backend;
import testsupport.Ui;

/** The Obroro offer wall against its server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ObroroOffersActivityTest {
    private final ObroroServer obroro = Backend.OBRORO;

    @Test
    public void opensWithTheWallTitleAndTheServedOffers() {
        Intent intent = ObroroOffersActivity.newIntent(RuntimeEnvironment.getApplication(), "YOUR_OBRORO_PUBLISHER_KEY", "YOUR_OBRORO_SDK_SECRET", "1003");
        ObroroOffersActivity activity = Robolectric.buildActivity(ObroroOffersActivity.class, intent).setup().get();

        Ui.await("the first page of offers", () -> activity.adapter.getCount() > 1 && !activity.isLoading);
        assertEquals("Earn Coins", String.valueOf(activity.toolbar.getTitle()));
        List<String> texts = Ui.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Tower Defense Legends"));
        assertTrue(texts.toString(), texts.contains("+2,500"));
    }
}
