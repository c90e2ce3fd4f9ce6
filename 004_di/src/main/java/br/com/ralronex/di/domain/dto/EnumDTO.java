package br.com.ralronex.di.domain.dto;

import com.fasterxml.jackson.annotation.JsonCreator;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.math.NumberUtils;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class EnumDTO<T> {

    private T codigo;
    private String descricao;


    /**
     * Sets only codigo and leaves descricao null.
     */
    public static <T> EnumDTO<T> of(T value) {
        EnumDTO<T> enumDTO = new EnumDTO<>();
        enumDTO.setCodigo(value);
        return enumDTO;
    }

    /**
     * Numeric text becomes a Long, so "42" gives codigo 42L and "ABC" stays a String. descricao is
     * always empty here.
     */
    @JsonCreator
    public static EnumDTO<Object> fromValue(String value) {
        if (NumberUtils.isParsable(value)) {
            return new EnumDTO<>(Long.valueOf(value), "");
        }
        return new EnumDTO<>(value, "");
    }
}
