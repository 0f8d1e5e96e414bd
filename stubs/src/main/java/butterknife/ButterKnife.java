// Stand-in for butterknife.ButterKnife, the runtime of ButterKnife 7 and 8 in one (no served version
// has both: 7.0.1 has Finder/ViewBinder/unbind, 8.4.0 (AAR) has Unbinder and the X_ViewBinding
// look-up). bind() finds, by the target's class name, its X_ViewBinding (ButterKnife 8: a constructor
// (target, View source)) or else its X$$ViewBinder (ButterKnife 7: bind(Finder, target, source)),
// trying the superclasses when the class has none, and runs it.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** Where a ButterKnife 7 binder looks its views up: in a View, an Activity or a Dialog. */
    public enum Finder {
        VIEW {
            @Override
            View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            Context getContext(Object source) {
                return ((View) source).getContext();
            }
        },
        ACTIVITY {
            @Override
            View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            Context getContext(Object source) {
                return (Activity) source;
            }
        },
        DIALOG {
            @Override
            View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }

            @Override
            Context getContext(Object source) {
                return ((Dialog) source).getContext();
            }
        };

        abstract View findView(Object source, int id);

        abstract Context getContext(Object source);

        public <T> T findRequiredView(Object source, int id, String who) {
            T view = findOptionalView(source, id, who);
            if (view == null) {
                // Unlike ButterKnife, whose message ends with a hint to add @Nullable, this
                // message stops at "was not found.", and the id name falls back to the plain
                // number when the resource lookup throws.
                throw new IllegalStateException("Required view '" + idName(source, id) + "' with ID " + id + " for "
                        + who + " was not found.");
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T findOptionalView(Object source, int id, String who) {
            return (T) findView(source, id);
        }

        /** The caller's cast checks the type. */
        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }

        private String idName(Object source, int id) {
            try {
                return getContext(source).getResources().getResourceEntryName(id);
            } catch (RuntimeException e) {
                return String.valueOf(id);
            }
        }
    }

    /** A ButterKnife 7 binder (X$$ViewBinder). */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    private static final Unbinder NOTHING = new Unbinder() {
        @Override
        public void unbind() {
        }
    };

    // per target class: the X_ViewBinding constructor, the X$$ViewBinder, or null for none
    private static final Map<Class<?>, Object> BINDERS = new HashMap<Class<?>, Object>();

    public static Unbinder bind(Activity target) {
        return bind(target, target, Finder.ACTIVITY, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target, Finder.VIEW, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target, Finder.DIALOG, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source, Finder.ACTIVITY, source.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source, Finder.DIALOG, source.getWindow().getDecorView());
    }

    /** Clears the fields that the target's ButterKnife 7 binder set. */
    @SuppressWarnings("unchecked")
    public static void unbind(Object target) {
        Object binder = binderFor(target.getClass());
        if (binder instanceof ViewBinder) {
            ((ViewBinder<Object>) binder).unbind(target);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(final Object target, Object source, Finder finder, View sourceView) {
        Object binder = binderFor(target.getClass());
        if (binder instanceof Constructor) {
            try {
                return (Unbinder) ((Constructor<?>) binder).newInstance(target, sourceView);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Unable to create binding instance.", cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to invoke " + binder, e);
            }
        }
        if (binder instanceof ViewBinder) {
            final ViewBinder<Object> viewBinder = (ViewBinder<Object>) binder;
            // Exceptions from a ButterKnife 7 binder pass through here unwrapped, whereas
            // ButterKnife 7 wraps them in a RuntimeException that names the target class.
            viewBinder.bind(finder, target, source);
            return new Unbinder() {
                @Override
                public void unbind() {
                    viewBinder.unbind(target);
                }
            };
        }
        return NOTHING;
    }

    private static synchronized Object binderFor(Class<?> cls) {
        if (BINDERS.containsKey(cls)) {
            return BINDERS.get(cls);
        }
        Object binder = null;
        String name = cls.getName();
        if (!name.startsWith("android.") && !name.startsWith("java.")) {
            ClassLoader loader = cls.getClassLoader();
            try {
                Class<?> binding = Class.forName(name + "_ViewBinding", true, loader);
                for (Constructor<?> constructor : binding.getConstructors()) {
                    Class<?>[] params = constructor.getParameterTypes();
                    // ButterKnife 8 asks for the constructor taking exactly (target class, View)
                    // and throws when the _ViewBinding class lacks it; this stub also accepts a
                    // first parameter of a supertype, and with no match it goes on to the
                    // $$ViewBinder and superclass look-ups.
                    if (params.length == 2 && params[0].isAssignableFrom(cls) && params[1] == View.class) {
                        binder = constructor;
                        break;
                    }
                }
            } catch (ClassNotFoundException e) {
                // no ButterKnife 8 binding for this class
            }
            if (binder == null) {
                try {
                    Constructor<?> constructor = Class.forName(name + "$$ViewBinder", true, loader).getDeclaredConstructor();
                    constructor.setAccessible(true);
                    binder = constructor.newInstance();
                } catch (ClassNotFoundException e) {
                    // no ButterKnife 7 binder either
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Unable to create view binder for " + name, e);
                }
            }
            if (binder == null && cls.getSuperclass() != null) {
                binder = binderFor(cls.getSuperclass());
            }
        }
        BINDERS.put(cls, binder);
        return binder;
    }
}
