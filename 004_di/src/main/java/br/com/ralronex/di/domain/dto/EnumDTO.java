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
     * Integral text that fits a Long becomes a Long, so "42" gives codigo 42L and "ABC" or "1.5" stays a String. descricao is
     * always empty here.
     */
    @JsonCreator
    public static EnumDTO<Object> fromValue(String value) {
        if (NumberUtils.isParsable(value)) {
            try {
                return new EnumDTO<>(Long.valueOf(value), "");
            } catch (NumberFormatException e) {
                // not an integral value; keep it as text
            }
        }
        return new EnumDTO<>(value, "");
    }
}
