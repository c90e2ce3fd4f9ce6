/*
 * Reads Apice people who have at least one partner, fetching their socios in the same query, in
 * pages of 500.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.apice.ApicePessoa;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderSocioPessoa extends AbstractCompositeItemReader<Pessoa, Long> {

	@Override
	public void registerReaders() {
		// The count query has no fetch join, so it counts people rather than partner rows.
		registerReaderHql(ApicePessoa.class,
				"from ApicePessoa a Join Fetch a.socios Where exists(from ApicePessoaSocio b  Where a.pessoa = b.pk.pessoa) order by a. pessoa",
				"select count(*) from ApicePessoa a Where exists(from ApicePessoaSocio b  Where a.pessoa = b.pk.pessoa)");

	}
}
