/*
 * Maps a CNAE row of apice.cnaenacional, cached in the read-write ehcache region and identified by
 * a string code of at most 7 characters. The class has no final fields, so Lombok's @Data supplies
 * a no-argument constructor. Equality and hashing use only codigo.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.di.domain.Cnae;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "apice.cnaenacional")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Data
@EqualsAndHashCode(exclude = { "descricao", "idUnico" })
@ToString
public class ApiceCnae implements Replicable<Cnae, Long> {
  @Id
  @NotNull
  @Length(max = 7)
  private String codigo;
  
  @Length(max = 250)
  private String descricao;
  
  private Long idUnico;
}
