package br.com.ralronex.client.painel.config.properties;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.util.unit.DataSize;

/**
 * Socket.io connection to the painel. Without url, the eureka-host property is used.
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "ralronex.painel.websocket")
public class WebSocketProperties {

    private String url;

    private String path = "/painel-api/socket.io";

    /**
     * Larger payloads are not sent.
     */
    private DataSize messageLength = DataSize.ofMegabytes(1);
}
