// Stand-in for org.apache.internal.commons.codec.a.a_2, the name some callers give the repackaged
// commons-codec Base64 codec (on no registry; see a.java): the same codec.
package org.apache.internal.commons.codec.a;

public class a_2 extends a {
}
