/*
 * Maps a neighbourhood row of apice.bairro and caches it in the read-write ehcache region. The row
 * is keyed by an embedded ApiceBairroPK that holds a city and a code. Equality and hashing use
 * only that key, because descricao, idUnico and ativo are excluded. Hibernate writes only non-null
 * columns on insert and only changed columns on update.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "apice.bairro")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Data
@NoArgsConstructor
@EqualsAndHashCode(exclude = { "descricao", "idUnico", "ativo" })
@ToString
public class ApiceBairro implements Replicable<Bairro, Long> {
  // @Valid makes bean validation check the key's own fields as well, so its @NotNull city and code
  // are enforced when this entity is validated.
  @EmbeddedId
  @Valid
  private ApiceBairroPK pk;
  
  @Length(max = 100)
  private String descricao;
  
  private Long idUnico;
  
  @Convert(converter = BooleanToStringConverter.class)
  private Boolean ativo;
  
  public ApiceBairro(ApiceBairroPK pk) {
    this.pk = pk;
  }
  
  // Replaces the Lombok getter so that a null stored flag reads as false, because
  // Boolean.TRUE.equals(null) is false; callers therefore never get null.
  public Boolean getAtivo() {
    return Boolean.TRUE.equals(this.ativo);
  }

  // Sets the key on this instance and returns it.
  public ApiceBairro withPk(ApiceBairroPK apiceBairroPK) {
    setPk(apiceBairroPK);
    return this;
  }
}
