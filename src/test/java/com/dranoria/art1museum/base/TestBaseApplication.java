package com.dranoria.art1museum.base;

import museumserver.MuseumServer;

/**
 * Robolectric builds the app with this class in place of BaseApplication (its "Test" name), so
 * every test and the start run with the museum server up, started once per JVM.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            MuseumServer.startOnce();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
