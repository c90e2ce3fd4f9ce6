/*
 * Records one change made to a LeiAto: its type, an optional link date and a required description
 * of up to 4000 characters. JPA maps it to unico.leiato_alteracao and Envers audits it. Lombok
 * supplies accessors, a no-arg constructor, toString and id-only equality.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Getter
@Setter
@ToString
@NoArgsConstructor
@EqualsAndHashCode(of = {"id"})
@Entity
@Table(name = "unico.leiato_alteracao")
@Audited
public class LeiAtoAlteracao implements EloEntity<Long> {
  @Id
  @EloSequence(applyOnMerge = true)
  @Caption("Código")
  private Long id;
  // Loaded lazily through column leiatovinculo; NotNull makes validation reject a change with no
  // owning act.
  @NotNull
  @Caption("Lei Ato Vínculo")
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "leiatovinculo")
  @MetaModelIgnore
  private LeiAto ato;
  // Fetched eagerly, the JPA default for ManyToOne, and also required.
  @NotNull
  @ManyToOne
  @Caption("Tipo Alteração")
  @JoinColumn(name = "leiato_tipoalteracao")
  private LeiAtoTipoAlteracao tipoAlteracao;
  @Caption("Data Vínculo")
  @Column(name = "datavinculo")
  private LocalDate dataVinculo;
  @NotNull
  @Caption("Descrição")
  @Column(name = "descricao", length = 4000)
  private String descricao;
}
