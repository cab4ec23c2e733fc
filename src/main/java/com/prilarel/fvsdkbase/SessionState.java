package com.prilarel.fvsdkbase;

/**
 * Session state; only an opened session is valid.
 */
public enum SessionState {
    CREATED,
    OPENED;

    public boolean isValid() {
        return this == OPENED;
    }
}
