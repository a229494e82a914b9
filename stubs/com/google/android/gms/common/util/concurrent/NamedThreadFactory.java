// Stand-in for Google Play services' named thread factory (closed SDK).
package com.google.android.gms.common.util.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Makes threads that all carry the given name. */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final ThreadFactory delegate = Executors.defaultThreadFactory();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = delegate.newThread(runnable);
        thread.setName(name);
        return thread;
    }
}
