/*
 * Maps rows of apice.enderecopessoa, keyed by the embedded pair of person and sequence number. The
 * city comes from the cidade column. The street and the neighbourhood are each resolved through a
 * two-part key: the same cidade column plus this row's logradouro or bairro column. So both are
 * always looked up within the row's own city.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.converter.EnderecoTipoStringConverter;
import br.com.ralronex.core.enumerable.common.EnderecoTipo;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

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

@Entity
@Table(name="apice.enderecopessoa")
@Getter
@Setter
@ToString
@DynamicInsert @DynamicUpdate
@EqualsAndHashCode(of = {"pk"})
public class ApiceEnderecoPessoa {
	
	// The key is final and created with the object, so Lombok generates no setter for it. Fill it
	// through its withPessoa and withCodigo methods. Equality and hashCode depend only on this
	// key.
	@EmbeddedId @Valid
	private final ApiceEnderecoPessoaPK pk = new ApiceEnderecoPessoaPK();
	
	// The converter turns the enum into a string column value and back.
	@Convert(converter=EnderecoTipoStringConverter.class )
	private EnderecoTipo tipoEndereco;
	
	@Length(max=1)
	private String domicilioFiscalEstabelecido;
	
	@Length(max=10)
	private String numero;
	
	@Length(max=100)
	private String complemento;
	
	@Length(max=15)
	private String caixaPostal;

	// Owns the cidade column. The two formula joins below read the same column, so changing the
	// city also changes which street and neighbourhood are resolved.
	@ManyToOne @JoinColumn @NotNull
	private ApiceCidade cidade;
	
	@Length(max=2)
	private String estado;
	
	// The city half of this key is a formula over cidade, not a separate column. Only the
	// logradouro column is written from this field.
	@ManyToOne @JoinColumnsOrFormulas({
		@JoinColumnOrFormula(formula=@JoinFormula(value="cidade",referencedColumnName="cidade")),
		@JoinColumnOrFormula(column=@JoinColumn(name="logradouro",referencedColumnName="logradouro"))})
	@NotNull
	private ApiceLogradouro logradouro;

	// Same two-part join as logradouro: the city comes from the formula and the bairro column
	// comes from this field.
	@ManyToOne @JoinColumnsOrFormulas({
		@JoinColumnOrFormula(formula=@JoinFormula(value="cidade",referencedColumnName="cidade")),
		@JoinColumnOrFormula(column=@JoinColumn(name="bairro",referencedColumnName="bairro"))})
	@NotNull
	private ApiceBairro bairro;
	
	@Length(max=10)
	private String cep;

}
