/*
 * Sets up an in-memory STOMP broker and a SockJS endpoint. It also builds the single EventBus bean
 * with WebSocketController already subscribed.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.di.resource.batch.WebSocketController;

import com.google.common.eventbus.EventBus;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * Batch progress to the browser: the listeners post job events on the EventBus, the
 * WebSocketController relays them to the STOMP destination /jobinfo-updates.
 */
@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfiguration implements WebSocketMessageBrokerConfigurer {

	@Override
	public void configureMessageBroker(MessageBrokerRegistry registry) {
		// Only destinations under /jobinfo-updates are served by the in-memory broker.
		registry.enableSimpleBroker("/jobinfo-updates");
	}

	@Override
	public void registerStompEndpoints(StompEndpointRegistry registry) {
		// Browsers connect at /rest/jobinfo, with a SockJS fallback; the "*" pattern admits any
		// origin.
		registry.addEndpoint("/rest/jobinfo").setAllowedOriginPatterns("*").withSockJS();
	}

	@Bean
	public EventBus eventBus(WebSocketController webSocketController) {
		// Guava's default EventBus calls subscribers on the posting thread, so the controller runs
		// inside the job thread that posted.
		EventBus eventBus = new EventBus();
		// The controller is registered before the bean is returned, so no event posted through
		// this bus misses it.
		eventBus.register(webSocketController);
		return eventBus;
	}
}
