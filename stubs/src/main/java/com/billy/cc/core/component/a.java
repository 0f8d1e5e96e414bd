// Stand-in for com.billy.cc.core.component.a (scrambled name, as the code calls it) of the CC
// component bus (com.billy.android:cc), which no registry serves: one call to a component, found by
// name among the components registered with CC.registerComponent and called in this process.
// a.a(name) starts a builder; b() makes the call and waits for the component's answer; calling a name
// that no component has, or a component that sends no answer, gives an error result.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class a {
    /** How long a call waits for a component that answers later (its onCall returned true). */
    private static final long ASYNC_ANSWER_WAIT_MILLIS = 2000L;
    static final Map<String, j> COMPONENTS = new ConcurrentHashMap<String, j>();
    private static final Map<String, a> RUNNING = new ConcurrentHashMap<String, a>();
    private static final AtomicInteger lastCallId = new AtomicInteger();

    private final String componentName;
    private final Map<String, Object> params;
    /** The action name. */
    public final String k;
    /** The call id, which the component answers to. */
    public final String t;
    private c result;

    private a(Builder builder) {
        this.componentName = builder.componentName;
        this.k = builder.actionName;
        this.params = new HashMap<String, Object>(builder.params);
        this.t = "CC_" + lastCallId.incrementAndGet();
    }

    public static Builder a(String componentName) {
        return new Builder(componentName);
    }

    /** The parameter under key, or defaultValue when the call has none. */
    @SuppressWarnings("unchecked")
    public <T> T a(String key, T defaultValue) {
        return params.containsKey(key) ? (T) params.get(key) : defaultValue;
    }

    /** Hands the component's answer to the running call with that id; a second answer is dropped. */
    public static void a(String callId, c answer) {
        a call = RUNNING.get(callId);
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
    public c b() {
        j component = componentName == null ? null : COMPONENTS.get(componentName);
        if (component == null) {
            return c.error(CCResult.CODE_ERROR_NO_COMPONENT, "no component named " + componentName);
        }
        RUNNING.put(t, this);
        try {
            boolean answersLater = component.a(this);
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
            return c.error(CCResult.CODE_ERROR_NO_RESULT, componentName + " sent no result for " + k);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return c.error(CCResult.CODE_ERROR_NO_RESULT, "interrupted waiting for " + componentName);
        } catch (RuntimeException e) {
            return c.error(CCResult.CODE_ERROR_EXCEPTION, String.valueOf(e));
        } finally {
            RUNNING.remove(t);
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
        public Builder a(String actionName) {
            this.actionName = actionName;
            return this;
        }

        /** Adds a parameter. */
        public Builder a(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public a b() {
            return new a(this);
        }
    }
}
