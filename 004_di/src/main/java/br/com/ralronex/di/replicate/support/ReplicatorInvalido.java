/*
 * Creates or fetches placeholder records for when source data lacks a valid reference, and creates
 * or completes bank agencies. Lookups come first, and persistAndFlushStateless runs only on a
 * miss. Parents are created before children: a UF ensures the placeholder Pais, a Cidade ensures
 * the placeholder UF, and a Bairro or Logradouro ensures its city. The find-then-insert steps run
 * under this bean's monitor, so two threads using it cannot both see a miss and insert the same
 * record.
 */
package br.com.ralronex.di.replicate.support;

import br.com.ralronex.di.domain.Agencia;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.Pais;
import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.repository.Agencias;
import br.com.ralronex.di.repository.Bairros;
import br.com.ralronex.di.repository.Logradouros;
import br.com.ralronex.di.repository.TipoLogradouros;
import br.com.ralronex.di.service.AgenciaService;
import br.com.ralronex.di.service.BairroService;
import br.com.ralronex.di.service.CidadeService;
import br.com.ralronex.di.service.LogradouroService;
import br.com.ralronex.di.service.PaisService;
import br.com.ralronex.di.service.TipoLogradouroService;
import br.com.ralronex.di.service.UnidadeFederacaoService;

import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorInvalido {

  @Autowired
  private PaisService paises;

  @Autowired
  private UnidadeFederacaoService unidadesFederacao;

  @Autowired
  private CidadeService cidades;

  @Autowired
  private BairroService bairrosService;

  @Autowired
  private Bairros bairros;
  
  @Autowired
  private LogradouroService logradourosService;
  
  @Autowired
  private Logradouros logradouros;
  
  @Autowired
  private TipoLogradouroService tipologradourosService;

  @Autowired
  private TipoLogradouros tipologradouros;

  @Autowired
  private Agencias agencias;
  
  @Autowired
  private AgenciaService agenciasService;

  public synchronized Pais createOrGetPaisInvalido() {
    Pais pais = paises.findOne(Pais.PAIS_INVALIDO.getId());
    if (pais == null) {
      pais = paises.persistAndFlushStateless(Pais.PAIS_INVALIDO);
    }
    return pais;
  }

  public synchronized UF createOrGetUfInvalida() {
    UF uf = unidadesFederacao.findOne(UF.UF_INVALIDA.getId());
    if (uf == null) {
      // The placeholder country must exist before the UF that refers to it is flushed.
      createOrGetPaisInvalido();
      uf = unidadesFederacao.persistAndFlushStateless(UF.UF_INVALIDA);
    }
    return uf;
  }

  /**
   * Not synchronized itself; the locking happens in internalCreateCidade.
   */
  public Cidade createOrGetCidadeInvalida() {
    return internalCreateCidade(Cidade.CIDADE_INVALIDA);
  }

  /**
   * Looks the city up by its own id and persists the given instance on a miss, so it serves both
   * the placeholder city and cities passed in by callers. Calls from the other synchronized
   * methods re-enter the same lock.
   */
  private synchronized Cidade internalCreateCidade(Cidade cidadeInvalida) {
    Cidade cidade = cidades.findOne(cidadeInvalida.getId());
    if (cidade == null) {
      createOrGetUfInvalida();
      cidade = cidades.persistAndFlushStateless(cidadeInvalida);
    }
    return cidade;
  }

  public synchronized Bairro createOrGetBairroInvalido(String descricao, Cidade cidade) {
    String descricaoBairro = descricao;
    // A blank or null description falls back to "CONVERSAO", so every unnamed neighbourhood of a
    // city shares one record.
    if (StringUtils.isBlank(descricaoBairro)) {
      descricaoBairro = "CONVERSAO";
    }

    // Matching ignores case, so "centro" reuses an existing "Centro" in the same city.
    Bairro bairro = bairros.findFirstByDescricaoIgnoreCaseAndCidade(descricaoBairro, cidade);
    if (bairro == null) {
      internalCreateCidade(cidade);
      // New placeholder neighbourhoods are created inactive.
      return bairrosService.persistAndFlushStateless(new Bairro().withCidade(cidade)
          .withDescricao(descricaoBairro).withInativo(Boolean.TRUE));
    }

    return bairro;
  }

  public synchronized Logradouro createOrGetLogradouroInvalido(String descricao, Cidade cidade) {
    String descricaoLogradouro = descricao;
    if (StringUtils.isBlank(descricaoLogradouro)) {
      descricaoLogradouro = "CONVERSAO";
    }

    Logradouro logradouro =
        logradouros.findFirstByDescricaoIgnoreCaseAndCidade(descricaoLogradouro, cidade);
    if (logradouro == null) {
      internalCreateCidade(cidade);
      return logradourosService.persistAndFlushStateless(new Logradouro()
          .withDescricao(descricaoLogradouro).withCidade(cidade));
    }

    return logradouro;
  }
  
  public synchronized TipoLogradouro createOrGetTipoLogradouroInvalida() {
    TipoLogradouro tipoLogradouro = tipologradouros.findOne(TipoLogradouro.TIPO_LOGRADOURO_INVALIDA.getId());
    if (tipoLogradouro == null) {
      tipoLogradouro = tipologradourosService.persistAndFlushStateless(TipoLogradouro.TIPO_LOGRADOURO_INVALIDA);
    }
    return tipoLogradouro;
  }

  public synchronized Agencia createOrUpdateAgencia(String codigo, Banco banco, Cidade cidade) {
    // Codes are cut to their first 10 characters, e.g. "12345678901" becomes "1234567890". The cut
    // value is used both for the lookup and for storage, where the code also serves as the
    // description.
    final String agencia = StringUtils.left(codigo, 10);
    
    Agencia unicoAgencia = agencias.findOneByCodigoIgnoreCaseAndBanco(agencia, banco);
    if (unicoAgencia == null) {
      
      unicoAgencia = agenciasService
          .persistAndFlushStateless(new Agencia().withCodigoDescricaoBanco(agencia, agencia, banco).withCidade(cidade));
      
    } else if (Objects.isNull(unicoAgencia.getCidade()) && !Objects.isNull(cidade)) {
      
      // An existing agency without a city gets the given city in a separate transaction. The id is
      // copied out first so the lambda can reload the agency through that transaction's
      // EntityManager.
      final Long idAgencia = unicoAgencia.getId();
      agenciasService.executeOnNewTransaction(em -> {
        
        final Agencia agenciaEdit = em.find(Agencia.class, idAgencia);
        agenciaEdit.setCidade(cidade);
        agenciasService.persistAndFlushStateless(agenciaEdit);
      });    
    }
    
    return unicoAgencia;
  }

}
