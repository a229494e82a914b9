// Stand-in for Fast Android Networking (not served): the executors that run its tasks.
package com.androidnetworking.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Only a main-thread executor exists here, posting to the main looper; the library's supplier also
 * offers executors for network tasks.
 */
public class Core {
    private static final Core INSTANCE = new Core();
    private final ExecutorSupplier executorSupplier = new ExecutorSupplier();

    public static Core getInstance() {
        return INSTANCE;
    }

    public ExecutorSupplier getExecutorSupplier() {
        return executorSupplier;
    }

    public static class ExecutorSupplier {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public Executor forMainThreadTasks() {
            return mainHandler::post;
        }
    }
}
