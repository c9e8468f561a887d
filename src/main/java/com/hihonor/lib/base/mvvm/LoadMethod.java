/*
 * Source-only annotation grouping three int load-method constants for type hints.
 */
package com.hihonor.lib.base.mvvm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoadMethod {

  int REFRESH = 1;

  int CACHE = 2;

  int CACHE_DAY = 3;
}
