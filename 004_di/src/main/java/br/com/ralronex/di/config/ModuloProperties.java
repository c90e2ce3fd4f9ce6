/*
 * Wraps the module-to-resource map built in ModuloConfiguration and answers lookups by module. A
 * module absent from the map yields null.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.core.enumerable.common.ModuloEnum;

import java.util.Map;

public class ModuloProperties {

    private final Map<ModuloEnum, String> endpoints;

    public ModuloProperties(Map<ModuloEnum, String> endpoints) {
        this.endpoints = endpoints;
    }

    public String getEndpoint(ModuloEnum modulo) {
        return endpoints.get(modulo);
    }
}
