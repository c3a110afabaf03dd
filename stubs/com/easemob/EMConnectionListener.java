package com.easemob;

/** Stand-in for the Easemob chat SDK's connection listener (the SDK is not served). */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
