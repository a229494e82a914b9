/*
 * Client for an offer-wall REST service that fetches offers, surveys, transactions, profile
 * settings and categories, and sends profile data, support messages and email-verification
 * requests. Most request methods follow one path: build a URL from host() and fixed path segments
 * with Uri.Builder, open an HttpURLConnection on a new thread, branch on the status code, parse
 * the JSON body with Gson into SDK model objects, and post the outcome to a main-looper Handler.
 * fetchAsync and fetchWithModel instead hand their work to FetchTask and ModelTask runnables,
 * which submitProfile and sendSupportMessage use. Configuration lives in public static fields, and
 * getInstance and getProfile create their objects lazily on first call.
 */
package app.obroro.api2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adscendmedia.sdk.rest.model.Category;
import com.adscendmedia.sdk.rest.model.Offer;
import com.adscendmedia.sdk.rest.model.Profile;
import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.rest.model.Transaction;
import com.adscendmedia.sdk.rest.response.ADProfileResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.obroro.api.ObroroBaseClient;
import app.obroro.api2.model.SupportMessage;
import app.obroro.util.ObroroUtils;
import lib.offerwall.sdk.api.net.ResponseCallback;
import offerwall.core.base.network.http.OffersListener;

/**
 * Each method builds a URL on host() (adscendmedia.com by default), runs the request on its own thread and posts the
 * result or failure to the main thread. The static fields are shared by every instance.
 */
public class ObroroProfile extends ObroroBaseClient {

	/**
	 * Per-instance tag built from the simple class name; every Log.d call in the request methods
	 * writes under it.
	 */
	public String logTag = ObroroUtils.makeLogTag(ObroroProfile.class.getSimpleName());

	/**
	 * Methods that take a userId parameter shadow this field, so in the shown code only
	 * sendSupportMessage reads the static value.
	 */
	public static String userId;
	public static String publisherId;
	public static String placementId;
	public static String sessionToken;
	public static String deviceId;
	public static boolean debugEnabled;
	public static String baseUrl;
	/**
	 * Starts null; getProfile fills it with an empty Profile on first access.
	 */
	public static Profile profile;

	/**
	 * Public and mutable, so callers can replace it or set it to null to make the next getInstance
	 * call build a fresh client.
	 */
	public static ObroroProfile instance = null;

	/**
	 * Creates the client on the first call and returns the same object afterwards.
	 */
	public static ObroroProfile getInstance() {
		if (instance == null)
			instance = new ObroroProfile();
		return instance;
	}

	/**
	 * Returns the shared Profile and creates an empty one if none is set, so callers get an object
	 * instead of null.
	 */
	public static Profile getProfile() {
		if (profile == null)
			profile = new Profile();
		return profile;
	}

	/**
	 * Fetches one page of offers (limit 30, starting at offset) and reports through listener: 204
	 * gives an empty list with total 0, 200 gives the parsed offers, any other status gives
	 * onFailure with that code, and any exception gives onFailure(0, ""). A null listener is
	 * tolerated.
	 */
	public void getOffers(final Context context, final String publisher, final String profileId, final String userId, final String offset, final Hashtable<String, String> paramTable, final OffersListener listener) {
		// Bound to the main looper, so the listener runs on the UI thread whichever thread called
		// getOffers.
		final Handler handler = new Handler(Looper.getMainLooper());
		// Each call starts its own thread, and nothing here pools, cancels or orders overlapping
		// requests.
		new Thread(() -> {
			try {

				// appendPath and appendQueryParameter percent-encode their values, so a publisher
				// of "a b" becomes the path segment "a%20b" rather than breaking the URL.
				Uri.Builder uriBuilder = new Uri.Builder();
				uriBuilder.scheme(host().getScheme())
						.encodedAuthority(host().getEncodedAuthority())
						.appendPath("adwall")
						.appendPath("api")
						.appendPath("publisher")
						.appendPath(publisher)
						.appendPath("profile")
						.appendPath(profileId)
						.appendPath("offers.json")
						.appendQueryParameter("subid1", userId)
						.appendQueryParameter("sort_order", "desc")
						.appendQueryParameter("limit", "30")
						.appendQueryParameter("offset", offset)
						.appendQueryParameter("internal", "1");

				// Extra parameters are appended after the fixed ones and do not replace them: a
				// table holding limit=10 yields "limit=30&limit=10". A null paramTable throws here
				// and ends in onFailure(0, "").
				for (String key : paramTable.keySet()) {
					uriBuilder.appendQueryParameter(key, paramTable.get(key));
				}

				String urlString = uriBuilder.build().toString();
				// The logged URL includes the user id and every extra parameter.
				Log.d(logTag, "getOffers " + urlString);

				URL url = new URL(urlString);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				applyUserAgent(context, urlConnection);
				// getResponseCode sends the request and blocks until the status arrives, so
				// applyUserAgent has to run before it. responseCode is final so the posted
				// lambdas can capture it.
				final int responseCode = urlConnection.getResponseCode();

				Log.d(logTag, "getOffers response code: " + responseCode);

				// 204 means no content, so no body is read.
				if (responseCode == 204) {
					handler.post(() -> {
						if (listener != null)
							listener.onSuccess(responseCode, new ArrayList<>(), 0);
					});
				} else if (responseCode == 200) {
					InputStream responseStream = urlConnection.getInputStream();
					String jsonResponse = ObroroUtils.readStream(responseStream);
					Log.d(logTag, jsonResponse);

					Gson gson = new Gson();
					JsonElement element = JsonParser.parseString(jsonResponse);
					JsonObject profileJson = element.getAsJsonObject();
					// A body without an "offers" key makes get return null and throws here, which
					// the catch turns into onFailure(0, "").
					JsonArray offersJson = profileJson.get("offers").getAsJsonArray();
					// total counts the raw array before video offers are removed, so it can exceed
					// the list size: 30 received with 4 video offers gives a list of 26 and a
					// total of 30.
					int total = offersJson.size();

					Log.d(logTag, offersJson.size() + " Offers Received with Status Code: " + responseCode);

					List<Offer> offerList = new ArrayList<>();

					for (int i = 0; i < offersJson.size(); i++) {

						JsonElement offerElement = offersJson.get(i);
						// Gson fills an Offer from the element by matching JSON keys to its field
						// names.
						Offer offer = gson.fromJson(offerElement, Offer.class);

						// Offers tied to videos are left out of the list
						if (!offer.isVideoAssociatedOffer()) {
							offerList.add(offer);
						}
					}

					handler.post(() -> {
						if (listener != null)
							listener.onSuccess(responseCode, offerList, total);
					});
				} else {

					// One message for every unexpected status; callers tell the cases apart only
					// by responseCode.
					String errorString = "Failure in Connecting to Server";

					Log.d(logTag, errorString);
					handler.post(() -> {
						if (listener != null)
							listener.onFailure(responseCode, errorString);
					});
				}
			} catch (Exception e) {
				// Malformed URLs, I/O errors and unexpected JSON shapes all arrive here, and code
				// 0 with an empty message is how the listener can tell them from an HTTP failure.
				e.printStackTrace();
				handler.post(() -> {
					if (listener != null)
						listener.onFailure(0, "");
				});
			}
		}).start();
	}

	/**
	 * Fetches the surveys for one user on the user-profile route, which has no fixed query
	 * parameters, only those in paramTable. 200 yields the parsed list, 204 and 404 yield an empty
	 * list as success, and other statuses or exceptions go to onFailure.
	 */
	public void getSurveys(final Context context, final String publisher, final String profileId, final String userId, final Hashtable<String, String> paramTable, final ResponseCallback responseCallback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				Uri.Builder uriBuilder = new Uri.Builder();
				uriBuilder.scheme(host().getScheme())
						.encodedAuthority(host().getEncodedAuthority())
						.appendPath("v1")
						.appendPath("publisher")
						.appendPath(publisher)
						.appendPath("user-profile")
						.appendPath("4")
						.appendPath(profileId)
						.appendPath(userId)
						.appendPath("surveys.json");

				for (String key : paramTable.keySet()) {
					uriBuilder.appendQueryParameter(key, paramTable.get(key));
				}

				String urlString = uriBuilder.build().toString();
				Log.d(logTag, "getSurveys " + urlString);

				URL url = new URL(urlString);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				// Raises the java.util.logging level for the logger named after the connection's
				// class string; this changes only logging output, not the request.
				Logger.getLogger(urlConnection.getClass().toString()).setLevel(Level.ALL);
				applyUserAgent(context, urlConnection);
				final int responseCode = urlConnection.getResponseCode();

				Log.d(logTag, "getSurveys response code: " + responseCode);

				if (responseCode == 200) {
					InputStream responseStream = urlConnection.getInputStream();
					String jsonResponse = ObroroUtils.readStream(responseStream);
					Log.d(logTag, jsonResponse);

					Gson gson = new Gson();
					JsonElement rootElement = JsonParser.parseString(jsonResponse);
					// getAsJsonArray returns null for a missing "surveys" key, and the size call
					// on the next line then throws into the catch.
					JsonArray surveysJson = rootElement.getAsJsonObject().getAsJsonArray("surveys");

					Log.d(logTag, surveysJson.size() + " Surveys Received with Status Code: " + responseCode);

					List<Survey> surveyList = new ArrayList<>();

					for (int i = 0; i < surveysJson.size(); i++) {
						JsonElement offerElement = surveysJson.get(i);
						Survey survey = gson.fromJson(offerElement, Survey.class);
						surveyList.add(survey);
					}

					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onSuccess(responseCode, surveyList);
					});
				} else if (responseCode == 204 || responseCode == 404) {
					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onSuccess(responseCode, new ArrayList<>());
					});
				} else {

					String errorString = "Failure in Connecting to Server";

					Log.d(logTag, errorString);
					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onFailure(responseCode, errorString);
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.post(() -> {
					if (responseCallback != null)
						responseCallback.onFailure(0, "");
				});
			}
		}).start();
	}

	/**
	 * Lists the user's transactions with notification=1. 204 gives an empty list, 200 gives the
	 * parsed Transaction objects, and other statuses or exceptions go to onFailure.
	 */
	public void getCompletedOffers(final Context context, final String publisher, final String profileId, final String userId, final ResponseCallback responseCallback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {

				Uri.Builder uriBuilder = new Uri.Builder();
				String urlString = uriBuilder.scheme(host().getScheme())
						.encodedAuthority(host().getEncodedAuthority())
						.appendPath("adwall")
						.appendPath("api")
						.appendPath("publisher")
						.appendPath(publisher)
						.appendPath("profile")
						.appendPath(profileId)
						.appendPath("user")
						.appendPath(userId)
						.appendPath("transactions.json")
						.appendQueryParameter("notification", "1")
						.build().toString();

				Log.d(logTag, "getCompletedOffers " + urlString);

				URL url = new URL(urlString);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				applyUserAgent(context, urlConnection);
				final int responseCode = urlConnection.getResponseCode();

				Log.d(logTag, "getCompletedOffers response code: " + responseCode);

				if (responseCode == 204) {
					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onSuccess(responseCode, new ArrayList<>());
					});
				} else if (responseCode == 200) {
					InputStream responseStream = urlConnection.getInputStream();
					String jsonResponse = ObroroUtils.readStream(responseStream);
					Log.d(logTag, jsonResponse);

					Gson gson = new Gson();
					JsonElement element = JsonParser.parseString(jsonResponse);
					JsonObject profileJson = element.getAsJsonObject();
					// A body without "transactions" throws on the null and ends in onFailure(0,
					// "").
					JsonArray offersJson = profileJson.get("transactions").getAsJsonArray();

					Log.d(logTag, offersJson.size() + " Offers Received with Status Code: " + responseCode);

					List<Transaction> transactionList = new ArrayList<>();

					for (int i = 0; i < offersJson.size(); i++) {
						JsonElement offerElement = offersJson.get(i);
						Transaction transaction = gson.fromJson(offerElement, Transaction.class);
						transactionList.add(transaction);
					}

					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onSuccess(responseCode, transactionList);
					});
				} else {

					String errorString = "Failure in Connecting to Server";

					Log.d(logTag, errorString);
					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onFailure(responseCode, errorString);
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
				handler.post(() -> {
					if (responseCallback != null)
						responseCallback.onFailure(0, "");
				});
			}
		}).start();
	}

	/**
	 * Hands the path, body and callback to a FetchTask on a new thread, with a main-looper Handler
	 * for posting results.
	 */
	public void fetchAsync(final Context context, final String path, final String bodyParams, final ResponseCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new FetchTask(this, path, bodyParams, context, handler, callback)).start();
	}

	/**
	 * Sends the market-research profile of the user: the answers held in
	 * obroro.survey.sdk.data.ObroroProfile and the app account's email, as JSON, through fetchAsync.
	 */
	public void submitProfile(final Context context, final String publisher, final String profileId, final String userId, final ResponseCallback callback) {
		// The path is relative, with no leading slash. It targets the same user-profile route as
		// getSurveys but ends in the user id plus ".json".
		String path = "v1/publisher/" + publisher + "/user-profile/4/" + profileId + "/" + userId + ".json";
		// The body is the string form of the JSON built by the survey SDK's profile from the given
		// context.
		fetchAsync(context, path, obroro.survey.sdk.data.ObroroProfile.getInstance().getProfileJSON(context).toString(), callback);
	}

	/**
	 * Same transactions endpoint as getCompletedOffers but with include_incomplete_offers=1 and no
	 * Context, and it maps statuses the same way: 204 to an empty list, 200 to parsed
	 * transactions, anything else to failure.
	 */
	public void getHistory(final String publisher, final String profileId, final String userId, final ResponseCallback responseCallback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {

				Uri.Builder uriBuilder = new Uri.Builder();
				String urlString = uriBuilder.scheme(host().getScheme())
						.encodedAuthority(host().getEncodedAuthority())
						.appendPath("adwall")
						.appendPath("api")
						.appendPath("publisher")
						.appendPath(publisher)
						.appendPath("profile")
						.appendPath(profileId)
						.appendPath("user")
						.appendPath(userId)
						.appendPath("transactions.json")
						.appendQueryParameter("include_incomplete_offers", "1")
						.build().toString();

				Log.d(logTag, "getHistory " + urlString);

				URL url = new URL(urlString);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				// No request method is set, so the connection sends its default GET.
				final int responseCode = urlConnection.getResponseCode();

				Log.d(logTag, "getHistory response code: " + responseCode);

				if (responseCode == 204) {
					Log.d(logTag, "No transactions in history");
					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onSuccess(responseCode, new ArrayList<>());
					});
				} else if (responseCode == 200) {
					InputStream responseStream = urlConnection.getInputStream();
					String jsonResponse = ObroroUtils.readStream(responseStream);
					Log.d(logTag, jsonResponse);

					JsonElement element = JsonParser.parseString(jsonResponse);
					JsonObject profileJson = element.getAsJsonObject();
					JsonArray offersJson = profileJson.get("transactions").getAsJsonArray();
					Gson gson = new Gson();

					List<Transaction> transactionList = new ArrayList<>();

					for (int i = 0; i < offersJson.size(); i++) {
						JsonElement offerElement = offersJson.get(i);
						Transaction transaction = gson.fromJson(offerElement, Transaction.class);
						transactionList.add(transaction);
					}

					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onSuccess(responseCode, transactionList);
					});
				} else {

					String errorString = "Failure in Connecting to Server";

					Log.d(logTag, errorString);
					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onFailure(responseCode, errorString);
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
				handler.post(() -> {
					if (responseCallback != null)
						responseCallback.onFailure(0, "");
				});
			}
		}).start();
	}

	/**
	 * Loads the wall's settings into an ADProfileResponse: currency name and visibility, optional
	 * customization, and whether profile surveys are on. Only 200 counts as success.
	 */
	public void fetchProfile(final String publisher, final String profileId, final ResponseCallback responseCallback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {

				Uri.Builder uriBuilder = new Uri.Builder();
				String urlString = uriBuilder.scheme(host().getScheme())
						.encodedAuthority(host().getEncodedAuthority())
						.appendPath("adwall")
						.appendPath("api")
						.appendPath("v1.1")
						.appendPath("publisher")
						.appendPath(publisher)
						.appendPath("profile")
						.appendPath(profileId)
						.appendPath("details.json")
						.appendQueryParameter("deviceType", 1 + "")
						.build().toString();

				Log.d(logTag, "fetchProfile " + urlString);

				URL url = new URL(urlString);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				final int responseCode = urlConnection.getResponseCode();

				Log.d(logTag, "fetchProfile response code: " + responseCode);

				if (responseCode == 200) {
					InputStream responseStream = urlConnection.getInputStream();
					String jsonResponse = ObroroUtils.readStream(responseStream);
					Log.d(logTag, jsonResponse);

					Gson gson = new Gson();
					JsonObject responseJson = JsonParser.parseString(jsonResponse)
							.getAsJsonObject();

					ADProfileResponse profileResponse = new ADProfileResponse();

					// The profile, settings and currency lookups chain without checks, so any
					// missing key throws and the callback gets onFailure(0, "").
					JsonObject profileJson = responseJson.get("profile").getAsJsonObject();

					JsonObject currencyJson = profileJson.get("settings").getAsJsonObject().get("currency").getAsJsonObject();

					JsonObject settingsObject = profileJson.get("settings").getAsJsonObject();

					// The settings object holds customization either as an array, an object or
					// null. A missing key returns null, and the isJsonArray call below then throws
					// into the catch.
					JsonElement customizationJson = profileJson.get("settings").getAsJsonObject().get("customization");

					// An empty array or null means no customization
					if (customizationJson.isJsonArray()) {
						if (!(customizationJson.getAsJsonArray().size() == 0)) {
							profileResponse.customization = gson.fromJson(customizationJson, ADProfileResponse.Customization.class);
						}
					} else if (!customizationJson.isJsonNull()) {
						profileResponse.customization = gson.fromJson(customizationJson, ADProfileResponse.Customization.class);
					}

					profileResponse.currencyName = currencyJson.get("name").getAsString();
					profileResponse.showCurrency = currencyJson.get("visible").getAsBoolean();
					// null or 0 means off and any other integer means on, so 2 gives true. A
					// missing key or a non-numeric value throws and ends in onFailure.
					if (settingsObject.get("profile_surveys").isJsonNull() || settingsObject.get("profile_surveys").getAsInt() == 0) {
						profileResponse.isProfileSurveys = false;
					} else {
						profileResponse.isProfileSurveys = true;
					}

					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onSuccess(responseCode, profileResponse);
					});

				} else {

					String errorString = "Failure in Connecting to Server";

					Log.d(logTag, errorString);

					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onFailure(responseCode, errorString);
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
				handler.post(() -> {
					if (responseCallback != null)
						responseCallback.onFailure(0, "");
				});
			}
		}).start();
	}

	/**
	 * Fetches the category list for a visibility value, where the response root must be a JSON
	 * array rather than an object.
	 */
	public void fetchCategories(final String visibility, final ResponseCallback responseCallback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {

				Uri.Builder uriBuilder = new Uri.Builder();
				String urlString = uriBuilder.scheme(host().getScheme())
						.encodedAuthority(host().getEncodedAuthority())
						.appendPath("adwall")
						.appendPath("categories.json")
						.appendQueryParameter("visibility", visibility)
						.build().toString();

				Log.d(logTag, "fetchCategories " + urlString);

				URL url = new URL(urlString);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				final int responseCode = urlConnection.getResponseCode();

				Log.d(logTag, "fetchCategories response code: " + responseCode);

				if (responseCode == 200) {
					InputStream responseStream = urlConnection.getInputStream();
					String jsonResponse = ObroroUtils.readStream(responseStream);
					Log.d(logTag, jsonResponse);

					JsonElement rootElement = JsonParser.parseString(jsonResponse);
					// An object at the root makes getAsJsonArray throw IllegalStateException,
					// which is reported as onFailure(0, "").
					JsonArray categoriesJson = rootElement.getAsJsonArray();
					Gson gson = new Gson();

					List<Category> categoryList = new ArrayList<>();

					for (int i = 0; i < categoriesJson.size(); i++) {
						JsonElement categoryElement = categoriesJson.get(i);
						Category category = gson.fromJson(categoryElement, Category.class);
						categoryList.add(category);
					}

					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onSuccess(responseCode, categoryList);
					});

				} else {

					String errorString = "Failure in Connecting to Server";

					Log.d(logTag, errorString);

					handler.post(() -> {
						if (responseCallback != null)
							responseCallback.onFailure(responseCode, errorString);
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
				handler.post(() -> {
					if (responseCallback != null)
						responseCallback.onFailure(0, "");
				});
			}
		}).start();
	}

	/**
	 * Hands the message, path, body and callback to a ModelTask on a new thread, with a
	 * main-looper Handler for results.
	 */
	public void fetchWithModel(final SupportMessage message, final String path, final String bodyParams, final ResponseCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new ModelTask(this, path, bodyParams, message, handler, callback)).start();
	}

	/**
	 * Sends a support or missing-credits message from the user (userId) of the given wall through
	 * fetchWithModel; the server answers 201 when it has it.
	 */
	public void sendSupportMessage(final SupportMessage message, final String publisher, final String profileId, final ResponseCallback callback) {
		// Reads the static userId. If it was never set, string concatenation puts the text "null"
		// into the path.
		String path = "adwall/api/publisher/" + publisher + "/profile/" + profileId + "/user/" + userId + "/support.json";
		// bodyParams is null because the message object carries the content.
		fetchWithModel(message, path, null, callback);
	}

	/**
	 * Asks the server to resend the verification email with a bodiless POST. Only 200 is a
	 * success, and its callback gets an empty string rather than the response body.
	 */
	public void resendEmail(final String publisher, final String profileId, final String userId, final ResponseCallback callback) {

		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				Uri.Builder uriBuilder = new Uri.Builder();
				String urlString = uriBuilder.scheme(host().getScheme())
						.encodedAuthority(host().getEncodedAuthority())
						.appendPath("v1")
						.appendPath("publisher")
						.appendPath(publisher)
						.appendPath("user-profile")
						.appendPath("4")
						.appendPath(profileId)
						.appendPath(userId)
						.appendPath("email")
						.appendPath("verification.json")
						.build().toString();

				Log.d(logTag, "resendEmail " + urlString);

				URL url = new URL(urlString);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				// The method must be set before getResponseCode connects, because
				// HttpURLConnection rejects changes once the request has gone out.
				urlConnection.setRequestMethod("POST");
				final int responseCode = urlConnection.getResponseCode();

				Log.d(logTag, "resendEmail response code: " + responseCode);

				if (responseCode == 200) {
					InputStream responseStream = urlConnection.getInputStream();
					String jsonResponse = ObroroUtils.readStream(responseStream);
					Log.d(logTag, jsonResponse);

					// The body is read and logged only; the callback receives "" whatever the
					// server returned.
					handler.post(() -> callback.onSuccess(responseCode, ""));
				} else {
					String errorString = "Failure in Connecting to Server";
					Log.d(logTag, errorString);
					handler.post(() -> callback.onFailure(responseCode, errorString));
				}

			} catch (Exception e) {
				e.printStackTrace();
				handler.post(() -> {
					if (callback != null)
						callback.onFailure(0, "");
				});
			}
		}).start();
	}
}
