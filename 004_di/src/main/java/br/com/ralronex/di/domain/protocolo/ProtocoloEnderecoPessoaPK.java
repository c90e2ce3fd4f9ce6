/*
 * Embeddable composite key made of the owning ProtocoloPessoa and a sequence number in the column
 * sequencia. create and the with methods build it fluently. equals and hashCode combine both parts
 * in the Lombok style with canEqual.
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.core.annotation.EloSequence;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

@Embeddable
public class ProtocoloEnderecoPessoaPK implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Lazily fetched and left out of JSON; the accessors expose it as pessoa rather than codPessoa.
   */
  @JsonIgnore
  @NotNull
  @ManyToOne(fetch = FetchType.LAZY)
  private ProtocoloPessoa codPessoa;

  @Column(name = "sequencia")
  @EloSequence
  private Long codigo;

  public ProtocoloPessoa getPessoa() {
    return codPessoa;
  }

  public Long getCodigo() {
    return codigo;
  }

  public void setCodigo(Long codigo) {
    this.codigo = codigo;
  }

  public void setPessoa(ProtocoloPessoa pessoa) {
    this.codPessoa = pessoa;
  }

  /**
   * Leaves codigo null until withCodigo or setCodigo assigns it.
   */
  public static ProtocoloEnderecoPessoaPK create(ProtocoloPessoa pessoa) {
    ProtocoloEnderecoPessoaPK enderecoPessoaPK = new ProtocoloEnderecoPessoaPK();
    enderecoPessoaPK.codPessoa = pessoa;
    return enderecoPessoaPK;
  }

  public ProtocoloEnderecoPessoaPK withCodigo(long codigo) {
    setCodigo(codigo);
    return this;
  }

  public ProtocoloEnderecoPessoaPK withPessoa(ProtocoloPessoa pessoa) {
    setPessoa(pessoa);
    return this;
  }

  @Override
  public String toString() {
    // Prints codigo only, so the lazily fetched pessoa is not touched.
    return "ProtocoloEnderecoPessoaPK [codigo=" + codigo + "]";
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ProtocoloEnderecoPessoaPK other)) {
      return false;
    }
    // canEqual lets a subclass that overrides it refuse equality with this class, which keeps
    // equals symmetric.
    if (!other.canEqual(this)) {
      return false;
    }
    Object thisCodigo = getCodigo();
    Object otherCodigo = other.getCodigo();
    if (thisCodigo == null ? otherCodigo != null : !thisCodigo.equals(otherCodigo)) {
      return false;
    }
    Object thisCodPessoa = codPessoa;
    Object otherCodPessoa = other.codPessoa;
    if (thisCodPessoa == null ? otherCodPessoa != null : !thisCodPessoa.equals(otherCodPessoa)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof ProtocoloEnderecoPessoaPK;
  }

  @Override
  public int hashCode() {
    final int prime = 59;
    int result = 1;
    Object codigoValue = getCodigo();
    // Example: codigo 1 and a null pessoa give 1*59+1 = 60, then 60*59+43 = 3583; each null part
    // contributes 43.
    result = result * prime + (codigoValue == null ? 43 : codigoValue.hashCode());
    Object codPessoaValue = codPessoa;
    result = result * prime + (codPessoaValue == null ? 43 : codPessoaValue.hashCode());
    return result;
  }
}
