/*
 * Reads Pessoa replicables from four legacy sources in a fixed order, 500 rows per page, and
 * passes on only records that have no unique id yet. Apice people without partners come first.
 * Siscop suppliers whose code matches no Apice person follow, then Aise and Protocolo, with Apice
 * people who have partners last.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.aise.AisePessoa;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.domain.protocolo.ProtocoloPessoa;
import br.com.ralronex.di.domain.siscop.SiscopFornecedor;
import br.com.ralronex.di.replicate.support.Replicable;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderPessoa extends AbstractCompositeItemReader<Pessoa, Long> {

	@Override
	public void registerReaders() {
		//APICE que não possuem socios
		registerReaderHql(ApicePessoa.class,
				"from ApicePessoa a Where not exists(from ApicePessoaSocio b Where a.pessoa = b.pk.pessoa) order by a.pessoa ",
				"select count(*) from ApicePessoa a Where not exists(from ApicePessoaSocio b Where a.pessoa = b.pk.pessoa)");
		//SISCOP
		registerReaderHql(SiscopFornecedor.class,
				"from SiscopFornecedor a where not exists ( from ApicePessoa b where b.pessoa = a.codigo) order by a.codigo",
				"select count(*) from SiscopFornecedor a where not exists ( from ApicePessoa b where b.pessoa = a.codigo)");
		//AISE
		registerReaderHql(AisePessoa.class, "from AisePessoa order by pessoa", "select count(*) from AisePessoa");
		//Protocolo
		registerReaderHql(ProtocoloPessoa.class, "from ProtocoloPessoa order by pessoa", "select count(*) from ProtocoloPessoa");
		//APICE que possuem socios
		registerReaderHql(ApicePessoa.class,
				"from ApicePessoa a Where exists(from ApicePessoaSocio b Where a.pessoa = b.pk.pessoa) order by a.pessoa ",
				"select count(*) from ApicePessoa a Where exists(from ApicePessoaSocio b Where a.pessoa = b.pk.pessoa)");
	}

	/**
	 * A record is skipped when getIdUnico is non-null. The count queries do not apply this filter,
	 * so getTotalRecords can exceed the number of records returned.
	 */
	@Override
	protected boolean accept(Replicable<Pessoa, Long> legado) {
		return legado.getIdUnico() == null;
	}
}
