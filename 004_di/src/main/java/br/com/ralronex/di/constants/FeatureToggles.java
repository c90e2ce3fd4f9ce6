/*
 * Holds the string key of one feature toggle, in a class with a private constructor so it cannot
 * be instantiated.
 */
package br.com.ralronex.di.constants;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class FeatureToggles {

    public static final String INFOCONV = "INFOCONV";
}
