/*
 * Persists one configurable form field inside a field group, together with its validations and
 * alternative answers. Identity and equality rest on the id alone. The two child lists are owned
 * here: cascade ALL with orphan removal means saving a field saves its children, and removing an
 * element from a list deletes that row. Each child table holds a campo_id column set once at
 * insert and never updated, and Envers audits each link through its own join table.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.di.converter.TipoCampoConverter;
import br.com.ralronex.unico.client.domain.TipoCampo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@Table(name = "campo", schema = "unico")
@DynamicUpdate
@Audited
public class Campo implements EloEntity<Long> {


    @Id
    @EloSequence(applyOnMerge = true)
    private Long id;

    @NotNull
    private Long ordem;

    @NotBlank
    @Length(max = 100)
    private String identificador;

    @NotBlank
    @Length(max = 250)
    private String descricao;

    @NotNull
    private Long codigo;

    /**
     * Lazy and never updated through this side; excluded from JSON so serialization does not walk
     * back into the group.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "grupocampo_id", updatable = false)
    @JsonIgnore
    private GrupoCampo grupoCampo;

    @NotNull
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean obrigatorio = Boolean.FALSE;

    @NotNull
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo = Boolean.TRUE;

    @NotNull
    @Convert (converter = TipoCampoConverter.class)
    @Enumerated(EnumType.STRING)
    private TipoCampo tipo;

    @JoinColumn(name = "campo_id", updatable = false, nullable = false)
    @AuditJoinTable(name = "campo_validacao_aud" , schema = "unico")
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    private List<Validacao> validacoes = new ArrayList<>();

    @JoinColumn(name = "campo_id", updatable = false, nullable = false)
    @AuditJoinTable(name = "campo_alternativa_aud" , schema = "unico")
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    private List<Alternativa> alternativas = new ArrayList<>();

    /**
     * The three text fields below share a 4000-character cap and may be null.
     */
    @Length(max = 4000)
    private String respostaEsperada;

    @Length(max = 4000)
    private String api;

    @Length(max = 4000)
    private String parecerPadrao;

}
