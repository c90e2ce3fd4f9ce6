/*
 * A lotação as the payroll service returns it: entidade, code and name.
 */
package br.com.ralronex.folhapagamento.client.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UnicoLotacaoDTO {
    private Long entidade;
    private String codigoLotacao;
    private String nome;
}
