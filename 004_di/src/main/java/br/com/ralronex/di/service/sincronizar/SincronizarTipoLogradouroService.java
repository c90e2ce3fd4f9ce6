/*
 * Connects AbstractSincronizarService to TipoLogradouro entities, Long ids and TipoLogradouroDTO.
 * The base class does the work with the TipoLogradouros repository and TipoLogradouroService
 * passed in here.
 */
package br.com.ralronex.di.service.sincronizar;

import br.com.ralronex.client.painel.feign.NotificationWebSocketFeign;
import br.com.ralronex.di.components.TransactionHandlerComponent;
import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.dto.StatusRepublishDTO;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.repository.TipoLogradouros;
import br.com.ralronex.di.service.TipoLogradouroService;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.unico.client.dto.TipoLogradouroDTO;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Profile;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Registered only in the cloud or test profile.
 */
@Service
@Profile({"cloud", "test"})
public class SincronizarTipoLogradouroService extends AbstractSincronizarService<TipoLogradouro, Long, TipoLogradouroDTO> {

    // Reorders the injected beans into the base constructor's parameter order. The Publisher is
    // taken as an ObjectProvider, so its bean is looked up on demand instead of at construction.
    public SincronizarTipoLogradouroService(
            RedisTemplate<String, StatusRepublishDTO> redisTemplate,
            NotificationWebSocketFeign notificationWebSocketFeign,
            ObjectMapper objectMapper,
            TipoLogradouros repository,
            TipoLogradouroService service,
            ObjectProvider<Publisher> publisher,
            EntityManager entityManager,
            TransactionHandlerComponent transactionHandlerComponent) {
        super(publisher, transactionHandlerComponent, redisTemplate, notificationWebSocketFeign, objectMapper, entityManager, repository, service);
    }

    // Declared without public, so callers outside this package cannot invoke it through this type;
    // Java accepts that only because the overridden method is itself package-private. It returns
    // TIPOLOGRADOUROS_TOPIC.
    @Override
    ExchangesEnum getExchange() {
        return ExchangesEnum.TIPOLOGRADOUROS_TOPIC;
    }

}
