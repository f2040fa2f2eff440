// Stand-in for afinal's ClassUtils: the table name of a class is its @Table name, else its full name with
// '.' turned into '_'.
package net.tsz.afinal.db.reflect;

import net.tsz.afinal.db.annotation.sqlite.Table;

public class ClassUtils {

    public static String getTableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // A blank @Table name is kept as it is here, whereas afinal falls back to the class name.
        return table != null ? table.name() : clazz.getName().replace('.', '_');
    }
}
