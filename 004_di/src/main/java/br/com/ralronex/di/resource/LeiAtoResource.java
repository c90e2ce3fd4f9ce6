/*
 * Provides read-only query endpoints over LeiAto on top of the inherited controller. Each endpoint
 * gets the LeiAtos repository from the narrowed crud service and hands it the request filters.
 * Most endpoints turn the entidade id into an Entidade with Entidade.of before querying. Results
 * are wrapped in 200 responses, including empty or absent ones.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.repository.LeiAtos;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.LeiAtoService;
import br.com.ralronex.unico.client.dto.PublicacaoOrgaoOficialAMDTO;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@AllArgsConstructor
@RestController
@RequestMapping("/rest/leiatos")
public class LeiAtoResource extends AbstractController<LeiAto, Long> {

    /**
     * This is a fixed tipo-lei-escopo id that only the next-numero endpoint passes to the
     * repository.
     */
    private static final Long ID_TIPO_LEI_ESCOPO_DIARIA = 27L;

    /**
     * This cast lets the endpoints reach getCrudRepository on LeiAtoService, and it fails if the
     * inherited service is another type.
     */
    @Override
    public LeiAtoService getCrudService() {
        return (LeiAtoService) super.getCrudService();
    }

    /**
     * All three parameters are required, and the dates must be ISO year-month-day strings; an
     * unparsable date is rejected by Spring's binding before this method runs.
     */
    @GetMapping("/filter")
    public ResponseEntity<List<LeiAto>> findAllLeisAtosByEntidadeAndDataCadastroBetween(
        @RequestParam(name = "entidade") Long idEntidade,
        @RequestParam(name = "dataInicial") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataInicial,
        @RequestParam(name = "dataFinal") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataFinal) {

        return ResponseEntity.ok(getCrudService().getCrudRepository(LeiAtos.class).findByEntidadeAndDataCadastroBetween(
            Entidade.of(idEntidade), dataInicial, dataFinal));
    }

    /**
     * This endpoint takes the same entidade and date-range parameters as /filter, but it returns
     * publication DTOs selected by publication date instead of LeiAto entities selected by
     * registration date.
     */
    @GetMapping("/filter-publicacao-orgao-oficial")
    public ResponseEntity<List<PublicacaoOrgaoOficialAMDTO>> findAllPublicacaoOrgaoOficialAMDTOByEntidadeDataPublicacaoBetween(
            @RequestParam(name = "entidade") Long idEntidade,
            @RequestParam(name = "dataInicial") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataInicial,
            @RequestParam(name = "dataFinal") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataFinal) {

        return ResponseEntity.ok(getCrudService().getCrudRepository(LeiAtos.class).findAllLeiAtoVeiculoPublicacaoByEntidadeDataPublicacaoBetween(
                Entidade.of(idEntidade), dataInicial, dataFinal));
    }

    @GetMapping("/codigo-tce")
    public ResponseEntity<Long> findCodigoTceByAnoEntidadeAndNumeroLei(
        @RequestParam(name = "entidade") Long idEntidade,
        @RequestParam(name = "ano") Long ano,
        @RequestParam(name = "numeroLei") Long numeroLei) {

        // The repository returns only a lei/ato whose idTce is non-null, and takes the first such
        // one if several match year, entidade and number.
        Optional<LeiAto> leiAto = getCrudService().getCrudRepository(LeiAtos.class).findFirstByAnoAndEntidadeAndNumeroAndIdTceNotNull(ano, Entidade.of(idEntidade), numeroLei);
        // When nothing matches, the body is null with status 200, not 404.
        return ResponseEntity.ok(leiAto.map(LeiAto::getIdTce).orElse(null));
    }

    @GetMapping("/next-numero-tipo-diaria")
    public ResponseEntity<Long> findNextNumeroLeiAtoByEntidadeAndTipoDiaria(
            @RequestParam(name = "entidade") Long idEntidade) {

        // Unlike the other endpoints, the entidade goes to the repository as a raw id, together
        // with the fixed escopo id.
        return ResponseEntity.ok(getCrudService().getCrudRepository(LeiAtos.class)
            .findNextNumeroLeiAtoByEntidadeAndTipoLeiEscopo(idEntidade, ID_TIPO_LEI_ESCOPO_DIARIA));
    }
}
