/*
 * Maps an agency row of aise.agencia, keyed by the composite AiseAgenciaPK of bank and agency
 * code, with its name and an AiseCidade link. As a Replicable of Agencia it keeps a Long idUnico,
 * which is read and written through the interface methods. Fields change only through the explicit
 * setters, since the class has no Lombok @Setter.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.Agencia;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "aise.agencia")
@DynamicInsert
@DynamicUpdate
@ToString(of = {"pk", "nomeAgencia", "cidade", "idUnico"})
@Getter
@EqualsAndHashCode(of= {"pk"})
public class AiseAgencia implements Replicable<Agencia, Long>{
	
	// @Valid makes validation descend into the key, so a null banco or codigo, or a codigo over 10
	// characters, fails validation of the agency itself; equality and hash code depend only on
	// this key.
	@EmbeddedId
	@Valid
	private AiseAgenciaPK pk;
	
	// Checked by bean validation, so names longer than 50 characters are rejected.
	@Length(max = 50)
	private String nomeAgencia;
	
	@ManyToOne
	@Caption("Cidade")
	private AiseCidade cidade;
	
	private Long idUnico;
	
	@Override
	public void setIdUnico(Long id) {
		this.idUnico = id;
	}
	
	@Override
	public Long getIdUnico() {
		return idUnico;
	}
	
	public AiseAgenciaPK getPk() {
		return pk;
	}
	
	public void setPk(AiseAgenciaPK pk) {
		this.pk = pk;
	}
	
	// Sets the key and returns this instance for chaining, pairing with AiseAgenciaPK.create and
	// withCodigo.
	public AiseAgencia withPk(AiseAgenciaPK aiseAgenciaPK) {
		setPk(aiseAgenciaPK);
		return this;
	}

	public AiseCidade getCidade() {
		return cidade;
	}

	public void setCidade(AiseCidade cidade) {
		this.cidade = cidade;
	}

	public String getNomeAgencia() {
		return nomeAgencia;
	}

	public void setNomeAgencia(String nomeAgencia) {
		this.nomeAgencia = nomeAgencia;
	}
}
