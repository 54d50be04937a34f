// Replacement of the maker's view binding library (TextView tags naming bean properties), written for this app.
package in.nortavan.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NortavanDataBinding {

    private static final NortavanDataBinding INSTANCE = new NortavanDataBinding();

    private NortavanDataBinding() {
    }

    public static NortavanDataBinding getInstance() {
        return INSTANCE;
    }

    public void setValueToView(View view, Object bean) {
        if (view instanceof TextView && view.getTag() instanceof String) {
            Method getter = getter(bean.getClass(), (String) view.getTag());
            if (getter != null) {
                try {
                    Object value = getter.invoke(bean);
                    ((TextView) view).setText(value == null ? "" : String.valueOf(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setValueToView(group.getChildAt(i), bean);
            }
        }
    }

    private static Method getter(Class<?> beanClass, String property) {
        if (property.length() == 0) {
            return null;
        }
        String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method method = beanClass.getMethod(prefix + suffix);
                if (method.getReturnType() != void.class) {
                    return method;
                }
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }
}
