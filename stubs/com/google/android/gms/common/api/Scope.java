// Stand-in for a Google OAuth scope, which can't be had here.
package com.google.android.gms.common.api;

public class Scope {

    public Scope(String uri) {
    }
}
