// Stand-in for com.google.android.gms.location.places.h, the scrambled name of play-services-places'
// PlaceLikelihoodBuffer (not served): the likely places of one detection, with its status; a() = release.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class h implements Result, Iterable<g> {
    private final Status status;
    private final List<g> likelihoods;

    public h(Status status, List<g> likelihoods) {
        this.status = status;
        this.likelihoods = new ArrayList<>(likelihoods);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Iterator<g> iterator() {
        return likelihoods.iterator();
    }

    /** release */
    public void a() {
        likelihoods.clear();
    }
}
