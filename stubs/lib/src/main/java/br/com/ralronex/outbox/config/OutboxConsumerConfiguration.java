// Stand-in for the maker's outbox library: consumer support: listener error handler and the tenant hook.
package br.com.ralronex.outbox.config;

import br.com.ralronex.multitenant.config.TenantLoader;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.outbox.hook.OutBoxBeforeProcessHook;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.AmqpRejectAndDontRequeueException;
import org.springframework.amqp.rabbit.annotation.EnableRabbit;
import org.springframework.amqp.rabbit.listener.api.RabbitListenerErrorHandler;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Slf4j
@EnableRabbit
@Configuration(proxyBeanMethods = false)
@ConditionalOnProperty(name = "ralronex.outbox-data-integration.consumer.enabled", havingValue = "true")
public class OutboxConsumerConfiguration {

	static final String DEFAULT_TENANT = "DEFAULT_TENANT";

	/**
	 * A failed event is logged and rejected without requeue (it goes to the queue's dead letter
	 * exchange, if any), so it does not loop.
	 */
	@Bean
	public RabbitListenerErrorHandler errorHandler() {
		return (amqpMessage, message, exception) -> {
			log.error("Falha ao processar evento da fila {}: {}", amqpMessage.getMessageProperties().getConsumerQueue(),
					exception.getMessage(), exception);
			throw new AmqpRejectAndDontRequeueException("Evento rejeitado", exception);
		};
	}

	/**
	 * The event key is the tenant id of the producer.
	 */
	@Bean
	public OutBoxBeforeProcessHook tenantOutBoxBeforeProcessHook(ObjectProvider<TenantLoader> tenantLoader) {
		return event -> {
			String tenantId = event.getKey();
			if (StringUtils.isBlank(tenantId) || DEFAULT_TENANT.equals(tenantId)) {
				TenantContextHolder.clear();
				return;
			}
			TenantContextHolder.setTenant(TenantLoader.loadOrDefault(tenantLoader.stream().findFirst(), tenantId));
		};
	}
}
