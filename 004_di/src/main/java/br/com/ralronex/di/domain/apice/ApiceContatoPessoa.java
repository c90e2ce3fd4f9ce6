/*
 * Maps one apice.contatopessoa row: a composite key plus a contact name, phone numbers, e-mail,
 * home page, identity documents and two flags stored through BooleanToStringConverter.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.converter.BooleanToStringConverter;

import java.time.LocalDate;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * Contact row of an APICE person. Equality uses the key, which the principal-contact detection
 * relies on.
 */
@Entity
@Table(name = "apice.contatopessoa")
@DynamicInsert
@DynamicUpdate
@Data
@ToString
@EqualsAndHashCode(of = "pk")
public class ApiceContatoPessoa {

	/**
	 * Starts as an empty key that callers fill in; because equality uses only this key, two
	 * contacts with equal keys count as one element in a Set even when their other fields differ.
	 */
	@EmbeddedId
	@Valid
	private ApiceContatoPessoaPK pk = new ApiceContatoPessoaPK();

	@Length(max = 60)
	private String nome;

	@Length(max = 20)
	private String telefoneResidencial;

	@Length(max = 20)
	private String telefoneComercial;

	@Length(max = 20)
	private String telefoneFax;

	@Length(max = 20)
	private String telefoneCelular;

	@Length(max = 100)
	private String email;

	@Length(max = 100)
	private String homePage;

	@Length(max = 20)
	private String rg;

	@Length(max = 20)
	private String orgaoEmissor;

	/**
	 * Limited to the 11 digits of a CPF, leaving no room for separators.
	 */
	@Length(max = 11)
	private String cpf;

	/**
	 * The two flag defaults apply to objects built in Java; with DynamicInsert, a field later set
	 * to null is left out of the INSERT.
	 */
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean representanteLegal = Boolean.FALSE;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean brasileiro = Boolean.TRUE;

	private Long representante;

	private LocalDate dataJuntaComercial;
}
