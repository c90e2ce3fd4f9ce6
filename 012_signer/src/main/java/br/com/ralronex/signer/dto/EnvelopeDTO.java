/*
 * Envelope payload: a name, an owner, an optional tag, and lists of documents and signatories,
 * constrained by Bean Validation annotations.
 */
package br.com.ralronex.signer.dto;

import br.com.ralronex.signer.enums.DocumentDTO;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Equality and hash use only name and owner, and owner compares by email, so tag, documents and
 * signatories never affect equality.
 */
@Getter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Builder
@EqualsAndHashCode(of = {"name", "owner"})
public class EnvelopeDTO {
    @NotEmpty
    private String name;
    @NotNull
    private SignerDTO owner;
    private String tag;
    @NotEmpty
    private List<DocumentDTO> documents;
    @NotEmpty
    private List<SignatoryDTO> signatories;
}
