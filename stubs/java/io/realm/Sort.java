package io.realm;

/**
 * Stand-in for Realm's sort order (see Realm in this folder).
 */
public enum Sort {
    ASCENDING, DESCENDING
}
