/*
 * Maps an entity row of siscop.entidade to a JPA entity with Lombok-generated accessors, linked
 * for replication through Replicable<Entidade, Long> and to its federative unit and principal
 * entity. Equality and hash use id alone, and toString prints only id and nome, so logging does
 * not touch the lazy associations. The of method builds a key-only instance, and withIdUnico
 * chains the replication identifier.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.PoderOrgaoContabil;
import br.com.ralronex.di.replicate.support.Replicable;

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
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "siscop.entidade")
@Getter
@Setter
@ToString(of = {"id", "nome"})
@EqualsAndHashCode(of = "id")
public class SiscopEntidade implements EloEntity<Long>, Replicable<Entidade, Long> {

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

    @Column(length = 100)
    @Length(max = 100)
    private String logradouro;

    @Column(length = 40)
    @Length(max = 40)
    private String bairro;

    @Column(length = 40)
    @Length(max = 40)
    private String cidade;

    // Lazy link; if the referenced row is missing, Hibernate sets null instead of failing the
    // load.
    @ManyToOne(fetch = FetchType.LAZY)
    @NotFound(action = NotFoundAction.IGNORE)
    private SiscopUnidadeFederacao uf;

    @ManyToOne(fetch = FetchType.LAZY)
    @NotFound(action = NotFoundAction.IGNORE)
    private SiscopEntidade entidadePrincipal;

    @Column(length = 10)
    @Length(max = 10)
    private String cep;

    @Column(name = "tipoEntidade")
    private EntidadeTipo tipo;

    @Column(length = 10)
    @Length(max = 10)
    private String identificacaoTCE;

    private byte[] brasao;

    @Column(length = 20)
    @Length(max = 20)
    private String telefone;

    // New instances default to true; a loaded row takes the stored value.
    private Boolean consolida = Boolean.TRUE;

    @Column(name = "cod_audesp")
    private Long codAudesp;

    @Column(name = "cod_munic_audesp")
    private Long codMunicAudesp;

    @Column(name = "clienteelotechsn")
    private Boolean clienteRalronex;

    private Long idUnico;

    @Column(name = "mscpoderorgao")
    private PoderOrgaoContabil poderOrgaoContabil;

    @Column(name= "msccodigosiconfi", length = 10)
    private String codigoSiconfi;

    // True when the principal has the same id as this entity, for example id 5 pointing at
    // principal 5; false when the principal is null or has another id. Two null ids also match, so
    // an unsaved entity whose principal has no id counts as principal.
    @Transient
    public boolean isEntidadePrincipal() {
        return this.equals(this.entidadePrincipal);
    }

    public static SiscopEntidade of(Long id) {
        final SiscopEntidade entidade = new SiscopEntidade();
        entidade.setId(id);
        return entidade;
    }

    public SiscopEntidade withIdUnico(Long idUnico) {
        this.setIdUnico(idUnico);
        return this;
    }

}
