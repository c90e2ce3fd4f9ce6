/*
 * Composite key for a person's contact: a lazily fetched person and a sequence number in the
 * sequencia column, the only two fields used in equality and hashing. create sets the person and
 * withCodigo adds the sequence, e.g. create(pessoa).withCodigo(3).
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
public class ApiceContatoPessoaPK implements Serializable {
  private static final long serialVersionUID = 1L;
  
  @JsonIgnore
  @NotNull
  @ManyToOne(fetch = FetchType.LAZY)
  @EqualsAndHashCode.Include
  private ApicePessoa pessoa;
  
  // Compared before pessoa.
  @Column(name = "sequencia")
  @EloSequence
  @EqualsAndHashCode.Include(rank = 1)
  private Long codigo;
  
  public static ApiceContatoPessoaPK create(ApicePessoa pessoa) {
    ApiceContatoPessoaPK bancoPessoaPK = new ApiceContatoPessoaPK();
    bancoPessoaPK.setPessoa(pessoa);
    return bancoPessoaPK;
  }

  public ApiceContatoPessoaPK withCodigo(long codigo) {
    setCodigo(codigo);
    return this;
  }

  /**
   * Shows only codigo, so printing a key does not read the lazily fetched pessoa.
   */
  @Override
  public String toString() {
    return "ApiceContatoPessoaPK [codigo=" + codigo + "]";
  }
}
