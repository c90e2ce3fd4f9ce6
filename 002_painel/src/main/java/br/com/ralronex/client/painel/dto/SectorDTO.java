/*
 * Carries one sector as exchanged with the painel API: naming, ordering, parent and child sectors
 * forming a tree, user count, visibility and deletion flags, and the owning entidade.
 */
package br.com.ralronex.client.painel.dto;

import br.com.ralronex.console.dto.EntidadeDTO;
import br.com.ralronex.lib.painel.dto.intf.SectorSearch;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Data
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(of = "id")
public class SectorDTO implements SectorSearch {

    private UUID id;

    private String name;

    private String acronym;

    private Long position;

    private UUID parentId;

    private SectorDTO parent;

    private List<SectorDTO> sectors = new ArrayList<>();

    private Long numberOfUsers;

    private String code;

    private String orgao;

    private String unidade;

    private String unidadeSEI;

    private Boolean processoDigitalVisible;

    private Boolean visible;

    private Boolean deleted;

    /**
     * Jackson reads and writes only the id and nome of the entidade here, so its other fields are
     * left out.
     */
    @JsonIncludeProperties({"id", "nome"})
    private EntidadeDTO entidade;

    /**
     * Returns a fresh list typed as SectorSearch, so callers that add or remove entries do not
     * change this sector's own children.
     */
    public List<SectorSearch> getSectors() {
        return new ArrayList<>(this.sectors);
    }

}
