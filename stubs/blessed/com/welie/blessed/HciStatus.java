// Stands in for BLESSED (com.welie.blessed), which no registry serves: only what this app calls.
package com.welie.blessed;

/** Why a connection ended or failed: SUCCESS for a regular disconnect. */
public enum HciStatus {
    SUCCESS,
    FAILURE;

    static HciStatus fromValue(int status) {
        return status == 0 ? SUCCESS : FAILURE;
    }
}
