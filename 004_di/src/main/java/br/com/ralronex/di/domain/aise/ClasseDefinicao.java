/*
 * Fixed list of document classes, each pairing a numeric code and a display text with a
 * TipoDocumento. getValue exposes the code through EnumConverter. A static block runs once at
 * class load and builds an immutable reverse map from TipoDocumento to constant, and
 * getToAiseTipoDocumento hands it out.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.di.domain.TipoDocumento;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public enum ClasseDefinicao implements EnumConverter<ClasseDefinicao, Long> {
  RG(1L, "RG", TipoDocumento.RG),
  CPF(2L, "CPF", TipoDocumento.CPF),
  TITULO_ELEITOR(3L, "Título de Eleitor", TipoDocumento.TITULO_ELEITOR),
  CHN(4L, "Carteira Nacional de Habilitação", TipoDocumento.CNH),
  CERTIDAO_CASAMENTO(5L, "Certidão de Casamento", TipoDocumento.CERTIDAO_CASAMENTO),
  CERTIDAO_DIVORCIO(6L, "Certidão de Divórcio", TipoDocumento.CERTIDAO_DIVORCIO),
  CERTIDAO_OBITO(7L, "Certidão de Óbito", TipoDocumento.CERTIDAO_OBITO),
  CERTIDAO_NASCIMENTO(8L, "Certidão de Nascimento", TipoDocumento.CERTIDAO_NASCIMENTO),
  CTPS(9L, "Carteira de Trabalho Previdência Social", TipoDocumento.CTPS),
  RESERVISTA(10L, "Certificado de Reservista", TipoDocumento.RESERVISTA),
  HISTORICO_ESCOLAR(11L, "Histórico Escolar", TipoDocumento.HISTORICO_ESCOLAR),
  PASSAPORTE(12L, "Passaporte", TipoDocumento.PASSAPORTE),
  PIS_PASEP(13L, "PIS / PASEP", TipoDocumento.PIS_PASEP),
  COMPROVANTE_ENDERECO(14L, "Compravante de Endereco", TipoDocumento.COMPROVANTE_ENDERECO),
  DOCUMENTO_NATURALIZACAO(15L, "Documento de Naturalização", TipoDocumento.DOCUMENTO_NATURALIZACAO),
  CARTA_ANTECEDENTES_CRIMINAIS(16L, "Carta de Antecedentes Criminais", TipoDocumento.CARTA_ANTECEDENTES_CRIMINAIS),
  EXAME_ADMISSIONAL(17L, "Exame Admissional", TipoDocumento.EXAME_ADMISSIONAL),
  EXAME_DEMISSIONAL(18L, "Exame Demissional", TipoDocumento.EXAME_DEMISSIONAL),
  EXAME_MEDICO_PERIODICO(19L, "Exame Médico Periódico", TipoDocumento.EXAME_MEDICO_PERIODICO),
  CONTRATO_TRABALHO(20L, "Contrato de Trabalho", TipoDocumento.CONTRATO_TRABALHO),
  DECLARACAO_BENS(21L, "Declaração de Bens", TipoDocumento.DECLARACAO_BENS),
  /**
   * The codes jump from 21 to 99 here, so code and ordinal differ for this constant.
   */
  OUTROS(99L, "Outros", TipoDocumento.OUTROS);

  private final Long codigo;
  private final String descricao;
  private final TipoDocumento tipoDocumento;

  /**
   * Lookup from TipoDocumento to the constant that carries it. For example, get(TipoDocumento.CPF)
   * gives CPF, whose getValue is 2L.
   */
  private static final Map<TipoDocumento, ClasseDefinicao> TO_AISE_TIPO_DOCUMENTO;

  static {
    // ImmutableMap.builder rejects duplicate keys when build runs, so two constants sharing one
    // TipoDocumento would make class initialization throw instead of one silently overwriting the
    // other.
    var builder = ImmutableMap.<TipoDocumento, ClasseDefinicao>builder();

    // values() returns constants in declaration order, but each key holds a single constant, so
    // the order does not affect lookups.
    for (var aiseTipoDocumento : values()) {
      builder.put(aiseTipoDocumento.tipoDocumento, aiseTipoDocumento);
    }

    TO_AISE_TIPO_DOCUMENTO = builder.build();
  }

  ClasseDefinicao(Long codigo, String descricao, TipoDocumento tipoDocumento) {
    this.codigo = codigo;
    this.descricao = descricao;
    this.tipoDocumento = tipoDocumento;
  }

  public TipoDocumento getTipoDocumento() {
    return tipoDocumento;
  }

  /**
   * The EnumConverter value is codigo, for example 99L for OUTROS, not the ordinal.
   */
  @Override
  public Long getValue() {
    return codigo;
  }

  public String getDescricao() {
    return descricao;
  }

  /**
   * Returns the shared ImmutableMap itself, so callers cannot change it, and types with no
   * constant give null from get.
   */
  public static Map<TipoDocumento, ClasseDefinicao> getToAiseTipoDocumento() {
    return TO_AISE_TIPO_DOCUMENTO;
  }

}
