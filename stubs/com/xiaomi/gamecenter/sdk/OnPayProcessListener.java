package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for Xiaomi's game SDK (not the real SDK): receives the result of a payment.
 */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
