/*
 * Records an occurrence inline on a new pessoa, using a fresh occurrence type. It then checks that
 * the occurrence appears once under that pessoa in both the plain list and the DTO list, the DTO
 * carrying owner id, CPF, type description, restriction end and fine.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class PessoaOcorrenciaResourceTest extends ProgramTest {


	@Test
	void anOccurrenceRecordedOnThePessoaIsListedWithItsTypeAndOwner() {
		String cpf = newCpf();
		// The type description carries the CPF, so the searches find only this test's type.
		long tipo = id(call(HttpMethod.POST, "/rest/tipo-ocorrencias", Map.of("descricao", "SUSPENSAO " + cpf), Map.class));
		long pessoa = id(call(HttpMethod.POST, "/rest/pessoas", Map.of("nome", "EMPRESA SUSPENSA", "cnpjCpf", cpf,
				"ocorrencias", List.of(Map.of("sequencia", 1, "data", "2026-02-01", "tipo", Map.of("id", tipo), "observacao", "multa contratual",
						"dataRestricaoInicio", "2026-02-01", "dataRestricaoFim", "2026-08-01", "valorMulta", 150.5))), Map.class));

		assertThat(get("/rest/pessoas-ocorrencias?search=pessoa.id==" + pessoa).getBody())
				.contains("\"totalElements\":1", "\"descricao\":\"SUSPENSAO " + cpf + "\"");
		// The DTO shows dataRestricaoFim as dataFimSuspensao and flattens tipo into tipoDescricao.
		assertThat(get("/rest/pessoas-ocorrencias/find-all-to-dto?search=pessoa.id==" + pessoa).getBody())
				.contains("\"pessoaId\":" + pessoa, "\"cnpjCpf\":\"" + cpf + "\"", "\"tipoDescricao\":\"SUSPENSAO " + cpf + "\"",
						"\"dataFimSuspensao\":\"2026-08-01\"", "\"valorMulta\":150.5", "\"totalElements\":1");
	}
}
