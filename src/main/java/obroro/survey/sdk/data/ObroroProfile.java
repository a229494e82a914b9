package obroro.survey.sdk.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The answers of the market-research profile questions, kept while the user goes through them.
 * Every index is a position in the question's answers array, -1 while unanswered.
 */
public class ObroroProfile {

    private static ObroroProfile instance;

    public String firstname;
    public String lastname;
    public Date dob;
    public int countryIndex = -1;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String zip;
    public int preTaxIndex = -1;
    public int residenceIndex = -1;
    public int currentEmploymentIndex = -1;
    public int occupationIndex = -1;
    public int hispanicIndex = -1;
    public int childrenAnswerIndex = -1;
    public Date childDob;
    public int ethnicIndex = -1;
    /** Slot i holds i when the i-th device is owned, -1 otherwise. */
    public int[] devicesOwnIndex = {-1, -1, -1, -1};

    public static ObroroProfile getInstance() {
        if (instance == null)
            instance = new ObroroProfile();
        return instance;
    }

    /** Forgets every answer. */
    public static void clear() {
        instance = null;
    }

    /** The answers as sent to the server, with the email of the app's signed-in account. */
    public JSONObject getProfileJSON(Context context) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JSONObject json = new JSONObject();
        try {
            json.put("email", context.getSharedPreferences("Humm", Context.MODE_PRIVATE).getString("email", ""));
            json.put("firstname", firstname);
            json.put("lastname", lastname);
            json.put("dob", dob == null ? null : day.format(dob));
            json.put("country", countryIndex);
            json.put("address1", address1);
            json.put("address2", address2);
            json.put("city", city);
            json.put("state", state);
            json.put("zip", zip);
            json.put("pretax_income", preTaxIndex);
            json.put("residence", residenceIndex);
            json.put("current_employment", currentEmploymentIndex);
            json.put("occupation", occupationIndex);
            json.put("hispanic", hispanicIndex);
            json.put("children", childrenAnswerIndex);
            json.put("child_dob", childDob == null ? null : day.format(childDob));
            json.put("ethnic", ethnicIndex);
            JSONArray devices = new JSONArray();
            for (int device : devicesOwnIndex) {
                if (device != -1)
                    devices.put(device);
            }
            json.put("devices", devices);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
