package br.com.ralronex.client.painel.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Link between a console user and a painel sector.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserSectorDTO {

    private UUID id;

    private UUID userId;

    private UUID sectorId;
}
