// Stand-in for butterknife.internal.Utils (ButterKnife 8.4 runtime, see ButterKnife.java): the view
// look-ups and casts that the generated X_ViewBinding classes call.
package butterknife.internal;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class Utils {
    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view '" + idName(source, id) + "' with ID " + id + " for "
                    + who + " was not found.");
        }
        return view;
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T findOptionalViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(source.findViewById(id), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + idName(view, id) + "' with ID " + id + " for " + who
                    + " was of the wrong type.", e);
        }
    }

    /** Hands a listener's parameter on to the bound method; the caller's cast checks its type. */
    @SuppressWarnings("unchecked")
    public static <T> T castParam(Object value, String from, int fromPos, String to, int toPos) {
        return (T) value;
    }

    /** The views that were found, without the nulls of optional ones. */
    @SafeVarargs
    public static <T> T[] arrayOf(T... views) {
        List<T> found = new ArrayList<T>(views.length);
        for (T view : views) {
            if (view != null) {
                found.add(view);
            }
        }
        return found.size() == views.length ? views : found.toArray(java.util.Arrays.copyOf(views, 0));
    }

    static String idName(View view, int id) {
        if (view != null && view.getResources() != null) {
            try {
                return view.getResources().getResourceEntryName(id);
            } catch (RuntimeException e) {
                // not a resource of this app
            }
        }
        return String.valueOf(id);
    }
}
