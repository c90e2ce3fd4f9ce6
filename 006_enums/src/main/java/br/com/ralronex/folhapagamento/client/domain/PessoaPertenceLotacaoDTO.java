/*
 * Request body for the membership check: one cpf and the lotação codes to check it against.
 */
package br.com.ralronex.folhapagamento.client.domain;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PessoaPertenceLotacaoDTO {
    private String cpf;
    private List<String> codigosLotacao;
}
