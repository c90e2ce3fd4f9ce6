/*
 * Spring Data interface projection: each getter reads the result column or alias of the same name.
 */
package br.com.ralronex.di.repository.projection;

public interface PessoaDuplicadaProjection {
    String getNome();
    String getCnpjCpf();
    Integer getQuantidade();
}
