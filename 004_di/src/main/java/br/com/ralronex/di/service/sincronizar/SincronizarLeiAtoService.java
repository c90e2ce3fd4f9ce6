/*
 * Fixes AbstractSincronizarService to LeiAto entities keyed by Long and mapped to LeiAtoDTO. The
 * base class logic is reused unchanged, apart from the exchange this class names.
 */
package br.com.ralronex.di.service.sincronizar;

import br.com.ralronex.client.painel.feign.NotificationWebSocketFeign;
import br.com.ralronex.di.components.TransactionHandlerComponent;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.dto.StatusRepublishDTO;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.repository.LeiAtos;
import br.com.ralronex.di.service.LeiAtoService;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.unico.client.dto.LeiAtoDTO;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Profile;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Active only with the cloud or test Spring profile.
 */
@Service
@Profile({"cloud", "test"})
public class SincronizarLeiAtoService extends AbstractSincronizarService<LeiAto, Long, LeiAtoDTO> {

    // The super call reorders the parameters to match the base constructor, so a parameter added
    // to the base must be placed in the same position in this call. LeiAtos and LeiAtoService bind
    // the base logic to this entity.
    public SincronizarLeiAtoService(
            RedisTemplate<String, StatusRepublishDTO> redisTemplate,
            NotificationWebSocketFeign notificationWebSocketFeign,
            ObjectMapper objectMapper,
            LeiAtos repository,
            LeiAtoService service,
            ObjectProvider<Publisher> publisher,
            EntityManager entityManager,
            TransactionHandlerComponent transactionHandlerComponent) {
        super(publisher, transactionHandlerComponent, redisTemplate, notificationWebSocketFeign, objectMapper, entityManager, repository, service);
    }

    // LEIATOS_TOPIC is the exchange this subclass reports.
    @Override
    public ExchangesEnum getExchange() {
        return ExchangesEnum.LEIATOS_TOPIC;
    }

}
