/*
 * Constants shared across the net package: server kind flags and string names.
 */
package com.teltebex.lili.client.base.net;

public final class CommonConst {

    public static final int F_SERVER = 1;
    public static final int S_SERVER = 2;
    /**
     * Equals F_SERVER | S_SERVER, since 1 | 2 = 3.
     */
    public static final int F_S_SERVER = 3;
    public static final String USER_NAME = "UserName";
    public static final String ENCRYPTION_KEY = "EncryptionKey";
    public static final String DECRYPTION_KEY = "DecryptionKey";
    public static final String SERVER_CONNECTOR = "ServerConnector";
    public static final String CLIENT_CONNECTION = "ClientConnection";

    /**
     * Private, so the class cannot be instantiated.
     */
    private CommonConst() {

    }
}
