/*
 * Both methods walk the class chain from the bean's runtime class up to, but not including,
 * Object, and skip static fields. reflectModel reads every instance field into an
 * insertion-ordered map. setModel writes back only names present in the map, passing each value
 * through convert so it fits the field's declared type.
 */
package edu.raldavio.hhstutalent.provider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按字段名读写实体：reflectModel 取出实体各字段（含父类）的名称和值，setModel 按名称把值写回。
 * 写回时数值按字段类型换算（Gson 把无类型的数字读成 Double）。
 */
public class ReflectProvider {

    public static Map<String, Object> reflectModel(Object bean) throws IllegalAccessException {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Subclass fields come first; a superclass field hidden by a same-named subclass field is
        // skipped because its name is already in the map, so the subclass value wins.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) continue;
                // Needed because the model fields are private.
                field.setAccessible(true);
                map.put(field.getName(), field.get(bean));
            }
        }
        return map;
    }

    public static void setModel(Map<String, Object> map, Object bean) throws IllegalAccessException {
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Final fields, and fields whose name is absent from the map, keep their current
                // values. Unlike reflectModel, a hidden superclass field with the same name is
                // written too.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                        || !map.containsKey(field.getName())) continue;
                Object value = convert(map.get(field.getName()), field.getType());
                // A null cannot be stored in a primitive field (Field.set would throw
                // IllegalArgumentException), so such a field keeps its value.
                if (value == null && field.getType().isPrimitive()) continue;
                field.setAccessible(true);
                field.set(bean, value);
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) return null;
        // Numbers are converted to the target numeric type, e.g. a Double 3.0 becomes Integer 3
        // for an int field; intValue truncates, so 2.7 becomes 2.
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
            // Whole numbers lose the decimal part, so 12.0 becomes "12", while 12.5 stays "12.5".
            if (type == String.class) {
                double d = n.doubleValue();
                return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
            }
        }
        // Any other non-string value bound for a String field goes through String.valueOf, e.g.
        // Boolean true becomes "true". Values of other types pass through unchanged, and Field.set
        // throws IllegalArgumentException if they do not fit.
        if (type == String.class && !(value instanceof String)) return String.valueOf(value);
        return value;
    }
}
