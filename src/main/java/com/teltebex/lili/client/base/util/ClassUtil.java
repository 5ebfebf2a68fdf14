/*
 * Finds the classes of a package by listing the directories the class loader maps the package path
 * to. Resources with a URL other than file, such as jar entries, are skipped. Classes are loaded
 * without being initialized.
 */
package com.teltebex.lili.client.base.util;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClassUtil {

    /** The top-level classes of the package found in class folders of the class path. */
    public static List<Class<?>> getClasses(String packageName) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        ClassLoader loader = ClassUtil.class.getClassLoader();
        try {
            Enumeration<URL> folders = loader.getResources(packageName.replace('.', '/'));
            while (folders.hasMoreElements()) {
                URL folder = folders.nextElement();
                String[] names = "file".equals(folder.getProtocol()) ? new File(folder.toURI()).list() : null;
                for (String name : names == null ? new String[0] : names) {
                    // Names containing $ belong to nested or anonymous classes and are left out.
                    // The six characters of ".class" are cut off to form the class name.
                    if (name.endsWith(".class") && !name.contains("$")) {
                        classes.add(Class.forName(packageName + "." + name.substring(0, name.length() - 6), false, loader));
                    }
                }
            }
        } catch (Exception e) {
            // what was found so far
        }
        return classes;
    }
}
