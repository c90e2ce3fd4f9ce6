/*
 * Posts lists of questionnaire answers to /rest/respostas/validar. It expects 204 when every rule
 * holds, and 400 with a message when one is broken. Answers are built by resposta() as mutable
 * maps, so single keys can be added afterwards. The field description is the identifier in
 * uppercase, which is the name the error messages quote.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Checking the answers to a questionnaire against the fields' rules.
 */
class RespostaResourceTest extends ProgramTest {

	private static Map<String, Object> resposta(String identificador, String valor, boolean ativo, Map<String, Object> validacao) {
		Map<String, Object> resposta = new HashMap<>();
		resposta.put("identificadorCampo", identificador);
		resposta.put("descricaoCampo", identificador.toUpperCase());
		resposta.put("campoAtivo", ativo);
		resposta.put("valorResposta", valor);
		// With no rule the validacoesCampo key is left out entirely rather than sent empty.
		if (validacao != null) {
			resposta.put("validacoesCampo", List.of(validacao));
		}
		return resposta;
	}

	private ResponseEntity<String> validar(Object... respostas) {
		// The varargs become one JSON array body.
		return call(HttpMethod.POST, "/rest/respostas/validar", List.of(respostas), String.class);
	}

	@Test
	void acceptsAnswersThatKeepTheRulesAndExplainsTheFirstBrokenOne() {
		Map<String, Object> obrigatorio = resposta("renda", "", true, null);
		obrigatorio.put("campoObrigatorio", true);
		ResponseEntity<String> faltando = validar(obrigatorio);
		assertThat(faltando.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(faltando.getBody()).contains("O campo 'RENDA' é obrigatório");
		// The text value is still empty. The answer passes once codigoAlternativa is set, so a
		// chosen alternative satisfies the required rule.
		obrigatorio.put("codigoAlternativa", 1);
		assertThat(validar(obrigatorio).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);

		// PROIBIDO_SE_IGUAL compares with the rule's value "nao" while the answer holds "NAO", so
		// a match here means the comparison ignores case.
		Map<String, Object> seIgual = Map.of("tipo", "PROIBIDO_SE_IGUAL", "campoDependente", "FILHOS", "valor", "nao");
		ResponseEntity<String> proibido = validar(resposta("idades", "3, 5", true, seIgual), resposta("filhos", "NAO", true, null));
		assertThat(proibido.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(proibido.getBody()).contains("O campo 'IDADES' é proibido se o campo 'FILHOS' for igual a 'nao'.");
		assertThat(validar(resposta("idades", "3, 5", true, seIgual), resposta("filhos", "SIM", true, null)).getStatusCode())
				.isEqualTo(HttpStatus.NO_CONTENT);
		assertThat(validar(resposta("idades", "3, 5", true, seIgual), resposta("filhos", "NAO", false, null)).getStatusCode())
				.as("a rule on an inactive field is skipped").isEqualTo(HttpStatus.NO_CONTENT);

		// The email answer is a single space and is expected to count as unanswered, which makes
		// the null telefone break OBRIGATORIO_SE_AUSENTE.
		Map<String, Object> seAusente = Map.of("tipo", "OBRIGATORIO_SE_AUSENTE", "campoDependente", "email");
		assertThat(validar(resposta("telefone", null, true, seAusente), resposta("email", " ", true, null)).getBody())
				.contains("O campo 'TELEFONE' deve estar respondido se o campo 'EMAIL' não estiver.");
	}
}
