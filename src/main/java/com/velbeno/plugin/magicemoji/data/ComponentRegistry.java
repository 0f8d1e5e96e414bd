/*
 * Shares data components among a filter group and the filters it holds. attach builds one registry
 * per host. It first records the host or filter that implements each of twelve provider
 * interfaces, then subscribes every object implementing one of six observer interfaces to the
 * matching provider's observable. The same registry is mapped from the host and from every filter
 * that getFilters returns at that moment, so getComponent works from any of them. Providers are
 * held only through weak references and the mapping uses weak keys, so neither keeps a filter
 * alive.
 */
package com.velbeno.plugin.magicemoji.data;

import com.velbeno.plugin.magicemoji.filter.group.FilterGroup;
import com.velbeno.plugin.magicemoji.data.audio.AudioProvider;
import com.velbeno.plugin.magicemoji.data.audio.AudioSourceInfo;
import com.velbeno.plugin.magicemoji.data.avatar.AvatarProvider;
import com.velbeno.plugin.magicemoji.data.config.ConfigProvider;
import com.velbeno.plugin.magicemoji.data.count.CountProvider;
import com.velbeno.plugin.magicemoji.data.event.EventProvider;
import com.velbeno.plugin.magicemoji.data.gesture.IGestureProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public final class ComponentRegistry {
    /**
     * Keys are the host and its filters, all pointing to one shared registry; weak keys let an
     * entry go once its filter is collected. Every read and write is done while holding this map's
     * lock.
     */
    private static final Map<Object, ComponentRegistry> instances = new WeakHashMap();
    /**
     * One entry per provider interface; once a referent is cleared by the garbage collector,
     * lookups for that interface return null.
     */
    private Map<Class, WeakReference<DataComponent>> components = new HashMap();

    @SuppressWarnings("unchecked")
    public static <T extends DataComponent> T getComponent(Object owner, Class<T> cls) {
        ComponentRegistry componentRegistry;
        synchronized (instances) {
            componentRegistry = instances.get(owner);
        }
        return componentRegistry != null ? componentRegistry.findComponent(cls) : null;
    }

    /**
     * Creates at most one registry per host: a second call with the same host returns the existing
     * one without rescanning filters. Filters added to the host afterwards are not mapped, so they
     * cannot reach the registry through getComponent.
     */
    public static ComponentRegistry attach(FilterGroup host) {
        ComponentRegistry componentRegistry;
        synchronized (instances) {
            componentRegistry = instances.get(host);
            if (componentRegistry == null) {
                componentRegistry = new ComponentRegistry(host);
                synchronized (instances) {
                    instances.put(host, componentRegistry);
                    for (GPUImageFilter filter : host.getFilters()) {
                        instances.put(filter, componentRegistry);
                    }
                }
            }
        }
        return componentRegistry;
    }

    /**
     * Only the host and the filters that getFilters returns now are unmapped; the registry's
     * component table is left as is, so a component reference already obtained keeps working.
     */
    public static void detach(FilterGroup host) {
        synchronized (instances) {
            instances.remove(host);
            for (GPUImageFilter filter : host.getFilters()) {
                instances.remove(filter);
            }
        }
    }

    /**
     * All providers are registered before any observer is connected, so an observer can be wired
     * to a provider that comes later in the filter list.
     */
    private ComponentRegistry(FilterGroup host) {
        registerProviders(host);
        connectObservers(host);
    }

    @SuppressWarnings("unchecked")
    private <T extends DataComponent> T findComponent(Class<T> cls) {
        WeakReference<DataComponent> ref = this.components.get(cls);
        DataComponent dataComponent = ref != null ? ref.get() : null;
        // The assignability check keeps the unchecked cast from yielding a wrong type; null is
        // returned for an absent key or a collected referent.
        return (dataComponent == null || !cls.isAssignableFrom(dataComponent.getClass())) ? null : (T) dataComponent;
    }

    /**
     * The host is scanned before its filters, in getFilters order, and putComponent overwrites, so
     * the last object implementing an interface wins. Example: if the host and its second filter
     * both implement EventProvider, the second filter is kept.
     */
    private void registerProviders(FilterGroup host) {
        registerProvider(host);
        for (GPUImageFilter filter : host.getFilters()) {
            registerProvider(filter);
        }
    }

    private void putComponent(Class cls, DataComponent component) {
        this.components.put(cls, new WeakReference<DataComponent>(component));
    }

    /**
     * The checks are independent, so one object that implements several interfaces is stored under
     * each of them.
     */
    private void registerProvider(Object candidate) {
        if (candidate instanceof IGestureProvider) {
            putComponent(IGestureProvider.class, (IGestureProvider) candidate);
        }
        if (candidate instanceof EventProvider) {
            putComponent(EventProvider.class, (EventProvider) candidate);
        }
        if (candidate instanceof AudioSourceInfo) {
            putComponent(AudioSourceInfo.class, (AudioSourceInfo) candidate);
        }
        if (candidate instanceof AvatarProvider) {
            putComponent(AvatarProvider.class, (AvatarProvider) candidate);
        }
        if (candidate instanceof com.velbeno.plugin.magicemoji.data.state.StateProvider) {
            putComponent(com.velbeno.plugin.magicemoji.data.state.StateProvider.class, (com.velbeno.plugin.magicemoji.data.state.StateProvider) candidate);
        }
        if (candidate instanceof com.velbeno.plugin.magicemoji.data.signal.SignalProvider) {
            putComponent(com.velbeno.plugin.magicemoji.data.signal.SignalProvider.class, (com.velbeno.plugin.magicemoji.data.signal.SignalProvider) candidate);
        }
        if (candidate instanceof CountProvider) {
            putComponent(CountProvider.class, (CountProvider) candidate);
        }
        if (candidate instanceof ConfigProvider) {
            putComponent(ConfigProvider.class, (ConfigProvider) candidate);
        }
        if (candidate instanceof com.velbeno.plugin.magicemoji.data.resource.ResourceProvider) {
            putComponent(com.velbeno.plugin.magicemoji.data.resource.ResourceProvider.class, (com.velbeno.plugin.magicemoji.data.resource.ResourceProvider) candidate);
        }
        if (candidate instanceof com.velbeno.plugin.magicemoji.data.timing.TimingProvider) {
            putComponent(com.velbeno.plugin.magicemoji.data.timing.TimingProvider.class, (com.velbeno.plugin.magicemoji.data.timing.TimingProvider) candidate);
        }
        if (candidate instanceof com.velbeno.plugin.magicemoji.data.display.DisplayProvider) {
            putComponent(com.velbeno.plugin.magicemoji.data.display.DisplayProvider.class, (com.velbeno.plugin.magicemoji.data.display.DisplayProvider) candidate);
        }
        if (candidate instanceof AudioProvider) {
            putComponent(AudioProvider.class, (AudioProvider) candidate);
        }
    }

    private void connectObservers(FilterGroup host) {
        connectObserver(host);
        for (GPUImageFilter filter : host.getFilters()) {
            connectObserver(filter);
        }
    }

    /**
     * Each observer subscribes to the currently registered provider of the matching kind. It is
     * skipped when no provider exists or when the candidate is that provider itself, so a provider
     * never observes itself. Providers without an observer counterpart here, such as
     * CountProvider, are only made available for lookup.
     */
    private void connectObserver(Object candidate) {
        if (candidate instanceof com.velbeno.plugin.magicemoji.data.gesture.GestureListener) {
            IGestureProvider iGestureProvider = findComponent(IGestureProvider.class);
            if (!(iGestureProvider == null || iGestureProvider == candidate)) {
                iGestureProvider.getGesture().registerObserver((com.velbeno.plugin.magicemoji.data.gesture.GestureListener) candidate);
            }
        }
        if (candidate instanceof com.velbeno.plugin.magicemoji.data.event.EventObserver) {
            EventProvider eventProvider = findComponent(EventProvider.class);
            if (!(eventProvider == null || eventProvider == candidate)) {
                eventProvider.getEventObservable().registerObserver((com.velbeno.plugin.magicemoji.data.event.EventObserver) candidate);
            }
        }
        if (candidate instanceof com.velbeno.plugin.magicemoji.data.avatar.AvatarListener) {
            AvatarProvider avatarProvider = findComponent(AvatarProvider.class);
            if (!(avatarProvider == null || avatarProvider == candidate)) {
                avatarProvider.getAvatarSource().registerObserver((com.velbeno.plugin.magicemoji.data.avatar.AvatarListener) candidate);
            }
        }
        if (candidate instanceof com.velbeno.plugin.magicemoji.data.state.StateObserver) {
            com.velbeno.plugin.magicemoji.data.state.StateProvider stateProvider = findComponent(com.velbeno.plugin.magicemoji.data.state.StateProvider.class);
            if (!(stateProvider == null || stateProvider == candidate)) {
                stateProvider.getStateObservable().registerObserver((com.velbeno.plugin.magicemoji.data.state.StateObserver) candidate);
            }
        }
        if (candidate instanceof com.velbeno.plugin.magicemoji.data.signal.SignalObserver) {
            com.velbeno.plugin.magicemoji.data.signal.SignalProvider signalProvider = findComponent(com.velbeno.plugin.magicemoji.data.signal.SignalProvider.class);
            if (!(signalProvider == null || signalProvider == candidate)) {
                signalProvider.getSignalObservable().registerObserver((com.velbeno.plugin.magicemoji.data.signal.SignalObserver) candidate);
            }
        }
        if (candidate instanceof com.velbeno.plugin.magicemoji.data.audio.AudioObserver) {
            AudioProvider audioProvider = findComponent(AudioProvider.class);
            if (!(audioProvider == null || audioProvider == candidate)) {
                audioProvider.getAudioStream().registerObserver((com.velbeno.plugin.magicemoji.data.audio.AudioObserver) candidate);
            }
        }
    }
}
