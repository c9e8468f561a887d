// Stand-in for the module framework annotations (com.hihonor.hmf.annotation), not served by any
// registry: marks a field that the bundle codec writes and reads.
package com.hihonor.hmf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Packed {
}
