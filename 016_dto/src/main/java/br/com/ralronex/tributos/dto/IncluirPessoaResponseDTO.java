/*
 * Response that returns a person id together with its CadastroGeralDTO; Lombok generates the
 * accessors, builder and both constructors.
 */
package br.com.ralronex.tributos.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IncluirPessoaResponseDTO {
    private Long pessoaId;
    private CadastroGeralDTO cadastroGeral;
}
