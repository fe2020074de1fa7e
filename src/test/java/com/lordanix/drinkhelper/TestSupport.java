package com.lordanix.drinkhelper;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import drinkserver.DrinkServer;

/** Shared by the tests: the server stand-in on this machine, and waiting as a user waits. */
public final class TestSupport {

    public static DrinkServer server;

    private TestSupport() {
    }

    /** Starts the server stand-in once per sandbox and points the app's server setting at it. */
    public static DrinkServer startServer() {
        if (server == null) {
            server = DrinkServer.start(0);
        }
        System.setProperty(DrinkHelperApplication.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** Runs the main looper until the condition holds (requests run on real background threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /** Lets time pass on the main looper, as a user waits. */
    public static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
