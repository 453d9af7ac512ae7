/*
 * Injects classes from an extra dex or jar file into the app's own class loader by reflection. A
 * DexClassLoader loads the file, and its dexElements array is placed ahead of the app loader's
 * elements in the app loader's pathList. Classes in the file are then found before same-named app
 * classes. Helpers build the file path under the app's files directory and delete an older
 * versioned copy.
 */
package com.brasaren.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class DexLoaderUtil {
	public static final String HOT_DEX_FILE="BrasaRenFix";
	public static final String HOT_DEX_NAME = "BrasaRenFix.dex";
	/**
	 * Reads the private pathList field declared on BaseDexClassLoader, which both PathClassLoader
	 * and DexClassLoader extend.
	 */
	private static Object getPathList(Object baseDexClassLoader) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
		return  getFieldValue(baseDexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
	}

	/**
	 * Looks up the field on the given class rather than obj's runtime class, so it can reach
	 * fields declared in a superclass.
	 */
	private static Object getFieldValue(Object obj, Class cl, String fieldName) throws IllegalAccessException, NoSuchFieldException {
		Field field = cl.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(obj);
	}

	// 返回新数组：b 的元素在前，a 的元素在后
	private static Object mergeArrays(Object a, Object b) {
		// Example: with 1 element in b and 3 in a, merged has 4; index 0 comes from b and indexes
		// 1 to 3 come from a[0] to a[2].
		Class componentType = b.getClass().getComponentType();
		int i = Array.getLength(b);
		int j = Array.getLength(a);
		int k = i + j;
		Object merged = Array.newInstance(componentType, k);
		for (int m = 0; m < k; ++m) {
			if (m < i) {
				Array.set(merged, m, Array.get(b, m));
			} else {
				Array.set(merged, m, Array.get(a, m - i));
			}
		}
		return merged;
	}
	private static Object getDexElements(Object object) throws IllegalAccessException, NoSuchFieldException {
		return getFieldValue(object, object.getClass(), "dexElements");
	}
	public static void deleteOldVersion(Context context,String version){
		// The deleted name includes the version, so version "2" gives BrasaRenFix2.jar, while
		// getDexPath returns BrasaRenFix.jar for every version.
		File file = new File(context.getFilesDir(), HOT_DEX_FILE+version+".jar");
		file.delete();
	}
	public static String getDexPath(Context context,String version){
		File file = new File(context.getFilesDir(), HOT_DEX_FILE+".jar");
		return file.getAbsolutePath();
	}


	@SuppressLint("NewApi")
	public static synchronized Boolean injectAboveEqualApiLevel14(String dexFileDir,
																  String optimizedDirectory,
																  String userEntityName) {
		try {
			// A class loader that is not a PathClassLoader throws ClassCastException here, which
			// is caught below and returned as false.
			PathClassLoader pathClassLoader = (PathClassLoader) DexLoaderUtil.class.getClassLoader();
			DexClassLoader dexClassLoader = new DexClassLoader(dexFileDir, optimizedDirectory,
					optimizedDirectory, pathClassLoader);

			// Makes the call fail before the app loader is changed if neither the new loader nor
			// its parent can find the class.
			dexClassLoader.loadClass(userEntityName);

			Object dexElements = getDexElements(getPathList(pathClassLoader));
			Object otherDexElements = getDexElements(getPathList(dexClassLoader));

			// The new file's elements come first, so its classes win lookups.
			Object allDexElements = mergeArrays(dexElements, otherDexElements);

			Object pathList = getPathList(pathClassLoader);
			Field dexElementField = pathList.getClass().getDeclaredField("dexElements");
			dexElementField.setAccessible(true);
			dexElementField.set(pathList, allDexElements);
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
