/*
 * Describes one stored document: storage key, file name, modulo, owner, a secure flag and a
 * description. Lombok supplies the accessors, the builder and the constructors.
 */
package br.com.ralronex.ged.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DocumentDTO {
    private String key;
    private String fileName;
    private String modulo;
    private String owner;
    private Boolean secure;
    private String description;
}
