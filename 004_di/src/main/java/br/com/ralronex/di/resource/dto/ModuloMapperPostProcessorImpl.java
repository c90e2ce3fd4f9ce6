/*
 * Concrete Spring bean for the post-processor, with no behaviour of its own.
 */
package br.com.ralronex.di.resource.dto;

import org.springframework.stereotype.Component;

@Component
public class ModuloMapperPostProcessorImpl extends ModuloMapperPostProcessor {
}
