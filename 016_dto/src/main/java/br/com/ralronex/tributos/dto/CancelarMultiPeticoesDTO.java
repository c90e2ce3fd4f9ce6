/*
 * Request to cancel several petições at once by id, with a single motivo field shared by all of
 * them.
 */
package br.com.ralronex.tributos.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CancelarMultiPeticoesDTO {
    private List<Long> peticoes;
    private String motivo;
}
