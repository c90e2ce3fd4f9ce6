/*
 * Spring bean composing unpaged readers for every VeiculoPublicacao replicable type.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.VeiculoPublicacao;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderVeiculoPublicacao extends AutoConfigureCompositeItemReader<VeiculoPublicacao, Long> {

}
