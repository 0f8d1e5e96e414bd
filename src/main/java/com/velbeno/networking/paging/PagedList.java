package com.velbeno.networking.paging;

import java.util.List;

/**
 * Models gathered from pages loaded one after another. Listeners are told when a load starts,
 * finishes or fails.
 */
public interface PagedList<PAGE, MODEL> extends Listenable {

    void refresh();

    void reset();

    /**
     * Requests additional data. It isn't run again while a request is already in progress.
     * <p>
     * If all of the requested data has already been loaded and no refresh is pending, this method
     * has no effect.
     */
    void request();

    /**
     * @return current page. Might be null if there was no request
     */
    PAGE getPage();

    boolean hasMore();

    boolean isEmpty();

    List<MODEL> getModels();

    void append(MODEL model);

    void add(int index, MODEL model);

    void set(int index, MODEL model);

    boolean remove(MODEL model);

    void release();

    public String[] getKeys();
}
