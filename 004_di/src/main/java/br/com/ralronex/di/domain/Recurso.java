package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.web.advice.JsonFilterFields;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Generated;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@Table(name = "unico.recurso")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@JsonFilterFields(of = {
        "id", "nome", "descricao",
        "modulo.id", "modulo.descricao",
        "funcionalidade",
        "grupos.id", "grupos.nome",
        "usuarios.id", "usuarios.usuario"
})
public class Recurso implements EloEntity<Long> {

    @EloSequence
    @Id
    @Caption("Código")
    private Long id;

    @NotEmpty
    @Caption("Nome")
    @Column(length = 50)
    private String nome;

    @NotEmpty
    @Caption("Descrição")
    @Column(length = 50)
    private String descricao;

    @NotNull
    @ManyToOne
    private Modulo modulo;

    @Caption("Funcionalidade")
    @Column(length = 60)
    private String funcionalidade;

    @OneToMany
    @JoinTable(name = "unico.gruporecurso",
            joinColumns = @JoinColumn(name = "recurso", referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "grupo", referencedColumnName = "id")
    )
    @Valid
    @Caption("Recursos")
    private final Set<Grupo> grupos = new HashSet<>();


    @OneToMany
    @JoinTable(name = "unico.usuariorecurso",
            joinColumns = @JoinColumn(name = "recurso", referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "usuario", referencedColumnName = "id")
    )
    private final Set<Usuario> usuarios = new HashSet<>();

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Modulo getModulo() {
        return modulo;
    }

    public void setModulo(Modulo modulo) {
        this.modulo = modulo;
    }

    public static Recurso of(Long id) {
        return new Recurso().withId(id);
    }

    public Recurso withId(Long id) {
        this.setId(id);
        return this;
    }

    public Recurso withNome(String nome) {
        this.setNome(nome);
        return this;
    }

    public Recurso withDescricao(String descricao) {
        this.setDescricao(descricao);
        return this;
    }

    public Recurso withModulo(Modulo modulo) {
        this.setModulo(modulo);
        return this;
    }

    public String getFuncionalidade() {
        return funcionalidade;
    }

    public void setFuncionalidade(String funcionalidade) {
        this.funcionalidade = funcionalidade;
    }


    public Recurso withFuncionalidade(String value) {
        this.funcionalidade = value;
        return this;
    }

    public Set<Grupo> getGrupos() {
        return grupos;
    }

    public Set<Usuario> getUsuarios() {
        return usuarios;
    }

    @Override
    @Generated
    public String toString() {
        return "Recurso(id=" + this.getId() + ", nome=" + this.getNome() + ", descricao=" + this.getDescricao() + ", modulo=" + this.getModulo() + ", funcionalidade=" + this.getFuncionalidade() + ", grupos=" + this.getGrupos() + ", usuarios=" + this.getUsuarios() + ")";
    }

    @Override
    @Generated
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Recurso)) {
            return false;
        } else {
            Recurso other = (Recurso) o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$id = this.getId();
                Object other$id = other.getId();
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Generated
    protected boolean canEqual(final Object other) {
        return other instanceof Recurso;
    }

    @Override
    @Generated
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        return result;
    }
}
