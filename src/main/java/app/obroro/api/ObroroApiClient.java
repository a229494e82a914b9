/*
 * Builds offer, survey and profile requests from the scheme and authority that host() supplies and
 * runs each request on a new background thread. Each method takes the same path: build the URL
 * with Uri.Builder, open an HttpURLConnection, branch on the response code, and parse a 200 body
 * with Gson into SDK model objects. It then posts one success or failure call through a Handler
 * bound to the main looper. Any exception on the way, including JSON that lacks an expected key,
 * ends in a failure call with status 0 and an empty message. getSurveys reads the static userId
 * rather than taking it as a parameter, so that field must be set first.
 */
package app.obroro.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adscendmedia.sdk.rest.model.Offer;
import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.rest.response.ADProfileResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.obroro.util.ObroroUtils;
import lib.offerwall.sdk.api.net.ResponseCallback;
import offerwall.core.base.network.http.OffersListener;

/**
 * One lazily created instance is shared; inside the request methods, the parameters named
 * publisherId, adwallId and subId shadow the static fields of the same names.
 */
public class ObroroApiClient extends ObroroBaseClient {
    public static String adwallId;
    public static String publisherId;
    public static String subId;
    /**
     * Tag for every Log.d call in the request methods, built by ObroroUtils.makeLogTag from the
     * simple class name.
     */
    public String logTag = ObroroUtils.makeLogTag(ObroroApiClient.class.getSimpleName());
    public static ObroroApiClient instance;
    /**
     * Read by getSurveys as a URL path segment, so assign it before requesting surveys.
     */
    public static String userId;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ObroroApiClient getInstance() {
        if (instance == null) {
            instance = new ObroroApiClient();
        }
        return instance;
    }

    /**
     * Requests a page of offers with the limit fixed at 30 and the caller's offset, and reports to
     * the listener on the main thread. A 200 gives onSuccess(code, filtered offers, raw count) and
     * a 204 gives an empty list with count 0. Any other status gives onFailure with that code, and
     * any exception gives onFailure(0, ""). extraParams must be non-null; otherwise keySet throws
     * and the call ends in onFailure(0, "").
     */
    public void getOffers(final Context context, final String publisherId, final String adwallId, final String subId, final String offset, final Hashtable<String, String> extraParams, final OffersListener listener) {
        // Bound to the main looper, not the caller's, so every posted result runs on the UI thread
        // whichever thread called this method.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread, so concurrent calls run in parallel and their results
        // arrive in whatever order their responses complete.
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection conn = null;
                    Uri.Builder builder = new Uri.Builder();
                    // For publisherId "12", adwallId "5", subId "abc" and offset "30", this builds
                    // the host followed by
                    // /adwall/api/publisher/12/profile/5/offers.json?subid1=abc&sort_order=desc&limit=30&offset=30&internal=1;
                    // appendPath and appendQueryParameter percent-encode their values.
                    builder.scheme(host().getScheme())
                            .encodedAuthority(host().getEncodedAuthority())
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("publisher")
                            .appendPath(publisherId)
                            .appendPath("profile")
                            .appendPath(adwallId)
                            .appendPath("offers.json")
                            .appendQueryParameter("subid1", subId)
                            .appendQueryParameter("sort_order", "desc")
                            .appendQueryParameter("limit", "30")
                            .appendQueryParameter("offset", offset)
                            .appendQueryParameter("internal", "1");
                    // Hashtable iteration order is unspecified, so these extra parameters can
                    // appear in any order. A key that repeats a fixed name such as limit is
                    // appended as a second value rather than replacing the first.
                    for (String key : extraParams.keySet()) {
                        builder.appendQueryParameter(key, extraParams.get(key));
                    }
                    String uri = builder.build().toString();
                    Log.d(logTag, "getOffers "+uri);
                    URL url = new URL(uri);
                    conn = (HttpURLConnection)url.openConnection();
                    // Headers must go on before getResponseCode, because that call sends the
                    // request and the connection then refuses new request properties.
                    applyUserAgent(context, conn);
                    final int responseCode = conn.getResponseCode();
                    Log.d(logTag, "getOffers response code: "+responseCode);

                    // No content is reported as success with an empty list and a received count of
                    // 0, not as a failure.
                    if (responseCode == 204) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null listener is allowed; the result is then discarded.
                                if (listener != null) {
                                    listener.onSuccess(responseCode, new ArrayList<Offer>(), 0);
                                }
                            }
                        });
                    } else if (responseCode == 200) {
                        InputStream input = conn.getInputStream();
                        String output = ObroroUtils.readStream(input);
                        Log.d(logTag, output);

                        Gson gson = new Gson();
                        StringReader reader = new StringReader(output);
                        JsonElement response;
                        // Parses one JSON value and rejects any tokens after it. Parse and I/O
                        // errors are rethrown as unchecked JsonSyntaxException or JsonIOException,
                        // which the outer catch turns into onFailure(0, "").
                        try {
                            JsonReader jsonReader = new JsonReader(reader);
                            response = JsonParser.parseReader(jsonReader);
                            if (!response.isJsonNull() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                                throw new JsonSyntaxException("Did not consume the entire document.");
                            }
                        } catch (MalformedJsonException e1) {
                            throw new JsonSyntaxException(e1);
                        } catch (IOException e1) {
                            throw new JsonIOException(e1);
                        } catch (NumberFormatException e1) {
                            throw new JsonSyntaxException(e1);
                        }
                        // The top level must be an object holding an "offers" array; a missing key
                        // makes get return null, and the resulting NullPointerException also ends
                        // in onFailure(0, "").
                        JsonArray offersArray = response.getAsJsonObject().get("offers").getAsJsonArray();
                        // Counted before filtering: if 30 offers arrive and 4 are
                        // video-associated, the listener gets a list of 26 and a receivedCount of
                        // 30.
                        final int receivedCount = offersArray.size();
                        Log.d(logTag, offersArray.size() + " Offers Received with Status Code: " + responseCode);
                        final List<Offer> offers = new ArrayList<>();
                        for (JsonElement json : offersArray) {
                            Offer offer = gson.fromJson(json, Offer.class);
                            if (!offer.isVideoAssociatedOffer()) {
                                offers.add(offer);
                            }
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(responseCode, offers, receivedCount);
                                }
                            }
                        });
                    } else {
                        // Any other status, such as 500, is passed to onFailure with that code,
                        // and the body is never read.
                        Log.d(logTag, "Failure in Connecting to Server");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions from URL building, the network or JSON handling all report status
                    // 0 with an empty message, which sets them apart from HTTP failures that carry
                    // the real code.
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailure(0, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Requests the surveys for the static userId and reports on the main thread. A 200 gives
     * onSuccess(code, list of Survey), and a 204 or 404 gives onSuccess with an empty list. Any
     * other status gives onFailure with the code, and an exception gives onFailure(0, ""). Unlike
     * getOffers there is no paging and no filtering.
     */
    public void getSurveys(final Context context, final String publisherId, final String adwallId, final String subId, final Hashtable<String, String> extraParams, final ResponseCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection conn = null;
                    Uri.Builder builder = new Uri.Builder();
                    // For publisherId "12", userId "u1", adwallId "5" and subId "abc", the path is
                    // /v1/publisher/12/user-profile/u1/5/abc/surveys.json; here subId is a path
                    // segment, not the subid1 query parameter used by getOffers.
                    builder.scheme(host().getScheme())
                            .encodedAuthority(host().getEncodedAuthority())
                            .appendPath("v1")
                            .appendPath("publisher")
                            .appendPath(publisherId)
                            .appendPath("user-profile")
                            .appendPath(userId)
                            .appendPath(adwallId)
                            .appendPath(subId)
                            .appendPath("surveys.json");
                    for (String key : extraParams.keySet()) {
                        builder.appendQueryParameter(key, extraParams.get(key));
                    }
                    String uri = builder.build().toString();
                    Log.d(logTag, "getSurveys "+uri);
                    URL url = new URL(uri);
                    conn = (HttpURLConnection)url.openConnection();
                    Logger logger = Logger.getLogger(conn.getClass().toString());
                    logger.setLevel(Level.ALL);
                    applyUserAgent(context, conn);
                    final int responseCode = conn.getResponseCode();
                    Log.d(logTag, "getSurveys response code: "+responseCode);
                    if (responseCode == 200) {
                        InputStream input = conn.getInputStream();
                        String output = ObroroUtils.readStream(input);
                        Log.d(logTag, output);

                        Gson gson = new Gson();
                        StringReader reader = new StringReader(output);
                        JsonElement response;
                        try {
                            JsonReader jsonReader = new JsonReader(reader);
                            response = JsonParser.parseReader(jsonReader);
                            if (!response.isJsonNull() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                                throw new JsonSyntaxException("Did not consume the entire document.");
                            }
                        } catch (MalformedJsonException e1) {
                            throw new JsonSyntaxException(e1);
                        } catch (IOException e1) {
                            throw new JsonIOException(e1);
                        } catch (NumberFormatException e1) {
                            throw new JsonSyntaxException(e1);
                        }
                        // A missing "surveys" key yields null, and the NullPointerException from
                        // size() is reported as onFailure(0, "").
                        JsonArray surveysArray = response.getAsJsonObject().getAsJsonArray("surveys");
                        Log.d(logTag, surveysArray.size() + " Surveys Received with Status Code: " + responseCode);
                        final List<Survey> surveys = new ArrayList<>();
                        for (JsonElement json : surveysArray) {
                            surveys.add(gson.fromJson(json, Survey.class));
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, surveys);
                                }
                            }
                        });
                    } else if (responseCode == 204 || responseCode == 404) {
                        // A 404 is handled like a 204, as an empty result rather than a failure;
                        // the list is empty, so its declared Offer element type makes no
                        // difference to the callback.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    List<Offer> surveys = new ArrayList<Offer>();
                                    callback.onSuccess(responseCode, surveys);
                                }
                            }
                        });
                    } else {
                        Log.d(logTag, "Failure in Connecting to Server");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Delivers an ADProfileResponse to the callback. This request is sent without the headers
     * applyUserAgent adds to the offer and survey requests.
     */
    public void fetchProfile(final String publisherId, final String adwallId, final ResponseCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection conn = null;
                    Uri.Builder builder = new Uri.Builder();
                    // For publisherId "12" and adwallId "5", this builds the host followed by
                    // /adwall/api/v1.1/publisher/12/profile/5/details.json?deviceType=1; this
                    // request takes no extra parameters and no Context.
                    builder.scheme(host().getScheme())
                            .encodedAuthority(host().getEncodedAuthority())
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("v1.1")
                            .appendPath("publisher")
                            .appendPath(publisherId)
                            .appendPath("profile")
                            .appendPath(adwallId)
                            .appendPath("details.json")
                            .appendQueryParameter("deviceType", "" + 1);
                    String uri = builder.build().toString();
                    Log.d(logTag, "fetchProfile "+uri);
                    URL url = new URL(uri);
                    conn = (HttpURLConnection)url.openConnection();
                    // Any status other than 200, including 204, goes to onFailure with that code.
                    final int responseCode = conn.getResponseCode();
                    Log.d(logTag, "fetchProfile response code: "+responseCode);
                    if (responseCode == 200) {
                        InputStream input = conn.getInputStream();
                        String output = ObroroUtils.readStream(input);
                        Log.d(logTag, output);

                        Gson gson = new Gson();
                        StringReader reader = new StringReader(output);
                        JsonElement response;
                        try {
                            JsonReader jsonReader = new JsonReader(reader);
                            response = JsonParser.parseReader(jsonReader);
                            if (!response.isJsonNull() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                                throw new JsonSyntaxException("Did not consume the entire document.");
                            }
                        } catch (MalformedJsonException e1) {
                            throw new JsonSyntaxException(e1);
                        } catch (IOException e1) {
                            throw new JsonIOException(e1);
                        } catch (NumberFormatException e1) {
                            throw new JsonSyntaxException(e1);
                        }
                        // Expected shape: {"profile": {"settings": {"currency": {"name",
                        // "visible"}, "customization", "profile_surveys"}}}; a missing key at any
                        // of these levels throws and ends in onFailure(0, "").
                        JsonObject profile = response.getAsJsonObject();

                        final ADProfileResponse profileResponse = new ADProfileResponse();

                        JsonElement profileObj = profile.get("profile");

                        JsonElement currency = profileObj.getAsJsonObject().get("settings").getAsJsonObject().get("currency");

                        JsonElement settings = profileObj.getAsJsonObject().get("settings");

                        JsonElement customization = profileObj.getAsJsonObject().get("settings").getAsJsonObject().get("customization");
                        // customization may come as an array, an object or JSON null. An empty
                        // array or null leaves it unset, which ObroroProfileCallback reads as no
                        // customization.
                        if (customization.isJsonArray()) {
                            if (((JsonArray)customization).size() != 0) {
                                profileResponse.customization = gson.fromJson(
                                        customization, ADProfileResponse.Customization.class);
                            }
                        } else if (!(customization instanceof JsonNull)) {
                            profileResponse.customization = gson.fromJson(
                                    customization, ADProfileResponse.Customization.class);
                        }

                        // getAsBoolean parses a non-boolean primitive as a string, so "true" gives
                        // true and 1 gives false.
                        profileResponse.currencyName = currency.getAsJsonObject().get("name").getAsString();
                        profileResponse.showCurrency = currency.getAsJsonObject().get("visible").getAsBoolean();

                        // JSON null or 0 turns profile surveys off, and any other number turns
                        // them on: 0 gives false, 1 or 2 gives true. A value getAsInt cannot read
                        // as a number throws, which ends in onFailure(0, "").
                        if (settings.getAsJsonObject().get("profile_surveys").isJsonNull() || settings.getAsJsonObject().get("profile_surveys").getAsInt() == 0) {
                            profileResponse.isProfileSurveys = false;
                        } else {
                            profileResponse.isProfileSurveys = true;
                        }

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, profileResponse);
                                }
                            }
                        });
                    } else {
                        Log.d(logTag, "Failure in Connecting to Server");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
