package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's list (see Realm in this folder): a plain list the app fills itself.
 */
public class RealmList<E> extends ArrayList<E> {
}
