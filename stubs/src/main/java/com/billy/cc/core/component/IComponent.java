// Stand-in for com.billy.cc.core.component.IComponent of the CC component bus (com.billy.android:cc),
// which no registry serves: a component. getName() is its name; onCall(cc) handles a call, answers
// through CC.sendCCResult(cc.getCallId(), result), and returns true only when that answer comes later,
// from another thread.
package com.billy.cc.core.component;

public interface IComponent {
    String getName();

    boolean onCall(CC cc);
}
