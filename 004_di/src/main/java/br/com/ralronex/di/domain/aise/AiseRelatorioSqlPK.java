/*
 * Composite key for AiseRelatorioSql: the owning report, joined on modulo, relatorio and
 * tipoRelatorio, plus an integer that numbers the SQL rows within that report.
 */
package br.com.ralronex.di.domain.aise;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import lombok.Data;

@Data
@Embeddable
public class AiseRelatorioSqlPK implements Serializable {

    /**
     * Lazy fetch leaves the report unloaded until accessed, and JsonIgnore keeps it out of JSON
     * output.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JsonIgnore
    @JoinColumns({@JoinColumn(name = "modulo", referencedColumnName = "modulo"),
            @JoinColumn(name = "relatorio", referencedColumnName = "relatorio"),
            @JoinColumn(name = "tipoRelatorio", referencedColumnName = "tipoRelatorio")})
    private AiseRelatorio relatorio;

    private Integer sql;

}
