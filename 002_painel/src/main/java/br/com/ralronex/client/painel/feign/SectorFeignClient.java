/*
 * Declarative HTTP client for the painel sector endpoints. It lists valid or visible sectors,
 * optionally narrowed by entidade, page or processo digital visibility, fetches sectors by id, and
 * reads and saves the links between users and sectors. Several methods share a Java name but map
 * to different paths or parameter sets, so the overload chosen decides the request sent.
 */
package br.com.ralronex.client.painel.feign;

import br.com.ralronex.client.painel.dto.SectorDTO;
import br.com.ralronex.client.painel.dto.UserSectorDTO;
import br.com.ralronex.core.utils.EloPage;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        name = "sector",
        url = "${eureka-host:http://localhost:4200}/painel-api/api/sector"
)
public interface SectorFeignClient {

    @GetMapping("/find-all-by-user/{userId}")
    List<UserSectorDTO> findAllByUserId(@PathVariable("userId") UUID userId);

    @GetMapping("/find-all-valid-sectors")
    List<SectorDTO> findAllValidSectors();

    /**
     * The entidade goes in the path here, while the query variants below send it as an optional
     * parameter.
     */
    @GetMapping("/find-all-valid-sectors/{entidade}")
    List<SectorDTO> findAllValidSectorsEntidade(@PathVariable("entidade") UUID entidade);

    /**
     * Both overloads hit the same path; a null argument is left off the query, so the one-argument
     * form matches passing null for processoDigitalVisible.
     */
    @GetMapping("/query/find-all-valid-sectors")
    List<SectorDTO> findAllValidSectors(@RequestParam(value = "entidade", required = false) UUID entidade,
                                        @RequestParam(value = "processoDigitalVisible", required = false) Boolean processoDigitalVisible);

    @GetMapping("/query/find-all-valid-sectors")
    List<SectorDTO> findAllValidSectors(@RequestParam(value = "entidade", required = false) UUID entidade);

    /**
     * Returns one page, wrapped in EloPage, of the valid sectors of a single entidade given in the
     * path, narrowed by the optional search text.
     */
    @GetMapping("/find-all-valid-sectors/{idEntidade}/paged")
    EloPage<SectorDTO> findAllValidSectorsByEntidade(@PathVariable(name = "idEntidade") UUID idEntidade,
                                                     @RequestParam(value = "search", required = false, defaultValue = "") String search,
                                                     Pageable pageable);

    @GetMapping("/find-all-visible-sectors")
    List<SectorDTO> findAllVisibleSectors();

    /**
     * Returns the visible sectors other than those belonging to the given entidade.
     */
    @GetMapping("/find-all-visible-sectors/excluding-entidade/{entidade}")
    List<SectorDTO> findAllVisibleSectorsExcludingEntidade(@PathVariable("entidade") UUID entidade);

    /**
     * Fetches many sectors in one request, with their ids carried in the query string, so a long
     * list lengthens the URL.
     */
    @GetMapping("/by-ids")
    List<SectorDTO> findAllByIds(@RequestParam("ids") List<UUID> ids);

    @GetMapping("/{id}")
    SectorDTO findById(@PathVariable("id") UUID id);

    @GetMapping("/find-all-by-user/in")
    List<UserSectorDTO> findAllByUserIdIn(@RequestParam("users") List<UUID> users);

    @PostMapping("/save-all-user-sector")
    void saveAllUserSector(@RequestBody List<UserSectorDTO> userSectors);

    /**
     * The flag is a primitive boolean, so a value is always sent in the query, and callers must
     * pass it explicitly.
     */
    @GetMapping("/find-user-sectors-by-entidade-and-processo-digital-visible/{userId}/{entidade}")
    List<UserSectorDTO> findUserSectorsByEntidadeAndProcessoDigitalVisible(
            @PathVariable("userId") UUID userId,
            @PathVariable("entidade") UUID entidade,
            @RequestParam(value = "includeSectorEntidadeNull", required = false, defaultValue = "true") boolean includeSectorEntidadeNull
    );
}
