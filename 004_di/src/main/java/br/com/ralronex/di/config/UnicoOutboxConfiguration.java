/*
 * Configures the outbox library for the "cloud" profile. Records are saved through
 * OutboxRepository and created as OutboxEntity, the publish key comes from the current tenant, and
 * a tenant-scheduling bean is registered only when polling is switched on. The class is ordered
 * after MultiTenantClientConfiguration.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.di.domain.outbox.OutboxEntity;
import br.com.ralronex.di.repository.OutboxRepository;
import br.com.ralronex.multitenant.config.MultiTenantClientConfiguration;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.outbox.EnableOutboxConsumerDataIntegration;
import br.com.ralronex.outbox.EnableOutboxProducerDataIntegration;
import br.com.ralronex.outbox.publisher.PublishKey;
import br.com.ralronex.outbox.publisher.RecordEntityClass;
import br.com.ralronex.outbox.publisher.RecordSaver;
import br.com.ralronex.outbox.publisher.SchedulerPublisher;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;

@Configuration
@EnableOutboxProducerDataIntegration
@EnableOutboxConsumerDataIntegration
@AutoConfigureAfter({MultiTenantClientConfiguration.class})
@Profile("cloud")
public class UnicoOutboxConfiguration {

  @Bean
  public RecordSaver recordSaver(OutboxRepository outboxRepository) {
    // The cast throws ClassCastException for any record that is not an OutboxEntity, so records
    // must be built as the recordEntityClass bean below supplies.
    return (outboxRecord -> outboxRepository.save((OutboxEntity) outboxRecord));
  }

  @Bean
  public RecordEntityClass recordEntityClass() {
    return OutboxEntity::new;
  }

  @Bean
  public PublishKey publishKey() {
    // Outside a tenant context, every record shares the "DEFAULT_TENANT" key.
    return () -> TenantContextHolder.getTenantId().orElse("DEFAULT_TENANT");
  }

  // Both properties must equal "true"; if either is missing or has another value, no scheduler
  // bean exists.
  @Bean
  @ConditionalOnProperty(
      name = {
        "ralronex.outbox-data-integration.producer.polling.enabled",
        "ralronex.outbox-data-integration.producer.enabled"
      },
      havingValue = "true")
  public OutBoxRegisterScheduleTenant outBoxRegisterScheduleTenant(
      @Lazy SchedulerPublisher schedulerPublisher) {
    // The @Lazy parameter is a proxy, so SchedulerPublisher is resolved on first use rather than
    // when this bean is built.
    return new OutBoxRegisterScheduleTenant(schedulerPublisher);
  }
}
