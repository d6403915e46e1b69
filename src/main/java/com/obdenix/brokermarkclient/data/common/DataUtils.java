package com.obdenix.brokermarkclient.data.common;

import java.security.SecureRandom;

/**
 * Small checks and values that the data layer shares.
 */
public class DataUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * A string of the given number of random decimal digits (the nonce of a signed request).
     */
    public static String getRandomNumber(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
