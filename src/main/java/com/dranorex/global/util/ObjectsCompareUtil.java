package com.dranorex.global.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;

/**
 * Describes how two beans of the same class differ, for the contact log.
 * <p>
 * The properties are read through their public getters (getX / isX, no arguments). Each
 * property whose values differ gives one line in the contact-log format
 * "Previous X old : New X new", in property-name order. Nested beans (classes outside java.*
 * and javax.* that do not define equals) are compared property by property, named
 * "Outer.Inner". Dates compare by instant, BigDecimals by value, JAXBElements by their value
 * and collections element by element.
 */
public class ObjectsCompareUtil {

    private static final Logger logger = Logger.getLogger(ObjectsCompareUtil.class);

    /** Nesting depth at which nested beans are no longer opened (guards against cycles). */
    private static final int MAX_DEPTH = 5;

    public ObjectsCompareUtil() {
    }

    /**
     * The change text from oldObject to newObject: one line per differing property, or an
     * empty string when nothing differs. Either object may be null; its properties then count
     * as null, so a null old object lists every property the new one has set.
     */
    public String getUpdatesContentString(Object oldObject, Object newObject) {
        StringBuilder sb = new StringBuilder();
        try {
            compareProperties("", oldObject, newObject, sb, 0);
        } catch (RuntimeException e) {
            logger.error("Could not compare " + describeClass(oldObject) + " with "
                    + describeClass(newObject), e);
        }
        return sb.toString();
    }

    private void compareProperties(String prefix, Object oldObject, Object newObject,
            StringBuilder sb, int depth) {
        if (oldObject == null && newObject == null) {
            return;
        }
        Map<String, Method> oldGetters = oldObject == null ? null : getters(oldObject.getClass());
        Map<String, Method> newGetters = newObject == null ? null : getters(newObject.getClass());
        Map<String, Method> names = oldGetters != null ? oldGetters : newGetters;

        for (String name : names.keySet()) {
            Object oldValue = read(oldObject, oldGetters, name);
            Object newValue = read(newObject, newGetters, name);
            compareValues(prefix + name, oldValue, newValue, sb, depth);
        }
    }

    private void compareValues(String label, Object oldValue, Object newValue,
            StringBuilder sb, int depth) {
        oldValue = unwrap(oldValue);
        newValue = unwrap(newValue);
        if (sameValue(oldValue, newValue, depth)) {
            return;
        }
        Object probe = oldValue != null ? oldValue : newValue;
        boolean bothBeansOfOneClass = oldValue == null || newValue == null
                || oldValue.getClass() == newValue.getClass();
        if (depth < MAX_DEPTH && isBean(probe.getClass()) && bothBeansOfOneClass) {
            compareProperties(label + ".", oldValue, newValue, sb, depth + 1);
        } else {
            sb.append(outputForLog(label, format(oldValue), format(newValue)));
        }
    }

    private boolean sameValue(Object a, Object b, int depth) {
        a = unwrap(a);
        b = unwrap(b);
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).getTime() == ((Date) b).getTime();
        }
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
        }
        if (a instanceof Collection && b instanceof Collection) {
            return sameElements(((Collection<?>) a).iterator(), ((Collection<?>) a).size(),
                    ((Collection<?>) b).iterator(), ((Collection<?>) b).size(), depth);
        }
        if (a.getClass() != b.getClass()) {
            return a.equals(b);
        }
        if (isBean(a.getClass())) {
            if (depth >= MAX_DEPTH) {
                return a.equals(b);
            }
            Map<String, Method> getters = getters(a.getClass());
            for (String name : getters.keySet()) {
                if (!sameValue(read(a, getters, name), read(b, getters, name), depth + 1)) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }

    private boolean sameElements(Iterator<?> a, int sizeA, Iterator<?> b, int sizeB, int depth) {
        if (sizeA != sizeB) {
            return false;
        }
        while (a.hasNext() && b.hasNext()) {
            if (!sameValue(a.next(), b.next(), depth + 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A class to open property by property: not a JDK type, enum, array or collection, and
     * without its own equals.
     */
    private static boolean isBean(Class<?> type) {
        if (type.isPrimitive() || type.isArray() || type.isEnum()) {
            return false;
        }
        String name = type.getName();
        if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.")
                || name.startsWith("sun.") || name.startsWith("com.sun.")) {
            return false;
        }
        if (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)) {
            return false;
        }
        try {
            return type.getMethod("equals", Object.class).getDeclaringClass() == Object.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * The public getters of a class by property name (the getter name without get/is).
     */
    private static Map<String, Method> getters(Class<?> type) {
        Map<String, Method> getters = new TreeMap<String, Method>();
        for (Method m : type.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                    || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = m.getName();
            String property = null;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            }
            if (property != null && !getters.containsKey(property)) {
                getters.put(property, m);
            }
        }
        return getters;
    }

    private static Object read(Object target, Map<String, Method> getters, String property) {
        if (target == null) {
            return null;
        }
        Method m = getters.get(property);
        if (m == null) {
            return null;
        }
        try {
            m.setAccessible(true);
            return m.invoke(target);
        } catch (Exception e) {
            logger.warn("Could not read " + property + " of " + target.getClass().getName(), e);
            return null;
        }
    }

    private static Object unwrap(Object value) {
        while (value instanceof JAXBElement) {
            value = ((JAXBElement<?>) value).getValue();
        }
        return value;
    }

    private static String format(Object value) {
        value = unwrap(value);
        if (value == null) {
            return "null";
        }
        if (value instanceof Collection) {
            StringBuilder sb = new StringBuilder("[");
            Iterator<?> it = ((Collection<?>) value).iterator();
            while (it.hasNext()) {
                sb.append(format(it.next()));
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            return sb.append("]").toString();
        }
        return String.valueOf(value);
    }

    private static String describeClass(Object o) {
        return o == null ? "null" : o.getClass().getName();
    }

    /**
     * The line format of the contact log (as in db/ContactLogAwareDAO).
     */
    private static String outputForLog(String output, String old, String current) {
        return "Previous " + output + " " + old + " : New " + output + " " + current + "\n";
    }
}
