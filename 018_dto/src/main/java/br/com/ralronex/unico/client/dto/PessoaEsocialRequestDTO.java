/*
 * Request body naming people by id and whether to send them to eSocial; Bean Validation rejects a
 * null or empty id list and a null flag.
 */
package br.com.ralronex.unico.client.dto;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class PessoaEsocialRequestDTO {

    @NotNull(message = "pessoaIds é obrigatório")
    @NotEmpty(message = "pessoaIds não pode ser vazio")
    private List<Long> pessoaIds;

    @NotNull(message = "enviarParaEsocial é obrigatório")
    private Boolean enviarParaEsocial;
}
