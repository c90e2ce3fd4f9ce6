/*
 * Carries one occurrence record for a person: identity, suspension period, fine amount, official
 * publication details and an attached file.
 */
package br.com.ralronex.unico.client.dto;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;

/**
 * Lombok generates accessors, equals and hashCode over all eighteen fields.
 */
@Data
public class PessoaOcorrenciaDTO {
	private Long id;
	private Long pessoaId;
	private String tipoPessoa;
	private String nome;
	private String nomeFantasia;
	private String cnpjCpf;
	private LocalDate dataIniSuspensao;
	private LocalDate dataFimSuspensao;
	private String observacao;
	private Long arquivoId;
	private String arquivoNome;
	private Boolean mostraPortal;
	private String processoAdministrativo;
	private BigDecimal valorMulta;
	private String numeroOrgaoOficial;
	private Long paginaOrgaoOficial;
	private String tipoDescricao;
	private LocalDate dataPublicacao;
}
