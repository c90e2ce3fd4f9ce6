/*
 * Builds one socket.io client to the painel and hands that same Socket, with the same properties,
 * to NotificationWebSocketFeign. Spring calls close on the socket at shutdown through the bean's
 * destroy method.
 */
package br.com.ralronex.client.painel.config;

import br.com.ralronex.client.painel.config.properties.WebSocketProperties;
import br.com.ralronex.client.painel.feign.NotificationWebSocketFeign;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration
@EnableConfigurationProperties(WebSocketProperties.class)
public class PainelWebSocketConfiguration {

    /**
     * Connects in the background and keeps retrying, so a missing painel does not stop the start.
     */
    @Bean(destroyMethod = "close")
    public Socket painelSocket(final WebSocketProperties properties, final Environment environment) {
        final String url = StringUtils.defaultIfBlank(properties.getUrl(),
                environment.getProperty("eureka-host", "http://localhost:4200"));
        final IO.Options options = new IO.Options();
        // The path must match the server's socket.io endpoint.
        options.path = properties.getPath();
        // URI.create throws IllegalArgumentException on a malformed url, which fails creation of
        // this bean.
        final Socket socket = IO.socket(URI.create(url), options);
        socket.connect();
        return socket;
    }

    @Bean
    public NotificationWebSocketFeign notificationWebSocketFeign(final Socket painelSocket,
                                                                 final WebSocketProperties properties) {
        // Both arguments are resolved by type, so the Socket here is the painelSocket bean above.
        return new NotificationWebSocketFeign(painelSocket, properties);
    }
}
