/*
 * Shared table from names to layout ids, read by DataBinderMapperImpl and created empty.
 */
package com.vivo.walkietalkie;

import java.util.HashMap;

public abstract class DataBindingLayoutIds {

    public static final HashMap<String, Integer> layoutIdsByName = new HashMap<>(0);

}
