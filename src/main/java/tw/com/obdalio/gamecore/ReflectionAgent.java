/*
 * Creates an object from a class name through Class.forName and the class's no-argument
 * constructor, with an unchecked cast to the requested type.
 */
package tw.com.obdalio.gamecore;

public class ReflectionAgent {

    public static <T> T getObject(String className, Class<T> clazz) throws Exception {
        Class rec = getClass(className);
        return (T) rec.newInstance();
    }

    public static Class getClass(String className) throws Exception {
        return Class.forName(className);
    }
}
