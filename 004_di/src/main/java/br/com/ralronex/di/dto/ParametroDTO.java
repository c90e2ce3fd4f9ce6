package br.com.ralronex.di.dto;

import br.com.ralronex.di.domain.enums.ParametroEnum;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Parâmetro do sistema com o seu valor.
 */
@Data
@NoArgsConstructor
public class ParametroDTO {

    private Long id;

    private String descricao;

    private String value;

    /**
     * O parâmetro com o seu valor padrão.
     */
    public static ParametroDTO fromParamEnum(ParametroEnum parametro) {
        ParametroDTO dto = new ParametroDTO();
        dto.setId(parametro.getId());
        dto.setDescricao(parametro.getDescricao());
        dto.setValue(parametro.getValorPadrao());
        return dto;
    }
}
