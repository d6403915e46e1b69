/*
 * A recipient user built on UserWithCustomer. The two-argument constructor sets only the user id
 * and the real name.
 */
package com.obdenix.chat.socket.pojo.user;

public class ToUser extends UserWithCustomer {
    public ToUser(){}

    public ToUser(int userId, String realName) {
        this.userId = userId;
        this.realName = realName;
    }
}
