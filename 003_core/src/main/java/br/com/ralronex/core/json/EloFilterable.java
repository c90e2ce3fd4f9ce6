package br.com.ralronex.core.json;

/**
 * Marks a type whose JSON properties may be narrowed by @JsonFilterFields paths.
 */
public interface EloFilterable {
}
