/*
 * A person returned by the lotação endpoints: id, cpf and nome.
 */
package br.com.ralronex.folhapagamento.client.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PessoaLotacaoDTO {
    private Long id;
    private String cpf;
    private String nome;
}
