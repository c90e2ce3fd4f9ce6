// Stand-in for the maker's outbox library: producer beans over the application's record entity, saver and key.
package br.com.ralronex.outbox.config;

import br.com.ralronex.outbox.publisher.PublishKey;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.outbox.publisher.RecordEntityClass;
import br.com.ralronex.outbox.publisher.RecordSaver;
import br.com.ralronex.outbox.publisher.SchedulerPublisher;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;

import javax.persistence.EntityManagerFactory;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.jpa.SharedEntityManagerCreator;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@Configuration(proxyBeanMethods = false)
public class OutboxProducerConfiguration {

	@Bean
	public Publisher publisher(RecordEntityClass recordEntityClass, RecordSaver recordSaver, PublishKey publishKey,
			ObjectMapper objectMapper) {
		return new Publisher(recordEntityClass, recordSaver, publishKey, objectMapper);
	}

	@Bean
	public SchedulerPublisher schedulerPublisher(RecordEntityClass recordEntityClass, RecordSaver recordSaver,
			EntityManagerFactory entityManagerFactory, PlatformTransactionManager transactionManager,
			RabbitTemplate rabbitTemplate, ObjectMapper objectMapper,
			@Value("${ralronex.outbox-data-integration.producer.polling.interval:5s}") Duration interval,
			@Value("${ralronex.outbox-data-integration.producer.polling.batch-size:100}") int batchSize) {
		return new SchedulerPublisher(recordEntityClass, recordSaver,
				SharedEntityManagerCreator.createSharedEntityManager(entityManagerFactory),
				new TransactionTemplate(transactionManager), rabbitTemplate, objectMapper, interval, batchSize);
	}
}
