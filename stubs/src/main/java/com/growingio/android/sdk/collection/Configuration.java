// Stand-in for com.growingio.android.sdk.collection.Configuration (GrowingIO analytics SDK, on no
// registry): the settings GrowingIO is started with; kept, not acted on (see GrowingIO).
package com.growingio.android.sdk.collection;

public class Configuration {
    boolean useId;
    boolean trackAllFragments;
    String projectId;
    String urlScheme;
    String channel;

    public Configuration useID() {
        this.useId = true;
        return this;
    }

    public Configuration trackAllFragments() {
        this.trackAllFragments = true;
        return this;
    }

    public Configuration setProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    public Configuration setURLScheme(String urlScheme) {
        this.urlScheme = urlScheme;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
