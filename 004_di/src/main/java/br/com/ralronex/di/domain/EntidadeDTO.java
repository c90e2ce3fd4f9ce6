/*
 * Plain data holder for an entity's URL, name, CNPJ, state and exercicio.
 */
package br.com.ralronex.di.domain;

import lombok.Data;

@Data
public class EntidadeDTO {

    private String urlEntidade;
    private String entidade;
    private String cnpj;
    private String estado;
    private Long exercicio;
}
