/*
 * Maps numeric sync states to names; describeState returns null for any id other than 1, 2, 3, 4
 * or 12.
 */
package com.fenvovo.authenticatorplus;

/**
 * A collection of strings that describe states of the sync client.
 */
public class SyncStateNames {
    public static String describeState(int id) {
        String name = null;
        // The ids are not contiguous, so gaps such as 5 fall through to null.
        switch (id) {
        case 1:
            name = "UPLOAD";
            break;
        case 4:
            name = "UPLOAD_INIT";
            break;
        case 3:
            name = "DOWNLOADED";
            break;
        case 2:
            name = "NO_CHANGE";
            break;
        case 12:
            name = "LINKED_SYNC_AGAIN";
            break;
        }
        return name;
    }
}
