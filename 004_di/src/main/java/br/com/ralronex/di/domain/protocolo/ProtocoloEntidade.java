/*
 * Maps one row of the protocolo.entidade table as a JPA entity, with Lombok accessors plus
 * explicit id and idUnico accessors for EloEntity and Replicable. Its links to federation unit,
 * street, district and city are required by validation, and Hibernate raises an error when their
 * rows are missing. The optional link to a principal entity is a lazy self-reference that
 * tolerates a missing row. The static factory of and the chaining withIdUnico build an instance
 * that carries only its keys, as in ProtocoloEntidade.of(5L).withIdUnico(77L).
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.replicate.support.Replicable;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.Length;

/**
 * Equality and hash code rest on id alone, and toString leaves out entidadePrincipal so that
 * printing does not follow the lazy self-reference.
 */
@Getter
@Setter
@ToString(exclude = {"entidadePrincipal"})
@EqualsAndHashCode(of = {"id"})
@Entity
@Table(name = "protocolo.entidade")
public class ProtocoloEntidade implements EloEntity<Long>, Replicable<Entidade, Long> {

	@Id
	@Column(name = "entidade")
	@NotNull
	@EloSequence
	private Long id;

	@Column(length = 100)
	@Length(max = 100)
	private String nome;

	@Column(length = 15)
	@Length(max = 15)
	private String cnpj;

	@Column(length = 10)
	@Length(max = 10)
	private String cep;

	// With IGNORE, a principal id that matches no existing row yields null here instead of an
	// exception.
	@ManyToOne(fetch = FetchType.LAZY)
	@NotFound(action = NotFoundAction.IGNORE)
	private ProtocoloEntidade entidadePrincipal;

	@Column(name = "tipoEntidade")
	private EntidadeTipo tipo;

	@Column(length = 10)
	@Length(max = 10)
	private String identificacaoTCE;

	private byte[] brasao;

	@Column(length = 20)
	@Length(max = 20)
	private String telefone;
	
	@ManyToOne
	@NotFound
	@NotNull
	private ProtocoloUnidadeFederacao unidadefederacao;
	
	@Column(length = 10)
	@Length(max = 10)
	private String numero;

	@ManyToOne
	@NotFound
	@NotNull
	private ProtocoloLogradouro logradouro;
	
	@ManyToOne
	@NotFound
	@NotNull
	private ProtocoloBairro bairro;
	
	@ManyToOne
	@NotFound
	@NotNull
	private ProtocoloCidade cidade; 
	
    @Column(name = "clienteelotechsn")
    private Boolean clienteRalronex;
    
    // The uuid-char type stores the UUID in a character column rather than a binary one.
    @Column(name = "entidadeconsole")
    @Type(type = "uuid-char")
    private UUID entidadeConsole;
    
    private Long idUnico;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}
	
	@Override
	public void setIdUnico(Long idUnico) {
		this.idUnico = idUnico;
	}

	@Override
	public Long getIdUnico() {
		return idUnico;
	}
	

    // Compares by id only: an entity with id 10 whose principal also has id 10 gives TRUE, a
    // principal with id 3 gives FALSE, and a missing principal gives FALSE.
    @Transient
    public Boolean isEntidadePrincipal() {
        return this.equals(entidadePrincipal);
    }

    public static ProtocoloEntidade of(Long id) {
        ProtocoloEntidade entidade = new ProtocoloEntidade();
        entidade.setId(id);
        return entidade;
    }

    public ProtocoloEntidade withIdUnico(Long idUnico) {
        this.setIdUnico(idUnico);
        return this;
    }

}
