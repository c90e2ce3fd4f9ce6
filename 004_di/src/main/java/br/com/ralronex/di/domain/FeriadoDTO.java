/*
 * Plain data holder for one holiday: its date, year, description, period, holiday type and city.
 * Lombok generates accessors, equals, hashCode and toString over all seven fields.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.unico.client.domain.enums.Periodo;
import br.com.ralronex.unico.client.domain.enums.TipoFeriado;
import br.com.ralronex.unico.client.dto.CidadeDTO;

import java.time.LocalDate;

import lombok.Data;

@Data
public class FeriadoDTO {

    private Long id;
    private Long ano;
    private LocalDate dataFeriado;
    private String descricao;
    private Periodo periodo;
    private TipoFeriado tipoFeriado;
    private CidadeDTO cidade;
}
