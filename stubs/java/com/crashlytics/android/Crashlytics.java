// Stand-in for the Crashlytics kit, which is not served here. There is no crash-report service.
package com.crashlytics.android;

public class Crashlytics {}
