/*
 * Request for an upload: the modulo and owner the file belongs to, its key and file name, and
 * whether it is secure.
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
public class FileToUploadRequestDTO {
    private String modulo;
    private String owner;
    private String key;
    private String fileName;
    private Boolean secure;
}
