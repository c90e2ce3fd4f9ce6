/*
 * Carries an agency's data (code, bank, city, description, CNPJ) as an event payload; Lombok
 * generates its accessors, builder, constructors, equality and string form, and Jackson skips
 * unknown JSON properties when reading it. The isLote flag picks which of two aggregate type
 * strings is reported.
 */
package br.com.ralronex.unico.client.dto;

import br.com.ralronex.outbox.domain.Payload;
import br.com.ralronex.unico.client.EntityEventPayload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Builder
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgenciaDTO implements EntityEventPayload<Long>, Payload {

    public static final String AGGREGATE_TYPE = "UNICO:AGENCIA";
    public static final String AGGREGATE_TYPE_LOTE = "UNICO:AGENCIALOTE";

    private Long id;
    private String codigo;
    private BancoDTO banco;
    private CidadeDTO cidade;
    private String descricao;
    private boolean isLote;
    private String cnpj;

    @Override
    public AgenciaDTO setIsLoteTrue() {
        this.isLote = true;
        return this;
    }

    public String getAggregateType() {
        return isLote ? AGGREGATE_TYPE_LOTE : AGGREGATE_TYPE;
    }


    @Override
    public Long getId() {
        return id;
    }
}
