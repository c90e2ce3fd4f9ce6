/*
 * Copies a person's name-change history between the unified Pessoa and the legacy ApicePessoa, in
 * either direction. Each method empties the target list and adds one new entry per source entry,
 * copying the start date, reason and old and new names. Only the legacy-bound entries get their
 * key pointed back to the owning ApicePessoa.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaAlteraRazao;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.domain.apice.ApicePessoaAlteraRazao;

public class ReplicatorPessoaApiceAlteracaoRazao {

	public void createAlteracaoRazaoApice(Pessoa unico, ApicePessoa legado) {
		// Clearing first makes each call a full replacement rather than an append. An empty source
		// list therefore leaves the target list empty.
		legado.getAlteracoesRazao().clear();

		for (PessoaAlteraRazao pessoaAlteracaoRazao : unico.getAlteracoesRazao()) {
			ApicePessoaAlteraRazao apicePessoaAlteraRazao = new ApicePessoaAlteraRazao();
			apicePessoaAlteraRazao.getPk().setPessoa(legado);
			apicePessoaAlteraRazao.setInicioVigencia(pessoaAlteracaoRazao.getInicioVigencia());
			apicePessoaAlteraRazao.setMotivacao(pessoaAlteracaoRazao.getMotivacao());
			apicePessoaAlteraRazao.setNomeAntigo(pessoaAlteracaoRazao.getNomeAntigo());
			apicePessoaAlteraRazao.setNomeNovo(pessoaAlteracaoRazao.getNomeNovo());
			legado.getAlteracoesRazao().add(apicePessoaAlteraRazao);
		}
	}

	public void createAlteracaoRazaoUnico(Pessoa unico, ApicePessoa legado) {
		unico.getAlteracoesRazao().clear();

		for (ApicePessoaAlteraRazao apicePessoaAlteraRazao : legado.getAlteracoesRazao()) {
			PessoaAlteraRazao pessoaAlteracaoRazao = new PessoaAlteraRazao();
			pessoaAlteracaoRazao.setInicioVigencia(apicePessoaAlteraRazao.getInicioVigencia());
			pessoaAlteracaoRazao.setMotivacao(apicePessoaAlteraRazao.getMotivacao());
			pessoaAlteracaoRazao.setNomeAntigo(apicePessoaAlteraRazao.getNomeAntigo());
			pessoaAlteracaoRazao.setNomeNovo(apicePessoaAlteraRazao.getNomeNovo());
			unico.getAlteracoesRazao().add(pessoaAlteracaoRazao);
		}
	}
}
