/*
 * Maps a cached JPA entity for the unico.tipo_unidade_gestora table: an id drawn from the
 * tipo_unidade_gestora_id_seq sequence, a description and a TCE code. Bean validation requires
 * both the description and the code to be non-blank, within 100 and 10 characters respectively.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.validator.constraints.Length;

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Table(name = "unico.tipo_unidade_gestora")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(of = "id")
@ToString(exclude = "id")
public class TipoUnidadeGestora implements EloEntity<Long> {

    /**
     * Only id takes part in equals and hashCode, while toString leaves it out. The all-args
     * constructor takes id, descricao and codigoTCE in that order.
     */
    @Id
    @EloSequence(sequenceName = "tipo_unidade_gestora_id_seq")
    @Caption("Código")
    private Long id;

    @NotBlank
    @Caption("Tipo Operação")
    @Length(max = 100)
    private String descricao;

    @Column(name = "codigo_tce")
    @NotBlank
    @Caption("Código TCE")
    @Length(max = 10)
    private String codigoTCE;
}
