/*
 * Ties AbstractSincronizarService to Pais entities with Long ids and PaisDTO transfers. Apart from
 * the exchange constant, every step comes from the base class.
 */
package br.com.ralronex.di.service.sincronizar;

import br.com.ralronex.client.painel.feign.NotificationWebSocketFeign;
import br.com.ralronex.di.components.TransactionHandlerComponent;
import br.com.ralronex.di.domain.Pais;
import br.com.ralronex.di.dto.StatusRepublishDTO;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.repository.Paises;
import br.com.ralronex.di.service.PaisService;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.unico.client.dto.PaisDTO;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Profile;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Spring creates this bean only when the cloud or test profile is on.
 */
@Service
@Profile({"cloud", "test"})
public class SincronizarPaisService extends AbstractSincronizarService<Pais, Long, PaisDTO> {

    // Hands the Paises repository, PaisService and the shared infrastructure beans to the base
    // constructor in its declared order. The ObjectProvider wrapper defers the Publisher lookup,
    // so construction does not require that bean.
    public SincronizarPaisService(
            RedisTemplate<String, StatusRepublishDTO> redisTemplate,
            NotificationWebSocketFeign notificationWebSocketFeign,
            ObjectMapper objectMapper,
            Paises repository,
            PaisService service,
            ObjectProvider<Publisher> publisher,
            EntityManager entityManager,
            TransactionHandlerComponent transactionHandlerComponent) {
        super(publisher, transactionHandlerComponent, redisTemplate, notificationWebSocketFeign, objectMapper, entityManager, repository, service);
    }

    // PAISES_TOPIC names the exchange for Pais.
    @Override
    public ExchangesEnum getExchange() {
        return ExchangesEnum.PAISES_TOPIC;
    }

}
