// Stand-in for the phone-number sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves: runs its tasks on a background thread.
package com.mobile.auth.gatewayauth.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public abstract static class Task implements Runnable {
        private final String name;

        /**
         * @param name what the task is, for its thread; may be null
         */
        public Task(String name) {
            this.name = name;
        }

        public abstract void runTask();

        @Override
        public final void run() {
            if (name != null) {
                Thread.currentThread().setName(name);
            }
            runTask();
        }
    }

    public static void execute(Task task) {
        EXECUTOR.execute(task);
    }

    public static String stackTraceToString(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
