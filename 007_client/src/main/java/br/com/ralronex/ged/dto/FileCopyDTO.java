/*
 * Identifies a stored file by bucket and key, the pair that a copy works on.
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
public class FileCopyDTO {
    private String bucket;
    private String key;
}
