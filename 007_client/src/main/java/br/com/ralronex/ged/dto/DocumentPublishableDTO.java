/*
 * A document offered for publication: its id, the publication edition it belongs to, storage key,
 * file name, description and publication date as a LocalDate.
 */
package br.com.ralronex.ged.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DocumentPublishableDTO {
    private Long id;
    private Long idPublicationEdition;
    private String key;
    private String fileName;
    private String description;
    private LocalDate publicationDate;
}
