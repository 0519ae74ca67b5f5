// Stand-in for Fabric's Crashlytics kit, which no registry serves: it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
