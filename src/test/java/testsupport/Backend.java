package testsupport;

import java.io.IOException;
import java.io.UncheckedIOException;

import obroroserver.ObroroServer;
import server.BackendServer;

/**
 * Starts the backend and Obroro wall replacements once per class loader on 127.0.0.1 and points the app's host
 * settings at them. Touch {@link #SERVER} before the app's AppUtils class is first used.
 */
public final class Backend {
    public static final BackendServer SERVER;
    public static final ObroroServer OBRORO;

    static {
        try {
            SERVER = BackendServer.start(0);
            OBRORO = ObroroServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("rewardr.backend.url", SERVER.baseUrl());
        System.setProperty("rewardr.iplookup.url", SERVER.baseUrl());
        System.setProperty("rewardr.ayet.url", SERVER.baseUrl());
        System.setProperty("rewardr.obroro.url", OBRORO.baseUrl());
    }

    private Backend() {
    }
}
