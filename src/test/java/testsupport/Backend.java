package testsupport;

import java.io.IOException;
import java.io.UncheckedIOException;

import cpxserver.CpxServer;
import cytatroserver.CytaTroServer;
import server.BackendServer;

/**
 * Starts the backend replacement once per class loader on 127.0.0.1 and points the app's host
 * settings at it. Touch {@link #SERVER} before the app's AppUtils class is first used.
 */
public final class Backend {
    public static final BackendServer SERVER;
    public static final CytaTroServer CYTATRO;
    public static final CpxServer CPX;

    static {
        try {
            SERVER = BackendServer.start(0);
            CYTATRO = CytaTroServer.start(0);
            CPX = CpxServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("rewardr.backend.url", SERVER.baseUrl());
        System.setProperty("rewardr.iplookup.url", SERVER.baseUrl());
        System.setProperty("rewardr.ayet.url", SERVER.baseUrl());
        System.setProperty("rewardr.cytatro.url", CYTATRO.baseUrl());
        System.setProperty("rewardr.cpx.url", CPX.baseUrl());
    }

    private Backend() {
    }
}
