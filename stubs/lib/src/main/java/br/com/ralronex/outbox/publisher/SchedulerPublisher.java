// Stand-in for the maker's outbox library: sends unsent outbox records to their RabbitMQ exchanges.
package br.com.ralronex.outbox.publisher;

import br.com.ralronex.outbox.domain.OutboxEvent;
import br.com.ralronex.outbox.domain.OutboxRecord;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.List;

import javax.persistence.EntityManager;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Each registered poll runs its callback (which sets the tenant), then sends the oldest unsent
 * records, each to the fanout exchange named by its aggregate type, and marks them sent.
 */
@Slf4j
@RequiredArgsConstructor
public class SchedulerPublisher implements DisposableBean {

	private final RecordEntityClass recordEntityClass;
	private final RecordSaver recordSaver;
	private final EntityManager entityManager;
	private final TransactionTemplate transactionTemplate;
	private final RabbitTemplate rabbitTemplate;
	private final ObjectMapper objectMapper;
	private final Duration interval;
	private final int batchSize;
	private ThreadPoolTaskScheduler taskScheduler;

	public synchronized void registerPolling(Runnable beforeEachRun) {
		if (taskScheduler == null) {
			taskScheduler = new ThreadPoolTaskScheduler();
			taskScheduler.setThreadNamePrefix("outbox-publisher-");
			taskScheduler.initialize();
		}
		taskScheduler.scheduleWithFixedDelay(() -> {
			try {
				beforeEachRun.run();
				Integer sent;
				do {
					sent = transactionTemplate.execute(status -> sendBatch());
				} while (sent != null && sent == batchSize);
			} catch (RuntimeException ex) {
				log.error("Falha ao enviar eventos do outbox", ex);
			}
		}, interval);
	}

	private int sendBatch() {
		Class<? extends OutboxRecord> type = recordEntityClass.newRecord().getClass();
		String entity = entityManager.getMetamodel().entity(type).getName();
		List<? extends OutboxRecord> records = entityManager
				.createQuery("select r from " + entity + " r where r.sended = :sended order by r.occurredOn", type)
				.setParameter("sended", Boolean.FALSE)
				.setMaxResults(batchSize)
				.getResultList();
		records.forEach(this::send);
		return records.size();
	}

	@SneakyThrows
	private void send(OutboxRecord record) {
		byte[] body = objectMapper.writeValueAsBytes(OutboxEvent.of(record));
		rabbitTemplate.send(record.getAggregateType(), "", MessageBuilder.withBody(body)
				.setContentType(MessageProperties.CONTENT_TYPE_JSON)
				.setMessageId(String.valueOf(record.getId()))
				.build());
		record.setSended(Boolean.TRUE);
		recordSaver.save(record);
	}

	@Override
	public synchronized void destroy() {
		if (taskScheduler != null) {
			taskScheduler.shutdown();
		}
	}
}
