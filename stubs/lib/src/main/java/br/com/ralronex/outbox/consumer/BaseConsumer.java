// Stand-in for the maker's outbox library: RabbitMQ consumer of outbox events; subclasses carry the @RabbitListener.
package br.com.ralronex.outbox.consumer;

import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.outbox.domain.OutboxEvent;
import br.com.ralronex.outbox.hook.OutBoxBeforeProcessHook;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.core.ResolvableType;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public abstract class BaseConsumer<T> {

	private final List<OutBoxBeforeProcessHook> beforeHooks;
	private final ObjectMapper objectMapper;
	private final TransactionTemplate transactionTemplate;
	private final JavaType payloadType;

	protected BaseConsumer(List<OutBoxBeforeProcessHook> beforeHooks, ObjectMapper objectMapper,
			PlatformTransactionManager transactionManager) {
		this.beforeHooks = beforeHooks;
		this.objectMapper = objectMapper;
		this.transactionTemplate = new TransactionTemplate(transactionManager);
		this.payloadType = objectMapper.constructType(
				ResolvableType.forClass(getClass()).as(BaseConsumer.class).getGeneric(0).getType());
	}

	public abstract void process(OutboxEvent event, T payload);

	@RabbitHandler
	public void receive(byte[] body) throws IOException {
		receive(new String(body, StandardCharsets.UTF_8));
	}

	/**
	 * The event's payload may come as JSON text or as a nested JSON object.
	 */
	@RabbitHandler
	public void receive(String body) throws IOException {
		ObjectNode root = (ObjectNode) objectMapper.readTree(body);
		JsonNode payloadNode = root.remove("payload");
		String payloadJson = payloadNode == null || payloadNode.isNull() ? "null"
				: payloadNode.isTextual() ? payloadNode.asText() : payloadNode.toString();
		OutboxEvent event = objectMapper.treeToValue(root, OutboxEvent.class);
		event.setPayload(payloadJson);
		T payload = objectMapper.readValue(payloadJson, payloadType);
		try {
			beforeHooks.forEach(hook -> hook.beforeProcess(event));
			transactionTemplate.executeWithoutResult(status -> process(event, payload));
		} finally {
			TenantContextHolder.clear();
		}
	}
}
