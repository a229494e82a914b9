package testsupport;

import java.io.IOException;
import java.io.UncheckedIOException;

import offertoroserver.OfferToroServer;
import ayetserver.AyetServer;
import obroroserver.ObroroServer;
import cpxserver.CpxServer;
import cytatroserver.CytaTroServer;
import server.BackendServer;

/**
 * Starts the backend and Obroro wall replacements once per class loader on 127.0.0.1 and points the app's host
 * settings at them. Touch {@link #SERVER} before the app's AppUtils class is first used.
 */
public final class Backend {
    public static final BackendServer SERVER;
    public static final OfferToroServer OFFERTORO;
    public static final AyetServer AYET;
    public static final ObroroServer OBRORO;
    public static final CytaTroServer CYTATRO;
    public static final CpxServer CPX;

    static {
        try {
            SERVER = BackendServer.start(0);
            OFFERTORO = OfferToroServer.start(0);
            AYET = AyetServer.start(0);
            OBRORO = ObroroServer.start(0);
            CYTATRO = CytaTroServer.start(0);
            CPX = CpxServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("rewardr.backend.url", SERVER.baseUrl());
        System.setProperty("rewardr.iplookup.url", SERVER.baseUrl());
        System.setProperty("rewardr.offertoro.url", OFFERTORO.baseUrl());
        System.setProperty("rewardr.ayet.url", AYET.baseUrl());
        System.setProperty("rewardr.obroro.url", OBRORO.baseUrl());
        System.setProperty("rewardr.cytatro.url", CYTATRO.baseUrl());
        System.setProperty("rewardr.cpx.url", CPX.baseUrl());
    }

    private Backend() {
    }
}
