/*
 * Declares a Spring writer bean for VeiculoPublicacao with Long ids that adds nothing to the
 * inherited writer.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.VeiculoPublicacao;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterVeiculoPublicacao extends AbstractCompositeItemWriter<VeiculoPublicacao, Long>{

	
	
}
