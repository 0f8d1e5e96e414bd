package com.velbeno.gifshow.log.event;

/**
 * A show event: what a page showed (its tag packages) on which url, and the action.
 */
public final class ShowLogEvent {
    public int action;
    public Object urlPackage;
    public Object[] tagPackages;

    @Override
    public String toString() {
        return "show action=" + action + " url=" + urlPackage + " tags=" + (tagPackages == null ? 0 : tagPackages.length);
    }
}
