// Stand-in for com.google.android.gms.analytics.GoogleAnalytics of play-services-analytics (its -impl
// is not served) whose only use is the type of GifshowApplication.analytics, a field nothing reads or
// sets; analytics reporting is not rebuilt.
package com.google.android.gms.analytics;

public class GoogleAnalytics {
}
