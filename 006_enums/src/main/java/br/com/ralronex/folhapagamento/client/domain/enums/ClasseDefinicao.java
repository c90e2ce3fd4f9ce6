/*
 * Lists the employee classes, each carrying a numeric code, a display label and the cargo types it
 * allows. Jackson writes each constant as a JSON object built from its getters (the allowed list
 * excluded) and reads it back through fromValue, which matches the "value" property against the
 * constant name. fromCodigo resolves the numeric code instead and yields null when nothing
 * matches, while isPermitido checks whether a cargo type belongs to a class.
 */
package br.com.ralronex.folhapagamento.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import static java.util.Arrays.asList;

/**
 * Lombok generates the private constructor from the three final fields in declaration order: code,
 * label, allowed cargo types.
 */
@RequiredArgsConstructor
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ClasseDefinicao implements EnumConverter<ClasseDefinicao, String> {

    EFETIVO_ESTATUTARIO(1L, "Efetivo Estatutário", asList(CargoTipo.EFETIVO_ESTATUTARIO, CargoTipo.COMISSIONADO, CargoTipo.POLITICO)),
    EFETIVO_CELETISTA(2L, "Efetivo Celetista", asList(CargoTipo.COMISSIONADO, CargoTipo.POLITICO, CargoTipo.EFETIVO_CELETISTA)),
    COMISSIONADO(3L, "Comissionado", asList(CargoTipo.COMISSIONADO)),
    PREFEITO_VICE(4L, "Prefeito / Vice-Prefeito", asList(CargoTipo.POLITICO)),
    CONTRATO_PRAZO_DETERMINADO(5L, "Contrato Prazo Determinado", asList(CargoTipo.TEMPORARIO_CELETISTA, CargoTipo.TEMPORARIO_ESTATUTARIO)),
    CONTRATO_PRAZO_INDETERMINADO(6L, "Contrato Prazo Indeterminado", asList(CargoTipo.TEMPORARIO_CELETISTA, CargoTipo.TEMPORARIO_ESTATUTARIO)),
    ESTAGIARIO(7L, "Estagiário", asList(CargoTipo.ESTAGIARIO)),
    INATIVO(8L, "Inativo", asList(CargoTipo.INATIVO)),
    PENSIONISTA(9L, "Pensionista", asList(CargoTipo.PENSIONISTA)),
    /**
     * Code 10 is skipped, so fromCodigo(10L) returns null. The empty list means isPermitido is
     * false for every cargo type here, and the same holds for SERVICO_VOLUNTARIO.
     */
    AUTONOMO(11L, "Autônomo", asList()),
    CONSELHEIRO_TUTELAR(12L, "Conselheiro Tutelar", asList(CargoTipo.POLITICO)),
    BENEFICIARIO_FUNDO_PREVIDENCIARIO(13L, "Beneficiário Fundo Previdenciário", asList(CargoTipo.EFETIVO_ESTATUTARIO)),
    SECRETARIO_MUNICIPAL(14L, "Secretário Municipal", asList(CargoTipo.POLITICO)),
    VEREADOR_PRESIDENTE_CAMARA(15L, "Vereador / Presidente da Câmara", asList(CargoTipo.POLITICO)),
    JOVEM_APRENDIZ(16L, "Jovem Aprendiz", asList(CargoTipo.JOVEM_APRENDIZ)),
    SERVICO_VOLUNTARIO(17L, "Serviço Voluntário Lei 9806/1998", asList()),
    RECEPCAO(18L, "Recepção (Servidor Vindo de Outra Entidade)", asList(CargoTipo.EFETIVO_ESTATUTARIO, CargoTipo.COMISSIONADO, CargoTipo.POLITICO, CargoTipo.EFETIVO_CELETISTA))
    ;

    @Getter
    private final Long codigo;
    @Getter
    private final String descricao;
    /**
     * Kept out of the serialized object, so clients see only code, label and value.
     */
    @JsonIgnore
    @Getter
    private final List<CargoTipo> cargosPermitidos;


    /**
     * Returning the constant name lets the serialized "value" feed straight back into fromValue.
     */
    @Override
    public String getValue() {
        return this.name();
    }

    /**
     * Plain list membership, so a null argument yields false, and so does any type missing from
     * the list.
     */
    public Boolean isPermitido(CargoTipo cargoTipo) {
        return cargosPermitidos.contains(cargoTipo);
    }

    /**
     * The match is exact and case-sensitive: "INATIVO" gives INATIVO, while "inativo" or null
     * throws IllegalArgumentException.
     */
    @JsonCreator
    public static ClasseDefinicao fromValue(@JsonProperty("value") String value) {
        return Arrays.stream(ClasseDefinicao.values())
                .filter(c -> c.getValue().equals(value))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("ClasseDefinicao não encontrada com o valor " + value + " inválido."));
    }

    /**
     * Long.equals compares values, so fromCodigo(9L) gives PENSIONISTA. A null or unknown code
     * gives null, not an exception.
     */
    public static ClasseDefinicao fromCodigo(Long codigo) {
        return Arrays.stream(ClasseDefinicao.values())
                .filter(c -> c.getCodigo().equals(codigo))
                .findFirst()
                .orElse(null);
    }

}
