/*
 * Full record of a pessoa, sent as an entity event and outbox payload: identity and registration
 * data, personal attributes as enums, identity documents as nested objects, and five child lists
 * for addresses, contacts, bank accounts, documents and name changes. isLote decides between the
 * single and batch aggregate types. Lombok setters keep every field mutable, and equals, hashCode
 * and toString cover every field, nested lists included, so these calls walk the whole graph.
 */
package br.com.ralronex.unico.client.dto;

import br.com.ralronex.outbox.domain.Payload;
import br.com.ralronex.unico.client.EntityEventPayload;
import br.com.ralronex.unico.client.domain.enums.GrauInstrucao;
import br.com.ralronex.unico.client.domain.enums.PessoaCorPele;
import br.com.ralronex.unico.client.domain.enums.PessoaDeficiencia;
import br.com.ralronex.unico.client.domain.enums.PessoaEstadoCivil;
import br.com.ralronex.unico.client.domain.enums.PessoaNacionalidade;
import br.com.ralronex.unico.client.domain.enums.PessoaSexo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * tipoPessoa carries the TipoPessoa code. The lists are never null.
 */
@Getter
@Builder
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class PessoaDTO implements EntityEventPayload<Long>, Payload {

	public static final String AGGREGATE_TYPE = "UNICO:PESSOA";
	public static final String AGGREGATE_TYPE_LOTE = "UNICO:PESSOALOTE";

	private Long id;
	private String nome;
	private String tipoPessoa;
	private PessoaTipoEmpresaDTO tipoEmpresa;
	private String cnpjCpf;
	private String nomeFantasia;
	private String nomeSocial;
	private LocalDate dataCadastro;
	private LocalDate dataNascimento;
	private LocalDate dataObito;
	private String inscricaoMunicipal;
	private String inscricaoEstadual;
	private String cargo;
	private String matricula;
	private String departamento;
	private String ramal;
	private Boolean inativo;
	private Boolean entidadeEsportiva;
	private Boolean produtorRural;
	private Boolean enviaParaEsocial;
	private Boolean optanteSimples;
	private Boolean pessoal;
	/**
	 * Primitive, unlike the Boolean flags around it: when it is absent from JSON or the builder,
	 * it reads false, never null.
	 */
	private boolean integradoReceitaFederal;
	private PessoaSexo sexo;
	private PessoaCorPele cor;
	private PessoaEstadoCivil estadoCivil;
	private PessoaNacionalidade nacionalidade;
	private PessoaDeficiencia deficiente;
	private GrauInstrucao escolaridade;
	private Long idTcePR;
	private Long situacaoFornecedor;
	private PessoaRg rg;
	private PessoaNif nif;
	private PassaporteDTO passaporte;
	private CrnmDTO crnm;
	private CidadeDTO cidadeNascimento;
	@Builder.Default
	private List<PessoaEnderecoDTO> enderecos = new ArrayList<>();
	@Builder.Default
	private List<PessoaContatoDTO> contatos = new ArrayList<>();
	@Builder.Default
	private List<PessoaBancoDTO> bancosPessoa = new ArrayList<>();
	@Builder.Default
	private List<PessoaDocDTO> documentos = new ArrayList<>();
	@Builder.Default
	private List<PessoaAlteraRazaoDTO> alteracoesRazao = new ArrayList<>();
	private boolean isLote;

	@Override
	public PessoaDTO setIsLoteTrue() {
		this.isLote = true;
		return this;
	}

	@Override
	public String getAggregateType() {
		return isLote ? AGGREGATE_TYPE_LOTE : AGGREGATE_TYPE;
	}
}
