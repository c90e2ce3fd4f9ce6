/*
 * Mutable Lombok bean holding one notification from a search: id, title, message, read flag and
 * date.
 */
package br.com.ralronex.client.painel.dto;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class NotificationSearchDTO {

    private UUID id;

    private String title;

    private String message;

    private Boolean readed;

    private LocalDateTime date;
}
