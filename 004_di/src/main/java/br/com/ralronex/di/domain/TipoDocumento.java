/*
 * Lists document kinds, each with a Long code, a label and a matching file type from
 * TipoArquivoEnum. JSON carries the code: getValue writes it and fromJson reads it back by looking
 * it up in VALUES. getTipoArquivoEnum lets callers move from a document kind to the file type with
 * the same constant name, so both enums must stay in step.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TipoDocumento implements EnumConverter<TipoDocumento, Long> {

    /**
     * Codes run from 1 to 31 without gaps, then jump to 99 for OUTROS; a new kind needs an unused
     * code and a TipoArquivoEnum constant to pass in.
     */
    INSS(1L, "INSS", TipoArquivoEnum.INSS),
    FGTS(2L, "FGTS", TipoArquivoEnum.FGTS),
    FEDERAL(3L, "Federal", TipoArquivoEnum.FEDERAL),
    ESTADUAL(4L, "Estadual", TipoArquivoEnum.ESTADUAL),
    MUNICIPAL(5L, "Municipal", TipoArquivoEnum.MUNICIPAL),
    TCE(6L, "TCE", TipoArquivoEnum.TCE),
    CREA(7L, "CREA", TipoArquivoEnum.CREA),
    CNDT(8L, "CNDT", TipoArquivoEnum.CNDT),
    RG(9L, "RG", TipoArquivoEnum.RG),
    CPF(10L, "CPF", TipoArquivoEnum.CPF),
    TITULO_ELEITOR(11L, "Título de Eleitor", TipoArquivoEnum.TITULO_ELEITOR),
    CNH(12L, "Carteira Nacional de Habilitação", TipoArquivoEnum.CNH),
    CERTIDAO_CASAMENTO(13L, "Certidão de Casamento", TipoArquivoEnum.CERTIDAO_CASAMENTO),
    CERTIDAO_DIVORCIO(14L, "Certidão de Divórcio", TipoArquivoEnum.CERTIDAO_DIVORCIO),
    CERTIDAO_OBITO(15L, "Certidão de Óbito", TipoArquivoEnum.CERTIDAO_OBITO),
    CERTIDAO_NASCIMENTO(16L, "Certidão de Nascimento", TipoArquivoEnum.CERTIDAO_NASCIMENTO),
    CTPS(17L, "Carteira de Trabalho Previdência Social", TipoArquivoEnum.CTPS),
    RESERVISTA(18L, "Certificado de Reservista", TipoArquivoEnum.RESERVISTA),
    HISTORICO_ESCOLAR(19L, "Histórico Escolar", TipoArquivoEnum.HISTORICO_ESCOLAR),
    PASSAPORTE(20L, "Passaporte", TipoArquivoEnum.PASSAPORTE),
    PIS_PASEP(21L, "PIS / PASEP", TipoArquivoEnum.PIS_PASEP),
    COMPROVANTE_ENDERECO(22L, "Compravante de Endereco", TipoArquivoEnum.COMPROVANTE_ENDERECO),
    DOCUMENTO_NATURALIZACAO(23L, "Documento de Naturalização", TipoArquivoEnum.DOCUMENTO_NATURALIZACAO),
    CARTA_ANTECEDENTES_CRIMINAIS(24L, "Carta de Antecedentes Criminais", TipoArquivoEnum.CARTA_ANTECEDENTES_CRIMINAIS),
    EXAME_ADMISSIONAL(25L, "Exame Admissional", TipoArquivoEnum.EXAME_ADMISSIONAL),
    EXAME_DEMISSIONAL(26L, "Exame Demissional", TipoArquivoEnum.EXAME_DEMISSIONAL),
    EXAME_MEDICO_PERIODICO(27L, "Exame Médico Periódico", TipoArquivoEnum.EXAME_MEDICO_PERIODICO),
    CONTRATO_TRABALHO(28L, "Contrato de Trabalho", TipoArquivoEnum.CONTRATO_TRABALHO),
    DECLARACAO_BENS(29L, "Declaração de Bens", TipoArquivoEnum.DECLARACAO_BENS),
    CNPJ(30L, "CNPJ", TipoArquivoEnum.CNPJ),
    REGISTRO_PROFISSIONAL(31L, "Registro Profissional", TipoArquivoEnum.REGISTRO_PROFISSIONAL),
    OUTROS(99L, "Outros", TipoArquivoEnum.OUTROS);

    private final Long codigo;
    private final String descricao;
    private final TipoArquivoEnum tipoArquivoEnum;

    /**
     * Built after every constant, since Java initialises enum constants before other static
     * fields.
     */
    public static final EnumValues<TipoDocumento, Long> VALUES = EnumUtils.getEnumValuesMap(TipoDocumento.class);

    /**
     * The file type is fixed per constant at creation and cannot change afterwards, since the
     * field is final.
     */
    TipoDocumento(Long codigo, String descricao, TipoArquivoEnum tipoArquivoEnum) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.tipoArquivoEnum = tipoArquivoEnum;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Each constant maps to the TipoArquivoEnum constant of the same name, for example CNH to
     * TipoArquivoEnum.CNH.
     */
    public TipoArquivoEnum getTipoArquivoEnum() { return tipoArquivoEnum; }

    @Override
    @JsonValue
    public Long getValue() {
        return codigo;
    }

    @JsonCreator
    public static TipoDocumento fromJson(Long codigoTipoDocumento) {
        return VALUES.getEnum(codigoTipoDocumento);
    }

}
