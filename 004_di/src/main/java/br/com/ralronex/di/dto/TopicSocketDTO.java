package br.com.ralronex.di.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Tópico do web socket em que o andamento de uma sincronização é publicado.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TopicSocketDTO {

    private String topic;

}
