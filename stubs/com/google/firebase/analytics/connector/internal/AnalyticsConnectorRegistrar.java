// Stand-in for Firebase Analytics' AnalyticsConnectorRegistrar: its component factory.
package com.google.firebase.analytics.connector.internal;

import components.ComponentLookup;

import o6.FirebaseApp;

public final class AnalyticsConnectorRegistrar {

    /** No analytics is sent here: the connector is the app that the lookup holds. */
    public static Object _lambda$getComponents$0(ComponentLookup lookup) {
        return lookup.b(FirebaseApp.class);
    }
}
