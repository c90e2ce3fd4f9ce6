/*
 * Fills each of the three city codes that is null on original from other, keeps codes already set,
 * and returns the mutated original.
 */
package br.com.ralronex.di.replicate.support;

import br.com.ralronex.di.domain.Cidade;

import org.springframework.stereotype.Component;

@Component
public class CidadeMerger {
  
  public Cidade merge(Cidade original, Cidade other) {
    if (original.getCodigoAplic() == null) {
      original.setCodigoAplic(other.getCodigoAplic());
    }
    if (original.getCodigoIbge() == null) {
      original.setCodigoIbge(other.getCodigoIbge());
    }
    if (original.getCodigoNacional() == null) {
      original.setCodigoNacional(other.getCodigoNacional());
    }
    return original;
  }

}
