/*
 * Composite key for AiseRelatorioPesquisa; Serializable as JPA requires of embedded ids.
 */
package br.com.ralronex.di.domain.aise;

import java.io.Serializable;

import javax.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class AiseRelatorioPesquisaPK implements Serializable {

    private String modulo;

    private Long pesquisa;

    private String tipoRelatorio;

}
