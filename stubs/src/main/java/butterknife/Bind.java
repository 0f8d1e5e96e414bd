// Stand-in for butterknife.Bind (the ButterKnife 7 field annotation; the served 8.x annotations jar has
// @BindView instead): the view id(s) a field is bound to by its X$$ViewBinder.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}
