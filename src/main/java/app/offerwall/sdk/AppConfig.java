package app.offerwall.sdk;

/**
 * Application configuration class. Holds values shared across various components.
 */
public class AppConfig {

    public String baseUrl;
    public String appId;
    public String appSecret;
    public String userId;

    public static AppConfig instance;

    // Returns the shared instance, creating it on the first call.
    public static synchronized AppConfig getInstance()
    {
        // The lock on getInstance keeps first calls that race from creating separate instances.
        if (instance == null)
        {
            instance = new AppConfig();
        }

        return instance;
    }
}
