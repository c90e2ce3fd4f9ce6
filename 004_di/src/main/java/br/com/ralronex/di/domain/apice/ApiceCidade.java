/*
 * Maps a city row of apice.cidade, identified by the code in the cidade column and cached in the
 * read-write ehcache region. Each city links to a required ApiceUnidadeFederacao and also holds a
 * description, IBGE code, codAplic, idUnico and an active flag. Equality and hashing use only
 * codigo, so two instances with the same code match whatever their other columns hold.
 */
package br.com.ralronex.di.domain.apice;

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
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "apice.cidade")
@DynamicInsert
@DynamicUpdate
@Data
@NoArgsConstructor
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@EqualsAndHashCode(exclude = { "uf", "descricao", "ibge", "codAplic", "idUnico", "ativo" })
@ToString
public class ApiceCidade implements Replicable<Cidade, Long> {
  @Id
  @EloSequence
  @Column(name = "cidade")
  private Long codigo;
  
  // Bean validation fails unless the state referenced through the unidadefederacao join column is
  // set.
  @NotNull
  @ManyToOne
  @JoinColumn(name = "unidadefederacao")
  private ApiceUnidadeFederacao uf;
  
  @Length(max = 100)
  private String descricao;
  
  @Length(max = 10)
  private String ibge;
  
  @Length(max = 10)
  private String codAplic;
  
  private Long idUnico;
  
  // The converter stores this Boolean in a string column and reads it back as a Boolean.
  @Convert(converter = BooleanToStringConverter.class)
  private Boolean ativo;

  public ApiceCidade(Long codigo) {
    this.codigo = codigo;
  }
  
  // Replaces the Lombok getter so that a null stored value reads as false and callers never
  // receive null.
  public Boolean getAtivo() {
    return Boolean.TRUE.equals(this.ativo);
  }

  public ApiceCidade withCodigo(Long codigo) {
    this.codigo = codigo;
    return this;
  }
}
