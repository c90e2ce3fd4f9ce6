package br.com.ralronex.tributos.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StatusCadastroAvulsoByPessoaDTO {
    /** The person exists in the tax system. */
    private Boolean pessoaCadastrada;
    /** The person already has a cadastro avulso. */
    private Boolean possuiCadastroAvulso;
    private Long cadastroGeral;
}
