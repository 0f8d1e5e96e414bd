// Stand-in for jp.a.a.a.g, the scrambled name of one ItemAnimator of recyclerview-animators 2.x (only
// the AndroidX 4.x line is served): items fade in, move and fade out with the support library's
// DefaultItemAnimator.
package jp.a.a.a;

import android.support.v7.widget.DefaultItemAnimator;

public class g extends DefaultItemAnimator {
}
