package com.velvatix.tpmazembe;

import org.junit.rules.ExternalResource;

import standin.ClubServer;

/** Runs the stand-in club server (stubs/standin) around each test; a test may stop it sooner. */
final class StandInServer extends ExternalResource {

    private ClubServer server;

    @Override
    protected void before() throws Throwable {
        server = ClubServer.start();
    }

    @Override
    protected void after() {
        stop();
    }

    void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
