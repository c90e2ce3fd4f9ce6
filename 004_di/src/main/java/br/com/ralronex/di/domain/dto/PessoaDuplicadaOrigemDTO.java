package br.com.ralronex.di.domain.dto;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Uma das grafias originais do nome de uma pessoa duplicada.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor(staticName = "of")
public class PessoaDuplicadaOrigemDTO {

    @NotBlank
    private String nome;

}
