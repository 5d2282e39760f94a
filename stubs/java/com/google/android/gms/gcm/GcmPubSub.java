// Stand-in for Google Play services' GcmPubSub (play-services-gcm, not served by Maven Central):
// sends nothing, only records each token's topics for this process.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GcmPubSub {
    private static GcmPubSub instance;
    private final Map<String, Set<String>> topics = new HashMap<>();

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    public synchronized void subscribe(String registrationToken, String topic, Bundle extras) {
        Set<String> tokenTopics = topics.get(registrationToken);
        if (tokenTopics == null) {
            tokenTopics = new LinkedHashSet<>();
            topics.put(registrationToken, tokenTopics);
        }
        tokenTopics.add(topic);
    }

    /** Stand-in only: the topics subscribed with this token, in order. */
    public synchronized Set<String> getTopics(String registrationToken) {
        Set<String> tokenTopics = topics.get(registrationToken);
        return tokenTopics == null ? new LinkedHashSet<>() : new LinkedHashSet<>(tokenTopics);
    }
}
