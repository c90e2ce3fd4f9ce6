/*
 * Pushes notification messages over a Socket.IO connection and drops any message whose payload
 * exceeds the configured maximum size. Both send methods share the size check. Both catch any
 * exception and only log its message, so callers never see a send failure. publish goes through a
 * fixed room-publishing event, while the deprecated method uses the topic itself as the event
 * name.
 */
package br.com.ralronex.client.painel.feign;

import br.com.ralronex.client.painel.config.properties.WebSocketProperties;
import br.com.ralronex.lib.painel.dto.WebSocketMessage;

import io.socket.client.Socket;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.unit.DataSize;

@AllArgsConstructor
public class NotificationWebSocketFeign {

    private static final Logger log = LoggerFactory.getLogger(NotificationWebSocketFeign.class);

    /**
     * The socket and properties come in through the generated constructor; the socket is used as
     * given, and nothing here connects it.
     */
    private final Socket socket;

    private final WebSocketProperties webSocketProperties;

    /**
     * @deprecated Usar o publish(WebSocketMessage webSocketMessage)
     */
    @Deprecated
    public void webSocketMessage(WebSocketMessage webSocketMessage) {
        try {
            if (isPayloadTooLarge(webSocketMessage)) {
                return;
            }
            socket.emit(webSocketMessage.getTopic(), webSocketMessage.getPayload());
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    /**
     * Unlike the deprecated method, the topic is passed as the first argument of a fixed event
     * rather than as the event name.
     */
    public void publish(WebSocketMessage webSocketMessage) {
        try {
            if (isPayloadTooLarge(webSocketMessage)) {
                return;
            }
            // realiza publicação do payload na sala
            socket.emit(
                    "__publish_room__",
                    webSocketMessage.getTopic(), webSocketMessage.getPayload()
            );
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    /**
     * Verifica o tamanho do payload é maior que o maxPayload configurado
     */
    private boolean isPayloadTooLarge(WebSocketMessage webSocketMessage) {
        // Size is counted in bytes of the default charset, not characters, so multi-byte
        // characters make a payload count larger than its length.
        int payloadLength = webSocketMessage.getPayload().getBytes().length;
        // Example: with a messageLength of 64KB (65,536 bytes), a 65,537-byte payload compares
        // greater and is dropped, while one of exactly 65,536 bytes is sent.
        if (
                DataSize.ofBytes(payloadLength)
                        .compareTo(webSocketProperties.getMessageLength()) > 0
        ) {
            // Logs at info level with the sizes, the topic and the start of the payload, which
            // helps identify which message was dropped.
            log.info(
                    "Payload size {} is bigger than max payload size {}, topic {} init message: {}",
                    payloadLength, webSocketProperties.getMessageLength(), webSocketMessage.getTopic(), webSocketMessage.getPayload().substring(0, 100)
            );
            return true;
        }
        return false;
    }
}
