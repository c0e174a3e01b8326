// Plain stand-in for the engine's TargetSelector.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Calls "name" or "name(int,float,Object)" on the target by reflection, with the stored arguments. */
public class TargetSelector {
	private final Object target;
	private final String selector, name;
	private final String[] types;
	private final Object[] args;
	private Method method;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		this.selector = selector;
		this.args = args;
		int p = selector.indexOf('(');
		name = p < 0 ? selector.trim() : selector.substring(0, p).trim();
		String in = p < 0 ? null : selector.substring(p + 1, selector.lastIndexOf(')')).trim();
		types = in == null ? null : in.isEmpty() ? new String[0] : in.split("\\s*,\\s*");
	}

	public Object invoke() {
		return invoke(0f);
	}

	/** A float parameter with no stored argument gets delta. */
	public Object invoke(float delta) {
		Method m = resolve();
		Class<?>[] pt = m.getParameterTypes();
		Object[] a = new Object[pt.length];
		for (int i = 0; i < pt.length; i++)
			a[i] = convert(args != null && i < args.length ? args[i] : null, pt[i], delta);
		try {
			return m.invoke(target, a);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException) throw (RuntimeException) c;
			if (c instanceof Error) throw (Error) c;
			throw new RuntimeException(c);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private Method resolve() {
		if (method != null) return method;
		int n = types != null ? types.length : args == null ? 0 : args.length;
		Method found = null;
		for (Method m : target.getClass().getMethods()) {
			if (!m.getName().equals(name) || m.getParameterCount() != n) continue;
			if (found == null) found = m;
			if (types != null && sameTypes(m.getParameterTypes())) {
				found = m;
				break;
			}
		}
		if (found == null)
			throw new RuntimeException("TargetSelector: no public method " + selector + " on " + target.getClass().getName());
		found.setAccessible(true);
		return method = found;
	}

	private boolean sameTypes(Class<?>[] pt) {
		for (int i = 0; i < pt.length; i++)
			if (!pt[i].getSimpleName().equals(types[i])) return false;
		return true;
	}

	private static Object convert(Object a, Class<?> t, float delta) {
		if (a == null) {
			if (t == float.class || t == Float.class) return delta;
			if (t == double.class || t == Double.class) return (double) delta;
			if (t == boolean.class) return false;
			if (t.isPrimitive()) a = 0;
			else return null;
		}
		if (a instanceof Number) {
			Number v = (Number) a;
			if (t == int.class || t == Integer.class) return v.intValue();
			if (t == float.class || t == Float.class) return v.floatValue();
			if (t == long.class || t == Long.class) return v.longValue();
			if (t == double.class || t == Double.class) return v.doubleValue();
		}
		return a;
	}
}
