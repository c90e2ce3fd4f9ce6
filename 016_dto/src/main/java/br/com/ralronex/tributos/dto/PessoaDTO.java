/*
 * Flat person record with document, names, type, contact data and an address. The address reuses
 * MobiliarioIntegracaoEnderecoDTO rather than a type of its own. Lombok supplies accessors,
 * builder and constructors.
 */
package br.com.ralronex.tributos.dto;

import br.com.ralronex.tributos.dto.integracao.MobiliarioIntegracaoEnderecoDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PessoaDTO {
    private Long id;
    private String cnpjCpf;
    private String nome;
    private String nomeFantasia;
    /** F = física, J = jurídica. */
    private String tipoPessoa;
    private String email;
    private String telefone;
    /**
     * Nested object: a built PessoaDTO has null here unless the builder or the setter sets it.
     */
    private MobiliarioIntegracaoEnderecoDTO endereco;
}
