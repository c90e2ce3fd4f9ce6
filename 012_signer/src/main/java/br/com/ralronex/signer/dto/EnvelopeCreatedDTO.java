/*
 * Answer for a created envelope: id, name and status. It has getters but no setters, so its values
 * are fixed by the builder or the constructor.
 */
package br.com.ralronex.signer.dto;

import br.com.ralronex.signer.enums.EnvelopeStatus;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class EnvelopeCreatedDTO {
    private UUID id;
    private String name;
    private EnvelopeStatus status;
}
