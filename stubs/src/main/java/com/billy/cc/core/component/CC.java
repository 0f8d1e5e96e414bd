// Stand-in for com.billy.cc.core.component.CC of the CC component bus (com.billy.android:cc), which
// no registry serves: the bus under its real names. The call itself is made by a, the same call
// under its scrambled name. A component is found once the app registers it with registerComponent.
package com.billy.cc.core.component;

public class CC {
    private final a call;

    private CC(a call) {
        this.call = call;
    }

    public static void registerComponent(j component) {
        a.COMPONENTS.put(component.a(), component);
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(a.a(componentName));
    }

    public CCResult call() {
        return call.b();
    }

    public static final class Builder {
        private final a.Builder builder;

        Builder(a.Builder builder) {
            this.builder = builder;
        }

        public Builder setActionName(String actionName) {
            builder.a(actionName);
            return this;
        }

        public CC build() {
            return new CC(builder.b());
        }
    }
}
