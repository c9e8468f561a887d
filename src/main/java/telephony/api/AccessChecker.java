/*
 * Hook that ReflectUtil calls before each reflective invoke; its body lets every call through.
 */
package telephony.api;

import java.lang.reflect.Method;

public class AccessChecker {

    public static void checkAccess(Object receiver, Method method) {
        // 空实现, 不做任何检查
    }
}
