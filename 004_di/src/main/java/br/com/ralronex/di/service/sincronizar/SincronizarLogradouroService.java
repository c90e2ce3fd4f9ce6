/*
 * Adapts AbstractSincronizarService to Logradouro, with Long ids and LogradouroDTO as the DTO
 * type. The base class carries the work, and this class contributes its beans and the exchange
 * constant.
 */
package br.com.ralronex.di.service.sincronizar;

import br.com.ralronex.client.painel.feign.NotificationWebSocketFeign;
import br.com.ralronex.di.components.TransactionHandlerComponent;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.dto.StatusRepublishDTO;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.repository.Logradouros;
import br.com.ralronex.di.service.LogradouroService;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.unico.client.dto.LogradouroDTO;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Profile;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Only the cloud and test profiles create this bean.
 */
@Service
@Profile({"cloud", "test"})
public class SincronizarLogradouroService extends AbstractSincronizarService<Logradouro, Long, LogradouroDTO> {

    // Injection is by type, so the declaration order here does not matter to Spring; what must
    // match is the argument order in super. There, Logradouros and LogradouroService supply the
    // entity-specific repository and service, and the Publisher comes through an ObjectProvider
    // that is resolved later.
    public SincronizarLogradouroService(
            RedisTemplate<String, StatusRepublishDTO> redisTemplate,
            NotificationWebSocketFeign notificationWebSocketFeign,
            ObjectMapper objectMapper,
            Logradouros repository,
            LogradouroService service,
            ObjectProvider<Publisher> publisher,
            EntityManager entityManager,
            TransactionHandlerComponent transactionHandlerComponent) {
        super(publisher, transactionHandlerComponent, redisTemplate, notificationWebSocketFeign, objectMapper, entityManager, repository, service);
    }

    // Gives LOGRADOUROS_TOPIC as this entity's exchange.
    @Override
    public ExchangesEnum getExchange() {
        return ExchangesEnum.LOGRADOUROS_TOPIC;
    }

}
