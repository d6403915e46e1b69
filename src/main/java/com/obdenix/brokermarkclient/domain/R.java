package com.obdenix.brokermarkclient.domain;

public final class R {

    public static final class string {
        public static final int app_name = 2131296510;
    }
}
