package br.com.ralronex.unico.client.dto;

import br.com.ralronex.unico.client.domain.TipoValidacao;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An answer to a questionnaire field, with the field's own flags and validation rules. The
 * answer is either free text (valorResposta) or a chosen alternative (codigoAlternativa).
 */
@Data
@NoArgsConstructor
public class RespostaUnicoDTO {

	private String identificadorCampo;
	private String descricaoCampo;
	private Boolean campoObrigatorio;
	private Boolean campoAtivo;
	private String valorResposta;
	private Long codigoAlternativa;
	private Boolean alternativaAtiva;
	private List<ValidacaoUnicoDTO> validacoesCampo = new ArrayList<>();

	/**
	 * A rule tying this field to another field (campoDependente, by identifier); valor is used by
	 * the "igual" rules.
	 */
	@Data
	@NoArgsConstructor
	public static class ValidacaoUnicoDTO {

		private TipoValidacao tipo;
		private String campoDependente;
		private String valor;
	}
}
