/*
 * Maps an address row of aise.enderecopessoa. Its key is an embedded person-and-sequence object
 * that is always present. The city is written through the cidade column. bairro and logradouro are
 * composite references that pair that same cidade column with a column of their own. The
 * federative unit is referenced by the pais and unidadefederacao pair.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.converter.EnderecoTipoStringConverter;
import br.com.ralronex.core.enumerable.common.EnderecoTipo;

import java.time.LocalDate;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.JoinColumnOrFormula;
import org.hibernate.annotations.JoinColumnsOrFormulas;
import org.hibernate.annotations.JoinFormula;
import org.hibernate.validator.constraints.Length;

/**
 * Address row of an AISE person. Equality uses the key, which the principal-address detection of
 * the replicator relies on.
 */
@Entity
@Table(name = "aise.enderecopessoa")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "pk")
public class AiseEnderecoPessoa {

	/**
	 * The key is final and created with the entity, so Lombok makes no setter for it. Callers fill
	 * it through getPk(), and it is never null.
	 */
	@EmbeddedId
	@Valid
	private final AiseEnderecoPessoaPK pk = new AiseEnderecoPessoaPK();

	private Long cep;

	@Length(max = 10)
	private String numero;

	@Length(max = 100)
	private String complemento;

	@Convert(converter = EnderecoTipoStringConverter.class)
	private EnderecoTipo tipoEndereco;

	private LocalDate dataAlteracao;

	@Length(max = 1)
	private String domicilioFiscalEstabelecido;

	// Writes the cidade column; bairro and logradouro only read it through their formulas.
	@ManyToOne
	@JoinColumn(name = "cidade")
	private AiseCidade cidade;

	@ManyToOne
	@JoinColumnsOrFormulas({
		// The cidade part is a formula, so Hibernate reads it for the join but writes only the
		// bairro column. A bairro code therefore resolves only within the row's current city.
		@JoinColumnOrFormula(formula = @JoinFormula(value = "cidade", referencedColumnName = "cidade")),
		@JoinColumnOrFormula(column = @JoinColumn(name = "bairro", referencedColumnName = "bairro")) })
	private AiseBairro bairro;

	@ManyToOne
	@JoinColumnsOrFormulas({
		@JoinColumnOrFormula(formula = @JoinFormula(value = "cidade", referencedColumnName = "cidade")),
		@JoinColumnOrFormula(column = @JoinColumn(name = "logradouro", referencedColumnName = "logradouro")) })
	private AiseLogradouro logradouro;

	/**
	 * The reference resolves only when pais and unidadefederacao together match the key of one
	 * AiseUnidadeFederacao.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "pais"), @JoinColumn(name = "unidadefederacao") })
	private AiseUnidadeFederacao unidadeFederacao;

	private Long idUnico;
}
