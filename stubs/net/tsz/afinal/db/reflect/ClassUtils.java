// Stand-in for afinal's ClassUtils: the table name of a class is its full name with '.' turned into '_'.
package net.tsz.afinal.db.reflect;

public class ClassUtils {

    public static String getTableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }
}
