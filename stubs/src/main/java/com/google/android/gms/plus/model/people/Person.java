// Stand-in for com.google.android.gms.plus.model.people.Person (play-services-plus, not served): the
// signed-in person.
package com.google.android.gms.plus.model.people;

public interface Person {
    String getDisplayName();

    Image getImage();

    String getUrl();

    interface Image {
        String getUrl();
    }
}
