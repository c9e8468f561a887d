// Stand-in for the module framework annotations (com.hihonor.hmf.annotation), not served by any
// registry: marks an activity module and names the protocol class its caller's arguments are decoded into.
package com.hihonor.hmf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityDefine {
    Class<?> protocol();
}
