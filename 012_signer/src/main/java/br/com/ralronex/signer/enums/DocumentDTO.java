/*
 * Document reference pairing a file name with a file key; both are required by validation and have
 * getters but no setters.
 */
package br.com.ralronex.signer.enums;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DocumentDTO {

    @Getter
    @NotNull
    private String fileName;
    @Getter
    @NotNull
    private String fileKey;

}
