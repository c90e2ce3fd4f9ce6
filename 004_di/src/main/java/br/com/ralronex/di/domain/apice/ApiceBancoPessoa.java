/*
 * Maps a person's bank account row of apice.bancopessoa, keyed by an ApiceBancoPessoaPK that holds
 * person, bank and sequence. Agency, account, operation, the two dates and the linked city are
 * plain attributes. Equality and hashing rely on the key alone. Hibernate emits only non-null
 * columns on insert and only changed columns on update.
 */
package br.com.ralronex.di.domain.apice;

import java.time.LocalDate;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "apice.bancopessoa")
@DynamicInsert
@DynamicUpdate
@Data
@NoArgsConstructor
@EqualsAndHashCode(exclude = {"agencia", "conta", "dataAbertura", "operacao", "dataEncerramento", "cidade"})
@ToString
public class ApiceBancoPessoa {
  // Starts with an empty key, so a new entity can be filled through getPk() without a null check;
  // withPk or setPk replace it.
  @EmbeddedId
  @Valid
  private ApiceBancoPessoaPK pk = new ApiceBancoPessoaPK();
  
  @Length(max = 15)
  private String agencia;
  
  @Length(max = 25)
  private String conta;
  
  private LocalDate dataAbertura;
  
  @Length(max = 10)
  private String operacao;
  
  private LocalDate dataEncerramento;
  
  @ManyToOne
  @JoinColumn(name = "cidade")
  private ApiceCidade cidade;

  // Sets the key on this instance and returns it.
  public ApiceBancoPessoa withPk(ApiceBancoPessoaPK apiceBancoPessoaPK) {
    setPk(apiceBancoPessoaPK);
    return this;
  }
}
