/*
 * Maps a law subject type to the table unico.tipoleiassunto with a code, description, active flag
 * and attachment flag, kept in a read-write second-level cache.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "unico.tipoleiassunto")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
public class TipoLeiAssunto implements EloEntity<Long> {

    @Id
    @EloSequence
    private Long id;

    @NotNull
    @EloSequence(applyOnMerge = true)
    @Caption("Codigo")
    private Long codigo;

    @NotNull
    @Caption("Descrição")
    @Column(length = 200)
    private String descricao;

    @Caption("Ativo")
    @Column(name = "ativo")
    private Boolean ativo = Boolean.TRUE;

    @NotNull
    @Caption("Exige Anexo")
    @Column(name = "exigeanexo")
    private Boolean exigeAnexo = Boolean.FALSE;
}
