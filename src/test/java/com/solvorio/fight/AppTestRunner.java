package com.solvorio.fight;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.ApiServer;

/**
 * Runs the app in Robolectric against the stand-in API server, started once per test JVM on a
 * free port and handed to the app through -Dfight.api.base before UrlConstants loads, and as its
 * object store (the avatar upload) through -Dfight.oss.endpoint. The server package and this class
 * stay outside Robolectric's sandbox, so every test and the IM stand-in see the one server.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final ApiServer SERVER = startServer();

    private static ApiServer startServer() {
        ApiServer server = ApiServer.start(0);
        System.setProperty("fight.api.base", server.baseUrl());
        System.setProperty("fight.oss.endpoint", server.baseUrl().replaceAll("/$", ""));
        return server;
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server")
                .doNotAcquireClass(AppTestRunner.class)
                .build();
    }
}
