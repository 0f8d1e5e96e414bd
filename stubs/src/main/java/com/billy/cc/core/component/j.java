// Stand-in for com.billy.cc.core.component.j (scrambled name, as the code calls it) of the CC component
// bus (com.billy.android:cc), which no registry serves: a component. a() is its name; a(cc) handles a
// call, answers through a.a(cc.t, result), and returns true only when that answer comes later, from
// another thread.
package com.billy.cc.core.component;

public interface j {
    String a();

    boolean a(a cc);
}
