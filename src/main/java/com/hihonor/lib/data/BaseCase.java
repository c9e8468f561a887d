/*
 * Resolves the service interface in each instance's constructor from the subclass's generic
 * declaration, then has the shared Retrofit build it.
 */
package com.hihonor.lib.data;

import com.hihonor.lib.data.retrofit.RetrofitUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the use-case classes: api is the Retrofit service for the interface named as the type
 * argument of the subclass (e.g. BaseCase&lt;EquipmentApi&gt;), created on the shared Retrofit.
 *
 * @param <T> the Retrofit service interface
 */
public abstract class BaseCase<T> {
    public T api;

    @SuppressWarnings("unchecked")
    public BaseCase() {
        Class<?> clazz = getClass();
        Type type = clazz.getGenericSuperclass();
        // Walks up to the class that names BaseCase's type argument.
        while (!(type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == BaseCase.class)) {
            clazz = clazz.getSuperclass();
            type = clazz.getGenericSuperclass();
        }
        // Example: class A extends BaseCase<EquipmentApi> and class B extends A. For new B(), the
        // first generic superclass is A, a plain class, so the loop moves up to A, whose generic
        // superclass is BaseCase<EquipmentApi>; argument 0 is EquipmentApi.
        Class<T> apiClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        api = RetrofitUtils.getRetrofit().create(apiClass);
    }
}
