/*
 * Maps a row of aise.contatopessoa as a JPA entity identified by an embedded AiseContatoPessoaPK,
 * holding a name, phone numbers, email, homepage and a legal-representative flag. The static of
 * factory and the with-methods build an instance through chained calls that return the same
 * object.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.converter.BooleanToStringConverter;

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

@Entity
@Table(name="aise.contatopessoa")
@DynamicInsert
@DynamicUpdate
@Data
@ToString
@EqualsAndHashCode(of = "pk")
public class AiseContatoPessoa {

	/**
	 * Created with the entity so withId can set the key's codigo without a null check.
	 */
	@EmbeddedId
	@Valid
	private AiseContatoPessoaPK pk = new AiseContatoPessoaPK();
	
	@Length(max=60)
	private String nome;
	
	@Length(max=20)
	private String telefoneresidencial;
	
	@Length(max=20)
	private String telefonecomercial;
	
	@Length(max=20)
	private String telefonefax;
	
	@Length(max=20)
	private String telefonecelular;
	
	@Length(max=100)
	private String email;
	
	@Length(max=100)
	private String homepage;
	
	/**
	 * Stored through the converter as text and false until set, so a new contact is not a legal
	 * representative.
	 */
	@Convert(converter=BooleanToStringConverter.class)
    private Boolean representanteLegal = Boolean.FALSE;
	
	private Long idUnico;
	
	public AiseContatoPessoa withPk(AiseContatoPessoaPK pk) {
		this.pk = pk;
		return this;
	}
	
	public AiseContatoPessoa setPk(AiseContatoPessoaPK pk) {
		this.pk = pk;
		return this;
	}
	
	/**
	 * Sets only the key's codigo; the rest of the key stays as a new AiseContatoPessoaPK leaves
	 * it.
	 */
	public static AiseContatoPessoa of(Long id) {
		return new AiseContatoPessoa().withId(id);
	}
	
	private AiseContatoPessoa withId(Long id) {
		getPk().setCodigo(id);
		return this;
	}
	
	public AiseContatoPessoa withEmail(String email) {
		this.setEmail(email);
		return this;
	}

}
