/*
 * Adds two queries to the generic Feriado CRUD under /rest/feriados. One checks whether a date is
 * a feriado, optionally for a cidade. The other lists feriados as a page of DTOs filtered by a
 * search expression. Both go through the inherited crud service cast to FeriadoService.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Feriado;
import br.com.ralronex.di.domain.FeriadoDTO;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.FeriadoService;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/rest/feriados"})
public class FeriadoResource extends AbstractController<Feriado, Long> {

    @Override
    public FeriadoService getCrudService() {
        // The cast relies on the service held by AbstractController being a FeriadoService; any
        // other type fails with ClassCastException on the first call.
        return (FeriadoService) super.getCrudService();
    }

    @GetMapping("/validar-data-feriado")
    public ResponseEntity<Boolean> findAllWithSimilarity(@RequestParam("dataFeriado") String dataFeriado,
                                                         @RequestParam(value = "cidade", required = false) Optional<Long> cidade) {
        // dataFeriado must be an ISO-8601 year-month-day string; LocalDate.parse throws
        // DateTimeParseException for any other format.
        return ResponseEntity.ok(getCrudService().validarDataFeriado(LocalDate.parse(dataFeriado), cidade));
    }

    @GetMapping("/findall-dto")
    public ResponseEntity<Page<FeriadoDTO>> findAllDTO(@RequestParam(value = "search", required = false) String search,
                                                       Pageable pageable) {

        // Without search, the service receives an empty string rather than null.
        String searchComAnoNulo = "";

        // Condições sobre o ano também aceitam feriados sem ano definido
        if(Objects.nonNull(search)) {
            // Each clause whose field is "ano" is widened. For example, "ano==2024 and
            // nome==x" becomes " (ano==2024  or ano==null) and nome==x".
            searchComAnoNulo = Arrays.stream(search.split("(?<=\\s)and(?=\\s)")).map(c -> {
                // Matches clauses that start, after optional spaces and at most one opening
                // parenthesis, with ano followed by a comparison sign; anoX==1 does not match
                // because only spaces may sit between ano and the sign.
                if(c.matches("\\s*\\(?\\s*ano\\s*[=!<>].*")) {
                    return String.format(" (%s or ano==null) ", c);
                }
                return c;
            }).collect(Collectors.joining("and"));
        }

        // The service's findAll interprets the rewritten expression; this method only widens the
        // ano clauses.
        return ResponseEntity.ok(getCrudService().findAll(searchComAnoNulo, pageable));
    }

}
