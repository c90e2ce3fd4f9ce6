/*
 * JPA entity mapped to protocolo.bairro. It points to a required ProtocoloCidade and implements
 * Replicable over Bairro with a Long idUnico.
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Bairro;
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
@Table(name = "protocolo.bairro")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@EqualsAndHashCode(of = "codigo")
public class ProtocoloBairro implements Replicable<Bairro, Long> {

  @Id
  @EloSequence
  @Column(name = "bairro")
  private Long codigo;

  @Length(max = 100)
  private String descricao;

  @ManyToOne
  @JoinColumn
  @NotNull
  private ProtocoloCidade cidade;

  private Long idUnico;

  @Column(name = "bo_ativo")
  @Convert(converter = BooleanToStringConverter.class)
  private Boolean ativo;

  @Override
  public void setIdUnico(Long idUnico) {
    this.idUnico = idUnico;
  }

  @Override
  public Long getIdUnico() {
    return idUnico;
  }

  public ProtocoloBairro withCodigo(Long codigo) {
    setCodigo(codigo);
    return this;
  }

  /**
   * Null is read as false, so this getter never returns null even when bo_ativo is unset.
   */
  public Boolean getAtivo() {
    return Boolean.TRUE.equals(ativo);
  }
}
