package com.welrirel.fitopiatv.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BeanCopy {

	/**
	 * Copies each instance field of src into the field of dest with the same name and type.
	 */
	public static void copy(Object dest, Object src) {
		for (Field from : src.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(from.getModifiers())) {
				continue;
			}
			try {
				Field to = dest.getClass().getDeclaredField(from.getName());
				if (to.getType() == from.getType() && !Modifier.isStatic(to.getModifiers())) {
					from.setAccessible(true);
					to.setAccessible(true);
					to.set(dest, from.get(src));
				}
			} catch (NoSuchFieldException e) {
				// dest has no such field: nothing to copy
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
