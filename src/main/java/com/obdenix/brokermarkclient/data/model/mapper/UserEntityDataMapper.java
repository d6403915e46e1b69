/*
 * Creates one shared mapper on the first getInstance call and returns that same instance
 * afterwards; it holds no state.
 */
package com.obdenix.brokermarkclient.data.model.mapper;

public class UserEntityDataMapper {
    public static UserEntityDataMapper INSTANCE;

    public static UserEntityDataMapper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserEntityDataMapper();
        }
        return INSTANCE;
    }

}
