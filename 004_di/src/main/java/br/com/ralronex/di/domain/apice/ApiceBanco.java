/*
 * Maps a bank row of apice.banco, identified by the code in the banco column. Its fluent setters
 * return the same instance so that calls can be chained. Equality and hashing use only codigo,
 * because descricao and idUnico are excluded.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "apice.banco")
@DynamicInsert
@DynamicUpdate
@Data
@NoArgsConstructor
@EqualsAndHashCode(exclude = { "descricao", "idUnico" })
@ToString
public class ApiceBanco implements Replicable<Banco, Long> {
  @Id
  @Column(name = "banco")
  @NotNull
  private Long codigo;
  
  @Length(max = 100)
  private String descricao;
  
  private Long idUnico;

  public ApiceBanco withIdUnico(Long idUnico) {
    this.idUnico = idUnico;
    return this;
  }
  
  // Unlike the key builders, this takes a boxed Long, so null is accepted and leaves the entity
  // without an id.
  public ApiceBanco withCodigo(Long codigo) {
    this.codigo = codigo;
    return this;
  }
}
