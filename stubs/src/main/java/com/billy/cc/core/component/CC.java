// Stand-in for com.billy.cc.core.component.CC of the CC component bus (com.billy.android:cc), which
// no registry serves: one call to a component, found by name among the components registered with
// registerComponent (the app's components at load, as the CC build plugin does) and called in this process. obtainBuilder(name) starts a builder; call() makes the
// call and waits for the component's answer; calling a name that no component has, or a component that
// sends no answer, gives an error result.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CC {
    /** How long a call waits for a component that answers later (its onCall returned true). */
    private static final long ASYNC_ANSWER_WAIT_MILLIS = 2000L;
    private static final Map<String, IComponent> COMPONENTS = new ConcurrentHashMap<String, IComponent>();
    private static final Map<String, CC> RUNNING = new ConcurrentHashMap<String, CC>();
    private static final AtomicInteger lastCallId = new AtomicInteger();

    private final String componentName;
    private final Map<String, Object> params;
    private final String actionName;
    private final String callId;
    private CCResult result;

    // The CC build plugin registers the app's components when the bus loads; this is its list.
    static {
        registerComponent(new com.velbeno.plugin.google.map.GoogleMapComponent());
    }

    private CC(Builder builder) {
        this.componentName = builder.componentName;
        this.actionName = builder.actionName;
        this.params = new HashMap<String, Object>(builder.params);
        this.callId = "CC_" + lastCallId.incrementAndGet();
    }

    public static void registerComponent(IComponent component) {
        COMPONENTS.put(component.getName(), component);
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /** The parameter under key, or defaultValue when the call has none. */
    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key, T defaultValue) {
        return params.containsKey(key) ? (T) params.get(key) : defaultValue;
    }

    /** Hands the component's answer to the running call with that id; a second answer is dropped. */
    public static void sendCCResult(String callId, CCResult answer) {
        CC call = RUNNING.get(callId);
        if (call == null) {
            return;
        }
        synchronized (call) {
            if (call.result == null) {
                call.result = answer;
                call.notifyAll();
            }
        }
    }

    /** Calls the component and returns its answer. */
    public String getActionName() {
        return actionName;
    }

    /** The call id, which the component answers to. */
    public String getCallId() {
        return callId;
    }

    public CCResult call() {
        IComponent component = componentName == null ? null : COMPONENTS.get(componentName);
        if (component == null) {
            return CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT, "no component named " + componentName);
        }
        RUNNING.put(callId, this);
        try {
            boolean answersLater = component.onCall(this);
            synchronized (this) {
                long deadline = System.currentTimeMillis() + ASYNC_ANSWER_WAIT_MILLIS;
                long left = deadline - System.currentTimeMillis();
                while (answersLater && result == null && left > 0) {
                    wait(left);
                    left = deadline - System.currentTimeMillis();
                }
                if (result != null) {
                    return result;
                }
            }
            return CCResult.error(CCResult.CODE_ERROR_NO_RESULT, componentName + " sent no result for " + actionName);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return CCResult.error(CCResult.CODE_ERROR_NO_RESULT, "interrupted waiting for " + componentName);
        } catch (RuntimeException e) {
            return CCResult.error(CCResult.CODE_ERROR_EXCEPTION, String.valueOf(e));
        } finally {
            RUNNING.remove(callId);
        }
    }

    public static final class Builder {
        final String componentName;
        String actionName;
        final Map<String, Object> params = new HashMap<String, Object>();

        Builder(String componentName) {
            this.componentName = componentName;
        }

        /** Sets the action name. */
        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        /** Adds a parameter. */
        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
