/*
 * Composite key for ApiceBairro, made of a city association and a numeric code stored in the
 * bairro column; only these two fields take part in equality and hashing. create sets the city and
 * withCodigo completes the key, e.g. ApiceBairroPK.create(cidade).withCodigo(5).
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.annotation.EloSequence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Embeddable
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString
public class ApiceBairroPK implements Serializable {
  private static final long serialVersionUID = 1L;
  
  @ManyToOne
  @JoinColumn
  @NotNull
  @EqualsAndHashCode.Include
  private ApiceCidade cidade;
  
  // Compared before cidade.
  @Column(name = "bairro")
  @EloSequence
  @NotNull
  @EqualsAndHashCode.Include(rank = 1)
  private Long codigo;
  
  public static ApiceBairroPK create(ApiceCidade cidade) {
    ApiceBairroPK bairroPK = new ApiceBairroPK();
    bairroPK.setCidade(cidade);
    return bairroPK;
  }

  /**
   * Takes a primitive long, so null cannot be passed here; the value is boxed into the Long field.
   */
  public ApiceBairroPK withCodigo(long codigo) {
    setCodigo(codigo);
    return this;
  }
}
