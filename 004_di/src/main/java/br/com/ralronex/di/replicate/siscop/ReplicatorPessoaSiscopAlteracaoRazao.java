/*
 * Copies name-change history between a Pessoa and a SiscopFornecedor. Each method first clears the
 * target list, then adds one new entry per source entry with start date, reason, old name and new
 * name, so repeated calls never pile up duplicates. Only the legacy entry gets a link to its
 * owner, through its key.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaAlteraRazao;
import br.com.ralronex.di.domain.siscop.SiscopFornecedor;
import br.com.ralronex.di.domain.siscop.SiscopFornecedorAlteraRazao;

public class ReplicatorPessoaSiscopAlteracaoRazao {

	public void createAlteracaoRazaoSiscop(Pessoa unico, SiscopFornecedor legado) {
		legado.getAlteracoesRazao().clear();
		for (PessoaAlteraRazao pessoaAlteracaoRazao : unico.getAlteracoesRazao()) {
			SiscopFornecedorAlteraRazao siscopFornecedorAlteraRazao = new SiscopFornecedorAlteraRazao();
			// The key ties each legacy row to its supplier; the unified entries get no such link
			// in this class.
			siscopFornecedorAlteraRazao.getPk().setFornecedor(legado);
			siscopFornecedorAlteraRazao.setInicioVigencia(pessoaAlteracaoRazao.getInicioVigencia());
			siscopFornecedorAlteraRazao.setMotivacao(pessoaAlteracaoRazao.getMotivacao());
			siscopFornecedorAlteraRazao.setNomeAntigo(pessoaAlteracaoRazao.getNomeAntigo());
			siscopFornecedorAlteraRazao.setNomeNovo(pessoaAlteracaoRazao.getNomeNovo());

			legado.getAlteracoesRazao().add(siscopFornecedorAlteraRazao);
		}
	}

	public void createAlteracaoRazaoUnico(Pessoa unico, SiscopFornecedor legado) {
		unico.getAlteracoesRazao().clear();

		for (SiscopFornecedorAlteraRazao siscopFornecedorAlteraRazao : legado.getAlteracoesRazao()) {
			PessoaAlteraRazao pessoaAlteracaoRazao = new PessoaAlteraRazao();

			pessoaAlteracaoRazao.setInicioVigencia(siscopFornecedorAlteraRazao.getInicioVigencia());
			pessoaAlteracaoRazao.setMotivacao(siscopFornecedorAlteraRazao.getMotivacao());
			pessoaAlteracaoRazao.setNomeAntigo(siscopFornecedorAlteraRazao.getNomeAntigo());
			pessoaAlteracaoRazao.setNomeNovo(siscopFornecedorAlteraRazao.getNomeNovo());

			unico.getAlteracoesRazao().add(pessoaAlteracaoRazao);
		}
	}
}
