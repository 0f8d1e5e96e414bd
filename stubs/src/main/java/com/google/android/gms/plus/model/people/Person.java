// Stand-in for com.google.android.gms.plus.model.people.Person (play-services-plus, not served): the
// signed-in person; d() = getDisplayName, e() = getImage (its d() = getUrl), f() = getUrl.
package com.google.android.gms.plus.model.people;

public interface Person {
    String d();

    Image e();

    String f();

    interface Image {
        String d();
    }
}
