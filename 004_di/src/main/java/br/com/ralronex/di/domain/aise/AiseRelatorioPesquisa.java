/*
 * JPA entity for table aise.relpesquisa, keyed by a composite embedded id; each row holds a
 * description, search SQL text and a search key.
 */
package br.com.ralronex.di.domain.aise;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "aise.relpesquisa")
public class AiseRelatorioPesquisa {

    @EmbeddedId
    private AiseRelatorioPesquisaPK id;

    private String descricao;

    /**
     * The large length only affects generated schema, giving the column room for long SQL.
     */
    @Column(length = 1_000_000_000)
    private String sqlPesquisa;

    private String chavePesquisa;

}
