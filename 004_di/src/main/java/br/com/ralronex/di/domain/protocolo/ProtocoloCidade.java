/*
 * JPA entity mapped to protocolo.cidade. It is tied to a required ProtocoloUnidadeFederacao
 * through the unidadefederacao column and implements Replicable over Cidade with a Long idUnico.
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Data
@Entity
@Table(name = "protocolo.cidade")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@EqualsAndHashCode(of = "codigo")
public class ProtocoloCidade implements Replicable<Cidade, Long> {

  @Id
  @EloSequence
  @Column(name = "cidade")
  private Long codigo;

  @NotNull
  @ManyToOne
  @JoinColumn(name = "unidadefederacao")
  private ProtocoloUnidadeFederacao uf;

  @Length(max = 100)
  private String descricao;

  @Convert(converter = BooleanToStringConverter.class)
  @Column(name = "bo_ativo")
  private Boolean ativo = Boolean.TRUE;

  private Long idUnico;

  public ProtocoloCidade() {
  }

  /**
   * Sets only codigo; every other field keeps its default, with ativo true.
   */
  public ProtocoloCidade(Long codigo) {
    this.codigo = codigo;
  }

  @Override
  public Long getIdUnico() {
    return idUnico;
  }

  @Override
  public void setIdUnico(Long idUnico) {
    this.idUnico = idUnico;
  }

  /**
   * Assigns the field directly and returns this for chaining. Unlike ProtocoloBairro, getAtivo
   * here is the Lombok getter and can return null.
   */
  public ProtocoloCidade withCodigo(Long codigo) {
    this.codigo = codigo;
    return this;
  }
}
