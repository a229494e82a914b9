package sdk.offers.wall.data.cache;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.Offer;

/** What the wall keeps for the current session; the offer list clears it before a new list is shown. */
public class SessionCache {
    public static SessionCache instance;
    public Session session;

    public static class Session {
        public final ArrayList<Offer> cachedItems = new ArrayList<>();
        public final HashMap<String, Offer> cachedEntries = new HashMap<>();
    }

    public static SessionCache getInstance() {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }

    /** Starts a session if none is open. */
    public void ensureSession() {
        if (session == null) {
            session = new Session();
        }
    }
}
