/*
 * JPA entity for table aise.relrelatoriosql holding one SQL text with its table name and a
 * principal value, keyed by report plus SQL number.
 */
package br.com.ralronex.di.domain.aise;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;

import com.fasterxml.jackson.annotation.JsonIgnore;

@Data
@Entity
@Table(name = "aise.relrelatoriosql")
public class AiseRelatorioSql {

    /**
     * The whole id, including its report reference, is left out of JSON output.
     */
    @EmbeddedId
    @JsonIgnore
    private AiseRelatorioSqlPK id;

    @Column(length = 1_000_000_000)
    private String sqltext;

    private String tablename;

    private String principal;

}
