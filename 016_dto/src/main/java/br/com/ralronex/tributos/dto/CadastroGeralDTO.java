/*
 * A cadastro geral entry: its tipo and id, the linked pessoa id, and the person's cnpjCpf and
 * nome.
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
public class CadastroGeralDTO {
    private Long tipoCadastro;
    private Long cadastroGeral;
    private Long pessoaId;
    private String cnpjCpf;
    private String nome;
}
