/*
 * Base for publication-vehicle replicators. Its from step replicates the linked Pessoa as a
 * supplier and flushes it, then returns the legacy record unchanged for subclasses to fill.
 */
package br.com.ralronex.di.replicate.support;

import br.com.ralronex.core.utils.ReflectionUtils;
import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.service.PessoaService;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractReplicatorVeiculoPublicacao<T extends Replicable<VeiculoPublicacao, Long>>
    extends AbstractReplicator<VeiculoPublicacao, Long, T> {
  @Autowired
  private PessoaService pessoaService;

  public void setPessoaService(PessoaService pessoaService) {
    this.pessoaService = pessoaService;
  }

  @Override
  public T from(VeiculoPublicacao unico, T legado) {
    if (unico.getPessoa() != null) {
      pessoaService.replicate(unico.getPessoa().getId(), pessoa -> pessoa.setFornecedor(Boolean.TRUE));
      pessoaService.flush();
    }
    return legado;
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public Class<T> getReplicableType() {
    // Index 0 rather than the base class's 2, because a concrete subclass such as
    // ReplicatorVeiculoPublicacaoSiscop passes only the replicable type as its single type
    // argument.
    return ReflectionUtils.getClassParameterizedType(getClass(), 0);
  }
}
