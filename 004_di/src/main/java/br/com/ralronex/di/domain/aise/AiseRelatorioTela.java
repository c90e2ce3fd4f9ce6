/*
 * JPA entity for table aise.reltela describing one input field of a report screen: description,
 * entry and field types, environment variable name, required flag and default value, keyed by
 * report and sequence.
 */
package br.com.ralronex.di.domain.aise;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "aise.reltela")
public class AiseRelatorioTela {

    @EmbeddedId
    private AiseRelatorioTelaPK id;

    private String descricao;

    private String tipoEntrada;

    private String tipoCampo;

    private String nomeVariavelAmbiente;

    private String obrigatorio;

    private String valorDefault;
    /**
     * Loaded eagerly with each field; the join columns are read-only, so this relation never
     * writes them, while modulo and tipoRelatorio are written through the id's report join.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumns({
            @JoinColumn(name = "modulo", referencedColumnName = "modulo", insertable = false, updatable = false),
            @JoinColumn(name = "tipoRelatorio", referencedColumnName = "tipoRelatorio", insertable = false,
                    updatable = false),
            @JoinColumn(name = "pesquisa", referencedColumnName = "pesquisa", insertable = false, updatable = false)
    })
    private AiseRelatorioPesquisa pesquisa;
}
