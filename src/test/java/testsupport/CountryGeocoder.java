package testsupport;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Geocoder shadow with a coarse country map: a position inside India's box is "IN", 0,0 (open sea) none, anything else "US". */
@Implements(Geocoder.class)
public class CountryGeocoder {
    /** The thread of the last lookup. */
    public static volatile Thread thread;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        thread = Thread.currentThread();
        Address address = new Address(Locale.ROOT);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        boolean india = latitude > 6 && latitude < 36 && longitude > 68 && longitude < 98;
        address.setCountryCode(india ? "IN" : latitude == 0 && longitude == 0 ? null : "US");
        return Collections.singletonList(address);
    }
}
