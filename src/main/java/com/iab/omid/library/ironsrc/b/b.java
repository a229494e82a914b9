/*
 * Holds one shared instance with an application context, a listener slot and two flags, and pushes
 * the inverse of flag d to every session's state publisher when b() runs.
 */
package com.iab.omid.library.ironsrc.b;

import android.annotation.SuppressLint;
import android.content.Context;

public class b {
    @SuppressLint({"StaticFieldLeak"})
    public static b a = new b();
    public Context b;
    public boolean c;
    public boolean d;
    public a_2 e;

    private void e() {
        boolean enabled = !this.d;
        for (com.iab.omid.library.ironsrc.adsession.a_2 session : com.iab.omid.library.ironsrc.b.a_2.a().b()) {
            session.getAdSessionStatePublisher().a(enabled);
        }
    }

    public static b a() {
        return a;
    }

    public void a(Context context) {
        // Keeps the application context rather than the given one, so the static instance never
        // holds on to an Activity.
        this.b = context.getApplicationContext();
    }

    public void a(a_2 listener) {
        this.e = listener;
    }

    public void b() {
        this.c = true;
        e();
    }

    public void c() {
        this.c = false;
        this.d = false;
        this.e = null;
    }

    public boolean d() {
        return !this.d;
    }

    public interface a_2 {
    }
}
