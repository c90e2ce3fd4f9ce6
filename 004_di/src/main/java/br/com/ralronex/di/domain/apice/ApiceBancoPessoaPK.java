/*
 * Composite key for ApiceBancoPessoa: a lazily fetched person, a lazily fetched bank and a
 * sequence number in the sequencia column. Only these three fields take part in equality and
 * hashing. Jackson skips both associations when serializing.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.annotation.EloSequence;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Embeddable
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class ApiceBancoPessoaPK implements Serializable {
  private static final long serialVersionUID = 1L;
  
  @JsonIgnore
  @NotNull
  @ManyToOne(fetch = FetchType.LAZY)
  @EqualsAndHashCode.Include(rank = 1)
  private ApicePessoa pessoa;
  
  @JsonIgnore
  @NotNull
  @ManyToOne(fetch = FetchType.LAZY)
  @EqualsAndHashCode.Include
  private ApiceBanco banco;
  
  // Compared first, then pessoa, then banco.
  @Column(name = "sequencia")
  @EloSequence
  @EqualsAndHashCode.Include(rank = 2)
  private Long codigo;
  
  public static ApiceBancoPessoaPK create(ApicePessoa pessoa, ApiceBanco banco) {
    ApiceBancoPessoaPK bancoPessoaPK = new ApiceBancoPessoaPK();
    bancoPessoaPK.setPessoa(pessoa);
    bancoPessoaPK.setBanco(banco);
    return bancoPessoaPK;
  }

  public ApiceBancoPessoaPK withCodigo(long codigo) {
    setCodigo(codigo);
    return this;
  }

  /**
   * Prints only codigo, so calling toString does not read the lazily fetched pessoa and banco.
   */
  @Override
  public String toString() {
    return "ApiceBancoPessoaPK [codigo=" + codigo + "]";
  }
}
